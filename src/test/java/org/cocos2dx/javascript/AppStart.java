package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.startup.InitializationProvider;

import org.cocos2dx.javascript.jni.JniHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Robolectric stands for Android, which has already
 * created MyApplication from the manifest; this does only the host's part: the startup provider,
 * a plain Activity as the engine's game screen, the user leaving and coming back and closing the
 * ad, and the engine's Handler that receives the script bridge's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Prints the app's logs with the test output.
        ShadowLog.stream = System.out;
        // Attaches the process lifecycle that reports the return to the app.
        Robolectric.setupContentProvider(InitializationProvider.class);

        System.out.println("== The game screen starts");
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(getMainLooper()).idle();

        System.out.println("== The user leaves the app and comes back");
        game.pause().stop();
        // Lets the process lifecycle's delayed stop go out before the return.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.restart().resume();
        shadowOf(getMainLooper()).idle();

        // Throws if no ad dialog opened, since the latest dialog is then null.
        System.out.println("== The user closes the ad (showing: "
                + ShadowDialog.getLatestDialog().isShowing() + ")");
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();

        System.out.println("== The game's scripts call the bridge");
        // Must come before the bridge calls, which post their messages to this handler.
        JniHelper.init(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("engine got what=" + msg.what + " arg1=" + msg.arg1
                        + " data=" + msg.getData());
            }
        });
        JniHelper.InAppPurchase(3);
        JniHelper.SetUserData("player", "u42", 12, 1, 500, 7, "S7", "addr", "m-1", 1);
        JniHelper.loginWithType(2);
        JniHelper.changeToLandscape();
        // Delivers the posted messages to the handler.
        shadowOf(getMainLooper()).idle();
    }
}

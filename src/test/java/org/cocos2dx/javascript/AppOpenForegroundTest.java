/*
 * Drives the app open ad through real process foreground events. It first runs the startup
 * provider so process lifecycle events reach the manager, then starts a plain activity and waits
 * for an ad to load. It then checks three things: a return to the foreground shows the held ad as
 * a dialog over that activity, a second return while the ad is open adds no dialog, and closing
 * the ad brings a fresh ad that the next return shows. returnToForeground simulates the user
 * leaving and coming back.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Alone in its class: the process lifecycle attaches only to the first app of a JVM. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenForegroundTest {

    @Test
    public void foregroundShowsLoadedAdOnceAndLoadsNextWhenClosed() {
        // This is the manager the Application built, the one instance that receives the lifecycle
        // events here.
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        Robolectric.setupContentProvider(InitializationProvider.class);

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Nothing is on screen yet, because the looper has not been idled since the activity
        // started.
        assertNull(ShadowDialog.getLatestDialog());
        // Idling runs callbacks posted to the main looper, including the ad load's result, so an
        // ad is held afterwards.
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());

        returnToForeground(game);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The themed Dialog wraps the activity in a ContextWrapper, so its base context shows
        // which activity the ad covers.
        assertSame(game.get(), ((ContextWrapper) ad.getContext()).getBaseContext());

        returnToForeground(game);
        // The same dialog is still the latest, so a return while the ad is open shows no second
        // ad.
        assertSame(ad, ShadowDialog.getLatestDialog());

        ad.cancel();
        shadowOf(getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // Cancelling dismisses the dialog, and after idling a new ad is held again.
        assertTrue(manager.isAdAvailable());
        returnToForeground(game);
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void returnToForeground(ActivityController<Activity> game) {
        // Advancing the looper one second after stop lets the process lifecycle's delayed stop
        // take effect, so the following start counts as a return to the foreground.
        game.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.restart().resume();
        shadowOf(getMainLooper()).idle();
    }
}

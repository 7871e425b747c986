/*
 * Unit tests on the manager that the Application creates, which is fresh for each test. They cover
 * the four-hour expiry of a held ad, a fetch that is skipped while an ad is still fresh, and
 * showing the ad over the current activity, which destroy later clears. They also cover how the
 * generated lifecycle adapter filters onStart calls. The private fields loadTime and
 * currentActivity are read and written by reflection, so renaming either one breaks these tests.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000;

    private final AppOpenManager manager =
            ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;

    @Test
    public void adExpiresAfterFourHoursAndShowingThenLoadsAnother() throws Exception {
        loadAd();
        // One minute short of four hours the ad still counts as available. At four hours, where a
        // few more milliseconds have always passed, it no longer does.
        setLoadTime(System.currentTimeMillis() - 4 * HOUR + 60000);
        assertTrue(manager.isAdAvailable());
        setLoadTime(System.currentTimeMillis() - 4 * HOUR);
        assertFalse(manager.isAdAvailable());

        manager.showAdIfAvailable();
        shadowOf(getMainLooper()).idle();
        // With the ad expired, the show call opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // After idling, a newly loaded ad is held in place of the expired one.
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void fetchWhileAnUnexpiredAdIsHeldStartsNoLoad() throws Exception {
        loadAd();
        // Three hours old is inside the four-hour limit.
        long loaded = System.currentTimeMillis() - 3 * HOUR;
        setLoadTime(loaded);
        manager.fetchAd();
        shadowOf(getMainLooper()).idle();
        // loadTime keeps its value, which shows that no new load completed.
        assertEquals(loaded, field("loadTime").getLong(manager));
    }

    @Test
    public void adShowsOverTheCurrentActivityWhichDestroyClears() throws Exception {
        // The activity starts before the ad loads, so the manager already knows it when the show
        // call runs.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        loadAd();
        manager.showAdIfAvailable();
        shadowOf(getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertSame(game.get(), ((ContextWrapper) ad.getContext()).getBaseContext());
        // The ad is closed first so that destroy runs with no dialog still attached to the
        // activity.
        ad.cancel();
        shadowOf(getMainLooper()).idle();

        game.pause().stop().destroy();
        assertNull(field("currentActivity").get(manager));
    }

    @Test
    public void adapterRunsOnStartOnlyForApprovedStartCalls() {
        AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(manager);
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // With onAny set to true only ON_ANY observers run, and ON_RESUME matches no method here,
        // so neither call reaches onStart.
        adapter.callMethods(owner, Lifecycle.Event.ON_START, true, null);
        adapter.callMethods(owner, Lifecycle.Event.ON_RESUME, false, null);
        assertEquals(0, onStartCalls());

        MethodCallsLogger logger = new MethodCallsLogger();
        adapter.callMethods(owner, Lifecycle.Event.ON_START, false, logger);
        // The logger approves each method name once, so the repeated ON_START call is dropped and
        // onStart runs exactly once.
        adapter.callMethods(owner, Lifecycle.Event.ON_START, false, logger);
        assertEquals(1, onStartCalls());
    }

    private void loadAd() {
        // Fetches, then idles so the posted load result arrives.
        manager.fetchAd();
        shadowOf(getMainLooper()).idle();
    }

    private void setLoadTime(long time) throws Exception {
        field("loadTime").setLong(manager, time);
    }

    private static Field field(String name) throws Exception {
        Field field = AppOpenManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static long onStartCalls() {
        // Counts onStart calls through log lines with the tag AppOpenManager and the exact message
        // onStart.
        return ShadowLog.getLogsForTag("AppOpenManager").stream()
                .filter(log -> log.msg.equals("onStart")).count();
    }
}

/*
 * Checks that each static command of JniHelper posts exactly one message to the handler passed to
 * init. The command's tag goes in what, and its argument goes in arg1 or in a Bundle key. It also
 * checks the static user fields that SetUserData, logOut and loginWithType set, and the result of
 * isLocaleTC for several default locales. Messages arrive only when the main looper is idled,
 * which assertPosts does after each command.
 */
package org.cocos2dx.javascript.jni;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JniHelperTest {

    /**
     * Holds copies of the delivered messages, in order.
     */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() {
        // Set up again before every test, so each test posts to a handler that belongs to that
        // test.
        JniHelper.init(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after dispatch,
                // which would clear its fields before the assertions read them.
                received.add(Message.obtain(msg));
            }
        });
    }

    @Test
    public void eachCommandPostsOneMessageWithItsTagAndPayload() {
        // The method reference and the tag constant share the name Analyse. The first is the
        // command and the second is the expected value of what.
        assertPosts(JniHelper::Analyse, JniHelper.Analyse);
        assertPosts(JniHelper::goProfile, JniHelper.Profile);
        assertPosts(JniHelper::showFAQ, JniHelper.showFAQ);
        // cardshare sends the path under the Bundle key "path".
        assertEquals("/cards/1.png",
                assertPosts(() -> JniHelper.cardshare("/cards/1.png"), JniHelper.CardShare).getData().getString("path"));
        // The purchase argument travels in arg1, here 6.
        assertEquals(6, assertPosts(() -> JniHelper.InAppPurchase(6), JniHelper.IAP).arg1);
        assertPosts(JniHelper::ExitApp, JniHelper.ExitApp);
        assertPosts(JniHelper::showRate, JniHelper.RateMe);
        assertEquals("level_5",
                assertPosts(() -> JniHelper.submitEvent("level_5"), JniHelper.Event).getData().getString("eventCode"));
        assertPosts(JniHelper::changeToLandscape, JniHelper.Landscape);
        assertPosts(JniHelper::changeToPortrait, JniHelper.Portrait);

        JniHelper.UserId = "u1";
        assertPosts(JniHelper::logOut, JniHelper.ChangeAccount);
        // logOut also resets UserId to an empty string.
        assertEquals("", JniHelper.UserId);

        JniHelper.UserId = "u1";
        // loginWithType puts the type in arg1, clears UserId and stores the type in LoginType.
        assertEquals(2, assertPosts(() -> JniHelper.loginWithType(2), JniHelper.Login).arg1);
        assertEquals("", JniHelper.UserId);
        assertEquals(2, JniHelper.LoginType);
    }

    @Test
    public void setUserDataRecordsTheUserAndPostsOnlyTheName() {
        // Indexed by type minus one: 1 is enterServer, 2 is levelup and 3 is createrole.
        String[] types = {"enterServer", "levelup", "createrole"};
        for (int i = 1; i <= 3; i++) {
            int type = i;
            // ChangeTime is taken as whole seconds in decimal, so it must lie between the seconds
            // read before and after the call.
            long before = System.currentTimeMillis() / 1000;
            Message msg = assertPosts(() -> setUserData(type), JniHelper.SetUserInfo);
            assertEquals(types[type - 1], JniHelper.TypeStr);
            long changeTime = Long.parseLong(JniHelper.ChangeTime);
            assertTrue(changeTime >= before && changeTime <= System.currentTimeMillis() / 1000);
            // Only the name goes into the Bundle. The other values are kept in static fields.
            assertEquals(Collections.singleton("username"), msg.getData().keySet());
            assertEquals("hero", msg.getData().getString("username"));
        }
        assertPosts(() -> setUserData(9), JniHelper.SetUserInfo);
        // Type 9 still posts a message but leaves TypeStr at createrole, the value set by the last
        // loop pass.
        assertEquals("createrole", JniHelper.TypeStr);
        // The arguments map to fields by position: "id9" goes to UserId, 30 to UserLevel, 4 to
        // ServerId, "S4" to UserServerName and "mc" to RoleCreatetime.
        assertEquals("id9", JniHelper.UserId);
        assertEquals(30, JniHelper.UserLevel);
        assertEquals(4, JniHelper.ServerId);
        assertEquals("S4", JniHelper.UserServerName);
        assertEquals("mc", JniHelper.RoleCreatetime);
    }

    @Test
    public void localeIsTraditionalChineseForTaiwanHongKongAndHant() {
        // The default locale applies to the whole JVM, so it is restored in the finally block for
        // the tests that follow.
        Locale saved = Locale.getDefault();
        try {
            for (String tag : new String[] {"zh-TW", "zh-HK", "zh-Hant-MO", "zh-CN", "en-US"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                // Taiwan, Hong Kong, and a Macau tag with the Hant script expect 1, while zh-CN
                // and en-US expect 0. The tag is the failure message.
                assertEquals(tag, tag.equals("zh-CN") || tag.equals("en-US") ? 0 : 1, JniHelper.isLocaleTC());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    private static void setUserData(int type) {
        // Every argument except type is fixed, so the assertions above can name the values they
        // expect.
        JniHelper.SetUserData("hero", "id9", 30, 2, 100, 4, "S4", "addr", "mc", type);
    }

    /**
     * Clears earlier messages, runs the command and idles the looper. It then requires exactly one
     * message carrying the given tag and returns that copy.
     */
    private Message assertPosts(Runnable command, int tag) {
        received.clear();
        command.run();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(tag, received.get(0).what);
        return received.get(0);
    }
}

/*
 * Checks the three reporting wrappers once the game has started. Umeng events are caught by a
 * Robolectric shadow of MobclickAgent, while Kuaishou and OceanEngine reports are read back from
 * the TurboAgent and AppLog log tags. Setup clears the log and the recorded Umeng events, so each
 * test sees only its own reports. The init-guard tests reset the private mIsInit flags by
 * reflection, as a fresh process would have them.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameScript.idle;
import static org.cocos2dx.javascript.GameScript.start;
import static org.cocos2dx.javascript.Host.logs;
import static org.cocos2dx.javascript.Host.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Jobs 14 to 16: Umeng, Kuaishou and OceanEngine reporting; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportingTest.UmengEvents.class)
public class ReportingTest {
    private AppActivity app;

    /** Records the events that reach the real Umeng SDK's MobclickAgent. */
    @Implements(MobclickAgent.class)
    public static class UmengEvents {
        /**
         * Each intercepted call appends its arguments in order, so the list shows both the
         * sequence and which overload ran; being static, it is cleared before every test.
         */
        static final List<List<Object>> sent = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String event) {
            sent.add(List.of(context, event));
        }

        @Implementation
        protected static void onEvent(Context context, String event, Map<String, String> label) {
            sent.add(List.of(context, event, label));
        }

        @Implementation
        protected static void onEventValue(Context context, String event, Map<String, String> label, int value) {
            sent.add(List.of(context, event, label, value));
        }
    }

    @Before
    public void startGame() {
        app = start().get();
        ShadowLog.clear();
        UmengEvents.sent.clear();
    }

    /**
     * Calls every Kuaishou report once, in the order the assertions expect.
     */
    private void reportAllKuaishou() {
        KuaishouUpload.onAppActive();
        KuaishouUpload.onRegister();
        KuaishouUpload.onGameWatchRewardVideo();
        KuaishouUpload.onPageResume(app);
        KuaishouUpload.onPagePause(app);
        KuaishouUpload.onNextDay();
        KuaishouUpload.onSevenDay();
    }

    @Test
    public void umengSendsJsonLabelsAsStringMapsAndEmptyLabelsAsPlainEvents() throws JSONException {
        Umeng.init("umeng-key", "umeng-channel", true);
        idle(0);
        assertTrue(UMConfigure.getInitStatus());
        assertSame(app, Umeng.appContex);
        // A JSON object label becomes a string map, so the number 3 arrives as "3" and true as
        // "true"; an empty label goes through the plain onEvent.
        Umeng.eventCount("level", "{\"lv\":3}");
        Umeng.eventCount("start", "");
        Umeng.eventValue("coins", "{\"shop\":true}", 50);
        assertEquals(List.of(List.of(app, "level", Map.of("lv", "3")), List.of(app, "start"),
                List.of(app, "coins", Map.of("shop", "true"), 50)), UmengEvents.sent);
        // Bad JSON and a JSON array both throw JSONException before anything is sent, so the count
        // stays at three.
        assertThrows(JSONException.class, () -> Umeng.eventCount("level", "{lv"));
        assertThrows(JSONException.class, () -> Umeng.eventValue("coins", "[1]", 1));
        assertEquals(3, UmengEvents.sent.size());
    }

    @Test
    public void kuaishouReportsEachEventWithTheOaidOfTheMoment() {
        // The OAID is read at each report, so every line carries the value set here.
        KuaishouUpload.setOAID("oaid-15");
        reportAllKuaishou();
        String tail = " appId=YOUR_APP_ID channel=YOUR_CHANNEL oaid=oaid-15";
        assertEquals(List.of("app_active" + tail, "register" + tail, "game_watch_reward_video" + tail,
                "page_resume AppActivity" + tail, "page_pause AppActivity" + tail, "next_day_stay" + tail,
                "week_stay" + tail), logs("TurboAgent"));
    }

    @Test
    public void kuaishouSkipsEveryEventBeforeInitAndAfterAnInitThatThrew() throws Exception {
        setStatic(KuaishouUpload.class, "mIsInit", false);
        reportAllKuaishou();
        // An init with an empty app id throws IllegalArgumentException and leaves the flag false,
        // so the second round is dropped too.
        assertThrows(IllegalArgumentException.class, () -> KuaishouUpload.init(app, "", "name", "channel"));
        reportAllKuaishou();
        assertEquals(List.of(), logs("TurboAgent"));
    }

    @Test
    public void oceanEngineReportsAfterInitAndGivesTheObservedOaid() {
        OceanEngineAPI.mOaid = "";
        OceanEngineAPI.init("ocean-16", "ocean-channel");
        idle(0);
        // UUID.fromString throws unless getOAID returns a UUID-shaped string; that is all this
        // step checks.
        UUID.fromString(OceanEngineAPI.getOAID());
        OceanEngineAPI.uploadRegister();
        OceanEngineAPI.uploadLogin();
        String tail = " appId=ocean-16 channel=ocean-channel";
        // uploadRegister logs a purchase after the register event, so two calls give three lines.
        assertEquals(List.of("register method=android success=true" + tail,
                "purchase type=gift name=flower id=008 number=1 channel=wechat currency=¥ success=true amount=1" + tail,
                "login method= success=true" + tail), logs("AppLog"));
    }

    @Test
    public void oceanEngineSkipsEventsBeforeInit() throws Exception {
        OceanEngineAPI.init("ocean-16", "ocean-channel");
        // Init runs first and the flag is cleared after, so the ids are set and the skip comes
        // from the flag alone.
        setStatic(OceanEngineAPI.class, "mIsInit", false);
        OceanEngineAPI.uploadRegister();
        OceanEngineAPI.uploadLogin();
        assertEquals(List.of(), logs("AppLog"));
    }
}

/*
 * Checks the launch path: SplashActivity, built from the launcher intent, shows its ad and then
 * starts AppActivity, whose creation preloads the Pangle classes and reports page resume and
 * pause. Tests drive the lifecycle with ActivityController and the clock with idle. Robolectric's
 * getNextStartedActivity removes the intent it returns, so a later null means no second start.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameScript.idle;
import static org.cocos2dx.javascript.GameScript.launcher;
import static org.cocos2dx.javascript.GameScript.start;
import static org.cocos2dx.javascript.Host.logs;
import static org.cocos2dx.javascript.Host.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kun.llxxx.R;

import org.cocos2dx.javascript.budAd.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 1 and 2: the splash ad, then the game activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The Pangle classes whose static mTTAdNative the game activity is expected to set.
     */
    private static final String[] BUD_CLASSES = {"BudNativeExpress", "BudBanner", "BudVideo", "BudInsert", "BudFullScreen"};

    private static ActivityController<SplashActivity> splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void splashAdShowsThenTimeOverOpensAppActivityOnce() {
        ActivityController<SplashActivity> splash = splash(launcher());
        // idle(0) lets the splash ad reach the container before the children are counted, and
        // nothing has been started yet.
        idle(0);
        FrameLayout container = splash.get().findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // At 3000 ms the splash starts AppActivity and finishes itself.
        idle(3000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // A full stop and restart after the hand-over must not start AppActivity again.
        splash.pause().stop().restart().start().resume();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashRitOverridesTheMetaDataIdUnlessEmpty() {
        splash(launcher().putExtra("splash_rit", "9001"));
        // An empty splash_rit does not override: its log line shows the fixed fallback id, not an
        // empty one.
        splash(launcher().putExtra("splash_rit", ""));
        assertEquals(List.of("开屏id:9001", "开屏id:887297454"),
                logs("BudCall-splash").stream().filter(m -> m.startsWith("开屏id")).toList());
    }

    @Test
    public void expressSplashFillsTheScreenWidthAndSkipOpensAppActivity() {
        ActivityController<SplashActivity> splash = splash(launcher().putExtra("is_express", true));
        idle(0);
        View ad = ((FrameLayout) splash.get().findViewById(R.id.splash_container)).getChildAt(0);
        // The express splash ad gets the full screen width in pixels.
        assertEquals(splash.get().getResources().getDisplayMetrics().widthPixels, ad.getLayoutParams().width);
        // A click on the ad starts AppActivity at once, with no idle.
        ad.performClick();
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void comingBackAfterStopOpensAppActivity() {
        ActivityController<SplashActivity> splash = splash(launcher());
        // Coming back from a stop before the ad time ends starts AppActivity straight away; the
        // 3000 ms tick later starts nothing more.
        splash.pause().stop().restart().start().resume();
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void appActivityPreloadsAdsAndReportsPages() throws Exception {
        for (String name : BUD_CLASSES) {
            // Cleared first, so each non-null value checked below must come from this start.
            setStatic(Class.forName("org.cocos2dx.javascript.budAd." + name), "mTTAdNative", null);
        }
        ActivityController<AppActivity> game = start();
        AppActivity app = game.get();
        assertSame(app, AppActivity.app);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        // The game's view, then the feed box and the banner box.
        assertEquals(3, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
        for (String name : BUD_CLASSES) {
            Field field = Class.forName("org.cocos2dx.javascript.budAd." + name).getDeclaredField("mTTAdNative");
            field.setAccessible(true);
            assertNotNull(name, field.get(null));
        }
        // Pausing adds page_pause after the page_resume logged during the start; the oaid is empty
        // in both.
        game.pause();
        assertEquals(List.of("page_resume AppActivity appId=YOUR_APP_ID channel=YOUR_CHANNEL oaid=",
                "page_pause AppActivity appId=YOUR_APP_ID channel=YOUR_CHANNEL oaid="), logs("TurboAgent"));
    }
}

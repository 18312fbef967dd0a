/*
 * Drives each Pangle ad class the way the game script does, through static load, play, close and
 * isLoaded calls. It then advances the main looper and compares the scripts the bridge evaluated,
 * as read by events(), with expected __BudCall.adCall strings. Ad callbacks only reach the log
 * once the looper runs, so every call is followed by idle before an assertion. Where a path has no
 * public trigger, the tests reach private statics by reflection.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameScript.call;
import static org.cocos2dx.javascript.GameScript.idle;
import static org.cocos2dx.javascript.GameScript.start;
import static org.cocos2dx.javascript.Host.bud;
import static org.cocos2dx.javascript.Host.events;
import static org.cocos2dx.javascript.Host.gdt;
import static org.cocos2dx.javascript.Host.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.budAd.BudBanner;
import org.cocos2dx.javascript.budAd.BudFullScreen;
import org.cocos2dx.javascript.budAd.BudInsert;
import org.cocos2dx.javascript.budAd.BudManager;
import org.cocos2dx.javascript.budAd.BudNativeExpress;
import org.cocos2dx.javascript.budAd.BudVideo;
import org.cocos2dx.javascript.gdtAd.GdtManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Jobs 3 to 7: the Pangle ads, as the game script calls them; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BudAdsTest {
    private AppActivity app;

    @Before
    public void startGame() {
        // Each test starts from a fresh game activity reached through the splash; events() here
        // only drains the start-up scripts.
        app = start().get();
        events();
    }

    private ViewGroup content() {
        return app.findViewById(android.R.id.content);
    }

    @Test
    public void rewardedVideoPlaysToItsRewardThenReloads() {
        BudVideo.load("v3");
        idle(0);
        assertEquals(List.of(bud("ad_ready", "video", "v3")), events());
        assertTrue(BudVideo.isLoaded("v3"));
        BudVideo.play("v3");
        // Five seconds covers the whole play; the trailing ad_ready shows that closing the video
        // starts a new load by itself.
        idle(5000);
        assertEquals(List.of(bud("ad_show", "video", "v3"), bud("ad_complete", "video", "v3"),
                bud("ad_award_succ", "video", "v3"), bud("ad_close", "video", "v3"),
                bud("ad_ready", "video", "v3")), events());
    }

    @Test
    public void rewardedVideoTheNetworkDoesNotVerifyReportsNoAward() throws Exception {
        BudVideo.load("v3-unverified");
        idle(0);
        events();
        // The unverified reward has no public trigger, so the test takes the loaded ad from
        // BudVideo's private _ads map by its id and calls the stored listener with a false
        // verification.
        Field ads = BudVideo.class.getDeclaredField("_ads");
        ads.setAccessible(true);
        Object ad = ((Map<?, ?>) ads.get(null)).get("v3-unverified");
        Field listener = TTRewardVideoAd.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(ad)).onRewardVerify(false, 0, "");
        idle(0);
        // A failed verify gives ad_award_fail alone, with no show or close.
        assertEquals(List.of(bud("ad_award_fail", "video", "v3-unverified")), events());
    }

    @Test
    public void fullScreenVideoCompletesOrIsSkippedThenReloads() {
        BudFullScreen.load("f4");
        idle(0);
        assertEquals(List.of(bud("ad_ready", "fullScreen", "f4")), events());
        assertTrue(BudFullScreen.isLoaded("f4"));
        BudFullScreen.play("f4");
        idle(5000);
        assertEquals(List.of(bud("ad_show", "fullScreen", "f4"), bud("ad_complete", "fullScreen", "f4"),
                bud("ad_close", "fullScreen", "f4"), bud("ad_ready", "fullScreen", "f4")), events());
        BudFullScreen.play("f4");
        idle(0);
        // The skip is a click on the last child of the content view, which the test takes to be
        // the full-screen ad.
        content().getChildAt(content().getChildCount() - 1).performClick();
        idle(0);
        assertEquals(List.of(bud("ad_show", "fullScreen", "f4"), bud("ad_skip", "fullScreen", "f4"),
                bud("ad_close", "fullScreen", "f4"), bud("ad_ready", "fullScreen", "f4")), events());
    }

    @Test
    public void interstitialRendersShowsClosesThenReloads() {
        BudInsert.load("i5");
        idle(0);
        // Only ad_ready carries the placement id; the render, show and close events carry an empty
        // message.
        assertEquals(List.of(bud("ad_ready", "insert", "i5"), bud("render_succ", "insert", "")), events());
        assertTrue(BudInsert.isLoaded("i5"));
        BudInsert.play("i5");
        idle(5000);
        assertEquals(List.of(bud("ad_show", "insert", ""), bud("ad_close", "insert", ""),
                bud("ad_ready", "insert", "i5"), bud("render_succ", "insert", "")), events());
    }

    @Test
    public void bannerShowsAtTheBottomAndRefreshesOnTheCloseAfterTheThirdShow() {
        BudBanner.load("b6");
        idle(0);
        assertEquals(List.of(bud("ad_ready", "banner", "b6"), bud("render_succ", "banner", "")), events());
        assertTrue(BudBanner.isLoaded("b6"));
        // One expected list per close: the first close follows an ad_show, the second reports
        // nothing, and the third brings a reload with ready and render, so the refresh waits for
        // the third show.
        List<List<String>> closes = List.of(List.of(bud("ad_show", "banner", "")), List.of(),
                List.of(bud("ad_ready", "banner", "b6"), bud("render_succ", "banner", "")));
        for (List<String> expected : closes) {
            BudBanner.play("b6");
            idle(0);
            // Child 2 is the banner box, after the game's view and the feed box.
            FrameLayout box = (FrameLayout) content().getChildAt(2);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) box.getLayoutParams()).gravity);
            assertEquals(1, box.getChildCount());
            BudBanner.close("b6");
            idle(0);
            // Close only hides the box, so the same box is found again at index 2 on the next
            // play.
            assertEquals(View.INVISIBLE, box.getVisibility());
            assertEquals(expected, events());
        }
    }

    @Test
    public void feedShowsInTheCentredGreyBoxAndRefreshesOnTheCloseAfterTheThirdShow() {
        BudNativeExpress.load("n7");
        idle(0);
        assertEquals(List.of(bud("ad_ready", "nativeExpress", ""), bud("render_succ", "nativeExpress", "")), events());
        assertTrue(BudNativeExpress.isLoaded("n7"));
        FrameLayout box = (FrameLayout) content().getChildAt(1);
        float density = app.getResources().getDisplayMetrics().density;
        int screenDp = (int) (app.getResources().getDisplayMetrics().widthPixels / density);
        // The margin centres a 250 dp ad: a 360 dp screen at density 2 gives (360 - 250) / 2 * 2 =
        // 110 px; the division is on ints, so an odd leftover drops half a dp.
        assertEquals((int) ((screenDp - 250) / 2 * density), ((FrameLayout.LayoutParams) box.getLayoutParams()).leftMargin);
        assertEquals(0xFFD5D5D5, ((ColorDrawable) box.getBackground()).getColor());
        List<List<String>> closes = List.of(List.of(bud("ad_show", "nativeExpress", "")), List.of(),
                List.of(bud("ad_ready", "nativeExpress", ""), bud("render_succ", "nativeExpress", "")));
        for (List<String> expected : closes) {
            BudNativeExpress.play("n7");
            idle(0);
            assertEquals(View.VISIBLE, box.getVisibility());
            // The ad view is 250 dp wide, converted to pixels.
            assertEquals((int) (250 * density), box.getChildAt(0).getLayoutParams().width);
            BudNativeExpress.close("n7");
            idle(0);
            assertEquals(View.INVISIBLE, box.getVisibility());
            assertEquals(expected, events());
        }
        BudNativeExpress.load("n7");
        idle(0);
        BudNativeExpress.play("n7");
        // Views are removed straight after play, before the looper runs; once the queued work runs
        // the box must still be empty.
        BudNativeExpress._removeViews();
        idle(0);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void emitJsEscapesQuotesBackslashesAndNewlines() {
        // The arguments hold a double quote, a backslash, a newline and a carriage return; each
        // must arrive escaped inside the quoted script argument, for both managers.
        BudManager.emitJs("a\"b", "c\\d", "e\nf\r");
        GdtManager.emitJs("ad_error", "video", "x\"y\\z\n");
        idle(0);
        assertEquals(List.of("__BudCall.adCall(\"a\\\"b\",\"c\\\\d\",\"e\\nf\\r\")",
                "__Gdt.adCall(\"ad_error\",\"video\",\"x\\\"y\\\\z\\n\")"), events());
    }

    @Test
    public void budManagerGetThrowsUntilInit() throws Exception {
        // Clears sInit by reflection so the test does not depend on what earlier starts left in
        // the static.
        setStatic(BudManager.class, "sInit", false);
        assertThrows(RuntimeException.class, BudManager::get);
        BudManager.init(RuntimeEnvironment.getApplication());
        assertNotNull(BudManager.get());
    }

    @Test
    public void failedLoadsReportAnErrorAndRetryAfter40Seconds() throws Exception {
        GdtManager.init("retry");
        for (String name : new String[]{"budAd.BudVideo", "budAd.BudFullScreen", "budAd.BudInsert", "budAd.BudBanner",
                "budAd.BudNativeExpress", "gdtAd.GdtBanner", "gdtAd.GdtInsert", "gdtAd.GdtNativeExpress",
                "gdtAd.GdtVideo", "gdtAd.GdtVideoInsert"}) {
            // Each class is called by name with an empty id through GameScript.call, as the script
            // bridge would; the test expects every such load to fail.
            call("org.cocos2dx.javascript." + name, "load", "");
        }
        idle(0);
        List<String> errors = events();
        assertEquals(10, errors.size());
        assertTrue(errors.stream().allMatch(script -> script.contains("(\"ad_error\"")));
        assertFalse(BudVideo.isLoaded(""));
        // Nothing repeats during the first 39 s; at 40 s each of the ten loads is retried and the
        // same ten errors come again in the same order.
        idle(39000);
        assertEquals(List.of(), events());
        idle(1000);
        assertEquals(errors, events());
    }
}

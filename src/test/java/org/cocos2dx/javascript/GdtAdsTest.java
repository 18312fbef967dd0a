/*
 * Exercises each GDT ad class through its static load, play, close and isLoaded calls and checks
 * the __Gdt.adCall scripts the bridge evaluated, read through events() after the main looper is
 * advanced. Setup starts the game through the splash, initialises GdtManager with an app id and
 * drains the log. Two tests load a pair of ids to check which one a close acts on.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameScript.idle;
import static org.cocos2dx.javascript.GameScript.start;
import static org.cocos2dx.javascript.Host.events;
import static org.cocos2dx.javascript.Host.gdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.gdtAd.GdtBanner;
import org.cocos2dx.javascript.gdtAd.GdtInsert;
import org.cocos2dx.javascript.gdtAd.GdtManager;
import org.cocos2dx.javascript.gdtAd.GdtNativeExpress;
import org.cocos2dx.javascript.gdtAd.GdtVideo;
import org.cocos2dx.javascript.gdtAd.GdtVideoInsert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Jobs 8 to 13: the GDT ads, as the game script calls them; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
    private AppActivity app;

    @Before
    public void startGame() {
        app = start().get();
        GdtManager.init("gdt-app");
        events();
    }

    private ViewGroup content() {
        return app.findViewById(android.R.id.content);
    }

    @Test
    public void initStoresTheAppIdAndBuildsTheContainers() {
        int before = content().getChildCount();
        // A repeated init stores the new id and adds two more containers, so the child count grows
        // by two each time.
        GdtManager.init("gdt-app-8");
        assertEquals("gdt-app-8", GdtManager.AppId);
        assertEquals(before + 2, content().getChildCount());
    }

    @Test
    public void bannerShowsThenCloseDestroysAndReloads() {
        GdtBanner.load("g9");
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "banner", "g9")), events());
        assertTrue(GdtBanner.isLoaded("g9"));
        GdtBanner.play("g9");
        idle(0);
        // The banner box is the content view's last child.
        ViewGroup box = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(1, box.getChildCount());
        assertEquals(List.of(gdt("ad_show", "banner", "g9")), events());
        GdtBanner.close("g9");
        // isLoaded turns false at once on close, before the looper runs; the reload reports ready
        // only after idle.
        assertFalse(GdtBanner.isLoaded("g9"));
        idle(0);
        assertEquals(View.INVISIBLE, box.getVisibility());
        // Close empties the box as well as hiding it.
        assertEquals(0, box.getChildCount());
        assertEquals(List.of(gdt("ad_ready", "banner", "g9")), events());
    }

    @Test
    public void bannerCloseWithAnotherIdLeavesThatBannerPlayable() {
        GdtBanner.load("g9-a");
        GdtBanner.load("g9-b");
        idle(0);
        GdtBanner.play("g9-a");
        idle(0);
        events();
        // Closing g9-b acts on the banner on screen: the reload reports g9-a, while g9-b stays
        // loaded and plays next.
        GdtBanner.close("g9-b");
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "banner", "g9-a")), events());
        GdtBanner.play("g9-b");
        idle(0);
        assertEquals(List.of(gdt("ad_show", "banner", "g9-b")), events());
        GdtBanner.close("g9-b");
        idle(0);
    }

    @Test
    public void interstitialShowsClosesThenReloads() {
        GdtInsert.load("g10");
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "insert", "g10")), events());
        assertTrue(GdtInsert.isLoaded("g10"));
        GdtInsert.play("g10");
        idle(5000);
        assertEquals(List.of(gdt("ad_show", "insert", "g10"), gdt("ad_close", "insert", "g10"),
                gdt("ad_ready", "insert", "g10")), events());
    }

    @Test
    public void nativeExpressRendersThenShows() {
        GdtNativeExpress.load("g11");
        idle(0);
        // Native express reports ready and then render success, both with the placement id.
        assertEquals(List.of(gdt("ad_ready", "nativeExpress", "g11"), gdt("render_succ", "nativeExpress", "g11")), events());
        assertTrue(GdtNativeExpress.isLoaded("g11"));
        GdtNativeExpress.play("g11");
        idle(0);
        assertEquals(List.of(gdt("ad_show", "nativeExpress", "g11")), events());
        GdtNativeExpress.close("g11");
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "nativeExpress", "g11"), gdt("render_succ", "nativeExpress", "g11")), events());
    }

    @Test
    public void nativeExpressCloseWithAnotherIdLeavesThatAdPlayable() {
        GdtNativeExpress.load("g11-a");
        GdtNativeExpress.load("g11-b");
        idle(0);
        GdtNativeExpress.play("g11-a");
        idle(0);
        events();
        // As with the banner, closing g11-b reloads the shown g11-a and leaves g11-b playable.
        GdtNativeExpress.close("g11-b");
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "nativeExpress", "g11-a"), gdt("render_succ", "nativeExpress", "g11-a")), events());
        GdtNativeExpress.play("g11-b");
        idle(0);
        assertEquals(List.of(gdt("ad_show", "nativeExpress", "g11-b")), events());
        GdtNativeExpress.close("g11-b");
        idle(0);
    }

    @Test
    @Config(qualifiers = "w200dp")
    public void nativeExpressWiderThanTheScreenFailsToRenderAndRetries() {
        GdtNativeExpress.load("g11-narrow");
        idle(0);
        List<String> failed = List.of(gdt("ad_ready", "nativeExpress", "g11-narrow"),
                gdt("render_fail", "nativeExpress", "g11-narrow"));
        assertEquals(failed, events());
        assertFalse(GdtNativeExpress.isLoaded("g11-narrow"));
        // After 40 s the load is retried and fails the same way, repeating ready then render_fail.
        idle(40000);
        assertEquals(failed, events());
    }

    @Test
    public void rewardedVideoPlaysToItsRewardThenReloads() {
        GdtVideo.load("g12");
        idle(0);
        // GDT rewarded video events carry an empty message, not the placement id.
        assertEquals(List.of(gdt("ad_ready", "video", "")), events());
        assertTrue(GdtVideo.isLoaded("g12"));
        GdtVideo.play("g12");
        idle(5000);
        assertEquals(List.of(gdt("ad_show", "video", ""), gdt("ad_complete", "video", ""),
                gdt("ad_award_succ", "video", ""), gdt("ad_close", "video", ""), gdt("ad_ready", "video", "")), events());
    }

    @Test
    public void rewardedVideoIsLoadedReloadsAnExpiredOrShownAd() {
        GdtVideo.load("g12-again");
        idle(0);
        events();
        // Advances to one second short of 30 minutes after the load; isLoaded already reports
        // false there, so the ad counts as stale at least a second before that mark, and the ready
        // after idle(0) shows a new load began.
        idle(30 * 60 * 1000 - 1000);
        assertFalse(GdtVideo.isLoaded("g12-again"));
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "video", "")), events());
        assertTrue(GdtVideo.isLoaded("g12-again"));
        GdtVideo.play("g12-again");
        idle(0);
        events();
        // A shown ad is not loaded either, and the next idle again reports a new ready.
        assertFalse(GdtVideo.isLoaded("g12-again"));
        idle(0);
        assertEquals(List.of(gdt("ad_ready", "video", "")), events());
    }

    @Test
    public void videoInterstitialShowsClosesThenReloads() {
        GdtVideoInsert.load("g13");
        idle(0);
        // The video interstitial reports under the fullScreen kind.
        assertEquals(List.of(gdt("ad_ready", "fullScreen", "g13")), events());
        assertTrue(GdtVideoInsert.isLoaded("g13"));
        GdtVideoInsert.play("g13");
        idle(5000);
        assertEquals(List.of(gdt("ad_show", "fullScreen", "g13"), gdt("ad_close", "fullScreen", "g13"),
                gdt("ad_ready", "fullScreen", "g13")), events());
    }
}

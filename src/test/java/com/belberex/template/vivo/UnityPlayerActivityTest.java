package com.belberex.template.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberex.template.vivo.privacyview.PrivacyPolicyActivity;
import com.belberex.template.vivo.util.SettingSp;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.base.StandInAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as pause, stop and destroy, on the same
     * activity.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    private static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the launcher activity and runs its start-up: sign-in, ads at 3 s, the banner at 9 s. */
    private void startSignedIn() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launchIntent()).setup();
        activity = controller.get();
        // This must stay above the banner's start-up delay, or tests that look for 横幅广告 straight
        // after start fail.
        idle(10_000);
    }

    private static void idle(long ms) {
        // Runs, in time order, everything due on the main looper within ms of fake time; idle(0)
        // runs only tasks already due, such as a load answered by a post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static long count(String tag, String msg) {
        // Counts log lines under tag whose message starts with msg. Lines stay in ShadowLog until
        // ShadowLog.clear, so tests clear it first when they count the lines of one step.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    private static boolean sent(String msg) {
        // For example, UnitySendMessage("ADEMPTY", "ReceiveRewardFromAndroid", "gold") logs
        // "ADEMPTY.ReceiveRewardFromAndroid(gold)", which
        // sent("ADEMPTY.ReceiveRewardFromAndroid(gold)") matches.
        return count(UnityPlayer.TAG, msg) > 0;
    }

    private static void setting(String key, String value) {
        // commit writes at once, so the value is in place for the next read; for the banner that
        // means calling it before startSignedIn.
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingSp.NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The ad placeholder whose text starts with word, or null. */
    private View find(String word) {
        return find(activity.getWindow().getDecorView(), word);
    }

    /**
     * Searches depth first and returns the first TextView whose text starts with word.
     * Placeholders read word, label and "  ×", such as "横幅广告 Banner  ×", so a prefix is enough to
     * find them.
     */
    private static View find(View view, String word) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(word)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int gravityOf(View container) {
        // The cast throws if the container's parent is not a FrameLayout.
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity;
    }

    @Test
    public void startSignsInThenStartsAdsOnTime() {
        assertEquals(UnityPlayerActivity.class.getName(), launchIntent().getComponent().getClassName());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launchIntent()).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // At 2.8 s nothing has been sent yet. By 3.2 s the sign-in step has run, so the ad tag,
        // the start-up interstitial and the auto reward's fail must all be there.
        idle(2_800);
        assertFalse(sent("ADEMPTY.SetAdTagToTrue()"));
        idle(400);
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(sent("ADEMPTY.SetAdTagToTrue()"));
        assertNotNull(find("插屏广告"));
        assertTrue(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
        // 3.2 + 5.6 = 8.8 s has no banner yet; 9.2 s has one.
        idle(5_600);
        assertNull(find("横幅广告"));
        idle(400);
        assertNotNull(find("横幅广告"));
    }

    @Test
    public void bannerStandsAtTheTopAndReloadsAfterClose() {
        startSignedIn();
        View banner = find("横幅广告");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, gravityOf((View) banner.getParent()));
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoBannerAd load YOUR_BANNER_POSITION_ID"));
        // Tapping the placeholder closes it. No banner is back at 19.8 s and one is at 20.2 s, so
        // the reload comes about 20 s after the close.
        banner.performClick();
        idle(19_800);
        assertNull(find("横幅广告"));
        idle(400);
        assertNotNull(find("横幅广告"));
    }

    @Test
    public void chaPingShowsVideoInterstitialAndAutoReward() {
        startSignedIn();
        // Closes the start-up interstitial and clears the log, so the placeholder and the load
        // counted next come only from ADShowChaPing.
        find("插屏广告").performClick();
        ShadowLog.clear();
        activity.ADShowChaPing();
        idle(0);
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoInterstitialAd load YOUR_INTERSTITIAL_POSITION_ID"));
        assertNotNull(find("插屏广告"));
        // ADShowChaPing also starts an auto reward, seen here as a sent fail.
        assertTrue(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
    }

    @Test
    public void nativeShowsCentredWithFloatIconAndCloseRemovesContainer() {
        startSignedIn();
        activity.ADShowNative();
        idle(0);
        View nativeAd = find("原生广告");
        // The placeholder sits in the VivoNativeExpressView, which sits in the container the
        // activity places, hence two getParent steps.
        View container = (View) nativeAd.getParent().getParent();
        assertEquals(Gravity.CENTER, gravityOf(container));
        assertNotNull(find("悬浮"));
        nativeAd.performClick();
        // Closing the native ad takes its whole container out of the view tree, not just the
        // placeholder.
        assertNull(container.getParent());
    }

    @Test
    public void rewardSendsIndexThenToastAndCloseAfterItSendsNoFail() {
        startSignedIn();
        ShadowLog.clear();
        int toasts = ShadowToast.shownToastCount();
        activity.ADShowReward("gold");
        // At 1.8 s the reward index has been sent and no toast has been shown; the toast appears
        // before 2.2 s.
        idle(1_800);
        assertTrue(sent("ADEMPTY.ReceiveRewardFromAndroid(gold)"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        idle(400);
        assertEquals("恭喜您,成功获取奖励", ShadowToast.getTextOfLatestToast());
        assertFalse(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
        // Closing the reward placeholder after a granted reward must not send fail as well.
        find("激励视频").performClick();
        assertFalse(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
    }

    @Test
    public void autoRewardSendsFailAsIndexThenToast() {
        startSignedIn();
        ShadowLog.clear();
        int toasts = ShadowToast.shownToastCount();
        activity.ADShowAutoRewardVideo();
        // Within 2.4 s the auto reward loads once, sends the word fail as its index and shows the
        // same success toast as a normal reward.
        idle(2_400);
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoRewardVideoAd load"));
        assertTrue(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("恭喜您,成功获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAdStopsBannerAndFloatIconAndOpenAdShowsBannerAndNative() {
        startSignedIn();
        activity.ADShowNative();
        idle(5_000);
        find("横幅广告").performClick();
        activity.CloseAD();
        // 20.4 s is past the banner's reload delay after its close, so a missing banner shows
        // CloseAD stopped the reload.
        idle(20_400);
        assertFalse(activity.CanShowAD);
        assertNull(find("横幅广告"));
        assertNull(find("悬浮"));
        activity.OpenAD();
        idle(0);
        assertTrue(activity.CanShowAD);
        assertNotNull(find("横幅广告"));
        // Two loads each: the banner's start-up load and the native load from ADShowNative, then
        // one of each from OpenAD.
        assertEquals(2, count(StandInAd.TAG, "UnifiedVivoBannerAd load"));
        assertEquals(2, count(StandInAd.TAG, "UnifiedVivoNativeExpressAd load"));
    }

    @Test
    public void privacyPolicyOpensShowsTextAndBackClosesIt() {
        startSignedIn();
        activity.YinSiZhengCe();
        // The intent is recorded but not started, so the test builds PrivacyPolicyActivity from it
        // by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        assertNotNull(find(privacy.getWindow().getDecorView(), privacy.getString(R.string.privacy_policy_text)));
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backOpensExitDialogAndCancelKeepsTheGame() {
        startSignedIn();
        // true means the activity takes the back key itself and shows the exit dialog instead of
        // finishing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleAndInputReachUnityAndDestroyReleasesAds() {
        startSignedIn();
        ShadowLog.clear();
        controller.pause().stop();
        // pause and stop together must give two pause calls to the player, and restart and resume
        // two resume calls.
        assertEquals(2, count(UnityPlayer.TAG, "pause"));
        controller.restart().resume();
        assertEquals(2, count(UnityPlayer.TAG, "resume"));
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // onLowMemory and a critical trim give one lowMemory each.
        assertEquals(2, count(UnityPlayer.TAG, "lowMemory"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(1, count(UnityPlayer.TAG, "configurationChanged"));
        controller.windowFocusChanged(false);
        assertEquals(1, count(UnityPlayer.TAG, "windowFocusChanged false"));
        long now = SystemClock.uptimeMillis();
        // Action 2 is ACTION_MULTIPLE with a repeat count of 3. With the down, up, touch and hover
        // events, that makes the five injected events counted below.
        activity.dispatchKeyEvent(new KeyEvent(now, now, 2, KeyEvent.KEYCODE_A, 3));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        assertEquals(5, count(UnityPlayer.TAG, "injectEvent"));
        // Destroy must give exactly one quit and take the shown banner and reward placeholders off
        // the screen.
        controller.pause().stop().destroy();
        assertEquals(1, count(UnityPlayer.TAG, "quit"));
        assertNull(find("横幅广告"));
        assertNull(find("激励视频"));
    }

    /**
     * Appends -hooked to the command line, so the test can see the hook's result both in the
     * intent and in the player's start log.
     */
    public static class HookedActivity extends UnityPlayerActivity {
        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -hooked";
        }
    }

    @Test
    public void hookResultReachesPlayerAndNewIntentReplacesOld() {
        ActivityController<HookedActivity> hooked = Robolectric.buildActivity(HookedActivity.class, launchIntent().putExtra("unity", "-batch")).setup();
        // "-batch" becomes "-batch -hooked", and the activity writes it back into the "unity"
        // extra before the player reads that extra when it is built.
        assertEquals("-batch -hooked", hooked.get().getIntent().getStringExtra("unity"));
        assertTrue(sent("start, command line: -batch -hooked"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/2"));
        hooked.newIntent(link);
        // assertSame requires onNewIntent to keep the very intent object that was passed in.
        assertSame(link, hooked.get().getIntent());
    }

    @Test
    public void adsWaitForSignInButRewardDoesNot() {
        // Only create runs and no fake time passes, so the timed start-up step never runs; the ad
        // calls below log no load, while the reward load goes ahead.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class, launchIntent()).create().get();
        activity.ADShowBanner();
        activity.ADShowNative();
        activity.ADShowChaPing();
        activity.ADShowAutoRewardVideo();
        assertTrue(ShadowLog.getLogsForTag(StandInAd.TAG).isEmpty());
        activity.ADShowReward("gold");
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoRewardVideoAd load"));
    }

    @Test
    public void failedRewardLoadSendsFailThenFailureToast() {
        startSignedIn();
        setting("video_position_id", "");
        ShadowLog.clear();
        activity.ADShowReward("gold");
        idle(700);
        assertTrue(sent("ADEMPTY.ReceiveRewardFromAndroid(fail)"));
        assertFalse(sent("ADEMPTY.ReceiveRewardFromAndroid(gold)"));
        assertEquals("广告加载失败,很遗憾,您未获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerLoadsWithSetIdAndRetriesSixSecondsAfterFailure() {
        // This is set before start, so the first banner load already logs an empty id instead of
        // the default one.
        setting("banner_position_id", "");
        startSignedIn();
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoBannerAd load"));
        assertEquals(0, count(StandInAd.TAG, "UnifiedVivoBannerAd load YOUR"));
        // The first load fails at about 9 s. 10 + 4.8 = 14.8 s still shows one load and 15.2 s
        // shows two, which matches a retry 6 s after the failure.
        idle(4_800);
        assertEquals(1, count(StandInAd.TAG, "UnifiedVivoBannerAd load"));
        idle(400);
        assertEquals(2, count(StandInAd.TAG, "UnifiedVivoBannerAd load"));
    }

    @Test
    public void nativeReadyWithinFiveSecondsOfLastShowIsDropped() {
        startSignedIn();
        activity.ADShowNative();
        idle(0);
        // The second show comes straight after the first. Its ready ad is dropped and nothing is
        // on screen at 4.8 s; a show after 5.2 s displays again.
        activity.ADShowNative();
        idle(4_800);
        assertNull(find("原生广告"));
        idle(400);
        activity.ADShowNative();
        idle(0);
        assertNotNull(find("原生广告"));
    }

    @Test
    public void trimBelowCriticalIsNotForwarded() {
        startSignedIn();
        ShadowLog.clear();
        // TRIM_MEMORY_RUNNING_LOW (10) is below TRIM_MEMORY_RUNNING_CRITICAL (15).
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
    }
}

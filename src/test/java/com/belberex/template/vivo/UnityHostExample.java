/*
 * Starts the app's launcher activity under Robolectric and drives it the way the game's scripts
 * would. It prints each step and the log to the console instead of asserting anything. step runs
 * one call and then moves the main looper's fake clock forward, so delayed work such as the
 * start-up ads runs in order. The launcher is taken from the manifest rather than named, then cast
 * to UnityPlayerActivity, so a manifest that points elsewhere fails at that cast.
 */
package com.belberex.template.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's part, and no more: Android (here Robolectric) starts the manifest's launcher activity, then the
 * game calls it as its C# scripts do. The log prints to the console, what Unity is sent among it (tag Unity).
 * Not part of the plain test run; start it with: mvn -B -ntp test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static void step(String what, Runnable call, long ms) {
        System.out.println("== " + what);
        call.run();
        // idleFor runs every task that falls due within ms of fake time on the main looper;
        // without it, posted ad loads and delayed calls would never run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void run() throws ClassNotFoundException {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== launcher activity: " + launch.getComponent().getClassName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        UnityPlayerActivity game = (UnityPlayerActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // The call is empty; the step only lets 10 s pass so the start-up work the activity posted
        // has run.
        step("sign-in, SetAdTagToTrue, interstitial, auto reward, banner", () -> {}, 10_000);
        step("ADShowReward(gold)", () -> game.ADShowReward("gold"), 3_000);
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        step("ADShowNative()", game::ADShowNative, 1_000);
        step("CloseAD()", game::CloseAD, 5_000);
        step("OpenAD()", game::OpenAD, 1_000);
        step("YinSiZhengCe()", game::YinSiZhengCe, 1_000);
        // Robolectric records the intent from YinSiZhengCe without starting that activity, so this
        // prints the intent only.
        System.out.println("== started: " + shadowOf(game).getNextStartedActivity());
        step("back key", () -> game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)), 1_000);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== exit dialog showing: " + exit.isShowing() + "; cancel pressed (confirm would end the process)");
        step("cancel", () -> exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(), 1_000);
        System.out.println("== game still running: " + !game.isFinishing());
    }
}

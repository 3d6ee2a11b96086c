/*
 * Stand-in for the vivo game SDK (sign-in and exit dialog), not the vivo SDK: it reaches no vivo
 * service. A login signs in a local stand-in account; the exit dialog is a plain dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {
    private static VivoAccountCallback accountCallback;

    /**
     * The activity is ignored; a later call replaces the callback.
     */
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Answers the registered callback later on the main looper, as a finished sign-in does. */
    public static void login(Activity activity) {
        VivoAccountCallback callback = accountCallback;
        // Each login gets a fresh random openId, unlike a real vivo account.
        String openId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onVivoAccountLogin("vivo player", openId, "token-" + openId));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}

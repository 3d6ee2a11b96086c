/*
 * Stand-in for the vivo ad SDK, not the vivo SDK: it fetches no ads. This is what the stand-in ads share:
 * a load answers later on the main looper, and an ad is a plain solid placeholder with a word on it.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public abstract class StandInAd<L> {
    public static final String TAG = "VivoAd";
    protected final Activity activity;
    private final AdParams params;
    protected final L listener;
    private boolean destroyed;
    private View shown;

    protected StandInAd(Activity activity, AdParams params, L listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /** An empty position id fails, any other is ready; a destroyed ad answers nothing. */
    protected void load(Runnable ready, Consumer<VivoAdError> failed) {
        Log.d(TAG, getClass().getSimpleName() + " load " + params.positionId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(params.positionId)) {
                failed.accept(new VivoAdError(40201, "empty position id"));
            } else {
                ready.run();
            }
        });
    }

    /** A tap on the placeholder closes it, as an ad's close mark does. */
    protected View placeholder(String word, int colour, Runnable close) {
        TextView view = new TextView(activity);
        view.setText(word + "  ×");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        view.setOnClickListener(v -> {
            remove(v);
            if (!destroyed) close.run();
        });
        shown = view;
        return view;
    }

    /** Shows a placeholder over the whole activity, as a full-screen ad does. */
    protected void cover(Activity on, View view) {
        on.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        destroyed = true;
        if (shown != null) remove(shown);
    }

    private static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}

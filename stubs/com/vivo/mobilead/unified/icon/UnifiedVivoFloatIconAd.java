/* Stand-in for the vivo ad SDK's floating icon, not the vivo SDK: the icon is a small plain red placeholder. */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

public class UnifiedVivoFloatIconAd extends StandInAd<UnifiedVivoFloatIconAdListener> {
    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(listener::onAdReady, listener::onAdFailed);
    }

    /** Puts the icon at x, y from the activity's top left corner. */
    public void showAd(Activity on, int x, int y) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        on.addContentView(placeholder("悬浮 Icon", Color.rgb(0xC6, 0x28, 0x28), listener::onAdClose), layoutParams);
        // A tap only closes the icon here; the vivo SDK reports a tap through onAdClick.
        listener.onAdShow();
    }
}

/* Stand-in for the vivo ad SDK's native template ad, not the vivo SDK: the ad is a plain green placeholder. */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

public class UnifiedVivoNativeExpressAd extends StandInAd<UnifiedVivoNativeExpressAdListener> {
    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(() -> {
            VivoNativeExpressView view = new VivoNativeExpressView(activity, listener);
            view.addView(placeholder("原生广告 Native", Color.rgb(0x2E, 0x7D, 0x32), () -> listener.onAdClose(view)));
            listener.onAdReady(view);
        }, listener::onAdFailed);
    }
}

/* Stand-in for the vivo ad SDK's banner, not the vivo SDK: the ad view is a plain blue placeholder. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;

public class UnifiedVivoBannerAd extends StandInAd<UnifiedVivoBannerAdListener> {
    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        // This stub never calls onAdShow or onAdClick, which the vivo SDK reports when a banner is
        // shown or tapped.
        load(() -> listener.onAdReady(placeholder("横幅广告 Banner", Color.rgb(0x15, 0x65, 0xC0), listener::onAdClose)), listener::onAdFailed);
    }
}

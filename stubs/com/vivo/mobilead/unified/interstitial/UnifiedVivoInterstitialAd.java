/*
 * Stand-in for the vivo ad SDK's interstitial, not the vivo SDK: a shown ad is a plain purple placeholder over
 * the activity, and it plays no video, so it reports no video events.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd extends StandInAd<UnifiedVivoInterstitialAdListener> {
    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params, listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        load(listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        // This stub loads the same placeholder as loadAd, where the vivo SDK loads a video
        // interstitial.
        loadAd();
    }

    public void showAd() {
        showVideoAd(activity);
    }

    public void showVideoAd(Activity on) {
        cover(on, placeholder("插屏广告 Interstitial", Color.rgb(0x6A, 0x1B, 0x9A), listener::onAdClose));
        listener.onAdShow();
    }
}

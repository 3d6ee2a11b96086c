/*
 * Stand-in for the vivo ad SDK's rewarded video, not the vivo SDK: a shown ad is a plain orange placeholder over
 * the activity that counts as watched at once; it plays no video, so it reports no video events.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd extends StandInAd<UnifiedVivoRewardVideoAdListener> {
    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, params, listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        load(listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity on) {
        cover(on, placeholder("激励视频 Reward video", Color.rgb(0xE6, 0x51, 0x00), listener::onAdClose));
        listener.onAdShow();
        listener.onRewardVerify();
    }
}

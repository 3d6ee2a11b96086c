/*
 * Stand-in for the vivo ad SDK's native template view, not the vivo SDK: it holds a plain placeholder, reports
 * onAdShow once it is on screen, and plays no video, so it reports no video events.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;
    private boolean destroyed;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed) listener.onAdShow(this);
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void destroy() {
        destroyed = true;
    }
}

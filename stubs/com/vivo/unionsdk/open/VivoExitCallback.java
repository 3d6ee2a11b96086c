/* Stand-in for the vivo game SDK's exit callback, not the vivo SDK. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}

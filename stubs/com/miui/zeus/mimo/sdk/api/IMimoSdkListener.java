/*
 * Stand-in for Xiaomi's ad SDK (an ad service, not rebuilt here): just what the game's ad code calls.
 */
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}

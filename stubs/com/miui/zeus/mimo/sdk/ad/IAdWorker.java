/*
 * Stand-in for Xiaomi's ad SDK (an ad service, not rebuilt here): just what the game's ad code calls.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();

    void load(String positionId);

    void loadAndShow(String positionId);

    void show();
}

/*
 * Stand-in for Xiaomi's ad SDK (an ad service, not rebuilt here): just what the game's ad code calls.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    private static final String TAG = "MimoSdk";

    /**
     * Reports success on the main thread: there is no ad server here to refuse the app.
     */
    public static void init(Context context, String appId, String appKey, String appToken,
                            final IMimoSdkListener listener) {
        Log.d(TAG, "init " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitSuccess();
            }
        });
    }
}

/*
 * Stand-in for Xiaomi's game and payment SDK (a billing service, not rebuilt here). It only logs
 * the activity it is told of.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.util.Log;

public class HyDJ {

    private static final String TAG = "HyDJ";
    private static final HyDJ INSTANCE = new HyDJ();

    public static HyDJ getInstance() {
        return INSTANCE;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.d(TAG, "onMainActivityCreate " + activity.getClass().getName());
    }
}

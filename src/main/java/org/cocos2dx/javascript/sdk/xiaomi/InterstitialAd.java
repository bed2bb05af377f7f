/*
 * Wraps a Mimo interstitial ad worker that renders into a full-screen RelativeLayout added over
 * the activity's content. load requests an ad only when none is ready, show displays one only when
 * it is ready, and hide only makes the layout invisible. The listener reports presentation and
 * failure to the script side through JNI with an empty callback id. On dismissal it starts loading
 * the next ad, so one is preloaded after each display.
 */
package org.cocos2dx.javascript.sdk.xiaomi;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;

public class InterstitialAd {
    private static String TAG = "InterstitialAd";

    private RelativeLayout container;
    private IAdWorker mAd;

    public InterstitialAd(AppActivity activity) {
        container = new RelativeLayout(activity);
        activity.addContentView(container,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            // If this throws, mAd stays null. Later calls on it in load and show then raise inside
            // their try blocks, and the exception is only printed.
            mAd = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.d(TAG, "onAdPresent");
                    JNI._jni_onInteractionAdShow("");
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.d(TAG, "onAdDismissed");
                    // Reloads right after each dismissal so the next show call finds an ad ready.
                    load("");
                }

                @Override
                public void onAdFailed(String message) {
                    Log.d(TAG, "onAdFailed => " + message);
                    // Failures are reported with an empty callback id, whichever caller started
                    // the load.
                    JNI._jni_onInteractionAdError("", message);
                }

                @Override
                public void onAdLoaded(int count) {
                    Log.d(TAG, "onAdLoaded => " + count);
                }

                @Override
                public void onStimulateSuccess() {
                    Log.d(TAG, "onStimulateSuccess");
                }
            }, AdType.AD_INTERSTITIAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(String callbackId) {
        try {
            // Skips the request when an ad is already ready, so repeated calls don't replace a
            // loaded ad.
            if (mAd.isReady()) return;
            mAd.load("YOUR_INTERSTITIAL_POSITION_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            // When no ad is ready, nothing happens and nothing is reported to the caller. The
            // container becomes visible only when an ad is about to be shown.
            if (!mAd.isReady()) return;
            container.setVisibility(View.VISIBLE);
            mAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        container.setVisibility(View.INVISIBLE);
    }
}

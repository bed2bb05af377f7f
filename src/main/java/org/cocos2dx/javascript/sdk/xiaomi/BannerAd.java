/*
 * Builds a bottom-centred banner slot over the activity's content and runs a Mimo banner ad worker
 * inside it. The constructor adds a full-screen LinearLayout, puts a FrameLayout 80% of the screen
 * wide at its bottom centre, and binds the ad worker to that frame; the worker's listener only
 * logs. show makes the container visible and asks the worker to load and display an ad, while hide
 * only makes the container invisible and leaves the worker as it is.
 */
package org.cocos2dx.javascript.sdk.xiaomi;

import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.ScreenInfoUtils;

public class BannerAd {
    private static String TAG = "BannerAd";
    /**
     * Full-screen layer whose gravity pins its child to the bottom centre. Its visibility is what
     * hide and show toggle.
     */
    public LinearLayout container;

    /**
     * Null if the factory call in the constructor threw, which is why show checks it before use.
     */
    private IAdWorker mAd;

    /**
     * True from show until hide, so repeated show calls do not start repeated loads.
     */
    private boolean isShow = false;

    public BannerAd(AppActivity activity) {
        this.container = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Added on top of the activity's existing content rather than replacing it. MATCH_PARENT
        // in both directions lets the gravity place the banner at the screen bottom.
        activity.addContentView(this.container, layoutParams);

        // The banner takes 80% of the real screen width.
        Point point = ScreenInfoUtils.getRealSize(activity);
        FrameLayout body = new FrameLayout(activity);
        // For example, a real width of 1080 px gives an 864 px body. The ad's own height decides.
        int width = (int) (point.x * 0.8d);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(body, params);

        try {
            // The worker renders into body, so the ad is bounded by the frame width set above. If
            // this call throws, mAd stays null and show never loads anything.
            this.mAd = AdWorkerFactory.getAdWorker(activity, body, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.d(TAG, "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.d(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String message) {
                    Log.d(TAG, "onAdFailed => " + message);
                }

                @Override
                public void onAdLoaded(int count) {
                    Log.d(TAG, "onAdLoaded => " + count);
                }

                @Override
                public void onStimulateSuccess() {
                    Log.d(TAG, "onStimulateSuccess");
                }
            }, AdType.AD_BANNER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The worker and its ad are kept; a later show makes the container visible and calls
     * loadAndShow again.
     */
    public void hide() {
        isShow = false;
        container.setVisibility(View.INVISIBLE);
    }

    public void show(String callbackId) {
        if (isShow) return;
        isShow = true;
        container.setVisibility(View.VISIBLE);
        if (mAd != null) {
            try {
                // The argument is forwarded unchanged. Exceptions are only printed and isShow
                // stays true, so further show calls do nothing until hide.
                mAd.loadAndShow(callbackId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Drives a Mimo rewarded-video ad worker using two flags: isLoad records that an ad has loaded,
 * and isShow records a show request that has not yet finished. show either plays a ready ad or
 * starts a load. When that load reports at least one ad, onAdLoaded calls checkShow to play it, so
 * a show requested before loading finishes is still carried out. Start, completion and failure are
 * forwarded to the script side through JNI, and completion is the reward signal. Start,
 * completion, dismissal and failure all clear both flags, and dismissal also starts loading the
 * next ad.
 */
package org.cocos2dx.javascript.sdk.xiaomi;

import android.util.Log;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SDK;

public class RewardVideoAd {
    private static String TAG = "RewardVideoAd";
    private IRewardVideoAdWorker mAd;
    private AppActivity mActivity;

    private boolean isLoad = false;
    private boolean isShow = false;

    /**
     * Called only from onAdLoaded. It plays the ad only when a show was requested, so a plain
     * preload stays unshown.
     */
    private void checkShow() {
        if (isShow) {
            try {
                mAd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void load() {
        try {
            // Skips when an ad has already loaded. Otherwise it recycles the worker's previous ad
            // before requesting a new one. isLoad becomes true only in onAdLoaded with a count
            // above zero.
            if (isLoad) return;
            mAd.recycle();
            mAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            // A second show while one is pending returns here. The flag is cleared only by the
            // listener's start, completion, dismissal or failure callbacks.
            if (isShow) return;
            isShow = true;
            if (!mAd.isReady()) {
                // The request stays recorded in isShow, and the load's onAdLoaded callback plays
                // it through checkShow.
                load();
                return;
            }
            mAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RewardVideoAd(final AppActivity activity) {
        mActivity = activity;
        try {
            // The worker is created with a fixed position id. If creation throws, mAd stays null;
            // if setListener throws, the worker has no listener.
            mAd = AdWorkerFactory.getRewardVideoAdWorker(mActivity, "YOUR_REWARD_VIDEO_POSITION_ID", AdType.AD_REWARDED_VIDEO);
            mAd.setListener(new MimoRewardVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                    // Clearing both flags when playback starts lets the next load request a fresh
                    // ad.
                    RewardVideoAd.this.isLoad = false;
                    RewardVideoAd.this.isShow = false;
                    JNI._jni_onVideoAdShow();
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "onVideoComplete");
                    RewardVideoAd.this.isLoad = false;
                    RewardVideoAd.this.isShow = false;
                    // The reward is reported with an empty callback id.
                    JNI._jni_onVideoAdReward("");
                }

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
                    RewardVideoAd.this.isLoad = false;
                    RewardVideoAd.this.isShow = false;
                    // Preloads the next ad after dismissal, which is how one becomes ready for the
                    // following show.
                    RewardVideoAd.this.load();
                }

                @Override
                public void onAdFailed(String message) {
                    Log.d(TAG, "onAdFailed => " + message);
                    RewardVideoAd.this.isLoad = false;
                    RewardVideoAd.this.isShow = false;
                    JNI._jni_onVideoAdError("", message);
                    // Besides the JNI error, a long toast on the main activity shows the failure
                    // message to the user.
                    Toast.makeText(SDK.mainActivity, "广告拉取失败 : " + message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAdLoaded(int count) {
                    Log.d(TAG, "onAdLoaded => " + count);
                    // A zero count leaves isLoad false and does not trigger a pending show.
                    if (count > 0) {
                        RewardVideoAd.this.isLoad = true;
                        RewardVideoAd.this.checkShow();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    Log.d(TAG, "onStimulateSuccess");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

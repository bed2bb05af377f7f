/*
 * Initialises the Mimo SDK and lazily creates one banner, one interstitial and one rewarded-video
 * wrapper. All of them sit in static fields shared by every instance of this class. Init must run
 * first: it stores the activity that every other method uses, checks or requests the phone-state,
 * storage and internet permissions, and starts the SDK. The SDK's success callback preloads the
 * interstitial and the rewarded video when the permissions were already granted. The show methods
 * check permissions each time. Interstitial and video denials are reported through JNI with the
 * caller's callback id, while the banner just requests the missing permission.
 */
package org.cocos2dx.javascript.sdk.xiaomi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;

public class XiaoMiAd {

    /**
     * Request code used by the dialog in checkPermission; the requests in Init and showBanner use
     * 0 instead.
     */
    public static int RequestPermissionsCode = 1001;
    /**
     * Set only by the SDK success callback and never reset here.
     */
    private static boolean isInitSucc;
    /**
     * Snapshot taken during Init and not updated later. The preload in the init callback therefore
     * happens only if all three permissions were granted before Init.
     */
    private static boolean isPermissionGranted;
    private static BannerAd bannerAd;
    private static InterstitialAd interstitialAd;
    private static RewardVideoAd rewardVideoAd;
    /**
     * Set by Init and used by every other method, so Init must be called first.
     */
    private static AppActivity mActivity;

    private static String TAG = "XiaoMiAd";

    public void Init(AppActivity activity) {
        mActivity = activity;

        // Below API 23 the permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            } else {
                // The request is asynchronous, so the flag below records false even if the user
                // then grants it. The result goes to the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.INTERNET
                        },
                        0
                );
                isPermissionGranted = false;
            }
        } else {
            isPermissionGranted = true;
        }

        // Initialisation is asynchronous, so isInit returns false until onSdkInitSuccess runs. A
        // failure is only logged, and isInit stays false.
        MimoSdk.init(activity, "YOUR_APP_ID", "fake_app_key", "fake_app_token",
                new IMimoSdkListener() {
                    @Override
                    public void onSdkInitSuccess() {
                        isInitSucc = true;
                        Log.d(TAG, "sdk init succ");
                        if (isPermissionGranted) {
                            // Preloads only after the SDK is ready. The banner is not preloaded
                            // and is first built in showBanner.
                            loadInterstitial("");
                            loadRewardVideo("");
                        }
                    }

                    @Override
                    public void onSdkInitFailed() {
                        Log.d(TAG, "sdk init fail");
                    }
                });
    }

    public boolean isInit() {
        return isInitSucc;
    }

    public void showBanner(String callbackId) {
        // The banner needs only phone-state, unlike checkPermission, which also needs storage and
        // internet. When it is missing, the request is made, nothing is shown this time, and no
        // error is sent back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            return;
        }
        // This fixed string, not the caller's callbackId, is what BannerAd.show forwards to
        // loadAndShow.
        getBannerAd().show("YOUR_BANNER_POSITION_ID");
    }

    public void hideBanner() {
        // Builds the banner if it doesn't exist yet, so hiding before any show still adds its
        // container to the activity.
        getBannerAd().hide();
    }

    /**
     * Creates the wrapper on first use only. Each wrapper's constructor adds its view to the
     * activity, so reusing the one instance avoids stacking layouts.
     */
    private BannerAd getBannerAd() {
        if (bannerAd == null) {
            bannerAd = new BannerAd(mActivity);
        }
        return bannerAd;
    }

    public void loadInterstitial(String callbackId) {
        getInterstitial().load(callbackId);
    }

    public void showInterstitial(String callbackId) {
        if (!checkPermission()) {
            JNI._jni_onInteractionAdError(callbackId, "没有对应的权限");
            return;
        }
        getInterstitial().show();
    }

    public void hideInterstitial() {
        getInterstitial().hide();
    }

    private InterstitialAd getInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mActivity);
        }
        return interstitialAd;
    }

    public void loadRewardVideo(String callbackId) {
        getRewardVideo().load();
    }

    public void showRewardVideo(String callbackId) {
        if (!checkPermission()) {
            JNI._jni_onVideoAdError(callbackId, "没有对应的权限");
            return;
        }
        getRewardVideo().show();
    }

    private RewardVideoAd getRewardVideo() {
        if (rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAd(mActivity);
        }
        return rewardVideoAd;
    }

    /**
     * Returns true below API 23 or when all three permissions are granted. Otherwise it shows a
     * dialog offering to request them and returns false at once, without waiting for the answer.
     * The caller's ad is therefore not shown on this call even if the user accepts.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)) {
            new AlertDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage("广告需要部分权限,是否申请?")
                    .setPositiveButton("申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.INTERNET
                            }, RequestPermissionsCode);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .create().show();
            return false;
        }
        return true;
    }
}

/*
 * Holds the main activity and the ad wrapper as static state that JNI reads. onCreate must be
 * called with the activity before any JNI call. It starts analytics with an anonymous account,
 * creates and initialises the ad wrapper, and notifies HyDJ.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.hy.dj.HyDJ;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.sdk.xiaomi.XiaoMiAd;

public class SDK {

    private static String TAG = "SDK";

    //Activity
    public static AppActivity mainActivity = null;

    //Ad
    public static XiaoMiAd mAd = null;

    public static void onCreate(final AppActivity activity){

        // Set first because every later step reads mainActivity.
        SDK.mainActivity = activity;

        //统计
        TalkingDataGA.init(SDK.mainActivity, "YOUR_TALKINGDATA_APP_ID", "youlu_xiaomi");
        // The device ID serves as the anonymous account ID.
        TDGAAccount account =TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mainActivity));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

        //广告
        mAd = new XiaoMiAd();
        mAd.Init(mainActivity);

        HyDJ.getInstance().onMainActivityCreate(mainActivity);

        Log.d(TAG, "init ok");
    }

}

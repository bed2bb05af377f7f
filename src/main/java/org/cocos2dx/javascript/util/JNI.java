/*
 * Static bridge between the game's JavaScript layer and Android services. Calls from JS, such as
 * vibration, analytics events and ad load/show/hide, are posted to the UI thread and handed to
 * SDK.mAd or TalkingDataGA. The _jni_ callbacks go the other way: each builds a JS call with
 * escaped arguments and evaluates it on the GL thread. Every method except the two empty ones
 * reads SDK.mainActivity, and the ad methods also read SDK.mAd, so SDK.onCreate must run before
 * any of them.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JNI {

    private static String TAG = "JNI";

    /**
     * Fetched lazily on the first vibrate call, then reused for later calls.
     */
    public static Vibrator mVibrator;

    public static void reportPlayerInfo(String json){
    }

    public static void vibrate(){
        if (mVibrator == null) {
            mVibrator = (Vibrator) SDK.mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // The duration is in milliseconds.
        mVibrator.vibrate(100);
    }

    public static void showExitBox(){
        // evalString is posted to the GL thread, the thread that runs the JS engine.
        SDK.mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.showExitBox()");
            }
        });
    }

    public static void exit(){
        // The activity is finished first, then System.exit(0) ends the whole process.
        SDK.mainActivity.finish();
        System.exit(0);
    }

    public static void gameEvent(final String name, final String paramsJSON){
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "游戏事件 name:"+name+" => "+paramsJSON);
                Map<String, Object> params = new HashMap<String, Object>();
                // An empty string skips parsing, so the event is sent with an empty map. If the
                // JSON is malformed, the constructor throws before any key is copied, the stack
                // trace is printed, and the event is still sent with an empty map. For example,
                // {"level":3} yields params {level=3}.
                if(paramsJSON.length() > 0) {
                    try {
                        JSONObject jsObject = new JSONObject(paramsJSON);
                        Iterator<String> iterator = jsObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value =  jsObject.get(key);
                            params.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                TalkingDataGA.onEvent(name, params);
            }
        });
    }

    public static void preLoadVideoAd(final String point){
        Log.d(TAG, "preLoadVideoAd => "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.mAd.loadRewardVideo(point);
            }
        });
    }

    public static void showVideoAd(final String point){
        Log.d(TAG, "showVideoAd=> "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.mAd.showRewardVideo(point);
            }
        });
    }

    public static void _jni_onVideoAdError(String point, String message){
        // Arguments are escaped because they are spliced into single-quoted literals. For example,
        // the point a'b becomes onVideoAdError('a\'b', '...').
        callJsScript("onVideoAdError('"+escapeJs(point)+"', '"+escapeJs(message)+"')");
    }

    public static void _jni_onVideoAdShow(){
        callJsScript("onVideoAdShow()");
    }

    public static void _jni_onVideoAdReward(String point){
        callJsScript("onVideoAdReward('"+escapeJs(point)+"')");
    }

    public static void preLoadInterstitialAd(final String point){
        Log.d(TAG, "preLoadInterstitialAd => "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.mAd.loadInterstitial(point);
            }
        });
    }

    public static void showInterstitialAd(final String point){
        Log.d(TAG, "showInterstitialAd => "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.mAd.showInterstitial(point);
            }
        });
    }

    public static void _jni_onInteractionAdError(String point, String message){
        callJsScript("onInteractionAdError('"+escapeJs(point)+"', '"+escapeJs(message)+"')");
    }

    public static void _jni_onInteractionAdShow(String point){
        callJsScript("onInteractionAdShow('"+escapeJs(point)+"')");
    }

    public static void preLoadBannerAd(final String point){
    }

    public static void showBannerAd(final String point){
        Log.d(TAG, "showBannerAd => "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.mAd.showBanner(point);
            }
        });
    }

    public static void hideBannerAd(final String point){
        Log.d(TAG, "hideBannerAd => "+point);
        SDK.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The point argument is only logged; hideBanner takes no argument.
                SDK.mAd.hideBanner();
            }
        });
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String s){
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, it's becomes it\'s. A null input becomes the text "null".
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void callJsScript(final String js){
        SDK.mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Every callback name gets this prefix. For example, onVideoAdShow() runs as
                // cc.youluSdk._jni_onVideoAdShow().
                Cocos2dxJavascriptJavaBridge.evalString("cc.youluSdk._jni_"+js);
            }
        });
    }

}

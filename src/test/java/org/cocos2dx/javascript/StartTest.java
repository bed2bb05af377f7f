/*
 * Launches AppActivity with permissions, without them, and on API 22, and checks what starting the
 * app sets up, using the logs that the analytics, ad and payment stubs write.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.javascript.util.SDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithPermissionsInitialisesAndPreloads() throws Exception {
        AppActivity activity = Launch.app(true);

        // SDK keeps the launched activity in a static field.
        assertSame(activity, SDK.mainActivity);
        assertTrue(Launch.logs("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID youlu_xiaomi"));
        assertTrue(Launch.logs("TalkingDataGA").contains(
                "account " + TalkingDataGA.getDeviceId(activity) + " ANONYMOUS"));
        assertTrue(SDK.mAd.isInit());
        // With permissions, one interstitial and one reward video are preloaded at start.
        assertEquals(1, Launch.loads("YOUR_INTERSTITIAL_POSITION_ID"));
        assertEquals(1, Launch.loads("YOUR_REWARD_VIDEO_POSITION_ID"));
        assertTrue(Launch.logs("InterstitialAd").contains("onAdLoaded => 1"));
        assertTrue(Launch.logs("RewardVideoAd").contains("onAdLoaded => 1"));
        // The first HyDJ log is the call that tells it of the main activity.
        assertEquals("onMainActivityCreate " + AppActivity.class.getName(), Launch.logs("HyDJ").get(0));
        assertTrue(Launch.logs("SDK").contains("init ok"));
    }

    @Test
    public void startWithoutPermissionsRequestsThemAndPreloadsNothing() throws Exception {
        AppActivity activity = Launch.app(false);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(Launch.PERMISSIONS, request.requestedPermissions);
        // The ad SDK is initialised even when permissions are missing.
        assertTrue(SDK.mAd.isInit());
        // No load is requested at all while permissions are missing.
        assertTrue(Launch.logs("AdWorkerFactory").isEmpty());
    }

    @Test
    public void startBelowApi23HoldsTheInstallPermissionsAndPreloads() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered only for the launch and restored in finally, so other tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            Launch.app(false);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        assertEquals(1, Launch.loads("YOUR_INTERSTITIAL_POSITION_ID"));
        // Below API 23 the permissions count as held at install, so both preloads happen although
        // none were granted.
        assertEquals(1, Launch.loads("YOUR_REWARD_VIDEO_POSITION_ID"));
    }
}

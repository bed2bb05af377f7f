/*
 * Tests the game's ad calls made through JNI against the Xiaomi ad stub under Robolectric. Each
 * test first calls Launch.app, which clears XiaoMiAd's static state and launches AppActivity, with
 * or without the app's permissions. The stub answers loads by posting to the main looper, so
 * Launch.idle must run before a load's result can be seen. Results are read from the log:
 * Launch.scripts lists the strings the bridge stub was given, and Launch.loads counts the stub's
 * load requests for one position id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SDK;
import org.cocos2dx.javascript.util.ScreenInfoUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * The banner position id as it appears in the stub's "load <id>" log lines, so loads(BANNER)
     * counts banner requests.
     */
    private static final String BANNER = "YOUR_BANNER_POSITION_ID";

    private static void goOffline(AppActivity activity) {
        // With no active network, the stub's request answers onAdFailed("network unavailable")
        // once the looper runs, instead of loading.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void preloadedVideoPlaysAtOnceAndTheNextIsPreloaded() throws Exception {
        Launch.app(false);
        // This preload is answered only during the idle below; permissions are granted afterwards,
        // before the show.
        JNI.preLoadVideoAd("p");
        Launch.idle();
        Launch.grant();

        JNI.showVideoAd("p");

        // Both script calls arrive without an idle because the stub's worker is already ready and
        // reports its whole playback at once; the reward carries an empty argument.
        assertEquals(Arrays.asList("cc.youluSdk._jni_onVideoAdShow()", "cc.youluSdk._jni_onVideoAdReward('')"),
                Launch.scripts());
        Launch.idle();
        // After playback another load is started; once idle answers it, RewardVideoAd has logged
        // onAdLoaded twice.
        assertEquals(2, Collections.frequency(Launch.logs("RewardVideoAd"), "onAdLoaded => 1"));
    }

    @Test
    public void videoShownBeforeAnyLoadPlaysWhenLoaded() throws Exception {
        Launch.app(false);
        Launch.grant();

        JNI.showVideoAd("p");
        // Nothing is loaded yet, so nothing reaches the script until idle answers the load.
        assertTrue(Launch.scripts().isEmpty());
        Launch.idle();

        assertEquals(Arrays.asList("cc.youluSdk._jni_onVideoAdShow()", "cc.youluSdk._jni_onVideoAdReward('')"),
                Launch.scripts());
    }

    @Test
    public void interstitialShowsInItsLayerAndReloadsWhenDismissed() throws Exception {
        AppActivity activity = Launch.app(true);
        RelativeLayout layer = Launch.layer(activity, RelativeLayout.class);

        JNI.showInterstitialAd("p");
        // A second show right after the first still gives only one show event, asserted below.
        JNI.showInterstitialAd("p");

        assertEquals(Collections.singletonList("cc.youluSdk._jni_onInteractionAdShow('')"), Launch.scripts());
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(1, layer.getChildCount());
        // The stub's click listener removes the placeholder from the layer and reports
        // onAdDismissed, which leads to a reload.
        layer.getChildAt(0).performClick();
        assertEquals(0, layer.getChildCount());
        Launch.idle();
        // Two loads: the preload at start plus the reload after the dismissal.
        assertEquals(2, Launch.loads("YOUR_INTERSTITIAL_POSITION_ID"));

        SDK.mAd.hideInterstitial();
        assertEquals(View.INVISIBLE, layer.getVisibility());
    }

    @Test
    public void bannerShowsAtTheBottomCentreOnceAndHides() throws Exception {
        AppActivity activity = Launch.app(true);

        JNI.showBannerAd("p");
        // Two shows before idle still give one placeholder in the body and one banner load.
        JNI.showBannerAd("p");
        Launch.idle();

        LinearLayout container = Launch.layer(activity, LinearLayout.class);
        ViewGroup body = (ViewGroup) container.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, container.getGravity());
        Point real = ScreenInfoUtils.getRealSize(activity);
        // The body is 80% of the real screen width, truncated; for example, a 1080 px wide screen
        // gives (int) 864.0 = 864.
        assertEquals((int) (real.x * 0.8d), body.getLayoutParams().width);
        assertEquals(1, body.getChildCount());
        assertEquals(1, Launch.loads(BANNER));

        JNI.hideBannerAd("p");
        assertEquals(View.INVISIBLE, container.getVisibility());
        JNI.showBannerAd("p");
        Launch.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Showing again after a hide makes the container visible and requests a fresh load, so
        // there are two in all.
        assertEquals(2, Launch.loads(BANNER));
    }

    @Test
    public void withoutPermissionsAdsReportErrorsAndAskForThem() throws Exception {
        AppActivity activity = Launch.app(false);

        JNI.showBannerAd("p");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A banner show without permissions asks only for READ_PHONE_STATE, with request code 0.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(0, request.requestCode);

        JNI.showInterstitialAd("i");
        JNI.showVideoAd("v");
        assertEquals(Arrays.asList("cc.youluSdk._jni_onInteractionAdError('i', '没有对应的权限')",
                "cc.youluSdk._jni_onVideoAdError('v', '没有对应的权限')"), Launch.scripts());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Launch.PERMISSIONS, request.requestedPermissions);
        // The dialog's positive button asks for all of Launch.PERMISSIONS with request code 1001;
        // no banner load was made along the way.
        assertEquals(1001, request.requestCode);
        assertEquals(0, Launch.loads(BANNER));
    }

    @Test
    public void failedLoadsReportTheirMessage() throws Exception {
        AppActivity activity = Launch.app(false);
        Launch.grant();
        goOffline(activity);

        JNI.preLoadInterstitialAd("i");
        JNI.showVideoAd("v");
        Launch.idle();

        // Load failures report an empty id, unlike the permission errors above, and pass on the
        // stub's message.
        assertEquals(Arrays.asList("cc.youluSdk._jni_onInteractionAdError('', 'network unavailable')",
                "cc.youluSdk._jni_onVideoAdError('', 'network unavailable')"), Launch.scripts());
        // The failure message is also shown to the user as a toast with a fixed prefix.
        assertEquals("广告拉取失败 : network unavailable", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Stand-in for Xiaomi's ad SDK (an ad service, not rebuilt here): just what the game's ad code calls.
 * A load succeeds while the device has an active network connection; a banner or interstitial
 * shows a plain placeholder block in the container it was given, and a reward video plays at once.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Both workers load through request, which reads the network state when it is called but answers
 * on a later main-thread turn. A successful load sets a ready flag that a single show uses up, so
 * a second show before another load does nothing. A new banner or interstitial block takes the
 * place of the last one this worker added, and a tap on it reports a click, removes the block and
 * then reports a dismissal.
 */
public class AdWorkerFactory {

    private static final String TAG = "AdWorkerFactory";

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new ViewAdWorker(context, container, listener, type);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String positionId, AdType type) {
        return new RewardVideoAdWorker(context, positionId);
    }

    /**
     * Answers a load on the main thread, as a real request would: onLoaded runs while the device
     * has an active network connection, else the listener gets onAdFailed.
     */
    static void request(Context context, String positionId, final MimoAdListener listener, final Runnable onLoaded) {
        Log.d(TAG, "load " + positionId);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    onLoaded.run();
                } else {
                    listener.onAdFailed("network unavailable");
                }
            }
        });
    }

    private static class ViewAdWorker implements IAdWorker {
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType type;
        private boolean ready;
        private View placeholder;

        ViewAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void load(String positionId) {
            request(positionId, false);
        }

        @Override
        public void loadAndShow(String positionId) {
            request(positionId, true);
        }

        private void request(String positionId, final boolean thenShow) {
            AdWorkerFactory.request(context, positionId, listener, new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    listener.onAdLoaded(1);
                    if (thenShow) show();
                }
            });
        }

        @Override
        public void show() {
            if (!ready) return;
            ready = false;
            boolean banner = type == AdType.AD_BANNER;
            TextView view = new TextView(context);
            view.setText(banner ? "Banner ad" : "Interstitial ad");
            view.setTextColor(Color.WHITE);
            view.setTextSize(banner ? 20 : 32);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            view.setBackgroundColor(banner ? 0xFF1565C0 : 0xFF2E7D32);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                    container.removeView(v);
                    listener.onAdDismissed();
                }
            });
            container.removeView(placeholder);
            placeholder = view;
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
        }
    }

    private static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private final Context context;
        private final String positionId;
        private MimoRewardVideoListener listener;
        private boolean ready;

        RewardVideoAdWorker(Context context, String positionId) {
            this.context = context;
            this.positionId = positionId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void load() {
            request(context, positionId, listener, new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    listener.onAdLoaded(1);
                }
            });
        }

        /**
         * No video plays here: a ready ad reports its whole playback at once.
         */
        @Override
        public void show() {
            if (!ready) return;
            ready = false;
            listener.onAdPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onAdDismissed();
        }

        @Override
        public void recycle() {
            ready = false;
        }
    }
}

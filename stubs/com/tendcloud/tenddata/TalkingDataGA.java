/*
 * Replacement for TalkingData's game analytics client (no package is served). It records each
 * event as one JSON line in the app's files directory, where the client keeps what it would upload.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    static final String TAG = "TalkingDataGA";
    private static final String EVENTS_FILE = "talkingdata-events.jsonl";

    private static Context context;
    private static String appId;
    private static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.context = context.getApplicationContext();
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    /**
     * An id for this install: made on the first call and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        TDGAAccount account = TDGAAccount.current;
        try {
            JSONObject event = new JSONObject()
                    .put("appId", appId)
                    .put("channelId", channelId)
                    .put("event", eventId)
                    .put("params", new JSONObject(eventData));
            if (account != null) {
                event.put("accountId", account.accountId).put("accountType", String.valueOf(account.accountType));
            }
            Log.d(TAG, "onEvent " + event);
            try (Writer writer = new FileWriter(new File(context.getFilesDir(), EVENTS_FILE), true)) {
                writer.write(event + "\n");
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "onEvent " + eventId, e);
        }
    }
}

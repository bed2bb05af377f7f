/*
 * Checks that JNI.gameEvent reaches the TalkingData stub, which appends each event as one JSON
 * line to talkingdata-events.jsonl in the app's files directory. The tests read that file back in
 * order and check the app id, channel, account and params that were recorded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.javascript.util.JNI;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<String> events(AppActivity activity) throws Exception {
        // One line for each event, in the order they were written; it fails if no event file was
        // written.
        return Files.readAllLines(new File(activity.getFilesDir(), "talkingdata-events.jsonl").toPath(),
                StandardCharsets.UTF_8);
    }

    @Test
    public void gameEventRecordsTheJsonKeysAndValues() throws Exception {
        AppActivity activity = Launch.app(true);

        // The params string is parsed into the event's params object, keeping both the numeric and
        // the string value.
        JNI.gameEvent("level_win", "{\"level\":3,\"mode\":\"hard\"}");
        Launch.idle();

        JSONObject event = new JSONObject(events(activity).get(0));
        assertEquals("level_win", event.getString("event"));
        assertEquals("YOUR_TALKINGDATA_APP_ID", event.getString("appId"));
        assertEquals("youlu_xiaomi", event.getString("channelId"));
        // The account id is the install id that the stub keeps in preferences; it was set as an
        // anonymous account when the app started.
        assertEquals(TalkingDataGA.getDeviceId(activity), event.getString("accountId"));
        assertEquals("ANONYMOUS", event.getString("accountType"));
        assertEquals(3, event.getJSONObject("params").getInt("level"));
        assertEquals("hard", event.getJSONObject("params").getString("mode"));
    }

    @Test
    public void emptyOrMalformedParamsStillSendTheEvent() throws Exception {
        AppActivity activity = Launch.app(true);

        // An empty params string still records the event.
        JNI.gameEvent("open", "");
        // Malformed JSON neither drops the event nor stops later ones.
        JNI.gameEvent("broken", "{\"a\":1,\"b\":}");
        Launch.idle();

        List<String> events = events(activity);
        assertEquals("{}", new JSONObject(events.get(0)).getJSONObject("params").toString());
        JSONObject broken = new JSONObject(events.get(1));
        assertEquals("broken", broken.getString("event"));
        // In both cases params is recorded as an empty object.
        assertEquals("{}", broken.getJSONObject("params").toString());
    }
}

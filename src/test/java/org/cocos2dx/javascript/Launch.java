/*
 * Shared helpers for the Robolectric tests. app() resets static state left over from the previous
 * test and launches AppActivity through its lifecycle. grant() and idle() control permissions and
 * the main looper. logs, scripts and loads read ShadowLog, where the stubs write what they were
 * given.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.sdk.xiaomi.XiaoMiAd;
import org.cocos2dx.javascript.util.JNI;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: launches AppActivity as Android does and reads what reached the script side.
 */
class Launch {

    /**
     * The exact array, in this order, that StartTest and AdTest expect to see in permission
     * requests with codes 0 and 1001.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };

    /**
     * A fresh process in Android; here the static state of the last run is cleared first.
     */
    static AppActivity app(boolean permitted) throws Exception {
        for (Field field : XiaoMiAd.class.getDeclaredFields()) {
            // Every other static field of XiaoMiAd is reset: booleans to false and all else to
            // null, so those fields must be boolean or of reference type, since Field.set throws
            // when given null for another primitive type.
            if (!field.getName().equals("RequestPermissionsCode") && !field.getName().equals("TAG")) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        }
        // JNI keeps its vibrator in a static field; it is cleared so a test does not reuse one
        // from an earlier activity.
        JNI.mVibrator = null;
        // Permissions are granted before setup so that onCreate already sees them.
        if (permitted) grant();
        // setup drives the activity from create to resume and makes it visible, so SDK.onCreate
        // has run when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as the stub's load answers, then returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages are in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    static List<String> scripts() {
        // The bridge stub logs each script string under its own class name as the tag.
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    static int loads(String positionId) {
        int count = 0;
        // Only an exact "load <id>" line counts, so an id that is a prefix of another id is not
        // counted twice.
        for (String message : logs("AdWorkerFactory")) if (message.equals("load " + positionId)) count++;
        return count;
    }

    /**
     * The layer of the given class that the ad code added over the activity's content.
     */
    static <T extends View> T layer(AppActivity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the content view are searched, and the first match wins.
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        // Null when the ad code has not added a layer of this class yet.
        return null;
    }
}

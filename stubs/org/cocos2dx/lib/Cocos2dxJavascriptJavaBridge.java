/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no JS engine here: the
 * script it is given is written to the log, so a run sees what reached the script side.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}

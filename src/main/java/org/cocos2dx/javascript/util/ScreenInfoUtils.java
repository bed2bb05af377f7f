package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.graphics.Point;

public class ScreenInfoUtils {

    /**
     * The display's real size in pixels, system bars included.
     */
    public static Point getRealSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }
}

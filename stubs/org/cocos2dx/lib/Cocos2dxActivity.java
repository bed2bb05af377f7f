/*
 * Stand-in for the Cocos2d-x engine's activity; the engine is not rebuilt here. It is a plain
 * Activity: there is no GL surface and no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * The engine runs this on its GL thread; with none here, it runs on the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

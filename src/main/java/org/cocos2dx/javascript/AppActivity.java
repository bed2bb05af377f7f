package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SDK;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android launches. The engine runs the game; SDK joins analytics and ads to it.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDK.onCreate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks the script to show its exit box instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JNI.showExitBox();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

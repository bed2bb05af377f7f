/*
 * Checks the JNI calls that act on the device and the activity: the back key reaching the script's
 * exit box, exit ending the process, and vibrate.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.KeyEvent;

import java.security.Permission;
import java.util.Collections;

import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniTest {

    @Test
    public void backKeyShowsTheExitBox() throws Exception {
        AppActivity activity = Launch.app(true);

        // The event goes through AppActivity.onKeyDown, which consumes the back key instead of
        // finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Launch.idle();

        assertEquals(Collections.singletonList("cc.showExitBox()"), Launch.scripts());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFinishesAndEndsTheProcessWithStatusZero() throws Exception {
        AppActivity activity = Launch.app(true);
        SecurityManager previous = System.getSecurityManager();
        // This manager permits everything but turns System.exit into an exception carrying the
        // status, so the test JVM survives and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            JNI.exit();
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests do not keep the exit-blocking manager.
            System.setSecurityManager(previous);
        }
        // The activity is already finishing, so exit finished it before it tried to end the
        // process.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibrateVibratesTheDevice() throws Exception {
        AppActivity activity = Launch.app(true);

        JNI.vibrate();

        // The shadow Vibrator of this activity reports that it is vibrating.
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
    }
}

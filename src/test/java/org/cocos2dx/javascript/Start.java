package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: launches AppActivity under Robolectric, as Android would on a device
 * where the user has granted the app's permissions, and prints the log to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Launch.grant();
        Robolectric.buildActivity(AppActivity.class).setup();
        Launch.idle();
    }
}

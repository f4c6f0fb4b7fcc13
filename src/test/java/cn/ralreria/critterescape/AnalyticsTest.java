/*
 * Launches the activity and uses the umeng_general_config preferences that the analytics SDK
 * writes to check three things: a session starts, Success, Failed and Cancel each reach the game,
 * and pausing through the shared controller records a session end. Values are polled with await
 * because they appear asynchronously. After the three outcome calls, the test expects the number
 * under ekvc to be 3.
 */
package cn.ralreria.critterescape;

import static cn.ralreria.critterescape.ApplicationActivityTest.controller;
import static cn.ralreria.critterescape.ApplicationActivityTest.lastLog;
import static cn.ralreria.critterescape.ApplicationActivityTest.launch;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own (surefire reuseForks=false): the analytics SDK keeps its first context for the whole process. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void sessionAndPayOutcomesReachAnalytics() throws InterruptedException {
        SharedPreferences umeng = launch().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        assertEquals(true, await(umeng, "session_start_time"));
        ApplicationActivity.Success();
        assertEquals("StoreCam.Success(0)", lastLog("UnityPlayer"));
        ApplicationActivity.Failed();
        assertEquals("StoreCam.Failed(0)", lastLog("UnityPlayer"));
        // Cancel is expected to reach the game as a failure too, with the same argument 0.
        ApplicationActivity.Cancel();
        assertEquals("StoreCam.Failed(0)", lastLog("UnityPlayer"));
        controller.pause();
        assertEquals(true, await(umeng, "session_end_time"));
        assertEquals(true, await(umeng, "ekvc"));
        // getAll returns the boxed type that was stored, so this passes only for an Integer 3; a
        // stored Long 3 would not equal the Integer the literal is boxed to.
        assertEquals(3, umeng.getAll().get("ekvc"));
    }

    /** The SDK writes from its own thread: waits up to 5 s for a non-zero number under key. */
    private static boolean await(SharedPreferences prefs, String key) throws InterruptedException {
        // The loop makes 100 tries of 50 ms each. A missing key, a zero or a non-number keeps it
        // polling. It returns false rather than throwing, so the caller's assertion fails on the
        // key that never arrived.
        for (int i = 0; i < 100; i++) {
            Object value = prefs.getAll().get(key);
            if (value instanceof Number && ((Number) value).longValue() != 0) return true;
            Thread.sleep(50);
        }
        return false;
    }
}

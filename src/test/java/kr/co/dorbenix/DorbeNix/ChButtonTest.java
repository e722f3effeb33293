/*
 * Checks under Robolectric that ChButton's countdown disables the button while its timer thread
 * runs and enables it again after that thread ends.
 */
package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChButtonTest {
    @Test
    public void countdownDisablesThenEnables() throws Exception {
        ChButton button = new ChButton(RuntimeEnvironment.getApplication(), null);
        button.startCountdown(1);
        Thread timer = button.timerThread;
        Thread.sleep(200);
        // Runs what the timer posted to the main looper, so the check sees it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        // Waits up to five seconds for the timer thread to finish.
        timer.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
    }
}

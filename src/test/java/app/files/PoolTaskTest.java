/*
 * Checks that executeInPool runs work off the main thread on a named pool thread, and that
 * onPostExecute then runs on the main looper with the same result.
 */
package app.files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolTaskTest {
    @Test
    public void runsOnNamedPoolThreadAndDeliversOnMainThread() throws Exception {
        Object[] delivered = new Object[2];
        PoolTask task = new PoolTask() {
            @Override
            protected Object doInBackground(Object... params) {
                // The result records the running thread's name, so the test can see where the work
                // ran.
                return Thread.currentThread().getName() + "/" + params[0];
            }

            @Override
            protected void onPostExecute(Object result) {
                delivered[0] = result;
                delivered[1] = Looper.myLooper() == Looper.getMainLooper();
            }
        };
        task.executeInPool("job");
        // get blocks for up to five seconds and fails the test on timeout.
        String result = (String) task.get(5, TimeUnit.SECONDS);
        // Pool threads are expected to be named "MyAsyncTask #" plus a number.
        assertTrue(result, result.matches("MyAsyncTask #\\d+/job"));
        // Idling the main looper runs the posted onPostExecute; without it delivered would still
        // hold nulls.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result, delivered[0]);
        assertEquals(Boolean.TRUE, delivered[1]);
    }
}

/*
 * Runs ShouldStartLoadingTask on a new thread and expects it to count the latch down within five
 * seconds, having written true into results[0].
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShouldStartLoadingTaskTest {
    @Test
    public void runsOnAnotherThreadAndHandsBackTheEnginesAnswer() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] results = new boolean[1];
        new Thread(new ShouldStartLoadingTask(latch, results, 3, "https://example.com/")).start();
        // On timeout await returns false, so the test fails rather than hangs.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(results[0]);
    }
}

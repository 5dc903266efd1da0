/*
 * Runs _shouldStartLoading for a web view on whichever thread executes it and hands the answer
 * back through a shared array.
 */
package org.cocos2dx.lib;

import java.util.concurrent.CountDownLatch;

class ShouldStartLoadingTask implements Runnable {
    private CountDownLatch latch;
    private boolean[] results;
    private final int viewId;
    private final String url;

    ShouldStartLoadingTask(CountDownLatch latch, boolean[] results, int viewId, String url) {
        this.latch = latch;
        this.results = results;
        this.viewId = viewId;
        this.url = url;
    }


    @Override
    public void run() {
        // The result is written before countDown, so a thread returning from await sees results[0]
        // already set.
        results[0] = Cocos2dxWebViewHelper._shouldStartLoading(this.viewId, this.url);
        latch.countDown();
    }
}

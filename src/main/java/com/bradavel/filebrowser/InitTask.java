/*
 * Calls openDefaultDir when run; initView posts it to the browser's queue.
 */
package com.bradavel.filebrowser;

public final class InitTask implements Runnable {
    final SlidingDrawerFileBrowser browser;

    public InitTask(SlidingDrawerFileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        this.browser.openDefaultDir();
    }
}

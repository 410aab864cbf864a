/*
 * Routes every message posted to the browser's handler, such as scan status codes, to
 * handleSearchMessage on the handler's thread.
 */
package com.bradavel.filebrowser;

import android.os.Handler;
import android.os.Message;

public final class BrowserHandler extends Handler {

    final SlidingDrawerFileBrowser browser;

    public BrowserHandler(SlidingDrawerFileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void handleMessage(Message message) {
        this.browser.handleSearchMessage(message);
    }
}

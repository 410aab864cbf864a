/*
 * Forwards scan output into the browser. Status codes go through its handler, and each result
 * batch is applied by a ListRefreshTask on the UI thread, which requires an Activity context.
 */
package com.bradavel.filebrowser;

import android.app.Activity;

import java.util.List;

public final class BrowserCallbackImpl implements BrowserCallback {

    SlidingDrawerFileBrowser browser;

    BrowserCallbackImpl( SlidingDrawerFileBrowser browser ) {
        this.browser = browser;
    }

    @Override
    public final void sendMessage(final int msgId) {

        browser.handler.sendEmptyMessage(msgId);
    }

    @Override
    public final void showResults(final List items) {

        ((Activity) browser.context).runOnUiThread( new ListRefreshTask(browser, this, items) );
    }
}

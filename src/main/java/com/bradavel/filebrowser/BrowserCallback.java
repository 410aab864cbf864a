package com.bradavel.filebrowser;

import java.util.List;

/**
 * Called from the scan thread, so implementations must hand work to the UI thread.
 */
public abstract interface BrowserCallback {
    public abstract void sendMessage(final int msgId);

    public abstract void showResults(final List items);
}

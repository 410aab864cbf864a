/*
 * Lets a scan thread post status codes and batches of results.
 */
package com.bradavel.filebrowser;

import java.util.List;

public interface BrowserCallback {
    public void sendMessage(final int msgId);

    public void showResults(final List items);
}

/*
 * Shared scan state: a volatile cancel flag read by the scan thread, and its directory queue.
 */
package com.bradavel.filebrowser;

import java.util.LinkedList;
import java.util.Queue;

public final class SearchState {
    public volatile boolean cancelled = false;

    public final void setCancelled(final boolean cancelled) {

        this.cancelled = cancelled;
    }
    public Queue pending = new LinkedList();
}

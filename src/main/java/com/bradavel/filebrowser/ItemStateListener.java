/*
 * Marks the list item with a given path as on or off the shelf.
 */
package com.bradavel.filebrowser;

public interface ItemStateListener {
    public void setItemState(final String path, final boolean onShelf);
}

/*
 * Applies the context-menu choice to the item at the browser's selectedIndex. Id 3 adds the book
 * and opens it, id 2 only adds it, and any other id does nothing.
 */
package com.bradavel.filebrowser;

import com.bradavel.filebrowser.view.FileItem;
import com.bradavel.view.MenuItemListener;

public final class ItemMenuListener implements MenuItemListener {
    final SlidingDrawerFileBrowser browser;

    public ItemMenuListener(SlidingDrawerFileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final boolean onMenuItemSelected(int menuId) {
        FileItem item = (FileItem) this.browser.fileItems
                .get(this.browser.selectedIndex);
        if (menuId == 3) {
            this.browser
                    .addBookToShelf(item.getPath(), item.getName(), true);
        } else if (menuId == 2) {
            this.browser
                    .addBookToShelf(item.getPath(), item.getName(), false);
        }
        // Returns false for every id.
        return false;
    }
}

/*
 * Handles taps on list items. The current-directory entry relists currentDir and the up entry
 * calls goUp. Any other item is turned into a File and passed to browseTo, which opens folders and
 * shelves files.
 */
package com.bradavel.filebrowser;

import android.view.View;
import android.widget.AdapterView;

import com.bradavel.R;
import com.bradavel.filebrowser.view.FileItem;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    SlidingDrawerFileBrowser browser;

    ItemClickListener(SlidingDrawerFileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {

        browser.popHint.setVisibility(View.INVISIBLE);
        final String content = ((FileItem) browser.fileItems.get(position))
                .getName();

        // Special entries are recognised by their shown name matching the localized strings.
        if (content.equals(browser.context.getString(R.string.current_dir))) {

            browser.browseTo(browser.currentDir, true);

        } else if (content.equals(browser.context
                .getString(R.string.up_one_level))) {

            browser.goUp();

        } else {

            File file = null;
            // Search items store the full path as their name, so the name alone rebuilds the File.
            if (browser.mode == BrowseMode.SEARCH) {
                file = new File(((FileItem) browser.fileItems.get(position))
                        .getName());
            } else {

                FileItem item = (FileItem) browser.fileItems.get(position);
                // Checked items use the File they hold; others are rebuilt from their saved path.
                if (item.isChecked()) {
                    file = item.file;
                } else {
                    file = new File(item.getPath());
                }
            }

            if (file != null) {
                browser.browseTo(file, true);
            }
        }
    }
}

/*
 * Called with a list item whose shelf state should be toggled.
 */
package com.bradavel.filebrowser;

import com.bradavel.filebrowser.view.FileItem;

public interface FileActionListener {

	public void onFileAction(FileItem item);
}

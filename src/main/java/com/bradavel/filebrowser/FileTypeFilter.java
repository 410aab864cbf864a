/*
 * Filters directory listings for the scan. A file passes when its lowercased name ends with one of
 * the extensions. Every directory passes except AppConstants.onlineDir, compared ignoring case, so
 * the scan descends into all other folders.
 */
package com.bradavel.filebrowser;

import com.bradavel.book.AppConstants;

import java.io.File;
import java.io.FileFilter;

public final class FileTypeFilter implements FileFilter {

    FileSearchTask searchTask;
    String[] extensions;

	FileTypeFilter(FileSearchTask fileSearchTask, String[] extensions) {
        this.searchTask = fileSearchTask;
        this.extensions = extensions;
    }

	@Override
	public final boolean accept( File file ) {

		boolean accept = false;
		
		if ( ! file.isDirectory() ) {
			
			String fileName = file.getName();
			for ( String ext: extensions ) {

				if ( fileName.toLowerCase().endsWith(ext) ) {
					accept = true;
					break;
				}
			}

		} else {

			if ( ! ( file.getAbsolutePath().equalsIgnoreCase(AppConstants.onlineDir) ) ) {
				
				accept = true;
			}
		}
		
		return accept;
	}

}

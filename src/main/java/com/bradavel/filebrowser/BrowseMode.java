/*
 * Selects between scan results and plain directory browsing in the browser.
 */
package com.bradavel.filebrowser;

enum BrowseMode {
    SEARCH, BROWSE;
}

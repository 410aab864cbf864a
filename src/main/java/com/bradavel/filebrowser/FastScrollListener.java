/*
 * Receives the vertical touch position of move events on the drawer.
 */
package com.bradavel.filebrowser;

public interface FastScrollListener {

	public void setPosition(final int position);
}

package com.bradavel.filebrowser;

/**
 * Receives the vertical touch position in pixels during drag moves.
 */
public abstract interface FastScrollListener {

	public abstract void setPosition(final int position);
}

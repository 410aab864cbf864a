/*
 * Holds the title and icon views of one help row, filled by HelpAdapter.getView.
 */
package com.bradavel.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class HelpViewHolder {
	TextView titleView;
	ImageView imageView;
}

/*
 * A list row layout with an icon and three text views, which bind fills from a FileItem.
 */
package com.bradavel.filebrowser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.R;

public class IconifiedTextView extends RelativeLayout {
  
    private TextView  nameView;
    private TextView  tipView;
    private TextView  typeView;
    private ImageView iconView;

    public IconifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null until initViews has run.
     */
    public final ImageView getIcon() {
        return iconView;
    }

    public final void bind(FileItem data, Drawable icon) {
        this.iconView.setImageDrawable(icon);
        this.nameView.setText(data.getName());
        this.tipView.setText(data.getTip());
        this.typeView.setText(data.getType());
    }
    
    /**
     * Looks up the four child views by id, so it must run after the children are inflated and
     * before bind or getIcon; until then those fields are null and bind throws
     * NullPointerException.
     */
    public final void initViews() {
		this.iconView = (ImageView) this.findViewById(R.id.instand_icone);
		this.nameView = (TextView)  this.findViewById(R.id.filename);
		this.tipView  = (TextView)  this.findViewById(R.id.filetip);
		this.typeView = (TextView)  this.findViewById(R.id.filetype_text);
	}
}

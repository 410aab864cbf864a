/*
 * A dialog in the popBottomDialog style whose onKeyDown returns true for every key, so the
 * dialog's own key-down handling never runs; touches go through the default dispatch.
 */
package com.bradavel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bradavel.R;

public final class PopBottomDialog extends Dialog {
 
	
	private DialogCallback listener = null;
	
	public PopBottomDialog(Context context) {
		super(context, R.style.popBottomDialog);
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
		return super.dispatchTouchEvent(motionEvent);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		return true;
	}
}

/*
 * Wraps a PopBottomDialog that shows the context menu layout; createDialog has to run before show
 * or dismiss, since both use the dialog it builds.
 */
package com.bradavel.view;

import android.app.Activity;

import com.bradavel.R;

public class MenuDialogHelper {
	
	protected PopBottomDialog	dialog;
	public boolean 		firstShow = true;
	
	Object extra = null;
	
	public MenuDialogHelper()
	{
	}
	
	public final void show()
	{
		dialog.show();
	}
	
	
	public final void createDialog(Activity activity) {

		 
		dialog = new PopBottomDialog(activity);
		 
		dialog.setContentView(R.layout.contextmenu );
		dialog.setCanceledOnTouchOutside(true);
		 
		firstShow = false;
	}
	 
	public final void dismiss() {
		dialog.cancel();
	}
	   
}

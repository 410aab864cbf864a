/*
 * Pairs a text label with an Android Drawable icon for one help menu entry; both start null and
 * are stored exactly as passed.
 */
package com.bradavel.model;

import android.graphics.drawable.Drawable;

public final class HelpMenuItem 
{
    private String label;
    private Drawable icon;
   
    public final String getLabel(){
    	return this.label;
    }
    
    public final void setIcon(Drawable new_icon){
    	this.icon = new_icon;
    }
    
    public final void setLabel(String new_label){
    	this.label = new_label;
    }
    
    public final Drawable getIcon(){
    	return this.icon;
    }
    
}

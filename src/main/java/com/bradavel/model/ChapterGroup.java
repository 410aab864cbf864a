/*
 * Groups a list of chapters under an id, with a start and end index. The list is held by
 * reference, so later changes through getChapters, or by the caller after setChapters, are seen by
 * both.
 */
package com.bradavel.model;

import java.util.ArrayList;

public final class ChapterGroup
{
    private int groupId;
    private int startIndex;
    private int endIndex;
    /**
     * A raw ArrayList that stays null until setChapters is called.
     */
    private ArrayList chapters = null;

    public final int getGroupId(){
        return this.groupId;
    }
    
    public final void setChapters(ArrayList chapters){
    	this.chapters = chapters;
    }
    
    public final void setGroupId(int group_id){
    	this.groupId = group_id;
    }

    public final int getStartIndex(){
        return this.startIndex;
    }
    
    public final void setStartIndex(int start_index){
    	this.startIndex = start_index;
    }
    
    public final int getEndIndex(){
        return this.endIndex;
    }
    
    public final void setEndIndex(int end_index){
    	this.endIndex = end_index;
    }

    public final ArrayList getChapters(){
        return this.chapters;
    }
    
}

/*
 * Names a set of tags. The HashSet is stored and returned by reference, so its contents are shared
 * with the caller.
 */
package com.bradavel.model;

import java.util.HashSet;

public final class TagGroup
{
    private String name;
    private HashSet tags;

    public final HashSet getTags()
    {
        return this.tags;
    }
    
    public final void setName(String name){
    	this.name = name;
    }
    
    public final void setTags(HashSet tags){
    	this.tags = tags;
    }

}

/*
 * Holds one page of results: a total, the page's items and three separate counts, each set and
 * read through plain accessors. Nothing calculates any value from another, so the list size need
 * not match the total or any count.
 */
package com.bradavel.model;

import java.util.ArrayList;

/**
 * Page of results (a page of reviews or replies); pageSize and pageIndex are write-only here, and
 * items stays null until setItems is called.
 */
public final class Pagination
{
	private int total;
	private int pageSize;
	private int pageIndex;
	private ArrayList items = null;
	private int firstCount;
	private int secondCount;
	private int thirdCount;

	public final ArrayList getItems(){ 
	    return items;
	}

	public final void setPageIndex(int page_index){
		this.pageIndex = page_index;
	}
	  
	/**
	 * Stores the given list by reference; passing null sets items back to null.
	 */
	public final void setItems(ArrayList item_list){
		this.items = item_list;
	}

	public final void setPageSize(int page_size){
		this.pageSize = page_size;
	}

	public final void setTotal(int _total){
		this.total = _total;
	}

	/**
	 * Reads the field that setTotal writes, even though the getter and setter names differ.
	 */
	public final int getTotalCount(){
		return total;
	}

	public final int getFirstCount(){
		return firstCount;
	}

	public final void setFirstCount(int first_count){
		this.firstCount = first_count;
	}

	public final int getSecondCount(){
		return secondCount;
	}

	public final void setSecondCount(int second_count){
		this.secondCount = second_count;
	}

	public final int getThirdCount(){
		return thirdCount;
	}

	public final void setThirdCount(int third_count){
		this.thirdCount = third_count;
	}

}

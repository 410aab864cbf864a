/*
 * Static registry of open activities. Callers add and remove them, and finishAll or clearAll calls
 * finish on each listed activity that is not already finishing.
 */
package com.bradavel.util;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack 
{
	private static LinkedList activities = new LinkedList();
	public static Activity currentActivity;

	public static void addActivity(Activity _activity)
	{
		activities.add(_activity);
	}

	public static void removeActivity(Activity _activity)
	{
		activities.remove(_activity);
	}

	public static void finishAll()
	{
		// Walks from the newest entry back to the oldest; unlike clearAll, the list keeps its
		// entries.
		for(int i=activities.size()-1;i>=0;i--)
		{
			Activity temp = (Activity)activities.get(i);
			if(!temp.isFinishing())
				temp.finish();
		}
	}

	public static void clearAll()
	{
		while(activities.size()!=0)
		{
			// poll removes the head, so the loop ends once every entry has been taken out.
			Activity temp = (Activity)activities.poll();
			if(!temp.isFinishing())
				temp.finish();
		}
	}

}

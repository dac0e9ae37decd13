/*
 * Keeps a first-in first-out queue of strings without duplicates: adding a string already queued
 * moves it to the tail, and poll takes from the head. Errors in clear and addMessage are logged
 * instead of thrown.
 */
package com.cyberix.stats;

import java.util.Iterator;
import java.util.LinkedList;

public final class CacheMessage {
	private LinkedList messages = null;
	private boolean initialized = false;
	
	public CacheMessage()
	{
		try
		{
			this.messages = new LinkedList();
		}
		catch (Exception err)
		{
			com.util.Logger.log("CacheMessage err:" + err.toString());
		}
	}
	
	public final void clear()
	{
		try
		{
			Iterator i=this.messages.iterator(); // 获得迭代器
			while(i.hasNext())
			{
				Object obj=i.next();
				obj = null;
			}
			this.messages.clear();
		}
		catch (Exception err)
		{
			com.util.Logger.log("Exception CacheMessage Release Err:" + err.toString());
		}
	}

	public final void addMessage(String str)
	{
		try
		{
			// The earlier copy is removed first, so adding "a" to the queue "a","b" leaves the
			// order "b","a".
			if (this.messages.contains(str))
			{
				this.messages.remove(str);
			}
			this.messages.add(str);
		}
		catch (Exception err)
		{
			com.util.Logger.log("CacheMessage AddMessage err:" + err.toString());
		}
	}

	/**
	 * Takes the oldest string off the list, or null when it is empty.
	 */
	public final String poll()
	{
		return (String) this.messages.poll();
	}
}

package com.mediatek.apst.host.datasync.contact;

import java.io.Serializable;

/**
 * The flag to mark whether the contact deleted, added, modified
 * 
 */
class Target_flag implements Serializable {
	/**
	 * delete flag 
	 */
	private boolean deleted_flag;
	/**
	 * add flag 
	 */
	private boolean add_flag;
	/**
	 * modify flag 
	 */
	private boolean modified_flag;
	/**
	 * version 
	 */
	private long version;
	/**
	 * contact name 
	 */
	private String nameTarget;
	/**
	 * last time to modify the contents
	 */
	private long modifyTime;
	
	/**
	 * get the deleted_flag
	 * @return the deleted_flag
	 */
	public boolean get_deleted_flag()
	{
		return deleted_flag;
	}

	/**
	 * get the add_flag
	 * @return the add_flag
	 */
	public boolean get_add_flag()
	{
		return add_flag;
	}
	/**
	 * get the modified_flag
	 * @return the modified_flag
	 */
	public boolean get_modified_flag()
	{
		return modified_flag;
	}
	
	/**
	 * get the version
	 * @return the version
	 */
	public long get_version_flag()
	{
		return version;
	}
	
	/**
	 * get the contact name
	 * @return the contact name
	 */
	public String get_nameTarget()
	{
		// Stays null until set_nameTarget is called.
		return nameTarget;
	}
	
	/**
	 * get the modifyTime
	 * @return the modifyTime
	 */
	public long get_modifyTime()
	{
		// Stays 0 until set_modifyTime is called. The unit is whatever the caller stores.
		return modifyTime;
	}
	
	/**
	 * set the deleted_flag
	 * @param deleted
	 */
	public void set_deleted_flag(boolean deleted)
	{
		// Setters take any value. Nothing here stops deleted, added and modified from being true
		// at once.
		deleted_flag = deleted;
	}
	
	/**
	 * set the add_flag
	 * @param add
	 */
	public void set_add_flag(boolean add)
	{
		add_flag = add;
	}
	
	/**
	 * set the modified_flag
	 * @param modified
	 */
	public void set_modified_flag(boolean modified)
	{
		modified_flag = modified;
	}
	
	/**
	 * set the version
	 * @param v
	 */
	public void set_version_flag(long v)
	{
		// Stored as given; nothing here compares or increments the version.
		version = v;
	}
	
	/**
	 * set the contact name
	 * @param name
	 */
	public void set_nameTarget(String name)
	{
		nameTarget = name;
	}
	
	/**
	 * set the last modify time
	 * @param time
	 */
	public void set_modifyTime(long time)
	{
		modifyTime = time;
	}
	
}

/*
 * Holds six lists of string IDs for a fast sync: Outlook-side (oID) and target-side (tID) IDs,
 * each split into added, modified and deleted entries. Each list starts empty. Getters hand out
 * the live lists, so a caller that adds to a returned list changes this object. Setters swap in
 * the caller's list reference as given, null included.
 */
package com.mediatek.apst.host.datasync.calendar.data;

import java.util.ArrayList;

public class FastSyncIdArray {
	private ArrayList<String> oIDAddArray = new ArrayList<String>();
	private ArrayList<String> oIDModifyArray = new ArrayList<String>();
	private ArrayList<String> oIDDeleteArray = new ArrayList<String>();
	private ArrayList<String> tIDAddArray = new ArrayList<String>();
	private ArrayList<String> tIDModifyArray = new ArrayList<String>();
    private ArrayList<String> tIDDeleteArray = new ArrayList<String>();

	public ArrayList<String> getoIDAddArray() {
		return oIDAddArray;
	}
	public void setoIDAddArray(ArrayList<String> oIDAddArray) {
		this.oIDAddArray = oIDAddArray;
	}
	
	public ArrayList<String> getoIDDeleteArray() {
		return oIDDeleteArray;
	}
	public void setoIDDeleteArray(ArrayList<String> oIDDeleteArray) {
		this.oIDDeleteArray = oIDDeleteArray;
	}
	
	public ArrayList<String> getoIDModifyArray() {
		return oIDModifyArray;
	}
	public void setoIDModifyArray(ArrayList<String> oIDModifyArray) {
		this.oIDModifyArray = oIDModifyArray;
	}
	
	public ArrayList<String> gettIDAddArray() {
		return tIDAddArray;
	}
	public void settIDAddArray(ArrayList<String> tIDAddArray) {
		this.tIDAddArray = tIDAddArray;
	}
	
    public ArrayList<String> gettIDDeleteArray() {
        return tIDDeleteArray;
    }
    public void settIDDeleteArray(ArrayList<String> tIDDeleteArray) {
        this.tIDDeleteArray = tIDDeleteArray;
    }
	
	public ArrayList<String> gettIDModifyArray() {
		return tIDModifyArray;
	}
	public void settIDModifyArray(ArrayList<String> tIDModifyArray) {
		this.tIDModifyArray = tIDModifyArray;
	}
}

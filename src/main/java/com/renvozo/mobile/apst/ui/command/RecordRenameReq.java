/*
 * Request command under code 17891328 carrying two path arrays, oldPaths and newPaths, each stored
 * and returned as the same reference. Nothing here checks their lengths, so callers decide how the
 * entries correspond.
 */
package com.renvozo.mobile.apst.ui.command;

import com.mediatek.apst.util.command.RequestCommand;

public class RecordRenameReq extends RequestCommand {


	private static final long serialVersionUID = 2L;

	  
	 private String[] oldPaths;

	 private String[] newPaths;
	 
	    
	  public RecordRenameReq() {
		    super(17891328);
	  }
	    
	    public String[] getOldPaths(){
	        return oldPaths;
	    }
	    
	    public String[] getNewPaths(){
	        return newPaths;
	    }
	    
	    public void setOldPaths(String[] oldPaths){
		this.oldPaths = oldPaths;
	    }
	    
	    public void setNewPaths(String[] newPaths){
	        this.newPaths = newPaths;
	    }
}

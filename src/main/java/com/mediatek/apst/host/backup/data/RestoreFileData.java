/*
 * Holds one backup entry offered for restore: a file name and a selection flag fixed at
 * construction, plus either a time or a path with backup info, depending on the constructor used.
 */
package com.mediatek.apst.host.backup.data;

public class RestoreFileData {

	public String filePath;
	public final String fileName;
	public final boolean selected;
	public String fileTime;
	public String backinfo;

	public RestoreFileData(String FileName, String FileTime, boolean Selected) {
		selected = Selected;
		fileName = FileName;
		fileTime = FileTime;
	}

	public RestoreFileData(String FileName, boolean Selected, String FilePath,
			String Backinfo) {

		selected = Selected;
		fileName = FileName;
		filePath = FilePath;
		backinfo = Backinfo;
	}

	@Override
	public String toString() {
		return fileName + "     " + fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	/**
	 * Entries are equal when their file names match, whatever their time, path or selection, and
	 * hashCode uses that same field.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof RestoreFileData))
			return false;
		RestoreFileData rfd = (RestoreFileData) obj;	
		return rfd.fileName.equals(this.fileName);

	}

	@Override
	public int hashCode() {
		return fileName == null ? 0 : fileName.hashCode();
	}
}

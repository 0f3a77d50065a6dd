/*
 * Walks directory trees and collects file paths into one results list kept in the object.
 * getAllFileAbsPath and getAllFileAbsPathScatterPath collect every file with '/' separators.
 * serachFiles keeps only names whose extension matches the filters set by setFilter. Results add
 * up across calls: clear them with ClearResult or setFilter first.
 */
package com.mediatek.apst.host.datasync.media;

import java.io.File;
import java.util.ArrayList;

public class FindFileRecursively {
	private ArrayList<String> results = new ArrayList<String>();
	private ArrayList<String> exts = new ArrayList<String>();

	/**
	 * The constructor has package access, so only classes in this package can create a finder.
	 */
	FindFileRecursively() {

	}

	public void ClearResult() {
		results.clear();
	}

	public ArrayList<String> getAllFileAbsPath(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		// A path that is missing or is not a directory makes listFiles return null, and the list
		// comes back unchanged.
		if (files == null) {
			return results;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				getAllFileAbsPath(files[i].getAbsolutePath());
			} else {
				String strFileName = files[i].getAbsolutePath().replace("\\",
						"/");
				results.add(strFileName);
			}
		}
		return results;
	}

	/**
	 * Collects the files under each of the given directories, recursively.
	 */
	public ArrayList<String> getAllFileAbsPathScatterPath(String[] paths) {
		for (String strPath : paths) {
			File dir = new File(strPath);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				// The recursive call reuses this one-element array to pass each subdirectory in
				// turn.
				String[] tempPaths = new String[1];
				for (int i = 0; files != null && i < files.length; i++) {
					if (files[i].isDirectory()) {
						tempPaths[0]=files[i].getAbsolutePath();
						getAllFileAbsPathScatterPath(tempPaths);
					} else {
						String strFileName = files[i].getAbsolutePath().replace("\\",
								"/");
						results.add(strFileName);
					}
				}
			}
		}
		return results;
	}	
	
	public ArrayList<String> serachFiles(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		String fileName;
		int pos;
		for (int i = 0; files != null && i < files.length; i++) {
			if (!files[i].isDirectory()) {
				fileName = files[i].getName();
				// The extension is taken from the last dot, dot included, so filters need the dot:
				// "a.JPG" gives ".JPG", which matches ".jpg" ignoring case. A name with no dot is
				// skipped.
				pos = fileName.lastIndexOf(".");
				if (pos < 0) {
					continue;
				}
				for (String ext : exts) {
					if (fileName.substring(pos).compareToIgnoreCase(ext) == 0) {
						// These paths keep the platform separator; only the two full walks above
						// change '\' to '/'.
						results.add(files[i].getAbsolutePath());
						break;
					}
				}

			} else {
				serachFiles(files[i].getAbsolutePath());
			}
		}
		return results;
	}

	/**
	 * Setting a filter also empties the results, so a search after it starts fresh.
	 */
	public void setFilter(String[] sFilter) {
		exts.clear();
		results.clear();
		for (String i : sFilter) {
			exts.add(i);
		}
	}
}

/*
 * Keeps the contact sync mapping between Outlook item IDs and target IDs as four in-memory maps:
 * one ID map for each direction and one flag map for each side. The get, put, remove and clear
 * methods are thin wrappers over these maps. Load_DB and Write_DB move the four maps to and from
 * one file each, named by device, under the working directory plus ConstantClass.PATH_MAPFILE.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * Implements Serializable, but persistence goes through one file per map rather than through this
 * object as a whole.
 */
public class HashMapClass implements Serializable {

	/**
	 * Hash Maps
	 */
	private HashMap<String, String> tID2oID_Map;//id_target, id_outlook

	/**
	 * Holds the reverse of tID2oID_Map. The two maps are updated by separate calls, and nothing
	 * here keeps them inverse to each other.
	 */
	private HashMap<String, String> oID2tID_Map;//id_outlook, id_target

	/**
	 * Maps an Outlook-side ID to its Outlook_flag; target_Map does the same for target IDs with
	 * Target_flag.
	 */
	private HashMap<String, Outlook_flag> outlook_Map;

	private HashMap<String, Target_flag> target_Map;

	public HashMapClass() {

		tID2oID_Map = new HashMap<String, String>();

		oID2tID_Map = new HashMap<String, String>();

		outlook_Map = new HashMap<String, Outlook_flag>();

		target_Map = new HashMap<String, Target_flag>();

	}

	/**
	 * Returns the HashMap's live key view, not a copy. Removing from the set removes the entry,
	 * and changing the map while iterating the set throws ConcurrentModificationException.
	 */
	public Set getKeySetMaptID2oID() {

		return tID2oID_Map.keySet();
	}

	public Set getKeySetMapoID2tID() {

		return oID2tID_Map.keySet();
	}

	public Set getKeySetMapOutlook() {
		
		return outlook_Map.keySet();
	}

	public Set getKeySetMapTarget() {
		return target_Map.keySet();
	}

	public void removeMaptID2oID(String ID) {

		tID2oID_Map.remove(ID);
	}

	public void removeMapoID2tID(String ID) {

		oID2tID_Map.remove(ID);
	}

	public void removeMapOutlook(String ID) {

		outlook_Map.remove(ID);
	}

	public void removeMapTarget(String ID) {
		target_Map.remove(ID);
	}

	public void clearMaptID2oID() {

		tID2oID_Map.clear();
	}

	public void clearMapoID2tID() {

		oID2tID_Map.clear();
	}

	public void clearMapOutlook() {

		outlook_Map.clear();
	}

	public void clearMapTarget() {

		target_Map.clear();
	}

	public String getValueOfMaptID2oID(String key) {

		
		return tID2oID_Map.get(key);
	}

	public String getValueOfMapoID2tID(String key) {

		return oID2tID_Map.get(key);
	}

	public Outlook_flag getValueOfMapOutlook(String key) {

		return outlook_Map.get(key);
	}

	public Target_flag getValueOfMapTarget(String key) {

		return target_Map.get(key);
	}

	public void putValueToMaptID2oID(String key, String value) {

		tID2oID_Map.put(key, value);
	}

	public void putValueToMapoID2tID(String key, String value) {

		oID2tID_Map.put(key, value);
	}

	public void putValueToMapOutlook(String key, Outlook_flag value) {

		outlook_Map.put(key, value);
	}

	public void putValueToMapTarget(String key, Target_flag value) {

		target_Map.put(key, value);
	}

	/**
	 * Builds each file name from the folder, the device name and a map suffix. For example, device
	 * "PhoneA" gives user.dir + "/Data/Sync/SyncMap/Contact/PhoneA_oID2tID_Map.dat".
	 */
	public boolean Load_DB(String DeviceName) {

		String path = new String();
		path = System.getProperty("user.dir") + ConstantClass.PATH_MAPFILE;
		System.out.println(path);
		File pathFile = new File(path);
		boolean result = false;
		// Only the folder is checked here. A single missing map file ends in the
		// FileNotFoundException branch instead, which also returns false.
		if (!pathFile.exists()) {

			System.out.println("MapFile不存在!!!");
			return false;
		} else {
			ObjectInputStream in1 = null, in2 = null, in3 = null, in4 = null;
			try {
				// Maps are read in a fixed order, each replacing its field as soon as it is read.
				// If a later file fails, the maps read before it stay replaced while the rest keep
				// their old contents.
				in1 = new ObjectInputStream(new FileInputStream(
						path + DeviceName + "_oID2tID_Map.dat"));
				oID2tID_Map = (HashMap) in1.readObject();
				in1.close();

				in2 = new ObjectInputStream(new FileInputStream(
						path + DeviceName + "_tID2oID_Map.dat"));
				tID2oID_Map = (HashMap) in2.readObject();
				in2.close();

				in3 = new ObjectInputStream(new FileInputStream(
						path + DeviceName + "_outlook_Map.dat"));
				outlook_Map = (HashMap) in3.readObject();
				in3.close();

				in4 = new ObjectInputStream(new FileInputStream(
						path + DeviceName + "_target_Map.dat"));
				target_Map = (HashMap) in4.readObject();
				in4.close();
			}

			catch (FileNotFoundException ex) {
				System.out.println("File Not Found! Or file is broken!");
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Read file failed!");
				return false;
			} finally {
				// The closes in the try block are skipped when an exception occurs, so the streams
				// are closed again here. Null streams, for files never reached, are passed over.
				closeQuietly(in1);
				closeQuietly(in2);
				closeQuietly(in3);
				closeQuietly(in4);
			}

			return true;
		}

	}

	/**
	 * Writes the same four files as Load_DB, with the same suffixes, overwriting earlier versions.
	 * Any rename must be made in both methods.
	 */
	public boolean Write_DB(String DeviceName) {

		String path = new String();

		String pathMapFile = ConstantClass.PATH_MAPFILE;

		path = System.getProperty("user.dir") + ConstantClass.PATH_MAPFILE;
		System.out.println(path);
		File pathFile = new File(path);
		boolean result = false;
		// A missing folder is created with its parents. Writing is still attempted if that
		// creation fails.
		if (!pathFile.exists()) {
			result = pathFile.mkdirs();
			if (result) {
				System.out.println("Create SyncMap Path Success!");
			} else {

				JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Sync_CreatePathFailed"));// Create
																// MapFile
																// Path Failed!
			}

		}

		ObjectOutputStream out = null, out2 = null, out3 = null, out4 = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path
					+ DeviceName + "_oID2tID_Map.dat"));
			out.writeObject(oID2tID_Map);
			out.close();

			out2 = new ObjectOutputStream(new FileOutputStream(path
					+ DeviceName + "_tID2oID_Map.dat"));
			out2.writeObject(tID2oID_Map);
			out2.close();

			out3 = new ObjectOutputStream(new FileOutputStream(path
					+ DeviceName + "_outlook_Map.dat"));
			out3.writeObject(outlook_Map);
			out3.close();

			out4 = new ObjectOutputStream(new FileOutputStream(path
					+ DeviceName + "_target_Map.dat"));
			out4.writeObject(target_Map);
			out4.close();
		}

		catch (Exception e) {
			e.printStackTrace();
			JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Sync_WriteMapFileFailed"));

		} finally {
			closeQuietly(out);
			closeQuietly(out2);
			closeQuietly(out3);
			closeQuietly(out4);
		}

		return true;

	}

	/**
	 * Prints an IOException instead of throwing it, so one failed close does not stop the closes
	 * that follow.
	 */
	static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties only the in-memory maps. The files on disk stay as they are until Write_DB is
	 * called.
	 */
	void clearAllMap() {

		clearMapOutlook();

		clearMapTarget();

		clearMapoID2tID();

		clearMaptID2oID();

	}
}

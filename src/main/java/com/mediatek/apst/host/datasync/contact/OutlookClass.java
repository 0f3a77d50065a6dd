/*
 * Runs a fast one-way sync of contacts from Outlook to the target device. A HashMapClass holds
 * four maps that link the two sides: Outlook flags by oID, target entries by tID, and oID-to-tID
 * and tID-to-oID lookups. Fast_Set_OLMap runs first. It walks Outlook items one at a time through
 * OTLKCOMInterface.OL_LoadFlag, stores a fresh Outlook_flag per oID and fills the add, modify and
 * delete id lists. OutlookMainSync or LatestOutlookSync then works through the delete and modify
 * lists, sending deletions and detailed contact updates over the bridge, pruning the maps and
 * saving them with Write_DB. Every loop polls the TransferData disconnect flag, and the return
 * codes are 0 for done, 1 for disconnect or failure, and 3 when the return-sync flag asks to stop
 * early.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.host.datasync.outlookcom.FlagData;
import com.mediatek.apst.host.datasync.outlookcom.OTLKCOMInterface;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsReq;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OutlookClass {
	private IBridgeViewAndControl bridge;
	private JPanelOLSyncContact jPanelOLSync;
	private TransferData transferdata;
	private JDialogSyncProgress dlg;
	ArrayList<Outlook_flag> ol = new ArrayList<Outlook_flag>();
	/**
	 * Holds the flag being built for the item loaded in the current pass of Fast_Set_OLMap; each
	 * pass creates a new object, so entries stored in the map never share one.
	 */
	Outlook_flag ol_flag;
	/**
	 * Static, so every OutlookClass instance shares it; it holds the modification time of the most
	 * recently loaded Outlook item.
	 */
	static double modifyTime = 0;

	/**
	 * Conduct sync with contact in Outlook.
	 * 
	 * @param ibridge
	 * @param jpanelolsync
	 * @param transferData
	 * @param dlg_sync
	 */
	public OutlookClass(JPanelOLSyncContact jpanelolsync,
			IBridgeViewAndControl ibridge, TransferData transferData,
			JDialogSyncProgress dlg_sync) {
		this.bridge = ibridge;
		this.jPanelOLSync = jpanelolsync;
		this.transferdata = transferData;
		this.dlg = dlg_sync;
	}

	/**
	 * Fast sync.
	 * 
	 * @param obj_hashmap
	 * @param AddoID
	 * @param ModifyoID
	 * @param DeloID
	 */
	public int Fast_Set_OLMap(HashMapClass obj_hashmap,
			ArrayList<String> AddoID, ArrayList<String> ModifyoID,
			ArrayList<String> DeloID) {
		MyLogger.log(Level.INFO, "---------- in Fast_Set_OLMap");
		boolean result = false;
		// Each pass loads one Outlook item, and the loop exits only by return: 1 on disconnect, on
		// a load result of 1 or on an exception, and 0 once a load returns 2 and the deleted ids
		// have been collected.
		while (true) {
			if (transferdata.getDisconnectFlag()) {
				MyLogger.log(Level.INFO,
						"---------- Disconnect in Fast_Set_OLMap");
				return 1;
			}

			FlagData flag = new FlagData();
			// Starts at 2; an exception from OL_LoadFlag sets it to 1, so the scan is aborted
			// instead of ended.
			int load_result = 2;

			MyLogger.log(Level.INFO, "---------- before OTLKCOMInterface.OL_LoadFlag");
			try {
				load_result = OTLKCOMInterface.OL_LoadFlag(flag, "olapp");
			} catch (Exception e) {
				MyLogger.log(Level.INFO, "---------- exception OL_LoadFlag");
				load_result = 1;
			}

			MyLogger.log(Level.INFO, "---------- load_result=" + load_result);
			if (load_result == 2) {
				MyLogger.log(Level.INFO, "---------- OL_LoadFlag Failed!");
				// A result of 2 finishes the scan. Every item loaded during the scan was stored
				// with its deleted flag cleared, so the only entries still flagged deleted here
				// are ones not reloaded in this scan that already carried the flag; their oIDs go
				// to DeloID.
				Set set = obj_hashmap.getKeySetMapOutlook();
				Iterator iterator = set.iterator();
				String oID;
				ArrayList<String> Array_oID = new ArrayList<String>();

				while (iterator.hasNext()) {

					oID = new String();
					oID = iterator.next().toString();
					Array_oID.add(oID);
				}

				for (String item : Array_oID) {
					if ((obj_hashmap.getValueOfMapOutlook(item)) == null)
						continue;
					else {
						if (obj_hashmap.getValueOfMapOutlook(item)
								.get_deleted_flag() == true) {
							DeloID.add(item);
						}
						continue;
					}
				}
				return 0;
			} else if (load_result == 1) {
				MyLogger.log(Level.INFO, "---------- OTLKCOMInterface.OL_LoadFlag return 1");
				return 1;
			} else {
				MyLogger.log(Level.INFO, "---------- OTLKCOMInterface.OL_LoadFlag return 0");
				String oID = new String();
				String name = new String();

				// The loaded mTime becomes the static modifyTime, is compared with the stored
				// flag's time and is saved into the new flag.
				oID = flag.oID.toString();
				modifyTime = flag.mTime;
				name = flag.name.toString();
				if (name == null)
					name = "";
				System.out.println("---------- Load Outlook Name:" + name);

				// An item counts as added when it has no tID mapping, or when its mapped tID has
				// no target entry; for example, a contact whose target entry has gone from the
				// target map is put into AddoID again.
				ol_flag = new Outlook_flag();
				String tID = obj_hashmap.getValueOfMapoID2tID(oID);
				if (tID == null) {
					ol_flag.set_add_flag(true);
					AddoID.add(oID);
				} else {
					if (obj_hashmap.getValueOfMapTarget(tID) == null) {
						ol_flag.set_add_flag(true);
						AddoID.add(oID);
					}

				}

				// Cleared for every loaded item, which is what lets the end-of-scan branch treat
				// still-flagged entries as deleted.
				ol_flag.set_deleted_flag(false);

				// Marked modified only when a stored flag exists and its time differs from the
				// loaded one by exact double comparison; an oID seen for the first time is never
				// put in ModifyoID.
				if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
					ol_flag.set_modified_flag(false);

				} else {
					if (obj_hashmap.getValueOfMapOutlook(oID)
							.get_lastmodifytime_flag() == modifyTime) {
						ol_flag.set_modified_flag(false);

					} else {
						ol_flag.set_modified_flag(true);
						ModifyoID.add(oID);
					}
				}

				ol_flag.set_lastmodifytime_flag(modifyTime);
				ol_flag.set_NameOutlook(name);

				// Replaces the previous flag for this oID, so the next scan compares against this
				// pass's time.
				obj_hashmap.putValueToMapOutlook(oID, ol_flag);

			}

		}

	}

	/**
	 * Reads the whole file at path f into a byte array, copying in 1000-byte chunks until read
	 * returns -1. Returns null for a null path or on any IOException, and the finally block closes
	 * the stream on every path.
	 */
	public static byte[] getBytesFromFile(int piclenth, String f) {
		if (f == null) {
			return null;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {

		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Deletes and updates target items from the Outlook changes.
	 * 
	 * @param obj_hashmap
	 * @param ModifyoID
	 * @param DeloID
	 */
	public int OutlookMainSync(HashMapClass obj_hashmap,
			ArrayList<String> ModifyoID, ArrayList<String> DeloID) {

		// Two phases run in order, each followed by Write_DB: first target deletions for DeloID
		// entries, then target updates for ModifyoID entries. The return-sync flag is checked
		// after each save, so a quit request leaves the finished phase saved.
		MyLogger.log(Level.INFO, "---------- in OutlookMainSync");
		boolean result = false;
		String oID;
		String tID;
		ArrayList<Long> deletetIDArray = new ArrayList<Long>();
		ArrayList<RawContact> updatetIDRawContact = new ArrayList<RawContact>();

		int value = 0;

		dlg.setBarText("Sync_FastDeletePhoneItems");
		for (Iterator<String> iter = DeloID.iterator(); iter.hasNext();) {

			if (transferdata.getDisconnectFlag()) {
				MyLogger.log(Level.INFO,
						"---------- Disconnect in OutlookMainSync delete target");
				return 1;
			}
			// Progress is mapped onto 5..95 and the counter only advances while the value is below
			// 95; with a total of 0 the division is skipped and the bar gets the previous value,
			// which starts at 0. Example: current 30 of total 60 gives 5+90*30/60=50; current then
			// becomes 31 and the value 5+2790/60=51 with integer division.
			if (transferdata.getTotalValue() != 0) {

				value = 5 + 90 * transferdata.getCurrentValue()
						/ transferdata.getTotalValue();
				if (value >= 95) {
					value = 95;

				} else {
					transferdata.increaseCurrentValue();
					value = 5 + 90 * transferdata.getCurrentValue()
							/ transferdata.getTotalValue();
				}
			}
			dlg.bar(value);

			oID = iter.next();
			// Items without a stored Outlook flag, or whose flag is not marked deleted, are
			// skipped with no map changes.
			if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
				continue;

			} else {

				if (obj_hashmap.getValueOfMapOutlook(oID).get_deleted_flag() == true) {

					// Delete tID

					boolean isdel = false;
					tID = new String();

					tID = obj_hashmap.getValueOfMapoID2tID(oID);
					// Without a tID mapping, the Outlook entry is left in place and nothing is
					// sent.
					if (tID == null)
						continue;
					// Only a target entry not already flagged deleted is queued for the device and
					// logged; whether it was queued or not, the four map entries for this pair are
					// removed right after.
					if (obj_hashmap.getValueOfMapTarget(tID) != null) {

						isdel = obj_hashmap.getValueOfMapTarget(tID)
								.get_deleted_flag();

						if (isdel == false) {

							// tID must parse as a decimal long; a NumberFormatException here is
							// not caught.
							deletetIDArray.add(Long.parseLong(tID));
							String olName = new String();
							String tarName = new String();
							// A name getter that throws IndexOutOfBoundsException falls back to an
							// empty name, so the log line is still written.
							try {
								olName = obj_hashmap.getValueOfMapOutlook(
										oID).get_NameOutlook();
							} catch (IndexOutOfBoundsException e) {
								olName = "";
							}
							try {
								tarName = obj_hashmap.getValueOfMapTarget(
										tID).get_nameTarget();
							} catch (IndexOutOfBoundsException e) {
								tarName = "";
							}

							transferdata.jPanelOLSyncLog.write2Log(olName,
									tarName,
									"Sync_FromOutlookToTarget",
									"Sync_LogResultDelSuccess");

						}

					}
					obj_hashmap.removeMapTarget(tID);
					obj_hashmap.removeMaptID2oID(tID);
					obj_hashmap.removeMapoID2tID(oID);
					obj_hashmap.removeMapOutlook(oID);

				}

			}

		}
		int i = 0;
		// The Const copy keeps the full count, because the working count drops as pieces are sent
		// and the cleanup loop below needs every id.
		int lenidTIDFastDeleteItems = deletetIDArray.size();
		int lenidTIDFastDeleteItemsConst = lenidTIDFastDeleteItems;

		MyLogger.log(Level.INFO, "---------- FastDeleteItems Count = "
				+ lenidTIDFastDeleteItemsConst);
		if (lenidTIDFastDeleteItems > 0) {

			long[] tidFastDeleteItems = new long[lenidTIDFastDeleteItems];
			for (i = 0; i < lenidTIDFastDeleteItems; i++) {
				tidFastDeleteItems[i] = deletetIDArray.get(i).longValue();
				MyLogger.log(Level.INFO, "---------- delTID[" + i + "] = "
						+ tidFastDeleteItems[i]);
			}
			MyLogger.log(Level.INFO, "---------- before FastDeleteItems");
			// Cursor into deletetIDArray, shared by the 500-item loop and the final piece.
			// Example: 1203 ids send items 0-499 and 500-999, then the remaining 203; exactly 500
			// ids skip the loop and go as one final piece.
			int tidAddDel = 0;

			// Send the deletions in pieces of at most 500 items
			while (lenidTIDFastDeleteItems > 500) {
				long[] tidFastDeleteItems500 = new long[500];
				for (i = 0; i < 500; i++) {
					tidFastDeleteItems500[i] = deletetIDArray.get(tidAddDel)
							.longValue();
					tidAddDel++;
					MyLogger.log(Level.INFO, "---------- delTID= "
							+ tidFastDeleteItems500[i]);
				}
				// Each FastDeleteItems call carries one piece; map cleanup waits until every piece
				// is sent.
				bridge.FastDeleteItems(tidFastDeleteItems500);
				lenidTIDFastDeleteItems = lenidTIDFastDeleteItems - 500;
				MyLogger.log(Level.INFO,
						"---------- FastDeleteItems Count left : "
								+ lenidTIDFastDeleteItems);
			}

			if (lenidTIDFastDeleteItems > 0) {
				MyLogger.log(Level.INFO,
						"---------- FastDeleteItems Count At last left : "
								+ lenidTIDFastDeleteItems);

				long[] tidFastDeleteItemsLeft = new long[lenidTIDFastDeleteItems];

				for (i = 0; i < lenidTIDFastDeleteItems; i++) {

					tidFastDeleteItemsLeft[i] = deletetIDArray.get(tidAddDel)
							.longValue();

					tidAddDel++;

					MyLogger.log(Level.INFO, "---------- delTID= "
							+ tidFastDeleteItemsLeft[i]);
				}

				bridge.FastDeleteItems(tidFastDeleteItemsLeft);

			}

			// For each sent tID, the oID is looked up through the tID-to-oID map and removed from
			// the oID-to-tID and Outlook maps before the tID's own entries go, since removing the
			// tID-to-oID entry first would lose that lookup.
			for (i = 0; i < lenidTIDFastDeleteItemsConst; i++) {

				obj_hashmap.removeMapoID2tID(obj_hashmap
						.getValueOfMaptID2oID((tidFastDeleteItems[i]) + ""));
				obj_hashmap.removeMapOutlook(obj_hashmap
						.getValueOfMaptID2oID((tidFastDeleteItems[i]) + ""));
				obj_hashmap.removeMapTarget((tidFastDeleteItems[i]) + "");
				obj_hashmap.removeMaptID2oID((tidFastDeleteItems[i]) + "");

			}
		}
		MyLogger.log(Level.INFO,
				"---------- Delete target items complete");
		// Saves transferdata.objHashMap before the return-sync check, so the deletions already
		// sent stay recorded if the sync quits here.
		transferdata.objHashMap.Write_DB(transferdata.deviceName);

		if (transferdata.getReturnSyncFlag()) {
			MyLogger.log(Level.INFO,
					"---------- Quit after delete target");
			return 3;
		}
		RawContact rawContact;
		int piclenth;
		byte pic[];

		MyLogger.log(Level.INFO, "----------oIDModify.size="+ModifyoID.size());
		dlg.setBarText("Sync_FastUpdatePhoneItems");
		for (Iterator<String> iter = ModifyoID.iterator(); iter.hasNext();) {
			if (transferdata.getDisconnectFlag()) {
				MyLogger.log(Level.INFO,
						"---------- Disconnect in OutlookMainSync modify target");
				return 1;
			}
			if (transferdata.getTotalValue() != 0) {

				value = 5 + 90 * transferdata.getCurrentValue()
						/ transferdata.getTotalValue();
				if (value >= 95) {
					value = 95;

				} else {
					transferdata.increaseCurrentValue();
					value = 5 + 90 * transferdata.getCurrentValue()
							/ transferdata.getTotalValue();
				}
			}
			dlg.bar(value);

			oID = iter.next();
			if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
				continue;

			} else {

				// Only entries flagged modified by Fast_Set_OLMap and mapped to a tID get an
				// update.
				if (obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag() == true) {

					MyLogger.log(Level.INFO, "---------- modify oID:" + oID);

					// Modify tID

					tID = obj_hashmap.getValueOfMapoID2tID(oID);

					if (tID == null)
						continue;

					rawContact = new RawContact();
					// OL_ReadItem fills rawContact from the Outlook item; on false the item is
					// skipped and no update is queued for it.
					result = OTLKCOMInterface.OL_ReadItem(rawContact, oID,
							"olapp");

					if (result == false) {
						MyLogger.log(Level.INFO,
								"---------- OL_ReadItem Failed!");
						continue;

					}

					// When the contact has a photo, its bytes are replaced with the contents of
					// TempPhoto.jpg under the working directory. A contact whose photo list or
					// bytes are missing ends in the empty catch and is sent as read, and a failed
					// file read leaves the photo bytes null.
					try {
						piclenth = rawContact.getPhotos().get(0)
								.getPhotoBytes().length;
						pic = new byte[piclenth];
						String PhotoFile;
						PhotoFile = new String();
						PhotoFile = System.getProperty("user.dir")
								+ "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";
						rawContact.getPhotos().get(0)
								.setPhotoBytes(getBytesFromFile(piclenth, PhotoFile));

					} catch (Exception e) {

					}

					// result is always true at this point, because false continued above.
					if (result == true) {

						// The oID is queued in the same order as its contact is added to
						// updatetIDRawContact. The contact's id is set to the tID so the device
						// updates its existing record.
						transferdata.oIDFastUpdateBlockingQueue.add(oID);
						rawContact.setId(Long.parseLong(tID));

						updatetIDRawContact.add(rawContact);

					}

				}

			}

		}
		// All updates go into one builder, which FastUpdateItemsEnd closes. The method then polls
		// SyncController.getResultFastUpdate every 100 ms with no time limit and leaves only on
		// the result, a disconnect or an interrupt; the last two return 1.
		if (updatetIDRawContact.size() > 0) {
			ContactsFastSyncUpdateDetailedContactsReq.Builder builder = ContactsFastSyncUpdateDetailedContactsReq
					.builder();

			for (RawContact targetRawContact : updatetIDRawContact) {
				MyLogger.log(Level.INFO, "---------- Fast UpdateItems");
				bridge.FastUpdateItems(builder, targetRawContact);
			}
			MyLogger.log(Level.INFO, "---------- Fast UpdateItems End!");
			bridge.FastUpdateItemsEnd(builder);
			// Wait until the fast update result arrives
			while (true) {
				if (transferdata.getDisconnectFlag()) {
					MyLogger.log(Level.INFO,
							"---------- Disconnect in OutlookMainSync modify target");
					return 1;
				}

				if (SyncController.getResultFastUpdate()) {
					break;

				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					Logger.getLogger(OutlookClass.class.getName()).log(
							Level.SEVERE, null, ex);
					return 1;
				}
			}

		}
		MyLogger.log(Level.INFO,
				"---------- Modify target items complete");
		// Saved again after the updates. Disconnect is checked before the return-sync flag, so a
		// disconnect reports 1 even when a quit was also requested.
		transferdata.objHashMap.Write_DB(transferdata.deviceName);

		if (transferdata.getDisconnectFlag()) {
			MyLogger.log(Level.INFO,
					"----------- Disconnect after modify target");
			return 1;
		}
		if (transferdata.getReturnSyncFlag()) {
			MyLogger.log(Level.INFO,
					"---------- Quit after modify target");
			return 3;
		}

		return 0;
	}
    // Like OutlookMainSync, but skips items that were also deleted or modified on the target
    public int LatestOutlookSync(HashMapClass obj_hashmap,
            ArrayList<String> ModifyoID, ArrayList<String> DeloID) {

        // Uses the same phases, progress mapping, 500-item pieces and return codes as
        // OutlookMainSync; only the per-item conditions in the two loops differ.
        MyLogger.log(Level.INFO, "---------- in OutlookMainSync");
        boolean result = false;
        String oID;
        String tID;
        ArrayList<Long> deletetIDArray = new ArrayList<Long>();
        ArrayList<RawContact> updatetIDRawContact = new ArrayList<RawContact>();

        int value = 0;

        dlg.setBarText("Sync_FastDeletePhoneItems");
        for (Iterator<String> iter = DeloID.iterator(); iter.hasNext();) {

            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO,
                        "---------- Disconnect in OutlookMainSync delete target");
                return 1;
            }
            if (transferdata.getTotalValue() != 0) {

                value = 5 + 90 * transferdata.getCurrentValue()
                        / transferdata.getTotalValue();
                if (value >= 95) {
                    value = 95;

                } else {
                    transferdata.increaseCurrentValue();
                    value = 5 + 90 * transferdata.getCurrentValue()
                            / transferdata.getTotalValue();
                }
            }
            dlg.bar(value);

            oID = iter.next();
            if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
                continue;

            } else {

                if (obj_hashmap.getValueOfMapOutlook(oID).get_deleted_flag() == true) {

                    // Delete tID

                    boolean isdel = false;
                    tID = new String();

                    tID = obj_hashmap.getValueOfMapoID2tID(oID);
                    if (tID == null)
                        continue;
                    if (obj_hashmap.getValueOfMapTarget(tID) != null) {
                        // An item also deleted or modified on the target is neither sent nor
                        // unmapped, so its four map entries survive this pass; otherwise the tID
                        // is queued, logged and unmapped.
                        boolean bDelete=false,bModify=false;
                        bDelete = obj_hashmap.getValueOfMapTarget(tID).get_deleted_flag();
                        bModify=obj_hashmap.getValueOfMapTarget(tID).get_modified_flag();
                        if (!bDelete &&!bModify) {

                            deletetIDArray.add(Long.parseLong(tID));


                                String olName = new String();
                                String tarName = new String();
                                try {
                                    olName = obj_hashmap.getValueOfMapOutlook(
                                            oID).get_NameOutlook();
                                } catch (IndexOutOfBoundsException e) {
                                    olName = "";
                                }
                                try {
                                    tarName = obj_hashmap.getValueOfMapTarget(
                                            tID).get_nameTarget();
                                } catch (IndexOutOfBoundsException e) {
                                    tarName = "";
                                }

                                transferdata.jPanelOLSyncLog.write2Log(olName,
                                        tarName,
                                        "Sync_FromOutlookToTarget",
                                        "Sync_LogResultDelSuccess");
                         
                            
                            obj_hashmap.removeMapTarget(tID);
                            obj_hashmap.removeMaptID2oID(tID);
                            obj_hashmap.removeMapoID2tID(oID);
                            obj_hashmap.removeMapOutlook(oID);
                        }

                    } else {
                    
                        obj_hashmap.removeMapTarget(tID);
                        obj_hashmap.removeMaptID2oID(tID);
                        obj_hashmap.removeMapoID2tID(oID);
                        obj_hashmap.removeMapOutlook(oID);
                    }

                }

            }

        }
        int i = 0;
        int lenidTIDFastDeleteItems = deletetIDArray.size();
        int lenidTIDFastDeleteItemsConst = lenidTIDFastDeleteItems;

        MyLogger.log(Level.INFO, "---------- FastDeleteItems Count = "
                + lenidTIDFastDeleteItemsConst);
        if (lenidTIDFastDeleteItems > 0) {

            long[] tidFastDeleteItems = new long[lenidTIDFastDeleteItems];
            for (i = 0; i < lenidTIDFastDeleteItems; i++) {
                tidFastDeleteItems[i] = deletetIDArray.get(i).longValue();
                MyLogger.log(Level.INFO, "---------- delTID[" + i + "] = "
                        + tidFastDeleteItems[i]);
            }
            MyLogger.log(Level.INFO, "---------- before FastDeleteItems");
            int tidAddDel = 0;

            // Send the deletions in pieces of at most 500 items
            while (lenidTIDFastDeleteItems > 500) {
                long[] tidFastDeleteItems500 = new long[500];
                for (i = 0; i < 500; i++) {
                    tidFastDeleteItems500[i] = deletetIDArray.get(tidAddDel)
                            .longValue();
                    tidAddDel++;
                    MyLogger.log(Level.INFO, "---------- delTID= "
                            + tidFastDeleteItems500[i]);
                }
                bridge.FastDeleteItems(tidFastDeleteItems500);
                lenidTIDFastDeleteItems = lenidTIDFastDeleteItems - 500;
                MyLogger.log(Level.INFO,
                        "---------- FastDeleteItems Count left : "
                                + lenidTIDFastDeleteItems);
            }

            if (lenidTIDFastDeleteItems > 0) {
                MyLogger.log(Level.INFO,
                        "---------- FastDeleteItems Count At last left : "
                                + lenidTIDFastDeleteItems);

                long[] tidFastDeleteItemsLeft = new long[lenidTIDFastDeleteItems];

                for (i = 0; i < lenidTIDFastDeleteItems; i++) {

                    tidFastDeleteItemsLeft[i] = deletetIDArray.get(tidAddDel)
                            .longValue();

                    tidAddDel++;

                    MyLogger.log(Level.INFO, "---------- delTID= "
                            + tidFastDeleteItemsLeft[i]);
                }

                bridge.FastDeleteItems(tidFastDeleteItemsLeft);

            }

            for (i = 0; i < lenidTIDFastDeleteItemsConst; i++) {

                obj_hashmap.removeMapoID2tID(obj_hashmap
                        .getValueOfMaptID2oID((tidFastDeleteItems[i]) + ""));
                obj_hashmap.removeMapOutlook(obj_hashmap
                        .getValueOfMaptID2oID((tidFastDeleteItems[i]) + ""));
                obj_hashmap.removeMapTarget((tidFastDeleteItems[i]) + "");
                obj_hashmap.removeMaptID2oID((tidFastDeleteItems[i]) + "");

            }
        }
        MyLogger.log(Level.INFO,
                "---------- Delete target items complete");
        // Saved before the return-sync check, as in OutlookMainSync.
        transferdata.objHashMap.Write_DB(transferdata.deviceName);

        if (transferdata.getReturnSyncFlag()) {
            MyLogger.log(Level.INFO,
                    "---------- Quit after delete target");
            return 3;
        }
        RawContact rawContact;
        int piclenth;
        byte pic[];

        MyLogger.log(Level.INFO, "----------oIDModify.size="+ModifyoID.size());
        dlg.setBarText("Sync_FastUpdatePhoneItems");
        for (Iterator<String> iter = ModifyoID.iterator(); iter.hasNext();) {
            if (transferdata.getDisconnectFlag()) {
                MyLogger.log(Level.INFO,
                        "---------- Disconnect in OutlookMainSync modify target");
                return 1;
            }
            if (transferdata.getTotalValue() != 0) {

                value = 5 + 90 * transferdata.getCurrentValue()
                        / transferdata.getTotalValue();
                if (value >= 95) {
                    value = 95;

                } else {
                    transferdata.increaseCurrentValue();
                    value = 5 + 90 * transferdata.getCurrentValue()
                            / transferdata.getTotalValue();
                }
            }
            dlg.bar(value);

            oID = iter.next();
            if (obj_hashmap.getValueOfMapOutlook(oID) == null) {
                continue;

            } else {

                if (obj_hashmap.getValueOfMapOutlook(oID).get_modified_flag() == true) {

                    MyLogger.log(Level.INFO, "---------- modify oID:" + oID);

                    // Modify tID

                    tID = obj_hashmap.getValueOfMapoID2tID(oID);

                    if (tID == null)
                        continue;
                    // A missing target entry makes these calls throw, and the catch skips the item
                    // without an update.
                    boolean bDelete=false,bModify=false;
                    try {
                        bDelete = obj_hashmap.getValueOfMapTarget(tID).get_deleted_flag();
                        bModify=obj_hashmap.getValueOfMapTarget(tID).get_modified_flag();
                    } catch (Exception ex) {
                        continue;
                    }
                    // The Outlook item is read and queued only when the target side has neither a
                    // deletion nor a modification, so a target-side change is not overwritten.
                    if (!bDelete &&!bModify) {
                    rawContact = new RawContact();
                    result = OTLKCOMInterface.OL_ReadItem(rawContact, oID,
                            "olapp");

                    if (result == false) {
                        MyLogger.log(Level.INFO,
                                "---------- OL_ReadItem Failed!");
                        continue;

                    }

                    // Same photo replacement as in OutlookMainSync; a failure is swallowed and the
                    // contact is still queued.
                    try {
                        piclenth = rawContact.getPhotos().get(0)
                                .getPhotoBytes().length;
                        pic = new byte[piclenth];
                        String PhotoFile;
                        PhotoFile = new String();
                        PhotoFile = System.getProperty("user.dir")
                                + "/Data/Sync/TempPhoto/" + "TempPhoto.jpg";
                        rawContact.getPhotos().get(0)
                                .setPhotoBytes(getBytesFromFile(piclenth, PhotoFile));

                    } catch (Exception e) {

                    }

                    if (result == true) {

                        transferdata.oIDFastUpdateBlockingQueue.add(oID);
                        rawContact.setId(Long.parseLong(tID));

                        updatetIDRawContact.add(rawContact);

                    }

                }
                }

            }

        }
        // Same single-builder send and unbounded 100 ms polling as in OutlookMainSync.
        if (updatetIDRawContact.size() > 0) {
            ContactsFastSyncUpdateDetailedContactsReq.Builder builder = ContactsFastSyncUpdateDetailedContactsReq
                    .builder();

            for (RawContact targetRawContact : updatetIDRawContact) {
                MyLogger.log(Level.INFO, "---------- Fast UpdateItems");
                bridge.FastUpdateItems(builder, targetRawContact);
            }
            MyLogger.log(Level.INFO, "---------- Fast UpdateItems End!");
            bridge.FastUpdateItemsEnd(builder);
            // Wait until the fast update result arrives
            while (true) {
                if (transferdata.getDisconnectFlag()) {
                    MyLogger.log(Level.INFO,
                            "---------- Disconnect in OutlookMainSync modify target");
                    return 1;
                }

                if (SyncController.getResultFastUpdate()) {
                    break;

                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Logger.getLogger(OutlookClass.class.getName()).log(
                            Level.SEVERE, null, ex);
                    return 1;
                }
            }

        }
        MyLogger.log(Level.INFO,
                "---------- Modify target items complete");
        transferdata.objHashMap.Write_DB(transferdata.deviceName);

        if (transferdata.getDisconnectFlag()) {
            MyLogger.log(Level.INFO,
                    "----------- Disconnect after modify target");
            return 1;
        }
        if (transferdata.getReturnSyncFlag()) {
            MyLogger.log(Level.INFO,
                    "---------- Quit after modify target");
            return 3;
        }

        return 0;
    }
}

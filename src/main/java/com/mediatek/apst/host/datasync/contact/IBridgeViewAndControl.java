/*
 * Declares the calls a contact sync session makes on its other side: setup, a full contact read,
 * slow-sync adds, fast-sync reads, deletes, updates and adds, and progress and lifecycle notices.
 * Each add or update that takes one RawContact fills a request builder and returns a boolean. Each
 * is paired with a method that takes only that builder: AddLeft2Target, FastUpdateItemsEnd and
 * FastAddItemsEnd.
 */
package com.mediatek.apst.host.datasync.contact;

import com.mediatek.apst.util.command.sync.ContactsFastSyncAddDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsFastSyncUpdateDetailedContactsReq;
import com.mediatek.apst.util.command.sync.ContactsSlowSyncAddDetailedContactsReq;
import com.mediatek.apst.util.entity.contacts.RawContact;

public interface IBridgeViewAndControl {

	void TargetInit();

	void GetAllContacts();

	boolean AddDetail2Target(ContactsSlowSyncAddDetailedContactsReq.Builder reqBuilder, RawContact contact);

	void AddLeft2Target(ContactsSlowSyncAddDetailedContactsReq.Builder reqBuilder);
	
	void LoadFastSyncAllItems();

	boolean FastReadItems(long[] ID_Array);

	boolean FastDeleteItems(long[] ID_Array);

	boolean FastUpdateItems(ContactsFastSyncUpdateDetailedContactsReq.Builder reqBuilder, RawContact contact);

	void FastUpdateItemsEnd(ContactsFastSyncUpdateDetailedContactsReq.Builder reqBuilder);

	boolean FastAddItems(ContactsFastSyncAddDetailedContactsReq.Builder reqBuilder, RawContact contact);

	void FastAddItemsEnd(ContactsFastSyncAddDetailedContactsReq.Builder reqBuilder);

	void SyncContactCount(long count);

	void syncFinished(boolean result);

	void syncStart();

	void syncOver();
	
	void fireContactChangeInOutlook();
}

package com.mediatek.apst.util.command;

import static org.junit.Assert.assertEquals;

import com.mediatek.apst.util.command.app.AsyncGetAllAppInfoRsp;
import com.mediatek.apst.util.command.contacts.ImportDetailedContactsReq;
import com.mediatek.apst.util.entity.app.ApplicationInfo;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RawBlockTest {

    /** Appends as the senders do: a record that overflows goes into the next block. */
    @Test
    public void contactsOverflowIntoASecondBlockAndReadBack() {
        ImportDetailedContactsReq.Builder builder = ImportDetailedContactsReq.builder(200);
        List<ImportDetailedContactsReq> blocks = new ArrayList<ImportDetailedContactsReq>();
        for (int i = 0; i < 5; i++) {
            RawContact contact = new RawContact(i);
            contact.setDisplayName("Contact " + i);
            Phone phone = new Phone();
            phone.setNumber("1380000000" + i);
            contact.getPhones().add(phone);
            try {
                builder.appendContact(contact, 1306);
            } catch (BufferOverflowException e) {
                blocks.add(builder.build());
                builder.reset();
                builder.appendContact(contact, 1306);
            }
        }
        blocks.add(builder.build());

        List<RawContact> read = new ArrayList<RawContact>();
        for (ImportDetailedContactsReq block : blocks) {
            read.addAll(block.getAll(1306));
        }
        assertEquals(true, blocks.size() > 1);
        assertEquals(5, read.size());
        for (int i = 0; i < 5; i++) {
            assertEquals("Contact " + i, read.get(i).getDisplayName());
            assertEquals("1380000000" + i, read.get(i).getPhones().get(0).getNumber());
        }
    }

    @Test
    public void appInfoBlockRoundTripsAndAnEmptyBlockReadsEmpty() {
        AsyncGetAllAppInfoRsp.Builder builder = AsyncGetAllAppInfoRsp.builder();
        for (int i = 0; i < 3; i++) {
            ApplicationInfo info = new ApplicationInfo();
            info.setLabel("App " + i);
            info.setPackageName("com.example.app" + i);
            info.setType(ApplicationInfo.TYPE_DOWNLOADED);
            builder.appendAppInfo(info);
        }
        ArrayList<ApplicationInfo> apps = builder.build().getResults();
        assertEquals(3, apps.size());
        assertEquals("com.example.app2", apps.get(2).getPackageName());
        assertEquals(0, AsyncGetAllAppInfoRsp.builder().build().getResults().size());
    }
}

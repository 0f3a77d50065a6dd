package com.mediatek.apst.util.command.contacts;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The result of an ImportDetailedContactsReq, in two phases: phase 0 blocks carry the stored raw
 * contacts (id -1 for one that could not be saved), phase 1 blocks their data rows, each row in
 * the typed form of RawContact.writeContactData. Progress and total count the records of the
 * phase.
 */
public class ImportDetailedContactsRsp extends RawBlockResponse {

    private static final long serialVersionUID = 1L;

    public static final int PHASE_RAW_CONTACT = 0;

    public static final int PHASE_CONTACT_DATA = 1;

    private int phase;

    public ImportDetailedContactsRsp(int token) {
        super(16, token);
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    /**
     * Reads a phase 0 block: a 4-byte count, then that many raw contacts.
     */
    public ArrayList<RawContact> getAllRawContacts(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<RawContact> result = new ArrayList<RawContact>(count);
        for (int i = 0; i < count; i++) {
            RawContact contact = new RawContact();
            contact.readRawWithVersion(src, version);
            result.add(contact);
        }
        return result;
    }

    /**
     * Reads a phase 1 block: a 4-byte count, then that many typed data rows.
     */
    public ArrayList<ContactData> getAllContactData(int version) {
        ByteBuffer src = ByteBuffer.wrap(getRaw());
        int count = src.getInt();
        ArrayList<ContactData> result = new ArrayList<ContactData>(count);
        for (int i = 0; i < count; i++) {
            result.add(RawContact.readContactData(src));
        }
        return result;
    }

    public static ImportDetailedContactsRsp.Builder builder(int blockSize, int phase) {
        return new ImportDetailedContactsRsp.Builder(blockSize, phase);
    }

    public static ImportDetailedContactsRsp.Builder builder(int phase) {
        return new ImportDetailedContactsRsp.Builder(phase);
    }

    /**
     * Builds the blocks of one phase: appendRawContact for phase 0, appendContactData for phase 1.
     */
    public static class Builder extends RawBlockResponse.Builder {

        private final int phase;

        private int count = 0;

        protected Builder(int blockSize, int phase) {
            super(blockSize, 16);
            this.phase = phase;
        }

        protected Builder(int phase) {
            super(16);
            this.phase = phase;
        }

        @Override
        protected RawBlockResponse onCreateCommand(int token) {
            ImportDetailedContactsRsp rsp = new ImportDetailedContactsRsp(token);
            rsp.setPhase(phase);
            return rsp;
        }

        public ImportDetailedContactsRsp.Builder appendRawContact(RawContact contact, int version)
                throws BufferOverflowException {
            checkPhase(PHASE_RAW_CONTACT);
            // Back to the mark on overflow: no partial record, and no count slot on a first append.
            buffer().mark();
            try {
                reserveCountSlot();
                contact.writeRawWithVersion(buffer(), version);
                count++;
                return this;
            } catch (BufferOverflowException e) {
                buffer().reset();
                throw e;
            }
        }

        public ImportDetailedContactsRsp.Builder appendContactData(ContactData data, int version)
                throws BufferOverflowException {
            checkPhase(PHASE_CONTACT_DATA);
            buffer().mark();
            try {
                reserveCountSlot();
                RawContact.writeContactData(buffer(), data);
                count++;
                return this;
            } catch (BufferOverflowException e) {
                buffer().reset();
                throw e;
            }
        }

        private void checkPhase(int expected) {
            if (phase != expected) {
                throw new IllegalStateException("builder of phase " + phase);
            }
        }

        private void reserveCountSlot() {
            if (0 == count) {
                buffer().putInt(0);
            }
        }

        @Override
        public void reset() {
            super.reset();
            count = 0;
        }

        @Override
        public ImportDetailedContactsRsp build() {
            if (buffer().position() == 0) {
                buffer().putInt(0);
            } else {
                buffer().putInt(0, count);
            }
            return (ImportDetailedContactsRsp) super.build();
        }
    }
}

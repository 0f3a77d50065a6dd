package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;

/**
 * Required with a group of contacts raw.
 */
public class RestoreContactsReq extends RawBlockRequest {

	private static final long serialVersionUID = 2L;

	public RestoreContactsReq() {
		super(17891328);
	}
	
	/**
	 * Get builder of RestoreContactsReq.
	 * 
	 * @param blockSize
	 *            the raw block size
	 * @return created builder
	 */
	public static RestoreContactsReq.Builder builder(int blockSize) {
		return new RestoreContactsReq.Builder(blockSize);
	}
	
	/**
	 * Get builder of RestoreContactsReq. The raw block's size is determined
	 * automatically
	 * 
	 * @return created builder
	 */
	public static RestoreContactsReq.Builder builder() {
		return new RestoreContactsReq.Builder();
	}
	
	/**
	 * Builder of RestoreContactsReq.
	 */
	public static class Builder extends RawBlockRequest.Builder {

		private int count = 0;

		protected Builder(int blockSize) {
			super(blockSize, 16);
		}

		protected Builder() {
			super(16);
		}

		@Override
		protected RawBlockRequest onCreateCommand(int token) {
			return new RestoreContactsReq();
		}
		
		/**
		 * Append a contact.
		 * 
		 * @param contact
		 *            contact to append.
		 * @param version
		 *            the version code
		 * @return current builder
		 * @throws BufferOverflowException
		 *             if there is no enough space
		 */
		public RestoreContactsReq.Builder appendContact(
				RawContact contact, int version) throws BufferOverflowException {
			// Mark so an overflow rewinds to the last complete contact, undoing a partial write
			// and, if it was the first append, the count slot.
			buffer().mark();
			try {
				if (0 == count) {
					// the first 4 bytes is for count
					buffer().putInt(0);
				}
				contact.writeRawWithVersion(buffer(), version);
				count++;
				return this;
			} catch (BufferOverflowException e) {
				buffer().reset();
				throw e;
			}
		}
		
		@Override
		public void reset() {
			// Count must return to 0 along with the buffer. Otherwise the next first append would
			// skip reserving the count slot, and build would overwrite the first contact's bytes.
			super.reset();
			count = 0;
		}
		
		@Override
		public RestoreContactsReq build() {
			if (buffer().position() == 0) {
				//make the buffer has at lease 4 bytes. (One Int)
				buffer().putInt(0); 
			} else {
				// Absolute write fills the reserved slot at index 0 without moving the position.
				buffer().putInt(0, count);
			}
			return (RestoreContactsReq) super.build();
		}
	}
	
}

package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetAllContsForBackupReq, one block of raw contacts. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetAllContsForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetAllContsForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many RawContact records in
	 * append order, each in the layout of the given version. A contact holding data of an unknown
	 * type stops the reading: the contacts before it are returned.
	 */
	public ArrayList<RawContact> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<RawContact> result = new ArrayList<RawContact>(count);
		try {
			for (int i = 0; i < count; i++) {
				RawContact item = new RawContact();
				item.readRawWithVersion(src, version);
				result.add(item);
			}
		} catch (RawContact.UnknownContactDataTypeException e) {
			// The record's length is unknown, so nothing after it can be found.
		}
		return result;
	}

	public static GetAllContsForBackupRsp.Builder builder(int blockSize) {
		return new GetAllContsForBackupRsp.Builder(blockSize);
	}

	public static GetAllContsForBackupRsp.Builder builder() {
		return new GetAllContsForBackupRsp.Builder();
	}

	/**
	 * Builder of GetAllContsForBackupRsp.
	 */
	public static class Builder extends RawBlockResponse.Builder {

		private int count = 0;

		protected Builder(int blockSize) {
			super(blockSize, 17891328);
		}

		protected Builder() {
			super(17891328);
		}

		@Override
		protected RawBlockResponse onCreateCommand(int token) {
			return new GetAllContsForBackupRsp(token);
		}

		/**
		 * Append one raw contact written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetAllContsForBackupRsp.Builder appendContact(RawContact contact, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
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
			// The next first append must reserve the count slot again.
			super.reset();
			count = 0;
		}

		@Override
		public GetAllContsForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetAllContsForBackupRsp) super.build();
		}
	}
}

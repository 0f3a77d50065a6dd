package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.ContactData;
import com.mediatek.apst.util.entity.contacts.RawContact;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetAllContsDataForBackupReq, one block of contact data items of any kind. A long
 * answer comes in several blocks; the last has progress equal to total.
 */
public class GetAllContsDataForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetAllContsDataForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many items in append order,
	 * each in RawContact.writeContactData's typed form. The layout is the same for every version.
	 * An item of an unknown type stops the reading: the items before it are returned.
	 */
	public ArrayList<ContactData> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<ContactData> result = new ArrayList<ContactData>(count);
		try {
			for (int i = 0; i < count; i++) {
				result.add(RawContact.readContactData(src));
			}
		} catch (RawContact.UnknownContactDataTypeException e) {
			// The item's length is unknown, so nothing after it can be found.
		}
		return result;
	}

	public static GetAllContsDataForBackupRsp.Builder builder(int blockSize) {
		return new GetAllContsDataForBackupRsp.Builder(blockSize);
	}

	public static GetAllContsDataForBackupRsp.Builder builder() {
		return new GetAllContsDataForBackupRsp.Builder();
	}

	/**
	 * Builder of GetAllContsDataForBackupRsp.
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
			return new GetAllContsDataForBackupRsp(token);
		}

		/**
		 * Append one contact data item; the version is accepted for the one shared layout.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetAllContsDataForBackupRsp.Builder appendData(ContactData data, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial item and, on a first append,
			// the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				RawContact.writeContactData(buffer(), data);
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
		public GetAllContsDataForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetAllContsDataForBackupRsp) super.build();
		}
	}
}

package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockResponse;
import com.mediatek.apst.util.entity.contacts.Group;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Reply to GetAllGroupsForBackupReq, one block of contact groups. A long answer comes in several blocks; the last has
 * progress equal to total.
 */
public class GetAllGroupsForBackupRsp extends RawBlockResponse {

	private static final long serialVersionUID = 2L;

	public GetAllGroupsForBackupRsp(int requestToken) {
		super(17891328, requestToken);
	}

	/**
	 * The block is a 4-byte count written by build, followed by that many Group records in
	 * append order, each in the layout of the given version.
	 */
	public ArrayList<Group> getAll(int version) {
		ByteBuffer src = ByteBuffer.wrap(getRaw());
		int count = src.getInt();
		ArrayList<Group> result = new ArrayList<Group>(count);
		for (int i = 0; i < count; i++) {
			Group item = new Group();
			item.readRawWithVersion(src, version);
			result.add(item);
		}
		return result;
	}

	public static GetAllGroupsForBackupRsp.Builder builder(int blockSize) {
		return new GetAllGroupsForBackupRsp.Builder(blockSize);
	}

	public static GetAllGroupsForBackupRsp.Builder builder() {
		return new GetAllGroupsForBackupRsp.Builder();
	}

	/**
	 * Builder of GetAllGroupsForBackupRsp.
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
			return new GetAllGroupsForBackupRsp(token);
		}

		/**
		 * Append one group written in the layout of the given version.
		 * 
		 * @throws BufferOverflowException
		 *             if there is no enough space; the block keeps what it held before
		 */
		public GetAllGroupsForBackupRsp.Builder appendGroup(Group group, int version)
				throws BufferOverflowException {
			// An overflow rewinds to the mark, dropping the partial record and, on a first
			// append, the reserved count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				group.writeRawWithVersion(buffer(), version);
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
		public GetAllGroupsForBackupRsp build() {
			if (buffer().position() == 0) {
				buffer().putInt(0); // Make the buffer has at lease 4 bytes. (One Int)
			} else {
				buffer().putInt(0, count);
			}
			return (GetAllGroupsForBackupRsp) super.build();
		}
	}
}

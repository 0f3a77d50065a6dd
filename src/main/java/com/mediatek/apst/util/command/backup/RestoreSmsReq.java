package com.mediatek.apst.util.command.backup;

import com.mediatek.apst.util.command.RawBlockRequest;
import com.mediatek.apst.util.entity.message.Sms;

import java.nio.BufferOverflowException;

/**
 * Required with a group of Sms raw.
 */
public class RestoreSmsReq extends RawBlockRequest {

	private static final long serialVersionUID = 2L;

	public RestoreSmsReq() {
		super(17891328);
	}

	/**
	 * Get builder of RestoreSmsReq.
	 * 
	 * @param blockSize
	 *            the raw block size
	 * @return created builder
	 */
	public static RestoreSmsReq.Builder builder(int blockSize) {
		return new RestoreSmsReq.Builder(blockSize);
	}
	
	/**
	 * Get builder of RestoreSmsReq. The raw block's size is determined
	 * automatically
	 * 
	 * @return created builder
	 */
	public static RestoreSmsReq.Builder builder() {
		return new RestoreSmsReq.Builder();
	}
	
	/**
	 * Builder of RestoreSmsReq.
	 */
	public static class Builder extends RawBlockRequest.Builder {

		private int count = 0;

		protected Builder(int blockSize) {
			super(blockSize, 256);
		}

		protected Builder() {
			super(256);
		}

		@Override
		protected RawBlockRequest onCreateCommand(int token) {
			return new RestoreSmsReq();
		}

		/**
		 * Append a sms.
		 * 
		 * @param sms
		 *            sms to append.
		 * @param version
		 *            the version code
		 * @return current builder
		 * @throws BufferOverflowException
		 *             if there is no enough space
		 */
		public RestoreSmsReq.Builder appendSms(
				Sms sms, int version) throws BufferOverflowException {
			// Mark so an overflow rewinds to the last complete message, undoing a partial write
			// and, if it was the first append, the count slot.
			buffer().mark();
			try {
				if (0 == count) {
					buffer().putInt(0);
				}
				sms.writeRawWithVersion(buffer(), version);
				count++;
				return this;
			} catch (BufferOverflowException e) {
				buffer().reset();
				throw e;
			}
		}

		@Override
		public void reset() {
			super.reset();
			// Clearing count with the buffer makes the next append reserve the count slot again; a
			// stale count would let build overwrite the first message.
			count = 0;
		}

		@Override
		public RestoreSmsReq build() {
			if (buffer().position() == 0) {
				//make the buffer has at lease 4 bytes. (One Int)
				buffer().putInt(0); 
			} else {
				// Absolute write fills the reserved count slot at index 0; the position stays at
				// the end of the last message.
				buffer().putInt(0, count);
			}
			return (RestoreSmsReq) super.build();
		}
	}
	
}

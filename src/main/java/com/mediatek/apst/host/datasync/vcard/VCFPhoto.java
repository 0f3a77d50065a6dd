package com.mediatek.apst.host.datasync.vcard;

/**
 * A photo in VCFRawContact. The bytes are never null: no photo is an empty array.
 */
public class VCFPhoto {
	private byte[] photoBytes = new byte[0];

	public byte[] getPhotoBytes() {
		return photoBytes;
	}

	public void setPhotoBytes(byte[] photoBytes) {
		this.photoBytes = photoBytes == null ? new byte[0] : photoBytes;
	}
}

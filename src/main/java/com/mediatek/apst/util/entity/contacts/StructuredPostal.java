/*
 * Holds one postal address of a contact and moves it into and out of a ByteBuffer. writeRaw puts
 * the ContactData fields first and then appends the address fields. readRaw has to take the same
 * fields in the same order, so any field added to one method must be added at the same place in
 * the other. The String fields are passed to RawTransUtil unchanged, so a null street or city goes
 * to the buffer as whatever RawTransUtil writes for null.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * A postal address of a contact; types 1 home, 2 work, 3 other. The type is -255 until set;
 * TYPE_CUSTOM (0) takes its name from the label.
 */
public class StructuredPostal extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/postal-address_v2";

	/**
	 * The number handed to the ContactData constructor. getMimeTypeString returns the text form,
	 * MIME_TYPE_STRING, instead.
	 */
	public static final int MIME_TYPE = 9;

	private String formattedAddress;

	/**
	 * Written and read as a plain 4-byte int, so the unset value -255 survives a writeRaw/readRaw
	 * round trip unchanged.
	 */
	private int type = -255;

	private String label;

	private String street;

	private String pobox;

	private String neighborhood;

	private String city;

	private String region;

	private String postcode;

	private String country;

	public StructuredPostal(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public StructuredPostal() {
		// Passes -1L as the entity id to the other constructor, so MIME_TYPE is still given to
		// ContactData.
		this(-1L);
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPobox() {
		return pobox;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public StructuredPostal clone() throws CloneNotSupportedException {
		// Every field this class adds is a String or an int, so sharing them with the copy cannot
		// let one object change the other.
		return (StructuredPostal) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then formattedAddress, type, label, street, pobox,
		// neighborhood, city, region, postcode, country; readRaw reads them in this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, formattedAddress);
		// The 4-byte int sits between the formatted address and the label; reading it anywhere
		// else would shift every later string.
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
		RawTransUtil.putString(bb, street);
		RawTransUtil.putString(bb, pobox);
		RawTransUtil.putString(bb, neighborhood);
		RawTransUtil.putString(bb, city);
		RawTransUtil.putString(bb, region);
		RawTransUtil.putString(bb, postcode);
		RawTransUtil.putString(bb, country);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		// Has to run first because writeRaw put the ContactData fields at the front; reading the
		// address first would misplace every field.
		super.readRaw(bb);
		this.formattedAddress = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
		this.street = RawTransUtil.getString(bb);
		this.pobox = RawTransUtil.getString(bb);
		this.neighborhood = RawTransUtil.getString(bb);
		this.city = RawTransUtil.getString(bb);
		this.region = RawTransUtil.getString(bb);
		this.postcode = RawTransUtil.getString(bb);
		this.country = RawTransUtil.getString(bb);
	}
}

/*
 * Holds one organization row of a contact: the company with its type and label, the title,
 * department, job description, symbol, a phonetic name with its style, and the office location.
 * Callers fill it through the setters. RawContact files the row in its organizations list by
 * MIME_TYPE and rebuilds it with the no-argument constructor before calling readRaw. writeRaw and
 * readRaw move the fields through a ByteBuffer in one fixed order, so the two must always change
 * together.
 */
package com.mediatek.apst.util.entity.contacts;

import com.mediatek.apst.util.entity.BaseTypes;
import com.mediatek.apst.util.entity.RawTransUtil;

import java.nio.ByteBuffer;

/**
 * An organization of a contact; types 1 work, 2 other. The type is -255 until set; TYPE_CUSTOM (0)
 * takes its name from the label.
 */
public class Organization extends ContactData implements BaseTypes, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final String MIME_TYPE_STRING = "vnd.android.cursor.item/organization";

	/**
	 * RawContact's listOf and newContactData switch on code 8. It must differ from every other row
	 * type's code, or rows would land in the wrong list or be rebuilt as the wrong class.
	 */
	public static final int MIME_TYPE = 8;

	private String company;

	private int type = -255;

	private String label;

	private String title;

	private String department;

	private String jobDescription;

	private String symbol;

	private String phoneticName;

	private String phoneticNameStyle;

	private String officeLocation;

	public Organization(long entityId) {
		super(entityId, MIME_TYPE);
	}

	public Organization() {
		// Uses an entity Id of -1L. RawContact.newContactData builds empty rows this way and then
		// lets readRaw fill their fields.
		this(-1L);
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public String getPhoneticNameStyle() {
		return phoneticNameStyle;
	}

	public void setPhoneticNameStyle(String phoneticNameStyle) {
		this.phoneticNameStyle = phoneticNameStyle;
	}

	public String getOfficeLocation() {
		return officeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	@Override
	public String getMimeTypeString() {
		return MIME_TYPE_STRING;
	}

	@Override
	public Organization clone() throws CloneNotSupportedException {
		// super.clone copies the fields one for one. Every field declared here is a String or an
		// int, so the copy needs nothing deeper.
		return (Organization) super.clone();
	}

	@Override
	public void writeRaw(ByteBuffer bb) throws NullPointerException {
		// The ContactData fields first, then company, type, label, title, department, jobDescription,
		// symbol, phoneticName, phoneticNameStyle, officeLocation; readRaw reads them in this order.
		super.writeRaw(bb);
		RawTransUtil.putString(bb, company);
		// type is the only fixed-width field here and takes 4 bytes. Each string goes through
		// RawTransUtil, so its size depends on its value.
		bb.putInt(type);
		RawTransUtil.putString(bb, label);
		RawTransUtil.putString(bb, title);
		RawTransUtil.putString(bb, department);
		RawTransUtil.putString(bb, jobDescription);
		RawTransUtil.putString(bb, symbol);
		RawTransUtil.putString(bb, phoneticName);
		RawTransUtil.putString(bb, phoneticNameStyle);
		RawTransUtil.putString(bb, officeLocation);
	}

	@Override
	public void readRaw(ByteBuffer bb) throws NullPointerException {
		// super.readRaw must run first because writeRaw wrote the ContactData fields first.
		// Reading out of step would shift every later field.
		super.readRaw(bb);
		this.company = RawTransUtil.getString(bb);
		this.type = bb.getInt();
		this.label = RawTransUtil.getString(bb);
		this.title = RawTransUtil.getString(bb);
		this.department = RawTransUtil.getString(bb);
		this.jobDescription = RawTransUtil.getString(bb);
		this.symbol = RawTransUtil.getString(bb);
		this.phoneticName = RawTransUtil.getString(bb);
		this.phoneticNameStyle = RawTransUtil.getString(bb);
		this.officeLocation = RawTransUtil.getString(bb);
	}
}

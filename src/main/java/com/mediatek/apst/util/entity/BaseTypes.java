package com.mediatek.apst.util.entity;

/**
 * Types shared by the typed contact data items (phone, email, address...): a type of
 * TYPE_CUSTOM means the item's label holds the user's own type name.
 */
public interface BaseTypes {

	int TYPE_CUSTOM = 0;
}

package com.mediatek.apst.util.entity.sync;

public class ContactsSyncFlag implements java.io.Serializable {
}

package com.ralsadex.host.store.interface4widget.data;

/**
 * An app offered by the store: what the task list needs to download and install it.
 */
public class Apk {

    String id;
    String name;
    String packageName;
    /** The size as the store lists it, e.g. "3.5" (read with Operator.convertStringToDouble). */
    String size;
    String url;

    public Apk(String id, String name, String packageName, String size, String url) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.size = size;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}

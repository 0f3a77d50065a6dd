/*
 * Holds the data describing one application: ids, package, version, permissions, size, directories
 * and icon, plus flags for system origin, SD-card location and selection. Most members store and
 * return values as given. A few derive state: setType and setSourceDirectory set the boolean
 * flags, setIcon(byte[]) decodes and rescales image data, and the getters for icon, name,
 * description and size substitute defaults or format values. setPackageName has to run before
 * setType, because setType reads the package name.
 */
package com.mediatek.apst.host.application.data;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ApplicationEntry {
    private int UID;
    private int position;
    private String path;
    private ImageIcon icon;
    private String name;
    private int type;
    /**
     * Returned by getIcon while no icon has been set; each entry loads it once from the classpath.
     */
    private final ImageIcon defaultIcon = new ImageIcon(this.getClass().getResource(
            "/Resource/Application/defaultAppIcon.png"));
    private static final int ICON_WIDTH = 32;
    private static final int ICON_HEIGHT = 32;
    private String packageName;
    private String version;
    private int sdkVersion;
    private String[] permissions;
    private long size;
    private String description;
    private String sourceDirectory, dataDirectory;
    private boolean bInSDCard = false;
    private boolean bSystemApp = false;
    /**
     * Starts true, so a new entry counts as selected until setSelected(false) is called.
     */
    private boolean selected = true;

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_DOWNLOAD = 2;

    public static final int IN_PHONE = 1;
    public static final int IN_PC = 2;

    public void setUID(int UID) {
        this.UID = UID;
    }

    public int getUID() {
        return UID;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * Decodes the bytes into an image and replaces it with a smooth 32x32 scaled copy, so icons of
     * any source size show at one fixed size.
     */
    public void setIcon(byte[] icon) {
        this.icon = new ImageIcon(icon);
        this.icon.setImage(this.icon.getImage().getScaledInstance(ICON_WIDTH, ICON_HEIGHT,
                Image.SCALE_SMOOTH));
    }

    public ImageIcon getIcon() {
        if (this.icon != null) {
            return this.icon;
        } else {
            return defaultIcon;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        if (this.name == null || this.name.isEmpty()) {
            return "";
        }
        return name;
    }

    public void setType(int type) {
        // One fixed package name forces the system type whatever argument is passed. For any other
        // package, a value that is neither constant leaves both type and the system flag
        // unchanged.
        if (type == TYPE_SYSTEM || packageName.equals("com.mediatek.apst.target")) {
            this.type = TYPE_SYSTEM;
            bSystemApp = true;
        } else if (type == TYPE_DOWNLOAD) {
            this.type = TYPE_DOWNLOAD;
            bSystemApp = false;
        }
    }

    public int getType() {
        return type;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setSDKVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getSDKVersion() {
        return sdkVersion;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSize() {
        return changeSizeToString(size);
    }

    /**
     * Raw byte count, boxed; getSize returns the formatted text instead.
     */
    public Long getRealSize() {
        return size;
    }

    /**
     * Divides by 1024 per step up to GB and keeps two decimals, formatted with the default locale.
     * For example, 500 gives 500.00 B and 1536 gives 1.50 KB. Exactly 1048576 gives 1024.00 KB,
     * because moving up a unit needs a value above 1024.
     */
    private String changeSizeToString(long size) {
        String strSize = "";
        // Zero and negative sizes both print as 0 B.
        if (size <= 0) {
            strSize = "0 B";
            return strSize;
        } else if (size < 1024) {
            strSize = String.format("%.2f", (double) size);
            strSize += " B";
        } else {
            double totalVal = (double)size / 1024;
            if (totalVal > 1024) {
                totalVal /= 1024;
                if (totalVal > 1024) {
                    totalVal /= 1024;
                    strSize = String.format("%.2f", totalVal);
                    strSize += " GB";
                } else {
                    strSize = String.format("%.2f", totalVal);
                    strSize += " MB";
                }
            } else {
                strSize = String.format("%.2f", totalVal);
                strSize += " KB";
            }
        }
        return strSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        if (description == null) {
            return "";
        }
        return description;
    }

    public void setSourceDirectory(String directory) {
        sourceDirectory = directory;
        // Any path containing mnt marks the entry as on the SD card. Nothing clears the flag, so a
        // later path without mnt leaves it true.
        if (directory.indexOf("mnt") != -1) {
            bInSDCard = true;
        }
    }

    public String getSourceDirectory() {
        return sourceDirectory;
    }

    public void setDataDirectory(String directory) {
        dataDirectory = directory;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public boolean isInSDCard() {
        return bInSDCard;
    }

    public boolean isSystemApp() {
        return bSystemApp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

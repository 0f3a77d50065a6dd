/*
 * Wraps one RawContact for the host-side contact views and gives null-guarded accessors over its
 * names, photo, phones, emails, instant-messaging entries, postal addresses, organizations, notes,
 * nicknames and websites. Most getters and setters first check that rawContact is set and, for
 * indexed access, that the target list is non-empty, then read or write the RawContact's live
 * lists in place; otherwise they return null, false, 0, -1 or -255. Static helpers translate
 * between numeric type codes and localized labels from LanguageBundle, where type 0 (protocol -1
 * for IM) means user-defined text. The head icon and the SIM name, number and type are worked out
 * from the contact's source location together with SystemInfo's target version, SIM settings and
 * SIM list. Group membership and photo changes are announced through firePropertyChange from
 * BeanBase.
 */
package com.mediatek.apst.host.contact.data;

import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.util.FeatureOptionControl;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.GroupMembership;
import com.mediatek.apst.util.entity.contacts.Im;
import com.mediatek.apst.util.entity.contacts.Nickname;
import com.mediatek.apst.util.entity.contacts.Note;
import com.mediatek.apst.util.entity.contacts.Organization;
import com.mediatek.apst.util.entity.contacts.Phone;
import com.mediatek.apst.util.entity.contacts.Photo;
import com.mediatek.apst.util.entity.contacts.RawContact;
import com.mediatek.apst.util.entity.contacts.StructuredName;
import com.mediatek.apst.util.entity.contacts.StructuredPostal;
import com.mediatek.apst.util.entity.contacts.Website;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * The wrapped RawContact holds all contact data, while the new-contact and deleted flags and the
 * cached head icon sit beside it and travel with clone and copy.
 */
public class ContactEntry extends BeanBase implements Cloneable {

    /**
     * Every accessor reads and writes this object's lists in place. Both constructors set it, but
     * copy can replace it with another entry's value, null included, so nearly every method checks
     * it for null first.
     */
    private RawContact rawContact;

    /**
     * This class only stores these flags and carries them across clone and copy; it never reads
     * them itself.
     */
    private boolean bNewContact = false;
    private boolean bDeleted = false;
    /**
     * Shown for the contact unless getHeadIcon substitutes a SIM image. The static
     * defaultPhonePhoto is initialized when the class loads, before any instance exists, so this
     * forward reference is valid.
     */
    private ImageIcon headIcon = defaultPhonePhoto;

    /**
     * Ten colors indexed by the SIM color id from SystemInfo.getSimColorByID. getBindSIMColor uses
     * that id directly as the array index, so the id must be 0 to 9.
     */
    private static final Color simIndicateColorArray[] = {
        new Color(0xFA602A),
        new Color(0x0B4EA0),
        new Color(0xAC1A58),
        new Color(0x08543C),
        new Color(0xDD8231),
        new Color(0x27138E),
        new Color(0xF6625F),
        new Color(0x640EA5),
        new Color(0xA9A9A9),
        new Color(0x66C4FF)
    };
    /**
     * Ten SIM badge icons indexed by SIM color id. getHeadIcon uses this table when the device's
     * Android version string compares below "4.0", so the same 0 to 9 range applies.
     */
    private static final ImageIcon simIndicateIconArray[] = {
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_orange_2.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_blue_6.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_pink_4.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_green_5.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_yellow_3.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_ultramarine_8.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_red_1.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_purple_7.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/sim_Not-activated.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/Internet_call.png"))
    };
    /**
     * Four-entry badge table used when the Android version string compares at or above "4.0". Here
     * the color id must be 0 to 3, and the same id picks a different image than in the ten-entry
     * table: id 0 is the blue image here and the orange one there.
     */
    private static final ImageIcon simIndicateIconArrayV4[] = {
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_blue_6.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_orange_2.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_green_5.png")),
        new ImageIcon(ContactEntry.class
                .getResource("/Resource/Contact/background_purple_7.png"))
    };

    /**
     * Built-in icons chosen by setDefaultHeadIcon and getHeadIcon: the phone photo for phone
     * contacts and for any unrecognized source location, plus one image each for source locations
     * 0, 1 and 2.
     */
    private static final ImageIcon defaultPhonePhoto = new ImageIcon(
            ContactEntry.class.getResource(
                    "/Resource/Contact/Contact_DefaultPhoto.png"));
    private static final ImageIcon defaultSIMPhoto = new ImageIcon(
            ContactEntry.class.getResource(
                    "/Resource/Contact/SIM.png"));
    private static final ImageIcon defaultSIM1Photo = new ImageIcon(
            ContactEntry.class.getResource(
                    "/Resource/Contact/SIM1.png"));
    private static final ImageIcon defaultSIM2Photo = new ImageIcon(
            ContactEntry.class.getResource(
                    "/Resource/Contact/SIM2.png"));

    /**
     * A fresh RawContact lets the accessors work at once. Because it already holds one
     * StructuredName, isEmpty returns false for a newly built entry.
     */
    public ContactEntry() {
        rawContact = new RawContact();
        // add an empty structured name as a fence 
        StructuredName name = new StructuredName();
        ArrayList<StructuredName> names = new ArrayList<StructuredName>(1);
        names.add(name);
        rawContact.setNames(names);

        // source location defaults to phone
        rawContact.setSourceLocation(-1);
    }

    /**
     * Same setup as the no-argument constructor, except that the RawContact carries the given id,
     * which is the only thing equals compares.
     */
    public ContactEntry(int id) {
        rawContact = new RawContact(id);
        // add an empty structured name as a fence 
        StructuredName name = new StructuredName();
        ArrayList<StructuredName> names = new ArrayList<StructuredName>(1);
        names.add(name);
        rawContact.setNames(names);

        // source location defaults to phone
        rawContact.setSourceLocation(-1);
    }

    /**
     * Clone.
     *
     * @return ContactEntry clone object
     */
    @Override
    public ContactEntry clone() {
        // Building the clone with new ContactEntry() gives it a fresh RawContact even when this
        // entry has none. It also keeps that fresh one if RawContact.clone throws, in which case
        // the failure is only logged. The head icon reference is shared, not duplicated.
        ContactEntry entry = new ContactEntry();
        entry.bNewContact = this.bNewContact;
        entry.bDeleted = this.bDeleted;
        entry.headIcon = this.headIcon;
        if (this.rawContact != null) {
            try {
                entry.rawContact = this.rawContact.clone();
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(ContactEntry.class.getName()).log(
                        Level.SEVERE, null, ex);
            }
        }
        return entry;
    }

    /**
     * Compares only the two wrapped raw contact ids and ignores all data and flags. Because the
     * parameter type is ContactEntry, this overload is chosen only where the argument's static
     * type is ContactEntry; elsewhere Object.equals applies. Both entries must hold a non-null
     * RawContact.
     */
    public boolean equals(final ContactEntry obj) {
        if (rawContact.getId() == obj.rawContact.getId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Afterwards both entries hold the same RawContact object, so edits made through either one
     * are visible through the other.
     */
    public void copy(final ContactEntry from) {
        bNewContact = from.bNewContact;
        bDeleted = from.bDeleted;
        headIcon = from.headIcon;
        rawContact = from.rawContact;
    }

    /**
     * Returns the raw display name without the localized fallback that getDisplayName applies, and
     * an empty string when no RawContact is set.
     */
    @Override
    public String toString() {
        if (rawContact != null) {
            return rawContact.getDisplayName();
        } else {
            return "";
        }
    }

    /**
     * Adopts the given RawContact and normalizes it. An empty StructuredName is added when it has
     * none, so getName and the name setters find index 0. The head icon is then rebuilt from the
     * first photo's bytes; if those bytes are null, the previous icon stays. Without a photo the
     * icon resets to the location default. The argument must not be null, because its name list is
     * read.
     */
    public void setRawContact(RawContact contact) {
        this.rawContact = contact;
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        if (hasPhoto()) {
            setHeadIcon(rawContact.getPhotos().get(0).getPhotoBytes());
        } else {
            setDefaultHeadIcon();
        }
    }

    public RawContact getRawContact() {
        return rawContact;
    }

    public void setNewContactFlag(final boolean bNew) {
        this.bNewContact = bNew;
    }

    public boolean getNewContactFlag() {
        return bNewContact;
    }

    public void setDeletedContactFlag(final boolean bDeleted) {
        this.bDeleted = bDeleted;
    }

    public boolean getDeletedContactFlag() {
        return bDeleted;
    }

    /**
     * Stores null as given, whereas the Image and byte[] overloads ignore null and keep the
     * current icon.
     */
    public void setHeadIcon(final ImageIcon icon) {
        this.headIcon = icon;
    }

    public void setHeadIcon(final Image image) {
        if (image == null) {
            return;
        }
        headIcon = new ImageIcon(image);
    }

    /**
     * Decodes the bytes through ImageIcon; a null array leaves the current icon in place.
     */
    public void setHeadIcon(final byte[] imageData) {
        if (imageData == null) {
            return;
        }
        headIcon = new ImageIcon(imageData);
    }

    /**
     * Picks the built-in icon by source location: 0, 1 and 2 each have their own image, and -1 or
     * any other value falls back to the phone photo.
     */
    private void setDefaultHeadIcon() {
        if (isSIMContact()) {
            headIcon = defaultSIMPhoto;
        } else if (isSIM1Contact()) {
            headIcon = defaultSIM1Photo;
        } else if (isSIM2Contact()) {
            headIcon = defaultSIM2Photo;
        } else {
            headIcon = defaultPhonePhoto;
        }
    }

    /**
     * Chooses what to display in layers. With target version 1, SIM contacts get the plain SIM
     * images. From version 2, a SIM color id is looked up: from 1306 on it comes from the slot's
     * SimDetailInfo, and earlier from SystemInfo's SIM1 or SIM2 color. A color id above -1 selects
     * a badge. Every other case, phone contacts included, returns the stored headIcon.
     */
    public ImageIcon getHeadIcon() {
        if (SystemInfo.getCurrentTargetVersion() == 1) {
            if (isSIMContact()) {
                return defaultSIMPhoto;
            } else if (isSIM1Contact()) {
                return defaultSIM1Photo;
            } else if (isSIM2Contact()) {
                return defaultSIM2Photo;
            }
        } else if (SystemInfo.getCurrentTargetVersion() >= 2) {
            // Stays -1 when no SIM color applies, which skips the badge lookup below and falls
            // through to headIcon.
            int simColor = -1;
            if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                SimDetailInfo simDetailInfo = getSimDetailInfo();
                // No SIM entry matched the contact's slot. Location 0 contacts still get the
                // generic SIM image, while phone contacts and unmatched SIM1 or SIM2 contacts fall
                // through to headIcon.
                if (simDetailInfo == null) {
                    if (isSIMContact()) {
                        return defaultSIMPhoto;
                    } 
                } else {
                    simColor = simDetailInfo.getColor();
                }
            } else {
                if (isSIM1Contact()) {
                    simColor = SystemInfo.getSim1Color();
                } else if (isSIM2Contact()) {
                    simColor = SystemInfo.getSim2Color();
                } else if (isSIMContact()) {
                    return defaultSIMPhoto;
                }
            }

            if (simColor > -1) {
                // compareToIgnoreCase compares the strings character by character, so "4.1" and
                // "5.0" pick the four-entry table and "2.3" the ten-entry one. For example, color
                // id 1 with version "4.1" returns simIndicateIconArrayV4[1].
                if (SystemInfo.getAndroidVersion().compareToIgnoreCase("4.0") >= 0) {
                    return simIndicateIconArrayV4[simColor];
                }
                return simIndicateIconArray[simColor];
            } 
        }

        return headIcon;
    }

    /**
     * Writes the id on the wrapped RawContact; with none set it changes nothing and returns false.
     */
    public boolean setContactID(long id) {
        if (rawContact != null) {
            rawContact.setId(id);
            return true;
        }

        return false;
    }

    /**
     * -1 doubles as the result when no RawContact is set.
     */
    public long getContactID() {
        if (rawContact != null) {
            return rawContact.getId();
        }

        return -1L;
    }

    /**
     * Substitutes the localized "Contact_Unamed" text when there is no RawContact or its display
     * name is null. An empty display name is returned as it is.
     */
    public String getDisplayName() {
        if (rawContact == null || rawContact.getDisplayName() == null) {
            return LanguageBundle.getBundle().getString("Contact_Unamed");
        } else {
            return rawContact.getDisplayName();
        }
    }

    public boolean setStoreLocation(final int pos) {
        if (rawContact != null) {
            rawContact.setStoreLocation(pos);
            return true;
        }
        return false;
    }

    /**
     * Only store locations -1 and 0 have names, as fixed English words rather than bundle text.
     * The -255 sentinel used when no RawContact is set, and every other value, render as a single
     * space.
     */
    public String getStoreLocationString() {
        int location = -255;
        if (rawContact != null) {
            location = rawContact.getStoreLocation();
        }
        switch (location) {
        case -255:
            return " ";
        case -1:
            return "Phone";
        case 0:
            return "SIM";
        default:
            return " ";
        }
    }
    
    /**
     * -255 marks an absent RawContact, the same sentinel that getStoreLocationString switches on.
     */
    public int getStoreLocation() {
        if (null == rawContact) {
            return -255;
        }
        return rawContact.getStoreLocation();
    }

    /**
     * The source location drives every SIM check below: -1 phone, 0 generic SIM, and 1 and 2 for
     * the two SIM slots, as getSourceLocationString spells out.
     */
    public boolean setSourceLocation(final int location) {
        if (rawContact != null) {
            rawContact.setSourceLocation(location);
            return true;
        }
        return false;
    }

    public int getSourceLocation() {
        if (null == rawContact) {
            return -255;
        }
        return rawContact.getSourceLocation();
    }

    /**
     * Any value outside -1 to 2, including the -255 used when no RawContact is set, gives a single
     * space. getSIMName falls back to this text when it finds no SIM name.
     */
    public String getSourceLocationString() {
        int location = -255;
        if (rawContact != null) {
            location = rawContact.getSourceLocation();
        }
        switch (location) {
        case -1:
            return "Phone";
        case 0:
            return "SIM";
        case 1:
            return "SIM1";
        case 2:
            return "SIM2";
        default:
            return " ";
        }
    }

    public boolean isPhoneContact() {
        if (rawContact != null &&
                rawContact.getSourceLocation() == -1) {
            return true;
        }
        return false;
    }

    /**
     * True for any of the three SIM source locations 0, 1 or 2, unlike the single-location checks
     * that follow.
     */
    public boolean isOneSIMContact() {
        if (rawContact != null &&
                (rawContact.getSourceLocation() == 0 ||
                rawContact.getSourceLocation() == 1 ||
                rawContact.getSourceLocation() == 2)) {
            return true;
        }
        return false;
    }

    public boolean isSIMContact() {
        if (rawContact != null &&
                rawContact.getSourceLocation() == 0) {
            return true;
        }
        return false;
    }

    public boolean isSIM1Contact() {
        if (rawContact != null &&
                rawContact.getSourceLocation() == 1) {
            return true;
        }
        return false;
    }

    public boolean isSIM2Contact() {
        if (rawContact != null &&
                rawContact.getSourceLocation() == 2) {
            return true;
        }
        return false;
    }


    /**
     * Writes into the first phone, so the contact must already have one. With an empty phone list,
     * get(0) throws IndexOutOfBoundsException.
     */
    public boolean setNumberOnSIM(final String number) {
        if (rawContact != null) {
            rawContact.getPhones().get(0).setNumber(number);
            return true;
        }
        return false;
    }

    /**
     * Unlike the setter, this checks for an empty phone list and returns null in that case.
     */
    public String getNumberOnSIM() {
        if (rawContact != null && rawContact.getPhones().size() != 0) {
            return rawContact.getPhones().get(0).getNumber();
        }
        return null;
    }

    /**
     * Stores the SIM-side name as the given name of the first StructuredName, which the
     * constructors and setRawContact make sure exists. After removeName has emptied the list,
     * get(0) throws.
     */
    public boolean setNameOnSIM(final String name) {
        if (rawContact != null) {
            rawContact.getNames().get(0).setGivenName(name);
            return true;
        }
        return false;
    }

    public String getNameOnSIM() {
        if (rawContact != null) {
            return rawContact.getNames().get(0).getGivenName();
        }
        return null;
    }

    /**
     * Empty for target version 1. From 1306 on it is the display name of the matching
     * SimDetailInfo. For versions 2 to 1305 it is SystemInfo's SIM1 name on single-SIM devices,
     * otherwise the SIM1 or SIM2 name by source location. Cases that find nothing, such as a
     * dual-SIM phone contact or a target version below 1, end with getSourceLocationString, e.g.
     * "Phone" or " ".
     */
    public String getSIMName() {
        if (SystemInfo.getCurrentTargetVersion() == 1) {
            return "";
        } else if (SystemInfo.getCurrentTargetVersion() >= 2) {
            if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                SimDetailInfo simDetailInfo = getSimDetailInfo();
                if (simDetailInfo != null) {
                    return simDetailInfo.getDisplayName();
                }
            } else {
                if (!SystemInfo.isbSimGemini()) {
                    return SystemInfo.getSim1Name();
                } else if (isSIM1Contact()) {
                    return SystemInfo.getSim1Name();
                } else if (isSIM2Contact()) {
                    return SystemInfo.getSim2Name();
                }
            }
        }
        return getSourceLocationString();
    }

    /**
     * Starts from 2, which is returned unchanged for target version 1, when the
     * CONTACT_N_USIMGROUP feature option is 0, and for phone contacts. Otherwise, from version
     * 1306 on, a non-zero type from the slot's SimDetailInfo wins. If that is absent or 0, and in
     * every lower version, SIM1 and location 0 contacts take SystemInfo's SIM1 network value and
     * SIM2 contacts the SIM2 value.
     */
    public int getSIMType() {
        int type = 2;
        if (SystemInfo.getCurrentTargetVersion() == 1) {
            return type;
        } else if (FeatureOptionControl.CONTACT_N_USIMGROUP != 0) {
            if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                SimDetailInfo simDetailInfo = getSimDetailInfo();
                if (simDetailInfo != null && simDetailInfo.getSIMType() != 0) {
                    type = simDetailInfo.getSIMType();
                } else if (isSIM1Contact() || isSIMContact()) {
                    type = SystemInfo.getSim1Network();
                } else if (isSIM2Contact()) {
                    type = SystemInfo.getSim2Network();
                }
            } else {
                if (isSIM1Contact() || isSIMContact()) {
                    type = SystemInfo.getSim1Network();
                } else if (isSIM2Contact()) {
                    type = SystemInfo.getSim2Network();
                }
            }
        }
        return type;
    }

    /**
     * Gives "" for target version 1 and below, and whenever nothing matches. From 1306 on the
     * number comes from the slot's SimDetailInfo. For versions 2 to 1305, SIM1 and location 0
     * contacts get SystemInfo's SIM1 number and SIM2 contacts the SIM2 number, so phone contacts
     * get "".
     */
    public String getSIMNumber() {
        if (SystemInfo.getCurrentTargetVersion() == 1) {
            return "";
        } else if (SystemInfo.getCurrentTargetVersion() >= 2) {
            if (SystemInfo.getCurrentTargetVersion() >= 1306) {
                SimDetailInfo simDetailInfo = getSimDetailInfo();
                if (simDetailInfo == null) {
                    return "";
                }
                return simDetailInfo.getNumber();
            } else {
                if (isSIM1Contact() || isSIMContact()) {
                    return SystemInfo.getSim1Number();
                } else if (isSIM2Contact()) {
                    return SystemInfo.getSim2Number();
                }
            }
        }
        return "";
    }

    /**
     * Returns the live membership list, or null when no RawContact is set.
     */
    public List<GroupMembership> getGroupMemberships() {
        if (rawContact == null) {
            return null;
        } else {
            return rawContact.getGroupMemberships();
        }
    }

    /**
     * A linear scan that returns the first membership whose group id matches, or null; later
     * duplicates are never reached.
     */
    public GroupMembership getGroupMembership(final long groupID) {
        if (rawContact == null) {
            return null;
        }
        for (int i = 0; i < rawContact.getGroupMemberships().size(); ++i) {
            if (groupID == rawContact.getGroupMemberships().get(i).getGroupId()) {
                return rawContact.getGroupMemberships().get(i);
            }
        }
        return null;
    }

    /**
     * Builds a membership with only the group id set and appends it without looking for an
     * existing one, so two calls with the same id leave two entries. Listeners receive the new
     * object as the new value and null as the old.
     */
    public boolean addGroupMembership(final long groupID) {
        if (rawContact != null) {
            GroupMembership newShip = new GroupMembership();
            newShip.setGroupId(groupID);
            rawContact.getGroupMemberships().add(newShip);
            firePropertyChange(
                    "Add_Membership",
                    null, newShip);
            return true;
        }
        return false;
    }

    /**
     * Appends the given membership as it is, null included, and fires the same Add_Membership
     * event as the id overload.
     */
    public boolean addGroupMembership(final GroupMembership newShip) {
        if (rawContact != null) {
            rawContact.getGroupMemberships().add(newShip);
            firePropertyChange(
                    "Add_Membership",
                    null, newShip);
            return true;
        }
        return false;
    }

    /**
     * Removes only the first membership with the given group id and fires Delete_Membership with
     * it as the old value. The result only tells whether a RawContact was present: with no match
     * it still returns true and fires nothing.
     */
    public boolean deleteGroupMembership(final long groupID) {
        if (rawContact != null) {
            int i = 0;
            for (i = 0; i < rawContact.getGroupMemberships().size(); ++i) {
                if (rawContact.getGroupMemberships().get(i).getGroupId() == groupID) {
                    GroupMembership oldShip = rawContact.getGroupMemberships().get(i);
                    rawContact.getGroupMemberships().remove(i);
                    firePropertyChange(
                            "Delete_Membership",
                            oldShip, null);
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * deleteGroupMembership returns true whenever a RawContact exists, so the add then always
     * runs; if the contact was not in oldGroup, this simply adds newGroup. With no RawContact the
     * && skips the add and the result is false.
     */
    public boolean changeGroupMembership(final long oldGroup, final long newGroup) {
        return (deleteGroupMembership(oldGroup) && addGroupMembership(newGroup)) ?
                true : false;
    }

    /**
     * True only when every data kind is absent. A null RawContact makes each has check false, so
     * it counts as empty. An entry from either constructor holds one empty StructuredName and so
     * is not empty until removeName clears it. Group memberships and options such as starred are
     * not considered.
     */
    public boolean isEmpty() {
        if (!hasNames() && !hasPhones() && !hasEmails() && !hasIMs() &&
                !hasOrganizations() && !hasAddresses() && !hasNicknames() &&
                !hasPhoto() && !hasWebsites() && !hasNotes()) {
            return true;
        }
        return false;
    }

    public boolean hasNames() {
        if (null != rawContact &&
                rawContact.getNames().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Replaces rather than adds. Existing names are cleared first, so at most one StructuredName
     * remains, and it is the one the name accessors read at index 0.
     */
    public void addName(final StructuredName name) {
        if (null != rawContact) {
            if (hasNames()) {
                rawContact.getNames().clear();
            }
            rawContact.getNames().add(name);
        }
    }

    /**
     * Returns true whenever names existed, whether or not this object was among them. Removing the
     * last name makes getName and the name getters return null until a setter creates a new empty
     * one.
     */
    public boolean removeName(final StructuredName name) {
        if (null != rawContact && hasNames()) {
            rawContact.getNames().remove(name);
            return true;
        }
        return false;
    }

    /**
     * Returns the first StructuredName, the same live object that the name setters below modify.
     */
    public StructuredName getName() {
        if (null == rawContact || rawContact.getNames().size() == 0) {
            return null;
        } else {
            return rawContact.getNames().get(0);
        }
    }

    /**
     * Each name-part setter follows one pattern: false without a RawContact, otherwise it creates
     * an empty StructuredName if the list was emptied, then writes the part into index 0. The
     * matching getters return null rather than creating one.
     */
    public boolean setGivenName(final String givenName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setGivenName(givenName);
        return true;
    }

    public String getGivenName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getGivenName();
    }

    public boolean setMiddleName(final String middleName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setMiddleName(middleName);
        return true;
    }

    public String getMiddleName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getMiddleName();
    }

    public boolean setFamilyName(final String familyName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setFamilyName(familyName);
        return true;
    }

    public String getFamilyName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return  rawContact.getNames().get(0).getFamilyName();
    }

    public boolean setPrefixName(final String prefix) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setPrefix(prefix);
        return true;
    }

    public String getPrefixName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getPrefix();
    }

    public boolean setSuffixName(final String suffix) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setSuffix(suffix);
        return true;
    }

    public String getSuffixName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getSuffix();
    }

    /**
     * Phonetic parts are stored on the same first StructuredName as the plain name parts.
     */
    public boolean setPhoneticGivenName(final String phoneticGivenName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setPhoneticGivenName(phoneticGivenName);
        return true;
    }

    public String getPhoneticGivenName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getPhoneticGivenName();
    }

    public boolean setPhoneticMiddleName(final String phoneticMiddleName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setPhoneticMiddleName(phoneticMiddleName);
        return true;
    }

    public String getPhoneticMiddleName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getPhoneticMiddleName();
    }

    public boolean setPhoneticFamilyName(final String phoneticFamilyName) {
        if (null == rawContact) {
            return false;
        }
        if (!hasNames()) {
            rawContact.getNames().add(new StructuredName());
        }
        rawContact.getNames().get(0).setPhoneticFamilyName(phoneticFamilyName);
        return true;
    }

    public String getPhoneticFamilyName() {
        if (null == rawContact || !hasNames()) {
            return null;
        }
        return rawContact.getNames().get(0).getPhoneticFamilyName();
    }

    public boolean hasPhoto() {
        if (null != rawContact &&
                rawContact.getPhotos().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * A null array clears every photo, restores the location default icon and returns false even
     * though the contact changed. Otherwise the icon is decoded from the bytes, the first Photo is
     * reused or created and its bytes are replaced. Modify_Photo is then fired with that Photo as
     * the new value and null as the old.
     */
    public boolean setPhoto(final byte[] bytes) {
        if (null == rawContact) {
            return false;
        }
        if (bytes == null) {
            rawContact.getPhotos().clear();
            setDefaultHeadIcon();
            return false;
        }
        setHeadIcon(bytes);
        if (!hasPhoto()) {
            rawContact.getPhotos().add(new Photo());
        }
        rawContact.getPhotos().get(0).setPhotoBytes(bytes);
        firePropertyChange(
                "Modify_Photo",
                null,
                rawContact.getPhotos().get(0));
        return true;
    }

    /**
     * Drops only the photo at index 0 before appending. With one photo, the new one takes its
     * place; with two, the second moves to index 0 and the new one lands at index 1. The head icon
     * follows the new photo's bytes, or stays as it was if they are null. No property change is
     * fired, unlike setPhoto.
     */
    public boolean addPhoto(final Photo photo) {
        if (null == rawContact) {
            return false;
        }
        if (hasPhoto()) {
            rawContact.getPhotos().remove(0);
        }
        rawContact.getPhotos().add(photo);
        setHeadIcon(photo.getPhotoBytes());
        return true;
    }

    /**
     * Needs at least one photo, since remove(0) on an empty list throws IndexOutOfBoundsException.
     * The head icon is left as it was.
     */
    public boolean removePhoto() {
        if (null == rawContact) {
            return false;
        }
        rawContact.getPhotos().remove(0);
        return true;
    }

    /**
     * Uses the list's remove(Object), which matches by equals, and returns true even when nothing
     * matched.
     */
    public boolean removePhoto(final Photo photo) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getPhotos().remove(photo);
        return true;
    }

    /**
     * Goes through getHeadIcon, so SIM badges and SIM images replace the stored photo for SIM
     * contacts.
     */
    public ImageIcon getPhoto() {
        return getHeadIcon();
    }

    /**
     * Always the phone default image, whatever the source location.
     */
    public ImageIcon getDefaultIcon() {
        return defaultPhonePhoto;
    }


    public boolean hasPhones() {
        if (null != rawContact &&
                rawContact.getPhones().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Appends without any check on the argument; a null phone goes into the list.
     */
    public boolean addPhone(final Phone phone) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getPhones().add(phone);
        return true;
    }

    /**
     * Adds a blank phone of type 1, which getPhoneLabel shows as the localized home label, with no
     * custom label.
     */
    public Phone addPhone() {
        return addPhone("", 1, null);
    }

    /**
     * New phones get id -1 before being appended. The returned object is the one stored in the
     * list, so later edits to it change the contact.
     */
    public Phone addPhone(final String number, final int type, final String label) {
        if (null == rawContact) {
            return null;
        }
        Phone newPhone = new Phone();
        newPhone.setId(-1L);
        newPhone.setNumber(number);
        newPhone.setType(type);
        newPhone.setLabel(label);
        rawContact.getPhones().add(newPhone);
        return newPhone;
    }

    /**
     * remove(Object) matches by equals, and this method returns true even when nothing matched.
     * The int overload below removes by position instead.
     */
    public boolean removePhone(final Phone phone) {
        if (null != rawContact && hasPhones()) {
            rawContact.getPhones().remove(phone);
            return true;
        }
        return false;
    }

    public boolean removePhone(final int index) {
        if (null != rawContact && hasPhones()) {
            rawContact.getPhones().remove(index);
            return true;
        }
        return false;
    }

    /**
     * Indexed accessors here guard only against an absent RawContact or an empty list. An index
     * outside 0 to size-1 still throws IndexOutOfBoundsException.
     */
    public Phone getPhone(final int index) {
        if (null == rawContact || !hasPhones()) {
            return null;
        }
        return rawContact.getPhones().get(index);
    }

    /**
     * Returns the raw contact's live list, not a copy, and null rather than an empty list when
     * there are no phones.
     */
    public ArrayList<Phone> getPhones() {
        if (null != rawContact && hasPhones()) {
            return rawContact.getPhones();
        }
        return null;
    }

    /**
     * Counts the list directly, so 0 covers both no RawContact and no phones.
     */
    public int getPhonesCount() {
        if (null == rawContact) {
            return 0;
        } else {
            return rawContact.getPhones().size();
        }
    }

    public boolean setPhoneNumber(final String number, final int index) {
        if (null == rawContact || !hasPhones()) {
            return false;
        }
        rawContact.getPhones().get(index).setNumber(number);
        return true;
    }

    public String getPhoneNumber(final int index) {
        if (null == rawContact || !hasPhones()) {
            return null;
        }
        return rawContact.getPhones().get(index).getNumber();
    }

    /**
     * Sets the code alone. A custom label stays stored, but getPhoneLabel shows it only while the
     * type is 0.
     */
    public boolean setPhoneType(final int type, final int index) {
        if (null == rawContact || !hasPhones()) {
            return false;
        }
        rawContact.getPhones().get(index).setType(type);
        return true;
    }

    /**
     * -255 is the not-available result, the same value phoneLabelToType returns for null or empty
     * text.
     */
    public int getPhoneType(final int index) {
        if (null == rawContact || !hasPhones()) {
            return -255;
        }
        return rawContact.getPhones().get(index).getType();
    }

    /**
     * Maps the text through phoneLabelToType. A built-in label stores its code and clears the
     * custom label; other text is kept as custom with type 0. For example, the localized mobile
     * label gives type 2 and label null, "Gym" gives type 0 and label "Gym", and null or "" gives
     * type -255 with label null, which getPhoneLabel shows as "".
     */
    public boolean setPhoneLabel(final String label, final int index) {

        if (null == rawContact || !hasPhones()) {
            return false;
        }

        int type = phoneLabelToType(label);

        if (type == 0) {
            rawContact.getPhones().get(index).setLabel(label);
            rawContact.getPhones().get(index).setType(type);
        } else {
            rawContact.getPhones().get(index).setLabel(null);
            rawContact.getPhones().get(index).setType(type);
        }
        return true;
    }

    public String getPhoneLabel(final int index) {
        if (null == rawContact || !hasPhones()) {
            return null;
        }
        return getPhoneLabel(rawContact.getPhones().get(index));
    }

    /**
     * Reverse of phoneLabelToType. Type 0 returns the stored custom label, which may be null, and
     * codes 1 to 18 and 20 return their localized strings. Any other code, -255 included, returns
     * "". The phone must not be null, since its type is read without a check.
     */
    public static String getPhoneLabel(final Phone phone) {

        String label = "";
        int type = phone.getType();

        switch (type) {
        case 0:
            label = phone.getLabel();
            break;
        case 1:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeHome");
            break;
        case 2:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeMobile");
            break;
        case 3:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeWork");
            break;
        case 4:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeWorkFax");
            break;
        case 5:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeHomeFax");
            break;
        case 6:
            label = LanguageBundle.getBundle().getString("Contact_PhoneTypePager");
            break;
        case 7:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeOther");
            break;
        case 8:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeCallback");
            break;
        case 9:
            label = LanguageBundle.getBundle().getString("Contact_PhoneTypeCar");
            break;
        case 10:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeCompanyMain");
            break;
        case 11:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeISDN");
            break;
        case 12:
            label = LanguageBundle.getBundle().getString("Contact_PhoneTypeMain");
            break;
        // Code 20 sits between 12 and 13 here; the order of the switch cases does not affect the
        // result.
        case 20:
            label = LanguageBundle.getBundle().getString("Contact_PhoneTypeMMS");
            break;
        case 13:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeOtherFax");
            break;
        case 14:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeRadio");
            break;
        case 15:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeTelex");
            break;
        case 16:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeTTYTDD");
            break;
        case 17:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeWorkMobile");
            break;
        case 18:
            label = LanguageBundle.getBundle()
                    .getString("Contact_PhoneTypeWorkPager");
            break;
        default:
            label = "";
            break;
        }

        return label;
    }

    /**
     * Compares the text with each localized phone label in turn and returns the code of the first
     * match. Text that matches none becomes 0, the custom type, and only null or "" gives -255.
     * Matching is exact and case-sensitive, so text with extra spaces or in another language
     * counts as custom.
     */
    public static int phoneLabelToType(final String label) {
        if (label == null || label.isEmpty()) {
            return -255;
        }

        int type = -255;

        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeCallback"))) {
            type = 8;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeCar"))) {
            type = 9;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeCompanyMain"))) {
            type = 10;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeHomeFax"))) {
            type = 5;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeWorkFax"))) {
            type = 4;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeHome"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeISDN"))) {
            type = 11;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeMain"))) {
            type = 12;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeMMS"))) {
            type = 20;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeMobile"))) {
            type = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeOther"))) {
            type = 7;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeOtherFax"))) {
            type = 13;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypePager"))) {
            type = 6;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeRadio"))) {
            type = 14;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeTelex"))) {
            type = 15;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeTTYTDD"))) {
            type = 16;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeWork"))) {
            type = 3;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeWorkMobile"))) {
            type = 17;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_PhoneTypeWorkPager"))) {
            type = 18;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * A binding SIM id of 0 or more counts as bound; a negative id means no binding.
     */
    public static boolean isPhoneBindSIM(final Phone phone) {
        if (null == phone) {
            return false;
        }
        if (phone.getBindingSimId() > -1) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the name of the bound SIM id through SystemInfo; a null or unbound phone yields "".
     */
    public static String getBindSIMName(final Phone phone) {
        if (null == phone) {
            return "";
        }
        if (isPhoneBindSIM(phone)) {
            int simID = phone.getBindingSimId();
            return SystemInfo.getSimNameByID(simID);
        }
        return "";
    }

    /**
     * Maps the bound SIM's color id from SystemInfo into the ten-entry color table. The result is
     * null for a null phone, an unbound phone, or a color id of -1 or below.
     */
    public static Color getBindSIMColor(final Phone phone) {
        if (null == phone) {
            return null;
        }
        if (isPhoneBindSIM(phone)) {
            int simID = phone.getBindingSimId();
            int simColor = SystemInfo.getSimColorByID(simID);
            if (simColor > -1) {
                return simIndicateColorArray[simColor];
            }
        }
        return null;
    }

    public boolean hasEmails() {
        if (null != rawContact &&
                rawContact.getEmails().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addEmail(final Email email) {
        if (rawContact == null) {
            return false;
        }
        rawContact.getEmails().add(email);
        return true;
    }

    /**
     * Adds a blank email of type 1, which getEmailLabel shows as the localized home label.
     */
    public Email addEmail() {
        return addEmail("", 1, null);
    }

    /**
     * The returned Email is the instance stored in the list, so callers can fill it in afterwards.
     */
    public Email addEmail(final String email, final int type, final String label) {
        if (null == rawContact) {
            return null;
        }
        Email newEmail = new Email();
        newEmail.setData(email);
        newEmail.setType(type);
        newEmail.setLabel(label);
        rawContact.getEmails().add(newEmail);
        return newEmail;
    }

    public boolean removeEmail(final Email email) {
        if (null != rawContact && hasEmails()) {
            rawContact.getEmails().remove(email);
            return true;
        }
        return false;
    }

    public boolean removeEmail(final int index) {
        if (null != rawContact && hasEmails()) {
            rawContact.getEmails().remove(index);
            return true;
        }
        return false;
    }

    public int getEmailsCount() {
        if (null == rawContact) {
            return 0;
        } else {
            return rawContact.getEmails().size();
        }
    }

    /**
     * Same contract as getPhones: the live list, or null when there is no RawContact or the list
     * is empty.
     */
    public ArrayList<Email> getEmails() {

        if (null != rawContact && hasEmails()) {
            return rawContact.getEmails();
        }
        return null;
    }

    public Email getEmail(final int index) {
        if (null == rawContact || !hasEmails()) {
            return null;
        }
        return rawContact.getEmails().get(index);
    }

    public boolean setEmailAddress(final String email, final int index) {
        if (null == rawContact || !hasEmails()) {
            return false;
        }
        rawContact.getEmails().get(index).setData(email);
        return true;
    }

    public String getEmailAddress(final int index) {
        if (null == rawContact || !hasEmails()) {
            return null;
        }
        return rawContact.getEmails().get(index).getData();
    }

    /**
     * Sets the code alone. A custom label stays stored, but getEmailLabel shows it only while the
     * type is 0.
     */
    public boolean setEmailType(final int type, final int index) {
        if (null == rawContact || !hasEmails()) {
            return false;
        }
        rawContact.getEmails().get(index).setType(type);
        return true;
    }

    /**
     * Repeats the emailLabelToType mapping inline but calls equals on the label directly, so the
     * label must not be null. An empty string is stored as a custom label with type 0. Example:
     * the localized work label stores type 2 with label null.
     */
    public boolean setEmailLabel(final String label, final int index) {
        if (null == rawContact || !hasEmails()) {
            return false;
        }

        int type = -255;
        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeHome"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeMobile"))) {
            type = 4;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeWork"))) {
            type = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeOther"))) {
            type = 3;
        } else {
            type = 0;
        }

        if (type == 0) {
            rawContact.getEmails().get(index).setLabel(label);
        } else {
            rawContact.getEmails().get(index).setLabel(null);
        }
        rawContact.getEmails().get(index).setType(type);
        return true;
    }

    public int getEmailType(final int index) {
        if (null == rawContact || !hasEmails()) {
            return -255;
        }
        return rawContact.getEmails().get(index).getType();
    }

    public String getEmailLabel(final int index) {
        if (null == rawContact || !hasEmails()) {
            return null;
        }
        return getEmailLabel(rawContact.getEmails().get(index));
    }

    /**
     * Codes 1 home, 2 work, 3 other and 4 mobile give localized strings, 0 gives the custom label,
     * and any other code gives "". A null email gives null rather than "".
     */
    public static String getEmailLabel(final Email email) {

        if (null == email) {
            return null;
        }

        int type = email.getType();
        String label = "";

        switch (type) {
        case 0:
            label = email.getLabel();
            break;
        case 1:
            label = LanguageBundle.getBundle().getString("Contact_EmailTypeHome");
            break;
        case 2:
            label = LanguageBundle.getBundle().getString("Contact_EmailTypeWork");
            break;
        case 3:
            label = LanguageBundle.getBundle().getString("Contact_EmailTypeOther");
            break;
        case 4:
            label = LanguageBundle.getBundle().getString("Contact_EmailTypeMobile");
            break;
        default:
            label = "";
            break;
        }

        return label;
    }

    /**
     * The same mapping setEmailLabel uses, with -255 for null or empty text and 0 for any text
     * that matches no built-in label.
     */
    public static int emailLabelToType(final String label) {
        if (label == null || label.isEmpty()) {
            return -255;
        }

        int type = -255;
        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeHome"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeMobile"))) {
            type = 4;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeWork"))) {
            type = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_EmailTypeOther"))) {
            type = 3;
        } else {
            type = 0;
        }
        return type;
    }

    public boolean hasIMs() {
        if (null != rawContact &&
                rawContact.getIms().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addIM(final Im im) {
        if (rawContact == null) {
            return false;
        }
        rawContact.getIms().add(im);
        return true;
    }

    /**
     * Adds a blank entry with protocol 0, the first built-in protocol in getIMLabel.
     */
    public Im addIM() {
        return addIM("", 0);
    }

    /**
     * Every IM built here gets type 3, whatever its protocol; protocol and type are separate
     * fields.
     */
    public Im addIM(final String data, final int protocol) {
        if (null == rawContact) {
            return null;
        }
        Im newIm = new Im();
        newIm.setData(data);
        newIm.setProtocol(protocol);
        newIm.setType(3);
        rawContact.getIms().add(newIm);
        return newIm;
    }

    public boolean removeIM(final Im im) {
        if (null != rawContact && hasIMs()) {
            rawContact.getIms().remove(im);
            return true;
        }
        return false;
    }

    public boolean removeIM(final int index) {
        if (null != rawContact && hasIMs()) {
            rawContact.getIms().remove(index);
            return true;
        }
        return false;
    }

    public int getIMsCount() {
        if (null == rawContact) {
            return 0;
        } else {
            return rawContact.getIms().size();
        }
    }

    public Im getIM(final int index) {
        if (null == rawContact || !hasIMs()) {
            return null;
        }

        return rawContact.getIms().get(index);
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<Im> getIMs() {
        if (null != rawContact && hasIMs()) {
            return rawContact.getIms();
        }
        return null;
    }

    public boolean setIMData(final String imData, final int index) {
        if (null == rawContact || !hasIMs()) {
            return false;
        }
        rawContact.getIms().get(index).setData(imData);
        return true;
    }

    public String getIMData(final int index) {
        if (null == rawContact || !hasIMs()) {
            return null;
        }
        return rawContact.getIms().get(index).getData();
    }

    /**
     * Sets the code alone; the stored custom protocol text is shown by getIMLabel only while the
     * protocol is -1.
     */
    public boolean setIMProtocol(final int protocol, final int index) {
        if (null == rawContact || !hasIMs()) {
            return false;
        }
        rawContact.getIms().get(index).setProtocol(protocol);
        return true;
    }

    public int getIMProtocol(final int index) {
        if (null == rawContact || !hasIMs()) {
            return -255;
        }

        return rawContact.getIms().get(index).getProtocol();
    }

    /**
     * Unlike the other label setters, this one does not check that IMs exist, so the index must
     * already be valid. Custom text is marked with protocol -1, not 0, and kept as the custom
     * protocol, while a built-in name stores its code and clears that text. Null or empty text
     * stores -255, which getIMLabel shows as "".
     */
    public boolean setIMLabel(final String label, final int index) {
        if (null == rawContact) {
            return false;
        }

        int protocol = imLabelToProtocol(label);
        if (protocol == -1) {
            rawContact.getIms().get(index).setCustomProtocol(label);
        } else {
            rawContact.getIms().get(index).setCustomProtocol(null);
        }
        rawContact.getIms().get(index).setProtocol(protocol);
        return true;

    }

    public String getIMLabel(final int index) {
        if (null == rawContact || !hasIMs()) {
            return null;
        }
        return getIMLabel(rawContact.getIms().get(index));
    }

    /**
     * Protocol -1 returns the stored custom protocol text, 0 to 7 return their localized names,
     * and any other value returns "".
     */
    public static String getIMLabel(final Im im) {
        if (im == null) {
            return null;
        }

        int protocol = im.getProtocol();
        String label = "";

        switch (protocol) {
        case -1:
            label = im.getCustomProtocol();
            break;
        case 0:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeAIM");
            break;
        case 1:
            label = LanguageBundle.getBundle().getString(
                    "Contact_IMTypeWindowsLive");
            break;
        case 2:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeYahoo");
            break;
        case 3:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeSkype");
            break;
        case 4:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeQQ");
            break;
        case 5:
            label = LanguageBundle.getBundle().getString(
                    "Contact_IMTypeGoogleTalk");
            break;
        case 6:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeICQ");
            break;
        case 7:
            label = LanguageBundle.getBundle().getString("Contact_IMTypeJabber");
            break;
        default:
            label = "";
            break;
        }
        return label;
    }

    /**
     * Custom text maps to -1 here because 0 is already the first built-in protocol, and -255 is
     * kept for null or empty input. The checks run in a different order from the codes, which
     * matters only if two localized names are equal.
     */
    public static int imLabelToProtocol(final String label) {
        if (label == null || label.isEmpty()) {
            return -255;
        }

        int protocol = -255;
        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeAIM"))) {
            protocol = 0;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeGoogleTalk"))) {
            protocol = 5;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeWindowsLive"))) {
            protocol = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeYahoo"))) {
            protocol = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeSkype"))) {
            protocol = 3;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeQQ"))) {
            protocol = 4;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeICQ"))) {
            protocol = 6;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_IMTypeJabber"))) {
            protocol = 7;
        } else {
            protocol = -1;
        }

        return protocol;
    }

    public boolean hasAddresses() {
        if (null != rawContact &&
                rawContact.getPostals().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addAddress(final StructuredPostal address) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getPostals().add(address);
        return true;
    }

    /**
     * Adds a blank address with all seven text parts empty and type 1, which getAddressLabel shows
     * as the localized home label.
     */
    public StructuredPostal addAddress() {
        return addAddress("", "", "", "", "", "", "",
                1);
    }

    /**
     * The state argument is stored as the postal region and neighbor as the neighborhood; every
     * part is stored as given, with no check.
     */
    public StructuredPostal addAddress(final String street, final String pobox,
            final String neighbor, final String city, final String state,
            final String postcode, final String country, final int type) {
        if (null == rawContact) {
            return null;
        }
        StructuredPostal newPostal = new StructuredPostal();
        newPostal.setStreet(street);
        newPostal.setPobox(pobox);
        newPostal.setNeighborhood(neighbor);
        newPostal.setCity(city);
        newPostal.setRegion(state);
        newPostal.setPostcode(postcode);
        newPostal.setCountry(country);
        newPostal.setType(type);
        rawContact.getPostals().add(newPostal);
        return newPostal;
    }

    public boolean removeAddress(final StructuredPostal address) {
        if (null != rawContact && hasAddresses()) {
            rawContact.getPostals().remove(address);
            return true;
        }
        return false;
    }

    public boolean removeAddress(final int index) {
        if (null != rawContact && hasAddresses()) {
            rawContact.getPostals().remove(index);
            return true;
        }
        return false;
    }

    public int getAddressCount() {
        if (null == rawContact) {
            return 0;
        }
        return rawContact.getPostals().size();
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<StructuredPostal> getAddresses() {
        if (null != rawContact && hasAddresses()) {
            return rawContact.getPostals();
        }
        return null;
    }

    public StructuredPostal getAddress(final int index) {

        if (null != rawContact && hasAddresses()) {
            return rawContact.getPostals().get(index);
        }
        return null;
    }

    public boolean setAddressStreet(final String street, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setStreet(street);
        return true;
    }

    public boolean setAddressPobox(final String pobox, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setPobox(pobox);
        return true;
    }

    public boolean setAddressNeighbor(final String neighbor, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setNeighborhood(neighbor);
        return true;
    }

    public boolean setAddressCity(final String city, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setCity(city);
        return true;
    }

    public boolean setAddressRegion(final String region, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setRegion(region);
        return true;
    }

    public boolean setAddressCode(final String code, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setPostcode(code);
        return true;
    }

    public boolean setAddressCountry(final String country, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setCountry(country);
        return true;
    }

    /**
     * Sets the code alone; a stored custom label is shown by getAddressLabel only while the type
     * is 0.
     */
    public boolean setAddressType(final int type, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }
        rawContact.getPostals().get(index).setType(type);
        return true;
    }

    /**
     * Inline form of addressLabelToType without its null check, so the label must not be null. An
     * empty label becomes custom type 0, and the built-in labels 1 home, 2 work and 3 other clear
     * the stored custom label.
     */
    public boolean setAddressLabel(final String label, final int index) {
        if (null == rawContact || !hasAddresses()) {
            return false;
        }

        int type = -255;
        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeHome"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeWork"))) {
            type = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeOther"))) {
            type = 3;
        } else {
            type = 0;
        }

        if (type == 0) {
            rawContact.getPostals().get(index).setLabel(label);
        } else {
            rawContact.getPostals().get(index).setLabel(null);
        }
        rawContact.getPostals().get(index).setType(type);
        return true;
    }

    public String getAddressStreet(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getStreet();
    }

    public String getAddressPobox(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getPobox();
    }

    public String getAddressNeighbor(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getNeighborhood();
    }

    public String getAddressRegion(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getRegion();
    }

    public String getAddressCode(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getPostcode();
    }

    public String getAddressCity(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getCity();
    }

    public String getAddressCountry(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return rawContact.getPostals().get(index).getCountry();
    }

    /**
     * Returns -1, not -255, when no address is available.
     */
    public int getAddressType(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return -1;
        }
        return rawContact.getPostals().get(index).getType();
    }

    public String getAddressLabel(final int index) {
        if (null == rawContact || !hasAddresses()) {
            return null;
        }
        return getAddressLabel(rawContact.getPostals().get(index));
    }

    /**
     * Codes 1 to 3 give the localized home, work and other labels, 0 gives the stored custom
     * label, and any other code gives "". Null input returns null.
     */
    public static String getAddressLabel(final StructuredPostal address) {

        if (address == null) {
            return null;
        }

        String label = "";
        int type = address.getType();

        switch(type) {
        case 0:
            label = address.getLabel();
            break;
        case 1:
            label = LanguageBundle.getBundle().getString(
                    "Contact_AddressTypeHome");
            break;
        case 2:
            label = LanguageBundle.getBundle().getString(
                    "Contact_AddressTypeWork");
            break;
        case 3:
            label = LanguageBundle.getBundle()
                    .getString("Contact_AddressTypeOther");
            break;
        default:
            label = "";
            break;

        }
        return label;
    }

    /**
     * Same codes as setAddressLabel, with -255 for null or empty text and 0 for any other text.
     */
    public static int addressLabelToType(final String label) {
        if (label == null || label.isEmpty()) {
            return -255;
        }

        int type = -255;
        if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeHome"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeWork"))) {
            type = 2;
        } else if (label.equals(LanguageBundle.getBundle().getString(
                "Contact_AddressTypeOther"))) {
            type = 3;
        } else {
            type = 0;
        }
        return type;
    }

    public boolean hasOrganizations() {
        if (null != rawContact &&
                rawContact.getOrganizations().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addOrganization(final Organization org) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getOrganizations().add(org);
        return true;
    }

    /**
     * Adds a blank organization with empty company and title and type 1, which
     * getOrganizationLabel shows as the localized work label.
     */
    public Organization addOrganization() {
        return addOrganization("", "", 1);
    }

    public Organization addOrganization(final String company, final String title,
            final int type) {
        if (null == rawContact) {
            return null;
        }
        Organization newOrg = new Organization();
        newOrg.setCompany(company);
        newOrg.setTitle(title);
        newOrg.setType(type);
        rawContact.getOrganizations().add(newOrg);
        return newOrg;
    }

    public boolean removeOrganization(final Organization org) {
        if (null != rawContact && hasOrganizations()) {
            rawContact.getOrganizations().remove(org);
            return true;
        }
        return false;
    }

    public boolean removeOrganization(final int index) {
        if (null != rawContact && hasOrganizations()) {
            rawContact.getOrganizations().remove(index);
            return true;
        }
        return false;
    }

    public int getOrganizationsCount() {
        if (null == rawContact) {
            return 0;
        }
        return rawContact.getOrganizations().size();
    }

    public Organization getOrganization(final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return null;
        }
        return rawContact.getOrganizations().get(index);
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<Organization> getOrganizations() {
        if (null != rawContact && hasOrganizations()) {
            return rawContact.getOrganizations();
        }
        return null;
    }

    public boolean setOrgCompany(final String company, final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return false;
        }
        rawContact.getOrganizations().get(index).setCompany(company);
        return true;
    }

    public boolean setOrgTitle(final String title, final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return false;
        }
        rawContact.getOrganizations().get(index).setTitle(title);
        return true;
    }

    /**
     * Sets the code alone; a stored custom label is shown only while the type is 0.
     */
    public boolean setOrganizationType(final int type, final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return false;
        }
        rawContact.getOrganizations().get(index).setType(type);
        return true;
    }

    /**
     * Delegates to organizationLabelToType. Null or empty text stores type -255 with no label, the
     * work and other labels store 1 and 2, and any other text is kept as a custom label with type
     * 0.
     */
    public boolean setOrganizationLabel(final String label, final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return false;
        }

        int type = -255;
        type = organizationLabelToType(label);

        if (type == 0) {
            rawContact.getOrganizations().get(index).setLabel(label);
        } else {
            rawContact.getOrganizations().get(index).setLabel(null);
        }
        rawContact.getOrganizations().get(index).setType(type);
        return true;
    }

    public String getOrganizationCompany(final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return null;
        }
        return rawContact.getOrganizations().get(index).getCompany();
    }

    public String getOrganizationTitle(final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return null;
        }
        return rawContact.getOrganizations().get(index).getTitle();
    }

    public int getOrganizationType(final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return -255;
        }
        return rawContact.getOrganizations().get(index).getType();
    }

    public String getOrganizationLabel(final int index) {
        if (null == rawContact || !hasOrganizations()) {
            return null;
        }
        return getOrganizationLabel(rawContact.getOrganizations().get(index));
    }

    /**
     * Only two built-in organization types exist, 1 work and 2 other; type 0 returns the custom
     * label and any other code "".
     */
    public static String getOrganizationLabel(final Organization org) {
        if (org == null) {
            return null;
        }

        String label = "";
        switch (org.getType()) {
        case 0:
            label = org.getLabel();
            break;
        case 1:
            label = LanguageBundle.getBundle().getString("Contact_OrgTypeWork");
            break;
        case 2:
            label = LanguageBundle.getBundle().getString("Contact_OrgTypeOther");
            break;
        default:
            label = "";
            break;
        }
        return label;
    }

    public static int organizationLabelToType(final String label) {
        if (label == null || label.isEmpty()) {
            return -255;
        }

        int type = -255;
        if (label.equals(LanguageBundle.getBundle().getString("Contact_OrgTypeWork"))) {
            type = 1;
        } else if (label.equals(LanguageBundle.getBundle().getString("Contact_OrgTypeOther"))) {
            type = 2;
        } else {
            type = 0;
        }
        return type;
    }

    public boolean hasNotes() {
        if (null != rawContact &&
                rawContact.getNotes().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addNote(final Note note) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getNotes().add(note);
        return true;
    }

    /**
     * Adds a note with empty text and returns the stored instance.
     */
    public Note addNote() {
        return addNote("");
    }

    public Note addNote(final String note) {
        if (null == rawContact) {
            return null;
        }
        Note newNote = new Note();
        newNote.setNote(note);
        rawContact.getNotes().add(newNote);
        return newNote;
    }

    public boolean removeNote(final Note note) {
        if (null != rawContact && hasNotes()) {
            rawContact.getNotes().remove(note);
            return true;
        }
        return false;
    }

    public boolean removeNote(final int index) {
        if (null != rawContact && hasNotes()) {
            rawContact.getNotes().remove(index);
            return true;
        }
        return false;
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<Note> getNotes() {
        if (null != rawContact && hasNotes()) {
            return rawContact.getNotes();
        }
        return null;
    }

    public Note getNote(final int index) {
        if (null != rawContact && hasNotes()) {
            return rawContact.getNotes().get(index);
        }
        return null;
    }

    /**
     * Returns false when there are no notes rather than creating one; the index must be within the
     * list.
     */
    public boolean setNoteData(final String note, final int index) {
        if (null != rawContact && hasNotes()) {
            rawContact.getNotes().get(index).setNote(note);
            return true;
        }
        return false;
    }

    public int getNotesCount() {
        if (null == rawContact) {
            return 0;
        }
        return rawContact.getNotes().size();
    }

    public String getNoteData(final int index) {
        if (null != rawContact && hasNotes()) {
            return rawContact.getNotes().get(index).getNote();
        }
        return null;
    }

    public boolean hasNicknames() {
        if (null != rawContact &&
                rawContact.getNicknames().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addNickname(final Nickname name) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getNicknames().add(name);
        return true;
    }

    public Nickname addNickname() {
        return addNickname("");
    }

    public Nickname addNickname(final String nickname) {
        if (null == rawContact) {
            return null;
        }
        Nickname newNick = new Nickname();
        newNick.setName(nickname);
        rawContact.getNicknames().add(newNick);
        return newNick;
    }

    public boolean removeNickname(final Nickname name) {
        if (null != rawContact && hasNicknames()) {
            rawContact.getNicknames().remove(name);
            return true;
        }
        return false;
    }

    public boolean removeNickname(final int index) {
        if (null != rawContact && hasNicknames()) {
            rawContact.getNicknames().remove(index);
            return true;
        }
        return false;
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<Nickname> getNicknames() {
        if (null != rawContact && hasNicknames()) {
            return rawContact.getNicknames();
        }
        return null;
    }

    public Nickname getNickname(final int index) {
        if (null != rawContact && hasNicknames()) {
            return rawContact.getNicknames().get(index);
        }
        return null;
    }

    /**
     * Unlike setNoteData, this does not check that nicknames exist. With an empty list or an index
     * out of range, get throws IndexOutOfBoundsException.
     */
    public boolean setNicknameData(final String name, final int index) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getNicknames().get(index).setName(name);
        return true;
    }

    public int getNicknamesCount() {
        if (null == rawContact) {
            return 0;
        }
        return rawContact.getNicknames().size();
    }

    public String getNicknameData(final int index) {
        if (null != rawContact && hasNicknames()) {
            return rawContact.getNicknames().get(index).getName();
        }
        return null;
    }

    public boolean hasWebsites() {
        if (null != rawContact &&
                rawContact.getWebsites().size() != 0) {
            return true;
        }
        return false;
    }

    public boolean addWebsite(final Website web) {
        if (null == rawContact) {
            return false;
        }
        rawContact.getWebsites().add(web);
        return true;
    }

    public Website addWebsite() {
        return addWebsite("");
    }

    /**
     * Stores the URL text as given, with no format check, and returns the stored instance.
     */
    public Website addWebsite(final String url) {
        if (null == rawContact) {
            return null;
        }

        Website newWeb = new Website();
        newWeb.setUrl(url);
        rawContact.getWebsites().add(newWeb);
        return newWeb;
    }

    public boolean removeWebsite(final Website web) {
        if (null != rawContact && hasWebsites()) {
            rawContact.getWebsites().remove(web);
            return true;
        }
        return false;
    }

    public boolean removeWebsite(final int index) {
        if (null != rawContact && hasWebsites()) {
            rawContact.getWebsites().remove(index);
            return true;
        }
        return false;
    }

    public Website getWebsite(final int index) {
        if (null == rawContact || !hasWebsites()) {
            return null;
        }

        return rawContact.getWebsites().get(index);
    }

    /**
     * Live list or null, as with getPhones.
     */
    public ArrayList<Website> getWebsites() {
        if (null != rawContact && hasWebsites()) {
            return rawContact.getWebsites();
        }
        return null;
    }

    public boolean setWebsiteUrl(final String url, final int index) {
        if (null == rawContact || !hasWebsites()) {
            return false;
        }
        rawContact.getWebsites().get(index).setUrl(url);
        return true;
    }

    public int getWebsitesCount() {
        if (null == rawContact) {
            return 0;
        }
        return rawContact.getWebsites().size();
    }

    public String getWebsiteUrl(final int index) {
        if (null == rawContact || !hasWebsites()) {
            return null;
        }
        return rawContact.getWebsites().get(index).getUrl();
    }

    /**
     * This setter and the option setters below pass their values straight to the RawContact, and
     * report only whether one is present.
     */
    public boolean setTimesContacted(final int times) {
        if (null == rawContact) {
            return false;
        }
        rawContact.setTimesContacted(times);
        return true;
    }

    public boolean setLastTimeContacted(final long time) {
        if (null == rawContact) {
            return false;
        }
        rawContact.setLastTimeContacted(time);
        return true;
    }

    public boolean setStarred(final boolean starred) {
        if (null == rawContact) {
            return false;
        }
        rawContact.setStarred(starred);
        return true;
    }

    /**
     * Without a RawContact the result is false, the same as for an unstarred contact.
     */
    public boolean isStarred() {
        if (rawContact == null) {
            return false;
        }
        return rawContact.isStarred();
    }

    public boolean setCustomRingtone(final String customRingtone) {
        if (null == rawContact) {
            return false;
        }
        rawContact.setCustomRingtone(customRingtone);
        return true;
    }

    public boolean setSendToVoiceMail(final boolean sendToVoicemail) {
        if (null == rawContact) {
            return false;
        }
        rawContact.setSendToVoicemail(sendToVoicemail);
        return true;
    }

    /**
     * Scans SystemInfo's SIM list for the entry whose slot id equals the contact's source location
     * minus one. A SIM2 contact (location 2) looks for slot 1. A phone contact (-1) looks for slot
     * -2 and a generic SIM contact (0) for slot -1, and these get null unless the list holds an
     * entry with that slot id.
     */
    public SimDetailInfo getSimDetailInfo() {
        if (rawContact == null) {
            return null;
        }
        // source locations 1 and 2 map to SIM slots 0 and 1
        int slotId = rawContact.getSourceLocation() - 1;

        // If two entries share a slot id, the first one in list order is returned.
        for (SimDetailInfo simDetailInfo : SystemInfo.getSimList()) {
            if (slotId == simDetailInfo.getSlotId()) {
                return simDetailInfo;
            }
        }
        return null;
    }
}

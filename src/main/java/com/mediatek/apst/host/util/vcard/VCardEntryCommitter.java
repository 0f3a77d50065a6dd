/*
 * Receives parsed vCard entries one at a time and turns each into a RawContact, copying every
 * non-empty data list (emails, phones, photos, notes, IMs, postal addresses, nicknames, websites,
 * events, organizations) into the matching entity list and always attaching one structured name.
 * Converted contacts pile up in an in-memory list that callers read through getContacts once
 * parsing ends. This class never clears that list, so reusing one instance for a second parse
 * keeps the earlier contacts. Time spent converting is summed per entry and logged by onEnd when
 * performance logging is enabled.
 */
package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.util.Log;
import com.mediatek.apst.util.entity.contacts.Email;
import com.mediatek.apst.util.entity.contacts.Event;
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

import java.util.ArrayList;
import java.util.List;

/**
 *  Converts parsed vCard entries into RawContact objects and collects them.
 */
public class VCardEntryCommitter implements VCardEntryHandler {

    public static String LOG_TAG = "VCardEntryComitter";
    /**
     * Running total in milliseconds of time spent inside onEntryCreated over all entries so far;
     * it only grows and is read by onEnd.
     */
    private long mTimeToCommit;
    /**
     * One element per onEntryCreated call, in the order the entries arrived.
     */
    private ArrayList<RawContact> contacts = new ArrayList<RawContact>();

    /**
     * Nothing is reset here, because the list and timer are set up at construction.
     */
    public void onStart() {
    }

    /**
     * Only reports the accumulated time; the collected contacts stay in the list for getContacts.
     */
    public void onEnd() {
        if (VCardConfig.showPerformanceLog()) {
            Log.d(LOG_TAG,
                    String.format("time to commit entries: %d ms",
                            mTimeToCommit));
        }
    }

    public void onEntryCreated(VCardEntry contactStruct) {
        // Wall-clock start for this entry; for example a start of 1000 and an end of 1003 adds 3
        // ms to the total.
        long start = System.currentTimeMillis();


        RawContact contact = new RawContact();

        List<VCardEntry.EmailData> emailList = contactStruct.getEmailList();
        // A null or empty source list leaves the contact's email field unset rather than setting
        // an empty list; every list below follows the same pattern.
        if(emailList!=null&&emailList.size()>0) {
            ArrayList<Email> emails = new ArrayList<Email>();
            for(VCardEntry.EmailData data:emailList) {
                Email email = new Email();
                email.setData(data.data);
                email.setLabel(data.label);
                email.setType(data.type);
                email.setPrimary(data.isPrimary);
                emails.add(email);
            }
            contact.setEmails(emails);
        }

        List<VCardEntry.PhoneData> phoneList = contactStruct.getPhoneList();
        if(phoneList!=null && phoneList.size()>0) {
            ArrayList<Phone> phones = new ArrayList<Phone>();
            for(VCardEntry.PhoneData data:phoneList) {
                Phone phone = new Phone();
                phone.setLabel(data.label);
                // The phone number text comes from the generic data field of PhoneData.
                phone.setNumber(data.data);
                phone.setPrimary(data.isPrimary);
                phone.setType(data.type);
                phones.add(phone);
            }
            contact.setPhones(phones);
        }

        List<VCardEntry.PhotoData> photoList = contactStruct.getPhotoList();
        if(photoList!=null && photoList.size()>0) {
            ArrayList<Photo> photos = new ArrayList<Photo>();
            for(VCardEntry.PhotoData data:photoList) {
                Photo photo = new Photo();
                // Only the raw image bytes are carried over to the Photo entity.
                photo.setPhotoBytes(data.photoBytes);
                photos.add(photo);
            }
            contact.setPhotos(photos);
        }

        List<String> noteList = contactStruct.getNotes();
        if(noteList!=null && noteList.size()>0) {
            ArrayList<Note> notes = new ArrayList<Note>();
            for(String data:noteList) {
                Note note = new Note();
                note.setNote(data);
                notes.add(note);
            }
            contact.setNotes(notes);
        }

        List<VCardEntry.ImData> imList = contactStruct.getImList();
        if(imList!=null && imList.size()>0) {
            ArrayList<Im> ims = new ArrayList<Im>();
            for(VCardEntry.ImData data:imList) {
                Im im = new Im();
                im.setCustomProtocol(data.customProtocol);
                im.setData(data.data);
                im.setProtocol(data.protocol);
                im.setType(data.type);
                ims.add(im);
            }
            contact.setIms(ims);
        }

        List<VCardEntry.PostalData> postalList = contactStruct.getPostalList();
        if(postalList!=null && postalList.size()>0) {
            ArrayList<StructuredPostal> postals = new ArrayList<StructuredPostal>();
            for(VCardEntry.PostalData data:postalList) {
                StructuredPostal postal = new StructuredPostal();
                // The vCard locality value becomes the city.
                postal.setCity(data.localty);
                postal.setCountry(data.country);
                // The formatted address is taken from PostalData's own formatting method rather
                // than from a stored field.
                postal.setFormattedAddress(data.getFormattedAddress());
                postal.setLabel(data.label);
                postal.setPobox(data.pobox);
                postal.setRegion(data.region);
                postal.setStreet(data.street);
                postal.setType(data.type);
                postal.setPrimary(data.isPrimary);
                postal.setPostcode(data.postalCode);
                postals.add(postal);
            }
            contact.setPostals(postals);
        }
        
        String familyName = contactStruct.getFamilyName();
        String middleName = contactStruct.getMiddleName();
        String givenName = contactStruct.getGivenName();
        String prefix = contactStruct.getPrefix();
        String suffix = contactStruct.getSuffix();
        contactStruct.getFullName();
        String displayName = contactStruct.getDisplayName();
        // Unlike the lists, the name is built unconditionally, so every contact gets exactly one
        // StructuredName even when all its parts are null.
        StructuredName name = new StructuredName();
        name.setDisplayName(displayName);
        name.setFamilyName(familyName);
        name.setGivenName(givenName);
        name.setMiddleName(middleName);
        name.setPrefix(prefix);
        name.setSuffix(suffix);
        name.setPhoneticFamilyName(contactStruct.getPhoneticFamilyName());
        name.setPhoneticGivenName(contactStruct.getPhoneticGivenName());
        name.setPhoneticMiddleName(contactStruct.getPhoneticMiddleName());
        ArrayList<StructuredName> names = new ArrayList<StructuredName>();
        names.add(name);
        contact.setNames(names);

        List<String> nicknameList = contactStruct.getNickNameList();
        if(nicknameList!=null && nicknameList.size()>0) {
            ArrayList<Nickname> nicknames = new ArrayList<Nickname>();
            for(String data:nicknameList) {
                Nickname nickname = new Nickname();
                nickname.setName(data);
                nicknames.add(nickname);
            }
            contact.setNicknames(nicknames);
        }

        List<String> websiteList = contactStruct.getWebsiteList();
        if(websiteList!=null && websiteList.size()>0) {
            ArrayList<Website> websites = new ArrayList<Website>();
            for(String data:websiteList) {
                Website website = new Website();
                website.setUrl(data);
                websites.add(website);
            }
            contact.setWebsites(websites);
        }
        
        List<String> eventList = contactStruct.getEventList();
        if(eventList!=null && eventList.size() > 0){
            ArrayList<Event> events = new ArrayList<Event>();
            for(String data:eventList) {
                Event event = new Event();
                // Each event string is stored unchanged as the start date, without any parsing.
                event.setStartDate(data);
                events.add(event);
            }
            contact.setEvents(events);
        }
        
        List<VCardEntry.OrganizationData> organizationList = contactStruct.getOrganizationList();
        if(organizationList!=null&&organizationList.size()>0) {
            ArrayList<Organization> organizations = new ArrayList<Organization>();
            for(VCardEntry.OrganizationData data:organizationList) {
                Organization org  = new Organization();
                org.setCompany(data.companyName);
                System.out.println("company:"+data.companyName);
                org.setDepartment(data.departmentName);
                org.setTitle(data.titleName);
                org.setType(data.type);
                org.setPrimary(data.isPrimary);
                org.setLabel(data.label);
                organizations.add(org);
            }
            contact.setOrganizations(organizations);
        }
        
        // The contact is added even if no field above was set, so an entry with no data still
        // produces a RawContact.
        contacts.add(contact);

        // Adds only this entry's conversion time, so the total excludes time spent between calls.
        mTimeToCommit += System.currentTimeMillis() - start;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller are seen by this
     * committer and by later reads.
     */
    public ArrayList<RawContact> getContacts() {
        return contacts;
    }

}

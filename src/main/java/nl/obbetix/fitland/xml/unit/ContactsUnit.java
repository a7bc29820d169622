/*
 * Parses a contacts unit: the contact_email, contact_text and comment_allowed values, plus a list
 * of Contact entries with one per contact element. Each reading flag is set by its start tag and
 * cleared by its end tag. While any flag is set, characters are appended to a single text buffer,
 * which endElement copies into the matching field and then empties on every end tag.
 */
package nl.obbetix.fitland.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.xml.unit.model.Contact;

import org.xml.sax.Attributes;

public final class ContactsUnit extends BaseUnit {
    /** Holds the contact-email. */
    private String contactEmail;
    /** Holds the contact-text. */
    private String contactText;
    /** Holds if the commenting is allowed. */
    private Boolean commentAllowed;
    /** Holds the contacts. */
    private ArrayList contacts = new ArrayList();
    
    /** Variables to keep track of the current state. */
    private boolean readingEmail;
    private boolean readingText;
    private boolean readingComment;
    private boolean readingContact;

    /** Contains all characters that are encountered while parsing xml. */
    private String text = "";

    /**
     * Contact being filled between a contact start tag and its end tag, and null otherwise.
     */
    private Contact currentContact;

    
    public ContactsUnit(int id, int menuid, String name){
        super(id, menuid, name, "contacts");
    }


    @Override
    public final void endElement(String localName) {
        if (localName.equals("contact_email")) {
            this.readingEmail = false;
            this.contactEmail = text;
        }
        if (localName.equals("contact_text")) {
            this.readingText = false;
            this.contactText = text;
        }
        if (localName.equals("comment_allowed")) {
            this.readingComment = false;
            // Only the exact text 1 allows comments; anything else, including 1 with surrounding
            // whitespace or an empty value, gives false.
            if (text.equals("1")){
                commentAllowed = true;
            } else {
                commentAllowed = false;
            }
        }
        // This check comes before the readingContact block, so on the contact end tag the flag is
        // already false and no setter runs on the contact that was just added and cleared.
        if (localName.equals("contact")) {
            this.readingContact = false;
            this.contacts.add(currentContact);
            currentContact = null;
        }
        if(this.readingContact){
            // Child tags are matched only inside a contact, so a name tag elsewhere in the unit is
            // ignored.
            if (localName.equals("name")) {
                currentContact.setName(this.text);
            } 
            if (localName.equals("address1")) {
                currentContact.setAddress1(this.text);
            } 
            if (localName.equals("address2")) {
                currentContact.setAddress2(this.text);
            } 
            if (localName.equals("line1")) {
                currentContact.setLine1(this.text);
            }
            if (localName.equals("telephone")) {
                currentContact.setTelephone(this.text);
            }
            if (localName.equals("email")) {
                currentContact.setEmail(this.text);
            }
            if (localName.equals("line2")) {
                currentContact.setLine2(this.text);
            }
            if (localName.equals("lat")) {
                // Lat and lng are trimmed because the buffer also holds the whitespace after the
                // previous end tag; for example a newline followed by 52.1 parses as 52.1. Text
                // that is not numeric throws NumberFormatException.
                currentContact.setLat(Double.parseDouble(this.text.trim()));
            }
            if (localName.equals("lng")) {
                currentContact.setLng(Double.parseDouble(this.text.trim()));
            }
        }
        
        // Emptied after every end tag, recognised or not, so each value starts fresh.
        this.text = "";
    }

    @Override
    public final void startElement(String localName, Attributes atts) {
        if (localName.equals("contact_email")) {
            this.readingEmail = true;
        }
        if (localName.equals("contact_text")) {
            this.readingText = true;
        }
        if (localName.equals("comment_allowed")) {
            this.readingComment = true;
        }
        if(localName.equals("contact")){
            this.readingContact = true;
            // The id attribute must be an integer, and it becomes the contact's final id.
            currentContact = new Contact(Integer.parseInt(atts.getValue("id")));
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.readingEmail || this.readingText || this.readingComment || this.readingContact) {
            // SAX may split one value over several calls, so chunks are appended rather than
            // assigned.
            this.text = this.text + new String(ch, start, length);
        }
    }
    

    public final String getContactText() {
        return this.contactText;
    }

    public final boolean getCommentAllowed() {
        return this.commentAllowed;
    }
    
    /**
     * Returns the list of contacts.
     */
    public final ArrayList getContacts(){
        return contacts;
    }
    
    
}

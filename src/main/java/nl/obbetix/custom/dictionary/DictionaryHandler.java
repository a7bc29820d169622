/*
 * Parses a dictionary XML document with SAX into a list of DictionaryEntry objects. Each element
 * not named dictionary, translation, conversion, prefix or postfix starts an entry named after
 * itself, and its closing tag adds that entry to the list. Translation, prefix and postfix text is
 * stored on the current entry. Inside a conversion, each child becomes a ConversionPair of its
 * name and text, and the collected list is handed to the entry when the conversion closes. The
 * shared text buffer is cleared at every tag.
 */
package nl.obbetix.custom.dictionary;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class DictionaryHandler extends DefaultHandler {
	
	/**
	 * Raw list of DictionaryEntry objects, returned as is by getEntries.
	 */
	private ArrayList entries = new ArrayList();
	private String text = "";

	/**
	 * Flags set at start tags; characters collects text only while at least one of them is set.
	 */
	private boolean inTranslation = false;
	private boolean inConversion = false;
	private boolean inPrefix = false;
	private boolean inPostfix = false;
	private boolean inWord = false;
	
	private DictionaryEntry currentEntry;
	private ConversionPair currentConversion;
	private ArrayList currentConversions;
	
	public final ArrayList getEntries() {
		return this.entries;
	}

	@Override
    public final void characters(char[] ch, int start, int length) {

		if (this.inTranslation || this.inConversion || this.inPrefix || this.inPostfix || this.inWord) {
			// SAX may deliver one text node across several calls, so the pieces are appended.
			text += new String(ch, start, length);
			Log.d("print", "String: " + text);
		}
    }

	@Override
    public final void endElement(String uri, String localName, String name)  {
        if (localName.equals("translation")) {
	    	inTranslation = false;
	    	this.currentEntry.setTranslation(text);
	    	Log.d("print", "translation: " + text);
        }
        if (localName.equals("conversion")) {
        	inConversion = false;
        	this.currentEntry.setConversions(this.currentConversions);
        	this.currentConversions = null;
        }
        if (localName.equals("prefix")) {
        	inPrefix = false;
        	this.currentEntry.setPrefix(text);
        	Log.d("print", "prefix: " + text);
        }
        if (localName.equals("postfix")) {
        	inPostfix = false;
        	this.currentEntry.setPostfix(text);
        	Log.d("print", "postfix: " + text);
        }
        // An entry is finished when a closing tag's name is the current entry name. The
        // entry is then added to entries and the next word element starts a new one.
        if (!localName.equals("dictionary")) {
        	// Children of a conversion do not start an entry, so their closing tags also reach
        	// this check and are compared with the current entry name.
        	if (localName.equals(this.currentEntry.getEntryName())) {
        		Log.d("printend", localName);
        		inWord = false;
        		this.entries.add(this.currentEntry);
            	this.currentEntry = null;
        	}
        }
        
        // While inConversion is set, every closing tag is a child of the conversion and becomes a
        // pair of tag name and text. The key always equals localName, so each pair is added. For
        // example, <kg>2.2</kg> inside a conversion adds the pair (kg, 2.2).
        if (inConversion) {
        	this.currentConversion = new ConversionPair(localName, text);
        	if (localName.equals(this.currentConversion.getKey())) {
        		this.currentConversions.add(this.currentConversion);
        		Log.d("print3", "conversword: " + text + " " + localName);
        	}
        } 
        
        // Reset after every end tag and at every start tag, so each element's text starts empty.
        text = "";
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clears text left from earlier whitespace so this element's content starts empty.
		text = "";

		// The root element starts nothing.
		if (localName.equals("dictionary")) {
    		return;
    	}
		if (localName.equals("translation")) {
	    	inTranslation = true;	    	
        }
		if (localName.equals("conversion")) {
			inConversion = true;
			currentConversions = new ArrayList();
        }
		if (localName.equals("prefix")) {
			inPrefix = true;
		}
		// This if/else pairs only with postfix, so translation, conversion and prefix also reach
		// the else branch, where the inner check keeps them from starting an entry.
		if (localName.equals("postfix")) {
			inPostfix = true;
		} else {
			if (!localName.equals("translation") && !localName.equals("conversion") && !localName.equals("prefix") && !localName.equals("postfix") && !localName.equals("dictionary")) {	
				inWord = true;
				
				// Children of a conversion set inWord but keep the current entry. Any other
				// unrecognised element starts a fresh entry named after its tag.
				if (!inConversion) {
					this.currentEntry = new DictionaryEntry();
					this.currentEntry.setEntryName(localName);
					Log.d("print2", "conversword: " + localName + inConversion);
				}
			}
		}
		
   
	}

}

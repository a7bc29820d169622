/*
 * Holds one parsed dictionary word: its element name, translation, prefix, postfix and a list of
 * conversion pairs. The SAX handler fills each of these through the setters.
 */
package nl.obbetix.custom.dictionary;

import java.util.ArrayList;

public final class DictionaryEntry {
	
	private String entryName = "";
	private String translation = "";
	private String prefix = "";
	private String postfix = "";
	/**
	 * Raw list of ConversionPair objects. It stays null until a conversion element closes while
	 * this entry is current.
	 */
	private ArrayList conversions;

	
	public final String getTranslation() {
		return translation;
	}

	public final void setTranslation(String translation) {
		this.translation = translation;
	}

	public final void setConversions(ArrayList conversions) {
		this.conversions = conversions;
	}

	public final ArrayList getConversions() {
		return conversions;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public final String getPostfix() {
		return postfix;
	}

	public final void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public final String getEntryName() {
		return entryName;
	}
	
	
	
}

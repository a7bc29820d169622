/*
 * Key and value string pair. The dictionary parser uses an element's name as the key and its text
 * as the value.
 */
package nl.obbetix.custom.dictionary;

public final class ConversionPair {
	
	private String key = "";
	private String value = "";
	
	public ConversionPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}
	
	
}

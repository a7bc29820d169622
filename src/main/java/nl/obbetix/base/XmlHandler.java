/*
 * Callbacks for SAX-style events: element start with attributes, element end, and character
 * chunks.
 */
package nl.obbetix.base;

import org.xml.sax.Attributes;

public interface XmlHandler {

    void onElementStart(String eName, Attributes attributes);

    void onElementEnd(String eName);
    
    void onCharacters(char[] ch, int start, int length);
}

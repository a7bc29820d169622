/*
 * Checks that DictionaryHandler turns a dictionary document into one entry per child element of
 * the root. The handler runs as the content handler of a namespace-aware SAX parser reading an
 * in-memory string. The parse helper builds that parser and returns the list the handler
 * collected, and the pair helper flattens one conversion into key=value text for comparison. The
 * first test covers fields that are present and absent, and the second covers entry names that
 * also occur inside longer tag names.
 */
package nl.obbetix.custom.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryHandlerTest
{
	@SuppressWarnings("unchecked")
	private static List<DictionaryEntry> parse(String xml) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		DictionaryHandler handler = new DictionaryHandler();
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler.getEntries();
	}

	/**
	 * Casts to ConversionPair, so a conversion list holding any other element type fails here with
	 * a ClassCastException.
	 */
	private static String pair(Object conversion)
	{
		ConversionPair p = (ConversionPair) conversion;
		return p.getKey() + "=" + p.getValue();
	}

	@Test
	public void documentIsParsedIntoItsEntries() throws Exception
	{
		List<DictionaryEntry> entries = parse("<?xml version=\"1.0\"?>\n<dictionary>\n"
				+ "  <lopen>\n    <translation>walk</translation>\n    <prefix>ge</prefix>\n    <postfix>en</postfix>\n"
				+ "    <conversion>\n      <ik>loop</ik>\n      <wij>lopen</wij>\n    </conversion>\n  </lopen>\n"
				+ "  <zien>\n    <translation>see</translation>\n  </zien>\n</dictionary>\n");

		assertEquals(2, entries.size());
		DictionaryEntry lopen = entries.get(0);
		assertEquals("lopen", lopen.getEntryName());
		assertEquals("walk", lopen.getTranslation());
		assertEquals("ge", lopen.getPrefix());
		assertEquals("en", lopen.getPostfix());
		assertEquals(2, lopen.getConversions().size());
		assertEquals("ik=loop", pair(lopen.getConversions().get(0)));
		assertEquals("wij=lopen", pair(lopen.getConversions().get(1)));
		DictionaryEntry zien = entries.get(1);
		assertEquals("zien", zien.getEntryName());
		assertEquals("see", zien.getTranslation());
		// A missing prefix reads back as an empty string, while a missing conversion block leaves
		// the list null rather than empty.
		assertEquals("", zien.getPrefix());
		assertNull(zien.getConversions());
	}

	@Test
	public void wordsWhoseNameIsPartOfATagEndOnlyAtTheirOwnClosingTag() throws Exception
	{
		// The word names on and post also occur inside conversion and postfix, and a is nested
		// inside conversion; each entry must still end only at its own closing tag, giving two
		// entries.
		List<DictionaryEntry> entries = parse("<dictionary><on><translation>op</translation>"
				+ "<conversion><a>aan</a></conversion></on><post><postfix>s</postfix></post></dictionary>");

		assertEquals(2, entries.size());
		assertEquals("on", entries.get(0).getEntryName());
		assertEquals("op", entries.get(0).getTranslation());
		assertEquals("a=aan", pair(entries.get(0).getConversions().get(0)));
		assertEquals("post", entries.get(1).getEntryName());
		assertEquals("s", entries.get(1).getPostfix());
	}
}

/*
 * Collects the text inside "image" elements from SAX-style callbacks, and keeps an active-deal
 * flag parsed from a string. startElement and endElement toggle inImage, and characters appends
 * only while it is set. Text split across calls, or spread over several image elements, therefore
 * ends up joined in one string.
 */
package nl.obbetix.custom.deal;

import org.xml.sax.Attributes;

import nl.obbetix.base.BaseUnit;

public final class ImageHandler extends BaseUnit {

	private String text = "";
	private Boolean activeDeal = false;
	private boolean inImage = false;

	public ImageHandler(int id, int menuId, String name, String activeDeal) {

		// The unit is always created with the fixed type "home".
		super(id, menuId, name, "home");

		// A null activeDeal gives false; otherwise only "true", in any case, gives true.
		if (activeDeal == null) {

			this.activeDeal = false;
		} 
		else
		{

			this.activeDeal = Boolean.parseBoolean(activeDeal);
		}
	}

	@Override
	public final void endElement(String localName) {

		if (localName.equals("image")) {

			this.inImage = false;
		}
	}

	@Override
	public final void startElement(String localName, Attributes attributes) {

		if (localName.equals("image")) {

			this.inImage = true;
		}
	}

	@Override
	public final void characters(char[] chars, int start, int length) {

		if (this.inImage) {

			this.text += new String(chars, start, length);
		}
	}

	public final String getText() {

		return text;
	}

	public final Boolean getActiveDeal() {

		return activeDeal;
	}
}

/*
 * Holds color resource ids, not colors; resolve them through Resources before use.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class ColorIds
{
	public static final int normalText = R.color.normalText;
	public static final int pressedText = R.color.pressedText;
}

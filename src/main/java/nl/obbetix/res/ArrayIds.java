/*
 * Exposes the ids of two array resources from the app's R class.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class ArrayIds
{
	public static final int spinner_options = R.array.spinner_options;
	public static final int time_values = R.array.time_values;
}

/*
 * Turns a timestamp string into a Date using the single pattern yyyy-MM-dd'T'HH:mm:ss with US
 * symbols, and returns null when the text does not fit.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DateParser {
	
	public static Date parseDate(String date) {
		ArrayList<String> parsePatterns = new ArrayList<String>();

		parsePatterns.add("yyyy-MM-dd'T'HH:mm:ss"); //$NON-NLS-1$
		for (String format : parsePatterns) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format,
					Locale.US);

			try {
				// A null input throws NullPointerException here, and the ParseException handler
				// does not catch it.
				String newDate = date.trim();

				// Control characters are removed after trimming, so a stray newline or tab inside
				// the text does not break the match.
				newDate = newDate.replaceAll("\\p{Cntrl}", ""); //$NON-NLS-1$ //$NON-NLS-2$
				// parse reads only the leading part the pattern needs, so a trailing offset such
				// as +0000 is ignored and the time is read in the default time zone.
				return dateFormat.parse(newDate);
			} catch (ParseException e) {
				e.printStackTrace();
				Log.w("", String.format("could not convert date: %s", date)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return null;
	}
}

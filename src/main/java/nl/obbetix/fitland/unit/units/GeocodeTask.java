/*
 * Turns a location into a postal address on an AsyncTask background thread. It sends the formatted
 * text, or the text of an IOException, to ContactUnit.updateHandler as a message with what code 1.
 */
package nl.obbetix.fitland.unit.units;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class GeocodeTask extends AsyncTask<Location, Void, Void>
{
	final ContactUnit unit;
	Context context;

	public GeocodeTask(ContactUnit unit, Context context)
	{
		this.unit = unit;
		this.context = context;
	}

	private Void geocode(Location... params)
	{
		Log.v("GEO", "In Async");

		Geocoder gc = new Geocoder(this.context, Locale.getDefault());
		// Only the first location is used, so execute needs at least one.
		Location location = params[0];
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		List<Address> addresses = null;

		// Translate coordinates to an address
		try
		{
			// Asks for at most one match; addresses stays null on IOException, which skips the
			// format step.
			addresses = gc.getFromLocation(latitude, longitude, 1);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Message.obtain(ContactUnit.updateHandler, 1, e.toString()).sendToTarget();
		}

		if (addresses != null && addresses.size() > 0)
		{
			// Format the address
			Address a = addresses.get(0);

			// Three lines: the street, the postal code with the locality, then the country.
			StringBuilder addr = new StringBuilder();
			// getMaxAddressLineIndex is -1 when the address has no lines, so the first line is
			// then empty.
			addr.append(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
			addr.append(",\n");
			addr.append(a.getPostalCode());
			addr.append(" ");
			addr.append(a.getLocality());
			addr.append(",\n");
			addr.append(a.getCountryName());
			addr.append("\n");

			// Show the address
			Message.obtain(ContactUnit.updateHandler, 1, addr.toString()).sendToTarget();
		}

		return null;
	}

	@Override
	protected final Void doInBackground(Location... params)
	{
		return this.geocode(params);
	}
}

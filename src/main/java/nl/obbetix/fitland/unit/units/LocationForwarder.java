/*
 * Hands every location fix to the contact unit's updateLocationUi and ignores provider and status
 * changes.
 */
package nl.obbetix.fitland.unit.units;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationForwarder implements LocationListener
{
	final ContactUnit unit;

	LocationForwarder(ContactUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		// No state is kept here; each fix reaches the unit unchanged.
		this.unit.updateLocationUi(location);
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}

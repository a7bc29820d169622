/*
 * Stores each location fix on the contact unit. It then either plans a route from that fix while a
 * search is on, or shows the fix on the map.
 */
package nl.obbetix.fitland.unit.units;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationChangeListener implements LocationListener
{
	final ContactUnit unit;

	LocationChangeListener(ContactUnit unit)
	{
		this.unit = unit;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		this.unit.usersLocation = location;

		// searchingLocation picks the route path over the map path.
		if (this.unit.searchingLocation)
		{
			this.unit.routeFromLocation(location);
		}
		else
		{
			this.unit.showLocationOnMap(location);
		}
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

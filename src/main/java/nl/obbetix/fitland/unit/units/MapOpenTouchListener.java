/*
 * On a tap it dims the touched view for a moment and opens the map activity for one contact place,
 * passing its coordinates, name and phone number.
 */
package nl.obbetix.fitland.unit.units;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import nl.obbetix.fitland.SwipeCallback;
import nl.obbetix.fitland.TapTouchListener;
import nl.obbetix.fitland.xml.unit.model.Contact;
import nl.obbetix.framework.services.google.GoogleMapActivity;

final class MapOpenTouchListener extends TapTouchListener
{
	final ContactUnit unit;
	private final Contact place;

	MapOpenTouchListener(ContactUnit unit, SwipeCallback callback, Contact place)
	{
		super(callback);
		this.unit = unit;
		this.place = place;
	}

	@Override
	public final boolean onTap(View v)
	{
		// Animate onclick
		AlphaAnimation fade = new AlphaAnimation(0.5f, 0.5f);
		// Duration 0 with fillAfter false gives a half-alpha flash that does not persist.
		fade.setDuration(0);
		fade.setFillAfter(false);
		v.startAnimation(fade);
		Intent mapIntent = new Intent(this.unit.app, GoogleMapActivity.class);
		// Latitude and longitude travel as String extras, not as doubles.
		mapIntent.putExtra("lat", new StringBuilder(String.valueOf(this.place.getLat())).toString());
		mapIntent.putExtra("lng", new StringBuilder(String.valueOf(this.place.getLng())).toString());
		mapIntent.putExtra("title", this.place.getName());
		// The telephone number serves as the map marker's snippet.
		mapIntent.putExtra("snippet", this.place.getTelephone());

		this.unit.app.startActivity(mapIntent);
		return true;
	}
}

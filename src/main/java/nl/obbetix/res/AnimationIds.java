/*
 * Copies the ids of six animation resources from the app's generated R class into constants; each
 * is an id, not an Animation object.
 */
package nl.obbetix.res;

import nl.obbetix.fitland.R;

public final class AnimationIds
{
	public static final int nextIn = R.anim.next_in;
	public static final int nextOut = R.anim.next_out;
	public static final int previousIn = R.anim.previous_in;
	public static final int previousOut = R.anim.previous_out;
	public static final int slide_in_next = R.anim.slide_in_next;
	public static final int slide_in_previous = R.anim.slide_in_previous;
}

/*
 * Receives the outcome of a swipe as a request for the next or the previous page.
 */
package nl.obbetix.fitland;

public interface SwipeCallback {
	
	public void showNext();
	
	public void showPrevious();

}

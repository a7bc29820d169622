/*
 * Runnable that shows the login screen, for posting to the fragment's handler.
 */
package nl.obbetix.facebook.graphapi;

final class ShowFirstScreenRunnable implements Runnable {
	ShowFirstScreenRunnable(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void run() {
		owner.showErrorScreen();
	}

	final FeedFragment owner;
}

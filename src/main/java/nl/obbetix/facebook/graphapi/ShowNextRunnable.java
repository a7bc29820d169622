/*
 * Builds the feed list screen while data is not marked loaded, then advances the flipper by one
 * screen.
 */
package nl.obbetix.facebook.graphapi;

final class ShowNextRunnable implements Runnable {
	ShowNextRunnable(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void run() {
		if (!owner.loaded)
			owner.showThreadScreen();
		owner.flipper.showNext();

	}

	final FeedFragment owner;
}

/*
 * Scrolls the post detail list back to the saved feedScrollPos with no top offset, doing nothing
 * when the list has not been built.
 */
package nl.obbetix.facebook.graphapi;

final class RestoreFeedPosRunnable implements Runnable {
	RestoreFeedPosRunnable(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void run() {
		if (owner.feedList != null) {
			owner.feedList.setSelectionFromTop(owner.feedScrollPos, 0);
		}
	}

	final FeedFragment owner;
}

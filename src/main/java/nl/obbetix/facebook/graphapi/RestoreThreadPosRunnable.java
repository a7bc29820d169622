/*
 * Scrolls the feed list back to threadScrollPos when the list exists and, in either case, clears
 * the shared isLoading flag.
 */
package nl.obbetix.facebook.graphapi;

final class RestoreThreadPosRunnable implements Runnable {
	RestoreThreadPosRunnable(FeedFragment feedFragment) {
		owner = feedFragment;
	}

	@Override
	public final void run() {
		if (owner.threadList != null)
			owner.threadList.setSelectionFromTop(owner.threadScrollPos, 0);
		FeedFragment.isLoading = false;
	}

	final FeedFragment owner;
}

package nl.obbetix.facebook.graphapi;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the "/feed" of owner.feedPageId off the main thread. It either replaces
 * FeedFragment.feedItems or appends to it.
 */
final class FeedLoadThread extends Thread {
	final FeedFragment owner;
	private final Bundle params;
	private final boolean append;
	
	FeedLoadThread(FeedFragment owner, Bundle params, boolean append) {
		this.owner = owner;
		this.params = params;
		this.append = append;
	}
	
	@Override
	public final void run() {
		try {
			// Kept on the owner because FeedScrollListener later reads the "paging.next" link from
			// it.
			owner.rawJson = FeedFragment.client.requestGraph(owner.feedPageId + "/feed", params); //$NON-NLS-1$
			try {
				if (!append) {
					FeedFragment.feedItems = new JSONObject(owner.rawJson).getJSONArray("data"); //$NON-NLS-1$
					// UI work is posted to the handler because this thread is not the main thread.
					owner.handler.post(owner.showNextAction);		
				} else {
					// join both arrays by splicing their JSON text
					String head = FeedFragment.feedItems.toString().substring(0, FeedFragment.feedItems.toString().length() - 1) + ", "; //$NON-NLS-1$
					// For example, "[a,b]" without its "]", then ", ", then "[c]" without its "[",
					// gives "[a,b, c]".
					String joined = head + new JSONObject(owner.rawJson).getJSONArray("data").toString().substring(1); //$NON-NLS-1$					
					FeedFragment.feedItems = new JSONArray(joined);
					
					owner.handler.post(owner.restoreThreadPosAction);
				}
				
			} catch (JSONException e) {
				// A response without a "data" array shows the first screen; any other failure is
				// only logged.
				owner.handler.post(owner.showFirstScreenAction);
			}
		} catch (Exception e) {
			Log.e("TAG", "Error sending msg", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}

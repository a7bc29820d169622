package nl.obbetix.facebook.graphapi;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

/**
 * Runs a single GET off the main thread for fetchGraphData, which waits on get(). onPostExecute
 * does nothing.
 */
final class CommentsFetchTask extends AsyncTask<String, Void, String> {

	final FacebookGraphClient connector;

	CommentsFetchTask(FacebookGraphClient fc) {
		connector = fc;
	}

	/**
	 * Only op[0] is used, and an empty array throws. Returns null on IOException.
	 */
	private static String queryGraph(String... op) {
		String response = null;
		try {
			Bundle b = new Bundle();
			response = FacebookGraphClient.session.request(op[0], b, "GET");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected final String doInBackground(String... op) {
		return CommentsFetchTask.queryGraph(op);
	}

	@Override
	protected final void onPostExecute(String response) {
	}
}

/*
 * Runs a Graph GET off the main thread for FacebookGraphClient.fetchGraphData, which waits for the
 * result with get(). doInBackground hands the paths to queryGraph, which sends the first one
 * through the shared static session with an empty parameter bundle. The response string, or null
 * after an IOException, becomes the task's result.
 */
package nl.obbetix.facebook.graphapi;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

final class CommentsFetchTask extends AsyncTask<String, Void, String> {

	final FacebookGraphClient connector;

	CommentsFetchTask(FacebookGraphClient fc) {
		connector = fc;
	}

	/**
	 * Only graphPaths[0] is used, and an empty array throws. Returns null on IOException.
	 */
	private static String queryGraph(String... graphPaths) {
		String response = null;
		try {
			Bundle params = new Bundle();
			response = FacebookGraphClient.session.request(graphPaths[0], params, "GET");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected final String doInBackground(String... graphPaths) {
		return CommentsFetchTask.queryGraph(graphPaths);
	}

	/**
	 * Nothing is done here because the caller reads the result through get().
	 */
	@Override
	protected final void onPostExecute(String response) {
	}
}

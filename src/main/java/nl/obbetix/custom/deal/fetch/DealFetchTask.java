/*
 * Downloads one deal in the background and hands it to a Handler on the UI thread. fetchDeal runs
 * an HTTP GET on the given URL, decrypts the body with DealResponseDecoder keyed by
 * AppStrings.decoderKey, and parses the result with DealJsonParser. onPostExecute then posts the
 * result as message 1, which ResultHandler stores as the current deal.
 */
package nl.obbetix.custom.deal.fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.crypto.DealResponseDecoder;
import nl.obbetix.custom.deal.Deal;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class DealFetchTask extends AsyncTask {
	private Context context;
	private Handler handler;
	private String url;

	public DealFetchTask(Context context, Handler handler, String url) {
		this.context = context;
		this.handler = handler;
		this.url = url;
	}

	private Deal fetchDeal() {
		Deal deal = new Deal();
		BasicHttpParams params = new BasicHttpParams();
		// Connecting and each read wait at most 10000 ms, that is 10 seconds, before an exception
		// ends the fetch.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClient client = new DefaultHttpClient(params);
		HttpGet request = new HttpGet(url);

		try {

			String urlDealResponse = EntityUtils.toString(client.execute(request).getEntity());

			DealResponseDecoder decoder = new DealResponseDecoder(AppStrings.decoderKey);
			String dealJson = decoder.decrypt(urlDealResponse);
			deal = DealJsonParser.parseDeal(dealJson);
			Log.w("dealasynctask", dealJson);
		} catch (UnsupportedEncodingException e) {
		}catch (ClientProtocolException e) {
		} catch (IOException ioe) {
		}catch (Exception ioe) {
			ioe.printStackTrace();
		}
		// Every failure lands here, so the caller gets the empty Deal created at the start rather
		// than null.
		return deal;
	}

	protected final Object doInBackground(Object... p) {
		return fetchDeal();
	}

	protected final void onPostExecute(Object result) {
		Deal fetchedDeal = (Deal)result;
		// With no handler the fetched deal is simply dropped.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = fetchedDeal;
			msg.setTarget(handler);
			msg.sendToTarget();
		}
	}
}

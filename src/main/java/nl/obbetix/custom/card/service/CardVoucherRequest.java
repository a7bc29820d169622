/*
 * Sends one voucher request for a customer's card to the webservice on a background thread and
 * delivers the parsed list of CardEntry to a Handler. Only the first entry of the given list
 * shapes the request: its delete flag, deal id, codes and amount choose between a delete, fetch or
 * register action. The request JSON goes through DealResponseDecoder.encrypt and is posted as a
 * multipart form. The decrypted reply goes to a CardEntryParser method chosen by the deleteRequest
 * flag and the first entry's deal id. The resulting list replaces the field and is posted as
 * message 3, or 4 for deletes.
 */
package nl.obbetix.custom.card.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.crypto.DealResponseDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardVoucherRequest extends AsyncTask {
    private ArrayList entries;
    private Boolean deleteRequest;
    private Context context;
    private Handler handler;
    private String url;

    public CardVoucherRequest(Context ctx, Handler handler, String url, ArrayList entries, Boolean deleteRequest) {
        this.handler = handler;
        this.url = url;
        this.entries = entries;
        this.deleteRequest = deleteRequest;
        this.context = ctx;
    }

    /**
     * The delete flag is checked first, so a delete request ignores the deal id. Otherwise an
     * empty deal id means fetch and a non-empty one means register with that deal and amount.
     * Every value is read from entries.get(0), so the list needs at least one entry.
     */
    private JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app", ((CardEntry) this.entries.get(0)).getAppName());
            if (((CardEntry) this.entries.get(0)).isDelete() == true) {
                json.put("action", "delete");
                json.put("vouchercode", ((CardEntry) this.entries.get(0)).getVoucherCode());
                json.put("customercode", ((CardEntry) this.entries.get(0)).getCustomerCode());
            } else if (((CardEntry) this.entries.get(0)).getDealId().equals("")) {
                json.put("action", "fetch");
                json.put("customercode", ((CardEntry) this.entries.get(0)).getCustomerCode());
            } else {
                json.put("action", "register");
                json.put("customercode", ((CardEntry) this.entries.get(0)).getCustomerCode());
                json.put("deal", ((CardEntry) this.entries.get(0)).getDealId());
                json.put("amount", ((CardEntry) this.entries.get(0)).getAmount());
                Log.d("DevDbg", "Jason:" + ((CardEntry) this.entries.get(0)).getCustomerCode() + " " +
                        ((CardEntry) this.entries.get(0)).getDealId() + " " + ((CardEntry) this.entries.get(0)).getAmount());
            }
            Log.d("DevDbg", "exit jason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses 10000 ms connect and read timeouts, as the account task does. An empty entries list
     * throws at get(0) inside the try. Like any other exception, this ends as a fresh one-element
     * list holding an error entry.
     */
    private ArrayList sendRequest() {
        HttpPost httpPost = new HttpPost(this.url);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient httpClient = new DefaultHttpClient(params);
        try {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            DealResponseDecoder decoder = new DealResponseDecoder(AppStrings.webserviceKey);
            multipartEntity.addPart("app", new StringBody(((CardEntry) this.entries.get(0)).getAppName()));
            multipartEntity.addPart("data", new StringBody(decoder.encrypt(this.buildRequestJson().toString())));
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String jsonData = "";
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                jsonData = jsonData.concat(line);
            }
            String reply = decoder.decrypt(jsonData);
            // The parser is chosen by the constructor's deleteRequest flag, while the request
            // action came from the first entry's own delete flag; the two are read independently.
            if (this.deleteRequest) {
                this.entries = CardEntryParser.parseDelete(reply);
            } else {
                // A fetch reply parses into one entry per item, while a register reply parses into
                // a single entry.
                if (((CardEntry) this.entries.get(0)).getDealId().equals("")) {
                    this.entries = CardEntryParser.parseFetch(reply);
                } else {
                    this.entries = CardEntryParser.parseRegister(reply);
                }
            }
        } catch (Exception ex) {
            this.entries = new ArrayList();
            CardEntry e = new CardEntry();
            e.setError("Error with the webservice, try again");
            e.setResult(false);
            this.entries.add(e);
        } finally {
            // Each request has its own client; shutting it down closes its connection.
            httpClient.getConnectionManager().shutdown();
        }
        return this.entries;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return this.sendRequest();
    }

    /**
     * A null handler drops the result; otherwise what is 4 for a delete and 3 for a fetch or
     * register, with the list as obj.
     */
    @Override
    protected final void onPostExecute(Object result) {
        ArrayList alreadyReceivedList = (ArrayList) result;
        if (this.handler != null) {
            Message message = new Message();
            if (this.deleteRequest) {
                message.what = 4;
            } else {
                message.what = 3;
            }
            message.obj = alreadyReceivedList;
            message.setTarget(this.handler);
            message.sendToTarget();
        }
    }
}

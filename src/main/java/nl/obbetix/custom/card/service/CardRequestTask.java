/*
 * Sends one card account request to the webservice on a background thread and hands the parsed
 * reply to a Handler. doInBackground builds the request JSON from the account, passes it through
 * DealResponseDecoder.encrypt, and posts it as a multipart form with an optional photo file. The
 * reply is read in full, passed through decrypt, and parsed by CardAccountParser into a new
 * account that replaces the field. onPostExecute then delivers that account as message 2.
 * Exceptions are reported in the account's result and error rather than thrown.
 */
package nl.obbetix.custom.card.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.crypto.DealResponseDecoder;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardRequestTask extends AsyncTask {
    CardAccount account;
    private Context context;
    private Handler handler;
    private String url;

    public CardRequestTask(Context ctx, Handler handler, String url, CardAccount account) {
        this.handler = handler;
        this.url = url;
        this.account = account;
        this.context = ctx;
    }

    /**
     * The action depends on the customer code: a non-empty code sends "fetch" with only that code,
     * and an empty one sends "register" with the personal fields. Photo and preposition are not
     * put in this JSON; the photo travels as its own multipart part.
     */
    private JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("formtype", "card");
            json.put("app", this.account.getAppName());
            if (!this.account.getCustomerCode().equals("")) {
                json.put("action", "fetch");
                json.put("customercode", this.account.getCustomerCode());
            } else {
                json.put("action", "register");
                json.put("firstname", this.account.getFirstName());
                json.put("name", this.account.getName());
                json.put("address", this.account.getAddress());
                json.put("zipcode", this.account.getZipcode());
                json.put("city", this.account.getCity());
                json.put("email", this.account.getEmail());
                json.put("phone", this.account.getPhone());
                json.put("mobile", this.account.getMobile());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Both the connect timeout and the socket read timeout are 10000 ms. On any exception the
     * error is written into the account the field holds at that moment, and that account is
     * returned with result false.
     */
    private CardAccount sendRequest() {
        Boolean skipPhoto;
        HttpPost httpPost = new HttpPost(this.url);
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient httpClient = new DefaultHttpClient(params);
        try {
            String jsonData = "";
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // A photo is only uploaded when registering a new customer
            String customerCode = this.account.getCustomerCode();
            if (!customerCode.equals("")) {
                skipPhoto = true;
            } else {
                skipPhoto = false;
            }
            byte[] photoByte = null;
            // Even for a registration, an empty photo path means no file is read and no photo part
            // is sent.
            if (this.account.getPhoto().equals("")) {
                skipPhoto = true;
            }
            if (!skipPhoto) {
                // The file is read before anything is sent, so an unreadable path ends in the
                // IOException branch and no request goes out.
                photoByte = FileUtils.readFileToByteArray(new File(this.account.getPhoto()));
            }
            DealResponseDecoder decoder = new DealResponseDecoder(AppStrings.webserviceKey);
            multipartEntity.addPart("app", new StringBody(this.account.getAppName()));
            // The same decoder instance later decrypts the reply, so both directions use
            // AppStrings.webserviceKey.
            multipartEntity.addPart("data", new StringBody(decoder.encrypt(this.buildRequestJson().toString())));
            if (!skipPhoto) {
                multipartEntity.addPart("photo", new ByteArrayBody(photoByte, "application/octet-stream", "image.jpg"));
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);
            // readLine strips line breaks, so a multi-line reply is joined into one string without
            // separators before it is decrypted.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                jsonData = jsonData.concat(line);
            }
            String reply = decoder.decrypt(jsonData);
            this.account = new CardAccount();
            this.account = CardAccountParser.parse(reply);
        } catch (UnsupportedEncodingException e) {
            this.account.setError("Error with the webservice, try again");
            this.account.setResult(false);
            return this.account;
        } catch (ClientProtocolException e2) {
            this.account.setError("Error with the webservice, try again");
            this.account.setResult(false);
            return this.account;
        } catch (IOException e3) {
            this.account.setError("Error with the webservice, try again");
            this.account.setResult(false);
            return this.account;
        } catch (Exception e4) {
            e4.printStackTrace();
            this.account.setError("Error with the webservice, try again");
            this.account.setResult(false);
            return this.account;
        } finally {
            // Each request has its own client; shutting it down closes its connection.
            httpClient.getConnectionManager().shutdown();
        }
        return this.account;
    }

    /**
     * Ignores its arguments; the account, url and handler all come from the constructor.
     */
    @Override
    protected final Object doInBackground(Object... arg0) {
        return this.sendRequest();
    }

    /**
     * Runs on the UI thread once the request finishes. With a null handler the result is dropped;
     * otherwise message what 2 carries the account, while the voucher task uses 3 and 4.
     */
    @Override
    protected final void onPostExecute(Object result) {
        CardAccount receivedAccount = (CardAccount) result;
        if (this.handler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = receivedAccount;
            message.setTarget(this.handler);
            message.sendToTarget();
        }
    }
}

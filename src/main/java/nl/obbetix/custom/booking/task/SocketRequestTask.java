/*
 * Sends one request string over a TCP socket on an AsyncTask background thread and reports the
 * result to a Handler. exchange writes the request and polls for up to about ten seconds for a
 * reply. It then reads lines until the server closes the stream and joins them into response. The
 * handler gets what=2 for each line after the first, one final progress message, and what=3 on
 * timeout or error. After the task ends it gets what=1 carrying response, also when the exchange
 * failed.
 */
package nl.obbetix.custom.booking.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public final class SocketRequestTask extends AsyncTask {

    private Handler handler;
    /**
     * Filled by exchange and read by onPostExecute. It stays null if the exchange fails before the
     * first read.
     */
    private String response;
    private String host;
    private int port;
    private String request;

    public SocketRequestTask(Handler handler, String host, int port, String request) {
        this.handler = handler;
        this.host = host;
        this.port = port;
        this.request = request;
    }

    private String exchange() {
        try {


            Socket socket = new Socket(host, port);


            OutputStream streamOut = socket.getOutputStream();
            // Replies are decoded as ISO-8859-1, while the request is encoded with the platform
            // default charset of getBytes.
            BufferedReader streamIn = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("ISO-8859-1")));

            streamOut.write(request.getBytes());

            // wait for answer
            Log.d("DevDbg_Client", request);
            // Checks ready() and sleeps one second between checks. If data shows up after three
            // sleeps, k is 3 and the reply is read. After ten empty checks k is 10, which selects
            // the error branch.
            int k = 0;
            while (!streamIn.ready() && k < 10) {
                Thread.sleep(1000);
                k++;

            }
            if (k < 10) {

                Log.d("DevDbg", "Here1");
                // Lines are joined without separators, so the server's line breaks are lost; for
                // example, "a" then "b" gives "ab".
                response = streamIn.readLine();
                Log.d("DevDbg", "Here2");
                String line;
                // Runs until the server closes its side. No read timeout is set, so readLine can
                // block meanwhile.
                while ((line = streamIn.readLine()) != null) {
                    Log.d("DevDbg", "echo: " + response);
                    response += line;
                    publishProgress(new Integer[]{1});

                }
                Log.d("DevDbg", "Here3");

                Log.d("echo", " " + response);
                streamOut.close();
                streamIn.close();
                socket.close();
                // Progress value 100 leaves what at its default 0 in onProgressUpdate.
                publishProgress(new Integer[]{100});
                return response;
            } else {
                Log.d("DevDbg", "Error");
                socket.close();
                if (handler != null) {
                    Message m;
                    m = new Message();

                    m.what = 3;
                    m.setTarget(handler);
                    m.sendToTarget();
                }
                // onPostExecute ignores this return value and sends the response field instead.
                return "exception";
            }

        } catch (Exception e) {
            Log.e("DevDbg", " " + e);
            if (handler != null) {
                Message m;
                m = new Message();

                m.what = 3;
                m.setTarget(handler);
                m.sendToTarget();
            }


            return "exception";

        }
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return exchange();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Sent whether or not the exchange succeeded. After a failure, obj is null or holds only
        // the part read before the failure.
        if (handler != null) {
            Message m = new Message();
            m.what = 1;
            m.obj = response;
            m.setTarget(handler);
            m.sendToTarget();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        if (handler != null) {
            Message m = new Message();
            // Only the value 100 skips setting what, so the final progress message arrives with
            // what 0.
            if (!progress[0].equals(100)) {
                m.what = 2;
            }

            m.setTarget(handler);
            m.sendToTarget();
        }

    }
}

package nl.obbetix.custom.booking.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import nl.obbetix.custom.booking.AppSession;
import nl.obbetix.custom.booking.model.Entry;
import nl.obbetix.custom.booking.model.ExtendedItem;

/**
 * Runs one request per session entry on a background thread and marks each entry that the app
 * cannot book. The handler gets what=2 for every reply line and once per entry, then
 * what=1 at the end.
 */
public final class SyncTask extends AsyncTask {

    private Handler handler;
    private String response;
    private String host;
    private int port;
    private String request;
    AppSession session;

    public SyncTask(Handler handler, AppSession session){
        this.handler = handler;
        host = session.getHost();
        port = session.getPort();
        this.session=session;
    }

    private String sendAll(){
        Log.d("DevDbg", "here230 "+Process.getThreadPriority(Process.myTid()));
        Log.d("DevDbg", "inainte de size "+session.getHost());
        AppSession.getEntries().size();
        Log.d("DevDbg","sizeul merge");


        // The size is read again on every pass, so the bound follows the shared entry list as it
        // stands at each step.
        for (int i = 0; i < AppSession.getEntries().size(); i++) {
            request = AppSession.buildRequest(((Entry) AppSession.getEntries().get(i)).getCollectionId(), session.getSessionId(), "0");

            try {

                Socket socket = new Socket(host, port);
                // A read that stalls for 30 seconds throws, and the catch below then leaves that
                // entry's bookable state unchanged.
                socket.setSoTimeout(30000);
                OutputStream outputStream = socket.getOutputStream();
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("ISO-8859-1")));

                outputStream.write(request.getBytes());

                response = inputStream.readLine();

                String line;
                // readLine returns null only when the server closes the connection, so each reply
                // ends with the close. Line breaks are dropped, e.g. "a\nb" becomes "ab".
                while ((line = inputStream.readLine()) != null) {
                    response += line;
                    publishProgress(new Integer[]{1});
                }

                Log.d("echo", " " + response);
                outputStream.close();
                inputStream.close();
                socket.close();

                Entry arrangement = AppSession.parseResponse(response, i);

                boolean notBookable = true;
                // The maximum of days must be an integer. Other text throws NumberFormatException, which
                // the catch swallows for this entry.
                if (Integer.parseInt(arrangement.getMaxDays()) > 1) {
                    notBookable = true;
                } else {
                    // otherwise the arrangement is not bookable only if one of its products has type 6
                    notBookable = false;
                    for (Object product : arrangement.getProducts()) {
                        if (((ExtendedItem) product).getType() == 6) {
                            notBookable = true;
                            break;
                        }
                    }
                }

                ((Entry) AppSession.getEntries().get(i)).setNotBookable(notBookable);



            } catch (Exception e) {
                // ignore exceptions
            }
            // Sent for every entry, even when its exchange failed.
            publishProgress(new Integer[]{1});

        }
        return "ok";
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendAll();
    }

    @Override
    protected final void onPostExecute(Object result) {

        if (handler != null) {
            Message m = new Message();
            m.what = 1;
            // Holds only the reply last read, which comes from the final entry unless that
            // exchange failed before reading.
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
            if (!progress[0].equals(100)) {
                m.what = 2;
            }

            m.setTarget(handler);
            m.sendToTarget();
        }

    }

}

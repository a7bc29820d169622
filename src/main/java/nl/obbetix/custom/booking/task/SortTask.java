/*
 * Runs AppSession.sortEntries on a background thread and sends a message to the handler before and
 * after. doInBackground first publishes progress 1, which becomes a what=2 message on the main
 * thread, and then sorts. onPostExecute sends what=1 with obj "ok".
 */
package nl.obbetix.custom.booking.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import nl.obbetix.custom.booking.AppSession;

public final class SortTask extends AsyncTask{

    private Handler handler;

    public SortTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        publishProgress(new Integer[]{1});
        Log.d("GAV2", "sort");
        AppSession.sortEntries();
        return "ok";
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (handler != null) {
            Message m = new Message();
            m.what = 1;
            m.obj = "ok";
            m.setTarget(handler);
            m.sendToTarget();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        if (handler != null) {
            Message m = new Message();
            // Only value 1 is ever published here, so this branch always sets what to 2.
            if (!progress[0].equals(100)) {
                m.what = 2;
            }

            m.setTarget(handler);
            m.sendToTarget();
        }

    }

}

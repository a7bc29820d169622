/*
 * Wraps a short toast message in a Runnable so that it can be handed to a handler or thread and
 * shown later.
 */
package nl.obbetix.fitland;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private final ObbeTix activity;
    private final String message;

    ToastRunnable(ObbeTix paramObbeTix, String paramStr) {
        this.activity = paramObbeTix;
        this.message = paramStr;
    }

    @Override
    public final void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();

    }

}

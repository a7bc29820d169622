/*
 * Background thread that loads the units off the calling thread, then posts the activity's update
 * runnable to its handler.
 */
package nl.obbetix.fitland;

final class UpdateThread extends Thread {

    private final ObbeTix activity;

    UpdateThread(ObbeTix paramObbeTix) {
        this.activity = paramObbeTix;
    }

    @Override
    public final void run() {
        activity.loadUnits();
        this.activity.handler.post(this.activity.updateRunnable);

    }

}

package nl.obbetix.custom.booking;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Follows the check of the arrangements (SyncTask): what 2 is a progress step, what 1 means all
 * are checked, and the categories are shown.
 */
@SuppressLint("HandlerLeak")
final class CategoriesLoadedHandler extends Handler {
    final ReservationView owner;

    CategoriesLoadedHandler(ReservationView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            owner.progressBar.setProgress(owner.progressBar.getProgress() + 1);
        } else if (msg.what == 1) {
            owner.setLoading(false);
            owner.showAllCategories();
            ReservationView.showNextView();
        }
    }
}

package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Back handler for one products view, which is identified by its category id.
 */
final class ProductsClickListener implements View.OnClickListener {
    final ReservationView activity;
    private final int level;

    ProductsClickListener(ReservationView activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public final void onClick(View v) {
        ReservationView.showPreviousView();
        // The tag must match the one used when the view was added, for example "products" followed
        // by 1 for level 1.
        activity.removeViewByTag("products" + level);
    }
}

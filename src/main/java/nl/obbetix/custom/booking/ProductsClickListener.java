package nl.obbetix.custom.booking;

import android.view.View;

/**
 * Back handler for one products view, which is identified by its category id.
 */
final class ProductsClickListener implements View.OnClickListener {
    final ReservationView activity;
    private final int categoryId;

    ProductsClickListener(ReservationView activity, int id) {
        this.activity = activity;
        this.categoryId = id;
    }

    @Override
    public final void onClick(View v) {
        ReservationView.showPreviousView();
        // The tag must match the one used when the view was added, for example "products" followed
        // by 12 for id 12.
        activity.removeViewByTag("products" + categoryId);
    }
}

/*
 * Consumes every touch on its view by returning true. CardView attaches it to the loading overlay,
 * so views beneath the overlay get no input while loading is shown.
 */
package nl.obbetix.custom.card;

import android.view.MotionEvent;
import android.view.View;

final class CardTouchBlocker implements View.OnTouchListener {
    final CardView cardView;

    CardTouchBlocker(CardView cardView) {
        this.cardView = cardView;

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

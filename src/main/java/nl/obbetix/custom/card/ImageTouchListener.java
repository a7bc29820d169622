/*
 * Shows the pressed drawable on the info icon on touch down and restores the normal drawable on
 * touch up.
 */
package nl.obbetix.custom.card;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import nl.obbetix.res.DrawableIds;

final class ImageTouchListener implements View.OnTouchListener {
        final CardView cardView;
        private final ImageView icon;

        ImageTouchListener(CardView parent, ImageView icon){
            this.cardView = parent;
            this.icon = icon;
        }
        @Override
        public final boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.icon.setImageResource(DrawableIds.info_button_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.icon.setImageResource(DrawableIds.info_button);
            }
            // Returning false lets the view keep handling the touch, so its click listener still
            // opens the dialog.
            return false; // let super.onTouchEvent handle rest
        }
    }

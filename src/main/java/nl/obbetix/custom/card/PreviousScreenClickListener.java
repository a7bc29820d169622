/*
 * Steps the shared flipper back one child. On the summary's back button this returns to the form.
 */
package nl.obbetix.custom.card;

import android.view.View;

final class PreviousScreenClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View view) {
                    // go to previous screen
                    CardView.flipper.showPrevious();
                }
            }

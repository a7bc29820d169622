/*
 * Removes the voucher screen that showVoucherScreen appended last, shows whatever is now the last
 * child, and dispatches the current deal type through BaseEvents.
 */
package nl.obbetix.custom.card;

import android.view.View;

import nl.obbetix.base.BaseEvents;
import nl.obbetix.custom.deal.DealView;

final class VoucherBackClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View view) {
                    CardView.flipper.removeViewAt(CardView.flipper.getChildCount() - 1);
                    // The child count is read after the removal, so the index points at the screen
                    // that was beneath the voucher screen, usually the summary.
                    CardView.flipper.setDisplayedChild(CardView.flipper.getChildCount() - 1);
                    BaseEvents.dispatchValue(DealView.getDealType());
                }
            }

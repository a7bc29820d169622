/*
 * Sends the current card to the card request endpoint when tapped. The loading overlay is shown
 * first, so it swallows further taps while the task runs. A new ResultHandler is handed to the
 * task.
 */
package nl.obbetix.custom.card;

import android.view.View;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.card.service.CardRequestTask;

final class CardRequestClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View view) {
                    // save info
                    CardView.setLoading(true);
                    String urlString = CardView.baseUrl.concat(AppStrings.cardRequestPath);

                    // URL example: baseUrl "b/", cardRequestPath "req" and app name "x" give
                    // "b/req?app=x". The app name is not encoded.
                    final CardRequestTask cardRequest = new CardRequestTask(CardView.appContext, new ResultHandler(), urlString.concat("?app=".concat(CardView.getCurrentCard().getAppName())), CardView.getCurrentCard());
                    cardRequest.execute();
                }
            }

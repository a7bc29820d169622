/*
 * Sends a voucher request built from the deal that DealView currently holds and the card that
 * CardView currently holds. The outcome goes to a fresh ResultHandler.
 */
package nl.obbetix.custom.card;

import android.view.View;

import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.card.service.CardEntry;
import nl.obbetix.custom.card.service.CardVoucherRequest;
import nl.obbetix.custom.deal.DealView;

/**
 * Requests a voucher for the current deal with the card's customer code, one unit per request.
 * setLoading(true) blocks further taps while the request runs.
 */
final class CardSendClickListener implements View.OnClickListener {
                @Override
                public final void onClick(View view) {
                    // save info
                    CardView.setLoading(true);
                    String urlString = CardView.baseUrl.concat(AppStrings.voucherRequestPath);

                    // The request takes a list, but this listener always puts exactly one entry in
                    // it.
                    ArrayList<CardEntry> items = new ArrayList<CardEntry>();
                    CardEntry newEntry = new CardEntry();

                    newEntry.setDealId(DealView.getCurrentDeal().getId());
                    newEntry.setAppName(CardView.appName);
                    // The amount is passed as the text "1", not as a number.
                    newEntry.setAmount("1");
                    newEntry.setCustomerCode(CardView.getCurrentCard().getCustomerCode());
                    items.add(newEntry);


                    // The app query parameter comes from the entry, which holds CardView.appName.
                    // CardRequestClickListener instead uses the card's own app name.
                    final CardVoucherRequest voucherRequest = new CardVoucherRequest(CardView.appContext, new ResultHandler(), urlString.concat("?app=".concat(newEntry.getAppName())), items, false);
                    voucherRequest.execute();
                }
            }

/*
 * Handles the results of card requests on the thread that owns its Looper, reading and updating
 * CardView's static state. Message 2 carries a CardAccount: an accepted, non-preview card is
 * stored and shown in the summary, and otherwise its error is shown in a dialog. Message 3 carries
 * a list of CardEntry results: on success the deal is marked as saved and CardFullActivity opens
 * on its voucher screen.
 */
package nl.obbetix.custom.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import nl.obbetix.base.Constants;
import nl.obbetix.base.CardStorage;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardEntry;
import nl.obbetix.custom.deal.DealView;

final class ResultHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		// Loading ends first for every message; messages with other what values do nothing else.
		CardView.setLoading(false);
		if (msg.what == 2) {
			CardAccount account = (CardAccount) msg.obj;
			if (account.getResult() && !account.getPreviewCard()) {
				CardView.setCurrentCard(account);
				CardView.getCurrentCard().setAppName(CardView.appName);
				// Saved under "validcard" and "card", the same two names CardFullActivity passes
				// to loadJsonObject at start.
				CardStorage.saveJsonObject(CardView.appContext, "validcard",
						"card", CardView.getCurrentCard().toJson());
				Toast.makeText(CardView.appContext, Constants.cardSavedMessage,
						Toast.LENGTH_LONG).show();
				if (!CardView.summaryLoaded) {
					CardView.showSummaryScreen();
				}
				CardView.isNewCard = false;
				CardView.updateSummary();
				CardView.flipper.setDisplayedChild(CardView.flipper
						.getChildCount() - 1);
			} else {
				new AlertDialog.Builder(CardView.appContext).setTitle("Error")
						.setMessage(account.getError()).setCancelable(false)
						.setPositiveButton("OK", new ErrorDismissListener(this))
						.show();
			}
		} else if (msg.what == 3) {
			ArrayList entries = (ArrayList) msg.obj;
			// Only the first entry's result and error are checked.
			if (!((CardEntry) entries.get(0)).getResult()) {
				new AlertDialog.Builder(CardView.appContext).setTitle("Error")
						.setMessage(((CardEntry) entries.get(0)).getError())
						.setCancelable(false)
						.setPositiveButton("OK", new DismissListener(this))
						.show();
			} else {
				// Marks the deal id as true in CardView's preferences editor, and commit writes it
				// synchronously.
				CardView.prefsEditor.putBoolean(
						((CardEntry) entries.get(0)).getDealId(), true);
				CardView.prefsEditor.commit();
				CardView.flipper.removeViewAt(CardView.flipper.getChildCount() - 1);
				CardView.flipper.setDisplayedChild(1);
				DealView.isDealSaved();
				// The cast used to start this activity requires CardView.appContext to be an
				// Activity.
				final Intent cardFullActivity = new Intent(
						CardView.appContext, CardFullActivity.class);
				cardFullActivity.putExtra("_appFullAppName",
						CardView.fullAppName);
				cardFullActivity.putExtra("_appName", CardView.appName);
				cardFullActivity.putExtra("_baseUrl", CardView.baseUrl);
				cardFullActivity.putExtra("_imageUrl", CardView.imageUrl);
				// True makes CardFullActivity add and show its voucher screen and send a voucher
				// check.
				cardFullActivity.putExtra("_showVouchers", true);
				((Activity) CardView.appContext).startActivity(cardFullActivity);
			}
		}
	}

	ResultHandler() {
	}
}

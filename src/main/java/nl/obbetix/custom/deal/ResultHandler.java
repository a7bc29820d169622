/*
 * Receives the results of DealView's background work on the UI thread and routes them by message
 * code: 1 is a fetched Deal, 2 a CardAccount from a card lookup, 3 a list of CardEntry and 4 the
 * deal bitmap. Every message first clears the loading state, including a code-4 message whose
 * bitmap is null.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import nl.obbetix.base.AppStrings;
import nl.obbetix.base.CardStorage;
import nl.obbetix.base.ImageLoader;
import nl.obbetix.custom.card.service.CardAccount;
import nl.obbetix.custom.card.service.CardEntry;

final class ResultHandler extends Handler {
	ResultHandler() {
	}

	public final void handleMessage(Message msg) {
		DealView.setLoading(false);
		if (msg.what == 1) {
			DealView.setCurrentDeal((Deal) msg.obj);
			DealView.refreshDeal();
		}
		if (msg.what == 2) {
			CardAccount account = (CardAccount) msg.obj;
			// A failed lookup or a preview card is refused with a dialog that cannot be cancelled.
			// Otherwise the account is kept, stored as JSON under "validCardModel", and the
			// pending deal is saved straight away.
			if (!account.getResult() || account.getPreviewCard()) {
				new AlertDialog.Builder(DealView.context)
				.setTitle("Error")
				.setMessage(account.getError())
				.setCancelable(false)
				.setPositiveButton("OK", new DismissListener2(this))
				.show();
			} else {
				DealView.cardModel = account;
				DealView.cardModel.setAppName(DealView.appId);
				CardStorage.saveJsonObject(DealView.context, "validCardModel", "validCardModel", DealView.cardModel.toJson());
				Toast.makeText(DealView.context, AppStrings.cardAddedMessage, Toast.LENGTH_LONG).show();
				DealView.saveDeal();
			}
		} else if (msg.what == 3) {
			ArrayList<CardEntry> entries = (ArrayList<CardEntry>) msg.obj;
			// Only the first entry's result is read. On success its deal id is marked true in the
			// preferences, and the flipper returns to its first child.
			if (!entries.get(0).getResult()) {
				new AlertDialog.Builder(DealView.context)
				.setTitle("Error")
				.setMessage(entries.get(0).getError())
				.setCancelable(false)
				.setPositiveButton("OK", new RetryDismissListener(this))
				.show();
			} else {
				DealView.prefsEditor.putBoolean(entries.get(0).getDealId(), true);
				DealView.prefsEditor.commit();
				DealView.flipper.setDisplayedChild(0);
				DealView.isDealSaved();
			}
		} else if (msg.what == 4 && msg.obj != null) {
			DealView.dealImage.setImageBitmap((Bitmap) msg.obj);
			// The bitmap is written to deal.png in the external cache when storage is mounted, and
			// in the internal cache otherwise. attachmentPath keeps what saveBitmapToFile returns,
			// which ShareOptionListener later opens as the Twitter attachment.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String externalDirectory = DealView.context.getExternalCacheDir().toString();
				File outputFileFd = new File(externalDirectory, "deal.png");
				DealView.attachmentPath = ImageLoader.saveBitmapToFile((Bitmap) msg.obj, outputFileFd);
			}
			else
			{
				File tmpFile = new File(DealView.context.getCacheDir().getAbsolutePath(), "deal.png");
				DealView.attachmentPath = ImageLoader.saveBitmapToFile((Bitmap) msg.obj, tmpFile);
			}
		}
	}
}

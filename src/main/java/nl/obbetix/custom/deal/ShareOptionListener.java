package nl.obbetix.custom.deal;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import nl.obbetix.base.AppStrings;
import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.twitter.TwitterManager;

/**
 * Handles the share target picked in the chooser, always for the deal DealView currently holds.
 */
final class ShareOptionListener implements DialogInterface.OnClickListener {
	final DealShareClickListener parentListener;
	ShareOptionListener(final DealShareClickListener parentListener) {
		this.parentListener = parentListener;
	}
	
	// 0: Facebook, 1: Twitter, 2: e-mail
	public final void onClick(DialogInterface dialogInterface, int which) {
		// English locale keeps the weekday abbreviation the same on every device, whatever the
		// user's language.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd-MM-yyyy HH:mm", Locale.ENGLISH);
		// The shared link is baseUrl, then priceLabel, then the deal's image, joined with no
		// separators.
		String shareLocation = DealView.baseUrl.concat(AppStrings.priceLabel.concat(DealView.getCurrentDeal().getImage()));
		Log.d("Dana",shareLocation);
		if (which == 0) {
			String label = "";
			// The prefix is added only for a non-empty price; without a price the text ends in a
			// trailing space.
			if (!DealView.getCurrentDeal().getPrice().equals("")) {
				label = AppStrings.labelPrefix.concat(DealView.getCurrentDeal().getPrice());
			}
			FacebookButton facebookButton = new FacebookButton(DealView.context);
			new StringBuilder(String.valueOf(DealView.getCurrentDeal().getPeriodName().substring(0, 1).toUpperCase(Locale.ENGLISH))).append(DealView.getCurrentDeal().getPeriodName().substring(1)).toString();
			facebookButton.share(null, DealView.getCurrentDeal().getProductName().concat(" ").concat(label), AppStrings.datePrefix.concat(dateFormat.format(DealView.getCurrentDeal().getEndDate())), "", null, shareLocation);
		}
		else if (which == 1) {
			Log.d("DanaImg",String.valueOf(DealView.attachmentPath));


			// Without a saved deal image TwitterManager posts the app icon instead.
			File attachmentFile = DealView.attachmentPath == null ? null : new File(DealView.attachmentPath);
			String label = "";
			if (!DealView.getCurrentDeal().getPrice().equals("")) {
				label = AppStrings.labelPrefix.concat(DealView.getCurrentDeal().getPrice());
			}

			// Shares the image file cached when the deal image loaded, with the same text as
			// Facebook but no link.
			TwitterManager.getInstance().shareCustom(
					attachmentFile,
					DealView.getCurrentDeal().getProductName().concat(" ").concat(label));
		} else if (which == 2) {
			// E-mail composition is left to DealView.
			DealView.shareDeal(parentListener.dealView);
			return;
		}
	}
}

/*
 * Opens a dialog listing AppStrings.shareOptions under AppStrings.shareTitle and passes the chosen
 * row to a ShareOptionListener, which reaches back through this listener's dealView field.
 * DealView.context must be set before the first click.
 */
package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import nl.obbetix.base.AppStrings;

final class DealShareClickListener implements View.OnClickListener {
	final DealView dealView;

	DealShareClickListener(final DealView dealView) {
		this.dealView = dealView;
	}

	public final void onClick(View view) {
		ArrayAdapter<CharSequence> optionsAdapter = new ArrayAdapter<CharSequence>(DealView.context, android.R.layout.simple_spinner_dropdown_item, AppStrings.shareOptions);
		AlertDialog.Builder shareAlert = new AlertDialog.Builder(DealView.context);
		shareAlert.setTitle(AppStrings.shareTitle);
		shareAlert.setAdapter(optionsAdapter, new ShareOptionListener(this));
		shareAlert.show();
	}
}

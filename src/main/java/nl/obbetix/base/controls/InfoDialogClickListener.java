/*
 * On each click, builds and shows a new untitled dialog from the info-dialog layout, sized to fill
 * the screen. It carries a title from AppStrings and the message given at construction. Its close
 * image is wired to a DismissClickListener that cancels the dialog.
 */
package nl.obbetix.base.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import nl.obbetix.base.AppStrings;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

final class InfoDialogClickListener implements View.OnClickListener {

    private final Context context;
    private final String message;

    InfoDialogClickListener(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onClick(View source) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.infoDialog);
        TextView title = (TextView) dialog.findViewById(ViewIds.dialogTitle);
        title.setText(AppStrings.infoDialogTitle);
        // A transparent window background drops the default dialog frame, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the other window settings while width and height
        // are set to fill the screen.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // The views exist here because setContentView has already inflated the layout, so setting
        // them after show works.
        TextView content = (TextView) dialog.findViewById(ViewIds.dialogMessage);
        content.setText(message);
        ImageView cancelButton = (ImageView) dialog.findViewById(ViewIds.dialogCloseButton);
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
    }
}

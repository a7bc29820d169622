/*
 * Returns an OnClickListener that opens an info dialog showing the given text.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.view.View;

public final class LinkHelper {

    public static View.OnClickListener createDialogListener(Context parentContext, String content) {

        return new InfoDialogClickListener(parentContext, content);
    }
}

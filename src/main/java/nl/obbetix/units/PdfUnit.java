/*
 * Lists the parsed PDF items in a three-column grid. createView gives the grid randomId so
 * onLoadStart can find it, set a PdfListAdapter over the items and then hide the loader. Key
 * presses are taken only to leave fullscreen mode.
 */
package nl.obbetix.units;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.unit.ContentUnit;
import nl.obbetix.pdf.PdfListAdapter;
import nl.obbetix.pdf.PdfListParser;

public final class PdfUnit extends ContentUnit implements KeyHandler {

    /**
     * Field initializers run right after the parent constructor, so the unit data and its items
     * are read before the constructor body.
     */
    private PdfListParser pdfModel = (PdfListParser) getUnitData();
    private ArrayList pages = pdfModel.getItems();

    public PdfUnit(final ObbeTix application, final int unitIndex) {
        super(application, unitIndex, "pdf");
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected final View createView() {
    	Log.d("oom", "parseview");
		int width = app.getWindowManager().getDefaultDisplay().getWidth();
		
        final GridView grid = new GridView(app);
        grid.setNumColumns(3);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each column gets a third of the display width, e.g. a 720-pixel display gives 240-pixel
        // columns.
        grid.setColumnWidth(width / 3);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);

        grid.setPadding(0, 5, 0, 5);
        grid.setBackgroundColor(Color.TRANSPARENT);
        grid.setId(randomId);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        return grid;
    }

    /**
     * Package-private so PdfHandler can show, hide and update it.
     */
    ProgressDialog progressDialog = null;

    @Override
    public final boolean onKey(final int keycode, final KeyEvent event) {
        Log.d("ObbeTix", "PDFUnit onKeyDown " + app.isFullscreen());
        // While fullscreen, a key press only leaves fullscreen and is reported handled with true.
        if (app.isFullscreen()) {
            app.setFullscreen(false);
            return true;
        }

        return false;
    }

    @Override
    protected final void onLoadStart() {
        new PdfHandler(this);
        // The adapter's address joins base_url, application_url and application_url_name in that
        // order.
        final PdfListAdapter adapter = new PdfListAdapter(app, pages, progressDialog, app.getString(R.string.app_name), app.getString(R.string.base_url) + app.getString(R.string.application_url) + app.getString(R.string.application_url_name));
        final GridView grid = (GridView) app.findViewById(randomId);
        grid.setAdapter(adapter);
        hideLoader();
    }

    @Override
    public final void onLoadFinished() {
        app.setKeyHandler(this);
    }
}

package nl.obbetix.units;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.news.NewsView;
import nl.obbetix.fitland.KeyHandler;
import nl.obbetix.fitland.ObbeTix;

/**
 * In Android changes to the ui need to be performed in the main or UI thread.
 *  Views need to HAVE THE SAME PARENT to appear in the same layout.
 *  Views need to be created on the UI thread.
 */
public final class ContentUnit extends nl.obbetix.fitland.unit.ContentUnit implements KeyHandler {
	
	/**
	 * This class has the same simple name as its superclass and as the xml model type, so both of
	 * those are written fully qualified.
	 */
	private NewsView contentView;
	
	// get unit data from the unit
	private nl.obbetix.fitland.xml.unit.ContentUnit contentModel = (nl.obbetix.fitland.xml.unit.ContentUnit) getUnitData();
	private String contentText;
	
	
	public ContentUnit(final ObbeTix application, final int unitIndex) {
		super(application, unitIndex, "ContentUnitParser");
        setPadding(0, 0, 0, 0);
	}
	
	// The contentview does not show any view immidiateley on the screen
	@Override
	protected final View createView() {
        return null;
	}


	// This method creates the layout and the news view
	@Override
	protected final View createLayoutView() {
		/* Create a linear layout and forward reference it's id */
		final LinearLayout layout = new LinearLayout(app);
        layout.setId(randomId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setPadding(0, 0, 0, 0);

        /* Extract the content of the contentunit */
    	contentText = contentModel.getContentText();    	
        // The content text is read at layout creation, not in the constructor, and passed to the
        // news view with the unit index.
        contentView = new NewsView(app, unitIndex, contentText);
        
		return layout;
	}


	// Attach the news view to the layout that is reserved by the createLayoutView method
	// and show the feed.
	@Override
	protected final void onLoadStart() {
		hideLoader();
		
		/* Now the layout is created it can be filled with contents */
		final LinearLayout layout = (LinearLayout) app.findViewById(randomId);
		layout.addView(contentView);
		
		// The feed is shown only after the view is attached, so it has a parent.
		contentView.showFeed();
	}
	
	@Override
	public final void onLoadFinished() {
		app.setKeyHandler(this);
	}

	/**
	 * Back handling is left to the news view; false leaves the key to the caller.
	 */
	@Override
	public final boolean onKey(final int keycode, final KeyEvent event) {
		// go back in the history of the webview if a history item is available
		return contentView.goBack();
	}
}

package nl.obbetix.fitland.unit;

import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import nl.obbetix.base.BaseUnit;
import nl.obbetix.fitland.R;
import nl.obbetix.fitland.ObbeTix;

public abstract class ContentUnit
{
	/** Refers to the main activity class. Used to refer to methods in the main activitiy. */
	public final ObbeTix app;

	/** The index of the unit. */
	protected final int unitIndex;

	/** The content type of the unit. */
	protected final String contentType;

	// ---
	// Padding properties
	// ---
	private int paddingLeft = 12;
	private int paddingTop = 12;
	private int paddingRight = 12;
	private int paddingBottom = 12;

	/** Does the layout of the unit need padding? */
	private boolean usePadding = true;

	private boolean loaded = false;

	/** An id of a view which is added to a relative layout. Used to refer to a the given view in the relative layout. */
	protected int randomId;

	/** Handler for messages sent to the unit. */
	protected Handler handler = new UnitHandler(this);

	/** Constructor. Takes a reference to the main activity class and the index of the wrapped unit. */
	protected ContentUnit(ObbeTix app, int unitIndex, String contentType)
	{
		this.unitIndex = unitIndex;
		this.app = app;
		this.contentType = contentType;
		// A hundred apart per unit, so that no two units' ids meet: the parent takes randomId - 1,
		// ContactUnit the ids up to randomId + 13, and the menu items the unit indexes.
		this.randomId = (unitIndex + 1) * 100;
	}

	/**
	 * Creates a layout that holds the content of the unit. Defined per unit.
	 * 
	 * @return The view that holds the content of the unit.
	 */
	protected View createView()
	{
		return null;
	}

	/**
	 * Sets the custom padding of the layout. Can be used in the createLayoutView method
	 * 
	 * @param left
	 *              The padding to the left
	 * @param top
	 *              The padding to the top
	 * @param right
	 *              The padding to the right
	 * @param bottom
	 *              The padding to the bottom
	 */
	protected final void setPadding(int left, int top, int right, int bottom)
	{
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/**
	 * Creates the view that is added to the layout of the unit when it is shown. Defined per unit.
	 * 
	 * @return The view that is added to the layout (none by default)
	 */
	protected View createLayoutView()
	{
		return null;
	}

	/** A hook called the first time the content of the unit is loaded. */
	protected void onLoadStart()
	{

	}

	/** A hook for when the view of the unit is loaded. Add your custom code that happen after the view is loaded. */
	protected void onLoadFinished()
	{

	}

	/**
	 * Updates the UI with the view of the unit. Must be executed on the UI thread.
	 * 
	 * @return True when successful
	 */
	public final Boolean show()
	{
		Boolean hasSelector = app.getMenuController().addMenuItem(getUnitData().getName(), unitIndex);
		RelativeLayout parent = new RelativeLayout(app);
		parent.setId(randomId - 1);

		View layoutView = createLayoutView();

		if (layoutView != null)
		{
			layoutView.setOnTouchListener(app.getMenuController().getSwipeListener());
			parent.addView(layoutView);

			if (!hasSelector)
			{
				layoutView.setVisibility(View.GONE);
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();

		Resources loaderResources = new Resources(app.getAssets(), metrics, null);
		int bgResource = loaderResources.getIdentifier("background", "drawable", app.getString(R.string.app_package));

		if (usePadding)
		{
			parent.setPadding(app.getMenuController().dpToPx(paddingLeft), app.getMenuController().dpToPx(paddingTop), app
					.getMenuController().dpToPx(paddingRight), app.getMenuController().dpToPx(paddingBottom));
		}

		ViewFlipper viewFlipper = (ViewFlipper) app.findViewById(R.id.contentholder);
		viewFlipper.setBackgroundResource(bgResource);
		viewFlipper.addView(parent);

		return true;
	}

	/** Gets the wrapped unit data of the custom unit */
	protected final BaseUnit getUnitData()
	{
		return (BaseUnit) app.getUnits().get(unitIndex);
	}

	/*
	 * Disables the padding of the main layout of the unit.
	 */
	protected final void disablePadding()
	{
		this.usePadding = false;
	}

	/**
	 * Gets the padding of the left
	 * 
	 * @return Integer of the padding
	 */
	public final int getPaddingLeft()
	{
		return this.paddingLeft;
	}

	/**
	 * Gets the padding of the right
	 * 
	 * @return Integer of the padding
	 */
	public final int getPaddingRight()
	{
		return this.paddingRight;
	}

	/** Loads the content of the unit In a new thread and create the view. */
	public final void load()
	{
		if (!this.loaded)
		{
			// Show the working indicator
			RelativeLayout loader = (RelativeLayout) app.findViewById(R.id.loader);
			loader.setVisibility(View.VISIBLE);

			app.getMenuController().setMenuPressed(true);

			Thread thread = new ViewLoaderThread(this);
			thread.start();
		}
		else
		{
			loadContent();
		}
	}

	/** Loads the content of the unit In a new thread. */
	void loadContent()
	{
		if (!this.loaded)
		{
			this.loaded = true;
			onLoadStart();

			Thread thread = new UnitStarterThread(this);
			thread.start();
		}

		onLoadFinished();
	}

	/** Hide the loading indicator. */
	protected final void hideLoader()
	{
		app.handler.post(new HideLoaderTask(this));
	}
}

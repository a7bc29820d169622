package nl.obbetix.custom.planit;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.obbetix.base.controls.TimeRangePicker;
import nl.obbetix.base.controls.TimeSelectionCallback;
import nl.obbetix.fitland.ObbeTix;
import nl.obbetix.fitland.R;

/**
 * The Planit screen: shows the app's name and its Planit code, and lets the user choose a time
 * within the configured range (the planit_step4 settings) with a TimeRangePicker. A time outside the
 * range is refused by the picker with a toast; a chosen time is shown below the button.
 */
public final class PlanitView extends LinearLayout implements TimeSelectionCallback, View.OnClickListener {

	private final ObbeTix app;
	private final String code;
	private final String appFullName;
	private final int minHour;
	private final int minMinute;
	private final int maxHour;
	private final int maxMinute;

	private final TimeRangePicker picker = new TimeRangePicker();

	private TextView chosenTimeView;

	/**
	 * skodaVersion selects the dealer's Skoda variant of the plan; nothing in the tree tells what
	 * that variant changes on this screen, so it is shown the same.
	 */
	public PlanitView(ObbeTix app, String code, String appFullName, boolean skodaVersion,
			int minHour, int minMinute, int maxHour, int maxMinute) {
		super(app);
		this.app = app;
		this.code = code;
		this.appFullName = appFullName;
		this.minHour = minHour;
		this.minMinute = minMinute;
		this.maxHour = maxHour;
		this.maxMinute = maxMinute;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private TextView addText(String text, float size) {
		TextView view = new TextView(app);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setTextSize(size);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(0, app.getMenuController().dpToPx(8), 0, app.getMenuController().dpToPx(8));
		addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	private static String formatTime(int hour, int minute) {
		return TimeRangePicker.padTwoDigits(hour) + ":" + TimeRangePicker.padTwoDigits(minute);
	}

	/** Builds the screen and sets the picker to the allowed range. */
	public final void setup() {
		removeAllViews();

		TextView title = addText(appFullName, 20);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		addText(app.getString(R.string.planit_code, code), 16);
		addText(app.getString(R.string.planit_time_range, formatTime(minHour, minMinute), formatTime(maxHour, maxMinute)), 14);

		Button chooseButton = new Button(app);
		chooseButton.setText(R.string.planit_choose_time);
		chooseButton.setOnClickListener(this);
		addView(chooseButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		chosenTimeView = addText(app.getString(R.string.planit_no_time), 16);

		picker.setMinTime(minHour, minMinute);
		picker.setMaxTime(maxHour, maxMinute);
		picker.setCallback(this);
	}

	/** Starts with no time chosen; the picker opens at the earliest allowed time. */
	public final void start() {
		picker.setSelectedHour(minHour);
		picker.setSelectedMinute(minMinute);
		chosenTimeView.setText(R.string.planit_no_time);
	}

	@Override
	public final void onClick(View v) {
		picker.show(app);
	}

	@Override
	public final void onTimeChosen(int hours, int minutes, String totalTimeString) {
		chosenTimeView.setText(app.getString(R.string.planit_chosen_time, totalTimeString));
	}
}

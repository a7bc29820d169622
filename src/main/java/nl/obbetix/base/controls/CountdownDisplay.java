/*
 * Drives a digit-image countdown toward a target Calendar moment inside a given layout. The
 * constructor looks up the eight digit ImageViews and the container, computes the milliseconds
 * from now to the target and starts a CountdownTicker at once. On each one-second tick the ticker
 * writes digits back through these package-private fields, and at the end it calls the listener.
 * setDigitImage maps a value from 0 to 9 to its drawable.
 */
package nl.obbetix.base.controls;

import android.os.CountDownTimer;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Calendar;

import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.ViewIds;

//Shows a countdown with digit images
public final class CountdownDisplay {

    private Time currentTime;
    private View rootView;
    private Calendar targetTime;
    private CountDownTimer timer;
    /**
     * Read by CountdownTicker only when the countdown ends, so it may be set after construction as
     * long as that happens before the end.
     */
    CountdownListener listener = null;
    ImageView dayTensImage;
    ImageView dayOnesImage;
    ImageView hourTensImage;
    ImageView hourOnesImage;
    ImageView minuteTensImage;
    ImageView minuteOnesImage;
    ImageView secondTensImage;
    ImageView secondOnesImage;
    LinearLayout container;

    /**
     * The layout must contain every id looked up here; the timer is already running when the
     * constructor returns.
     */
    public CountdownDisplay(View rootLayout, Calendar target) {
        rootView = rootLayout;
        targetTime = target;
        container = (LinearLayout) rootView.findViewById(ViewIds.countdownContainer);
        dayTensImage = (ImageView) rootView.findViewById(ViewIds.dayTensDigit);
        dayOnesImage = (ImageView) rootView.findViewById(ViewIds.dayOnesDigit);
        hourTensImage = (ImageView) rootView.findViewById(ViewIds.hourTensDigit);
        hourOnesImage = (ImageView) rootView.findViewById(ViewIds.hourOnesDigit);
        minuteTensImage = (ImageView) rootView.findViewById(ViewIds.minuteTensDigit);
        minuteOnesImage = (ImageView) rootView.findViewById(ViewIds.minuteOnesDigit);
        secondTensImage = (ImageView) rootView.findViewById(ViewIds.secondTensDigit);
        secondOnesImage = (ImageView) rootView.findViewById(ViewIds.secondOnesDigit);
        currentTime = new Time(Time.getCurrentTimezone());
        currentTime.setToNow();
        // Milliseconds from now to the target; a target already past gives zero or less.
        long totalTimeInMiliseconds = targetTime.getTimeInMillis() - currentTime.toMillis(true);
        timer = new CountdownTicker(this, totalTimeInMiliseconds).start();
    }

    /**
     * Values outside 0–9 match no branch and leave the image unchanged.
     */
    static void setDigitImage(ImageView container, int digit) {

        if (digit == 0) {
            container.setImageResource(DrawableIds.digit0);
        } else if (digit == 1) {
            container.setImageResource(DrawableIds.digit1);
        } else if (digit == 2) {
            container.setImageResource(DrawableIds.digit2);
        } else if (digit == 3) {
            container.setImageResource(DrawableIds.digit3);
        } else if (digit == 4) {
            container.setImageResource(DrawableIds.digit4);
        } else if (digit == 5) {
            container.setImageResource(DrawableIds.digit5);
        } else if (digit == 6) {
            container.setImageResource(DrawableIds.digit6);
        } else if (digit == 7) {
            container.setImageResource(DrawableIds.digit7);
        } else if (digit == 8) {
            container.setImageResource(DrawableIds.digit8);
        } else if (digit == 9) {
            container.setImageResource(DrawableIds.digit9);
        }
    }

    /**
     * Gives callers the running timer, through which the countdown can be cancelled.
     */
    public final CountDownTimer getTimer() {
        return timer;
    }

    public final void setListener(CountdownListener value) {
        this.listener = value;
    }
}

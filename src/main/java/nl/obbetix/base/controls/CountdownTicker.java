/*
 * Ticks once per second over the time left and redraws the CountdownDisplay from each
 * remaining-milliseconds value. Each tick splits the time into days, hours, minutes and seconds
 * and writes each unit as a tens and a ones digit image. It then toggles which units are visible
 * and picks a background drawable by name. When the countdown ends, it notifies the display's
 * listener if one is set.
 */
package nl.obbetix.base.controls;

import android.os.CountDownTimer;
import android.view.View;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.app.AppState;

final class CountdownTicker extends CountDownTimer {

    final CountdownDisplay owner;

    CountdownTicker(CountdownDisplay caller, long totalTimeInMiliseconds) {
        // The 1000 ms interval makes onTick fire about once a second.
        super(totalTimeInMiliseconds, 1000);
        owner = caller;
    }

    @Override
    public final void onFinish() {
        if (owner.listener != null) {
            owner.listener.onFinished();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        String imageDigit = "0";
        // Integer division truncates at each step. Example: 90061000 ms gives 90061 s, 1501 min,
        // 25 h and 1 day, so the remaining hours are 25-24=1, the minutes 1501-1500=1 and the
        // seconds 90061-90060=1.
        int totAmountofSeconds = (int) (millisUntilFinished / 1000);
        int totAmountofMinutes = totAmountofSeconds / 60;
        int totAmountofHours = totAmountofMinutes / 60;
        int totAmountofDays = totAmountofHours / 24;

        int remainingHours = totAmountofHours - (totAmountofDays * 24);
        int remainingMinutes = totAmountofMinutes - (totAmountofHours * 60);
        int remainingSeconds = totAmountofSeconds - (totAmountofMinutes * 60);

        {
            int daysDigit = totAmountofDays;
            String daysString = String.valueOf(daysDigit);
            // The ones digit is the last character. The tens digit stays "0" for a one-digit value
            // and otherwise takes the first character. Example: 7 days shows 0 and 7, 12 days
            // shows 1 and 2.
            String imageToChooseOnes = daysString.substring(daysString.length() - 1);
            if (daysDigit > 9) {
                imageDigit = daysString.substring(0, 1);
            }
            int imageToChooseTens = Integer.valueOf(imageDigit);
            CountdownDisplay.setDigitImage(owner.dayTensImage, imageToChooseTens);
            CountdownDisplay.setDigitImage(owner.dayOnesImage, Integer.valueOf(imageToChooseOnes));
        }
        {
            int hoursDigit = remainingHours;
            String hoursString = String.valueOf(hoursDigit);
            String imageToChooseOnes = hoursString.substring(hoursString.length() - 1);
            // Reset because imageDigit still holds the previous unit's tens digit, which a
            // one-digit value would otherwise inherit; the minute and second blocks do the same.
            imageDigit = "0";
            if (hoursDigit > 9) {
                imageDigit = hoursString.substring(0, 1);
            }
            int imageToChooseTens = Integer.valueOf(imageDigit);
            CountdownDisplay.setDigitImage(owner.hourTensImage, imageToChooseTens);
            CountdownDisplay.setDigitImage(owner.hourOnesImage, Integer.valueOf(imageToChooseOnes));
        }
        {
            int minutesDigit = remainingMinutes;
            String minutesString = String.valueOf(minutesDigit);
            String imageToChooseOnes = minutesString.substring(minutesString.length() - 1);
            imageDigit = "0";
            if (minutesDigit > 9) {
                imageDigit = minutesString.substring(0, 1);
            }
            int imageToChooseTens = Integer.valueOf(imageDigit);
            CountdownDisplay.setDigitImage(owner.minuteTensImage, imageToChooseTens);
            CountdownDisplay.setDigitImage(owner.minuteOnesImage, Integer.valueOf(imageToChooseOnes));
        }
        {
            int secondsDigit = remainingSeconds;
            String secondsString = String.valueOf(secondsDigit);
            String imageToChooseOnes = secondsString.substring(secondsString.length() - 1);
            imageDigit = "0";
            if (secondsDigit > 9) {
                imageDigit = secondsString.substring(0, 1);
            }
            int imageToChooseTens = Integer.valueOf(imageDigit);
            CountdownDisplay.setDigitImage(owner.secondTensImage, imageToChooseTens);
            CountdownDisplay.setDigitImage(owner.secondOnesImage, Integer.valueOf(imageToChooseOnes));
        }

        //Switch container backgrounds
        if (totAmountofDays == 0) {
            int backgroundImageID;
            //Get normal background
            owner.dayTensImage.setVisibility(View.GONE);
            owner.dayOnesImage.setVisibility(View.GONE);
            owner.secondTensImage.setVisibility(View.VISIBLE);
            owner.secondOnesImage.setVisibility(View.VISIBLE);
            // The drawable is looked up by name in the app package, built from a prefix plus
            // AppStrings.dealBackgroundSuffix; getIdentifier returns 0 when no such drawable
            // exists.
            backgroundImageID = AppState.context.getResources().getIdentifier("deal_bg_normal_" + AppStrings.dealBackgroundSuffix, "drawable", AppState.context.getApplicationInfo().packageName);
            owner.container.setBackgroundResource(backgroundImageID);
            //Get warning background when less than an hour is left
            if (remainingHours == 0) {
                // This overrides the normal background just set, so it applies only when days and
                // hours are both 0.
                backgroundImageID = AppState.context.getResources().getIdentifier("deal_bg_warning_" + AppStrings.dealBackgroundSuffix, "drawable", AppState.context.getApplicationInfo().packageName);
                owner.container.setBackgroundResource(backgroundImageID);
            }
        } else {
            owner.dayTensImage.setVisibility(View.VISIBLE);
            owner.dayOnesImage.setVisibility(View.VISIBLE);
            owner.secondTensImage.setVisibility(View.GONE);
            owner.secondOnesImage.setVisibility(View.GONE);
            int backgroundImageID = AppState.context.getResources().getIdentifier("deal_bg_week_" + AppStrings.dealBackgroundSuffix, "drawable", AppState.context.getApplicationInfo().packageName);
            owner.container.setBackgroundResource(backgroundImageID);
        }
    }
}

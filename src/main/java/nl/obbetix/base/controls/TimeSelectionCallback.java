/*
 * Receives an accepted time as hour, minute and its zero-padded HH:MM text.
 */
package nl.obbetix.base.controls;

public interface TimeSelectionCallback {

    void onTimeChosen(int hours, int minutes, String totalTimeString);
}

/*
 * Callback run when the countdown timer reaches its end.
 */
package nl.obbetix.base.controls;

public interface CountdownListener {

    void onFinished();
    
}

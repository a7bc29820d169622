package nl.obbetix.units;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

// Handler that updates the progress dialog of the pdf unit
final class PdfHandler extends Handler {
    final PdfUnit pdfUnit;

    PdfHandler(final PdfUnit pdfUnit) {
    	// A no-argument Handler binds to the looper of the creating thread, and handleMessage runs
    	// there.
    	super();
        this.pdfUnit = pdfUnit;
    }

    /**
     * Shows the progress given in arg1 of the message; above 100 the
     * progress dialog is hidden.
     * 
     * @param message
     *            Message with the progress in arg1.
     */
    @Override
    public final void handleMessage(final Message message) {
        Log.d("pdf", "msg.arg " + message.arg1);
        // arg1 above 100 hides the dialog; 100 or below shows it with that progress, for example
        // 100 shows it full and 101 hides it.
        if (message.arg1 > 100) {
            pdfUnit.progressDialog.hide();
        } else {
            pdfUnit.progressDialog.show();
            pdfUnit.progressDialog.setProgress(message.arg1);
        }
    }
}

package nl.obbetix.custom.booking;

import android.text.Editable;
import android.text.TextWatcher;

import nl.obbetix.custom.booking.model.ContentRecord;

/**
 * Mirrors a text field into a ContentRecord and keeps the owner's next button in step with it.
 */
final class SearchWatcher
    implements TextWatcher {
    
    private final ContentRecord filter;

    SearchWatcher(ReservationView owner, ContentRecord contentRecord) {
        super();
        this.owner = owner;
        filter = contentRecord;
    }

    /**
     * Fires after onTextChanged, so the record already holds the new text when the button state is
     * rechecked.
     */
    public final void afterTextChanged(Editable editable) {
        owner.updateNextButton();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        filter.setValue(charsequence.toString());
    }

    final ReservationView owner;
}

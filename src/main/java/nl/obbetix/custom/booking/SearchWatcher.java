package nl.obbetix.custom.booking;

import android.text.Editable;
import android.text.TextWatcher;

import nl.obbetix.custom.booking.model.ContentRecord;

/**
 * Mirrors the last-name field of a guest into its ContentRecord and keeps the owner's next button in
 * step with it.
 */
final class SearchWatcher
    implements TextWatcher {
    
    private final ContentRecord guest;

    SearchWatcher(ReservationView owner, ContentRecord guest) {
        super();
        this.owner = owner;
        this.guest = guest;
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
        guest.setLastName(charsequence.toString());
    }

    final ReservationView owner;
}

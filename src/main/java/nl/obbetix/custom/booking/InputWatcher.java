package nl.obbetix.custom.booking;

import android.text.Editable;
import android.text.TextWatcher;

import nl.obbetix.custom.booking.model.ContentRecord;

/**
 * Mirrors the first-name field of a guest into its ContentRecord (SearchWatcher does the last
 * name) and keeps the owner's next button in step with it.
 */
final class InputWatcher
    implements TextWatcher {
    
    private final ContentRecord guest;

    InputWatcher(ReservationView owner, ContentRecord guest) {
        super();
        this.owner = owner;
        this.guest = guest;
    }

    public final void afterTextChanged(Editable editable) {
        owner.updateNextButton();
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        guest.setFirstName(charsequence.toString());
    }

    final ReservationView owner;
}

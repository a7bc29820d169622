/*
 * Validates the guest form when submit is tapped. An email that fails the pattern shows an alert,
 * and each empty required field gets an error mark. When everything passes, it builds a
 * TranslationRecord from the fields and the activity's genderCode. It adds the record to the
 * session at selectedIndex, saves it, shows the reservation summary, moves to the next view and
 * disables the submit button.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.obbetix.base.AppStrings;
import nl.obbetix.custom.booking.model.TranslationRecord;
import nl.obbetix.res.StringIds;

/**
 * Listener for submit form click
 */
final class SubmitFormClickListener implements View.OnClickListener {
    final ReservationView activity;
    private final EditText first;
    private final EditText last;
    private final EditText email;
    private final EditText phone;
    private final EditText address;
    private final EditText city;
    private final EditText zip;
    private final EditText country;
    private final EditText notes;
    private final TextView submitBtn;

    SubmitFormClickListener(ReservationView activity, EditText email, EditText first, EditText last,
                            EditText phone, EditText address, EditText city, EditText zip,
                            EditText country, EditText notes, TextView submitBtn) {
        this.activity = activity;
        this.email =  email;
        this.first = first;
        this.last = last;
        this.phone = phone;
        this.address = address;
        this.city = city;
        this.zip = zip;
        this.country = country;
        this.notes = notes;
        this.submitBtn = submitBtn;
    }

    @Override
    public final void onClick(View v) {
        Pattern pattern= Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(email.getText());
        boolean emailOK = matcher.matches();
        // The alert does not stop the method: a bad email also falls into the error branch below
        // through the emailOK check.
        if(!emailOK){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReservationView.context);
            alertDialogBuilder.setMessage(AppStrings.invalidEmailMessage);
            alertDialogBuilder.setPositiveButton(AppStrings.okLabel,
                    new DismissDialogListener(this));

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }

        Log.d("DevDebug", "here:" + emailOK);

        // Notes is the only optional field; any other empty field or a failed email check blocks
        // submission.
        if(first.getText().toString().equals("") ||
                last.getText().toString().equals("") ||
                email.getText().toString().equals("") ||
                phone.getText().toString().equals("") ||
                address.getText().toString().equals("") ||
                city.getText().toString().equals("") ||
                zip.getText().toString().equals("") ||
                country.getText().toString().equals("") ||
                !emailOK) {
            // Errors are set only on empty fields, so a non-empty but malformed email gets the
            // alert and no field error.
            if (first.getText().toString().equals(""))
                first.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (last.getText().toString().equals(""))
                last.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (email.getText().toString().equals(""))
                email.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (phone.getText().toString().equals(""))
                phone.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (address.getText().toString().equals(""))
                address.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (zip.getText().toString().equals(""))
                zip.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (country.getText().toString().equals(""))
                country.setError(this.activity.getResources().getString(StringIds.requiredField));
            if (city.getText().toString().equals(""))
                city.setError(this.activity.getResources().getString(StringIds.requiredField));

        } else {
            Log.d("click", "hereee!!!");
            // Argument order: first name, last name, gender code, email, phone, address, city,
            // zip, country, notes. Only notes may be empty here.
            TranslationRecord record = new TranslationRecord(
                    first.getText().toString(),
                    last.getText().toString(),
                    activity.genderCode, email.getText().toString(),
                    phone.getText().toString(), address.getText().toString(),
                    city.getText().toString(), zip.getText().toString(),
                    country.getText().toString(), notes.getText().toString()
            );

            // The record is added to the session before saveRecord stores it with the shared
            // context.
            activity.sessions[activity.selectedIndex].addRecord(record);
            activity.sessions[activity.selectedIndex].saveRecord(ReservationView.context, record);

            activity.showMyReservation(true);

            ReservationView.showNextView();
            // The button is disabled after the step changes, so a further tap cannot add the same
            // record again.
            submitBtn.setEnabled(false);
        }

    }
}

/*
 * Writes the day picked in the date dialog into the profile activity's shared calendar, then
 * rebuilds the activity's machine-readable date of birth from it.
 */
package com.zennero.android;

import android.widget.DatePicker;

import java.util.Calendar;

class CalendarDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    final ProfileActivity activity;

    CalendarDateSetListener(ProfileActivity profileActivity){
        activity = profileActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The fields are set one at a time on the same Calendar; month is zero-based in both the
        // picker and Calendar, so January arrives as 0 and is stored as 0.
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        // The date of birth as yyyy-MM-dd, which the profile submit sends as "dob".
        activity.dobMachineReadable = activity.formatDateOfBirth();
    }
}

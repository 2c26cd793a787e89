/*
 * Date-picker callback for the profile screen. It copies the chosen year, month and day into the
 * activity's shared calendar, then stores the result of formatDateOfBirth in the activity's email
 * field.
 */
package com.zennero.android;

import android.widget.DatePicker;

import java.util.Calendar;

class CalendarDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    final ProfileActivity activity;

    CalendarDateSetListener(ProfileActivity profileactivity){
        activity = profileactivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.calendar.set(Calendar.YEAR, year);
        // DatePicker reports months zero-based, which is the same range Calendar.MONTH uses, so no
        // adjustment is needed.
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);
        activity.email = activity.formatDateOfBirth();
    }
}

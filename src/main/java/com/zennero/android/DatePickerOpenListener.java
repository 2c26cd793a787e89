/*
 * Opens a date dialog that starts on the profile activity's shared calendar date, caps the
 * selectable range, and hands the chosen date to the given listener.
 */
package com.zennero.android;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerOpenListener implements android.view.View.OnClickListener
{
    final ProfileActivity activity;
    private final android.app.DatePickerDialog.OnDateSetListener dateSetListener;

    DatePickerOpenListener(ProfileActivity profileActivity, android.app.DatePickerDialog.OnDateSetListener onDateSetListener)
    {
        activity = profileActivity;
        dateSetListener = onDateSetListener;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog takes its start date as plain ints here, before the calendar is shifted
        // below, so later changes to the calendar do not move it.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateSetListener, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
                activity.calendar.get(Calendar.DAY_OF_MONTH));
        // Latest selectable date is ten years before today
        activity.calendar.add(Calendar.YEAR, -10);
        // setMaxDate takes epoch milliseconds, so the shifted calendar's time is passed straight
        // through.
        datePickerDialog.getDatePicker().setMaxDate(activity.calendar.getTimeInMillis());
        datePickerDialog.show();
        // A fresh instance undoes the ten-year shift; a later pick is then written by the set
        // listener into this new calendar.
        activity.calendar = Calendar.getInstance();
    }
}

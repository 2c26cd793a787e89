/*
 * Handles a dialog button by closing the dialog and then finishing the pop-up activity that hosts
 * it, whichever button was pressed.
 */
package com.zennero.android;

import android.content.DialogInterface;

class DismissAndFinishListener implements android.content.DialogInterface.OnClickListener
{
    final PopUpActivity activity;

        DismissAndFinishListener(PopUpActivity popUpActivity)
        {
            activity = popUpActivity;
        }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();

    }
}

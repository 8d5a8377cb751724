/*
 * Shows a date picker dialog preset to today's date and reports the chosen date to the caller's
 * listener.
 */
package app.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class DatePickers {

    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        showDatePickerWithMax(context, listener, false);
    }

    private static void showDatePickerWithMax(Context context, DatePickerDialog.OnDateSetListener listener, boolean setMaxDate) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The public method passes false, so it sets no limit. When this is true, the same
        // Calendar caps selection at the current moment, which makes today the latest pickable
        // day.
        if (setMaxDate) {
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }

        datePickerDialog.show();
    }
}

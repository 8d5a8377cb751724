/*
 * Formats a day, month and year through a string resource, adding one to Calendar's zero-based
 * month so that month 0 prints as 1.
 */
package app.util;

import android.content.Context;

import com.welratro.R;

public class DateFormatter {
    public static String formatQuoteDate(Context context, int day, int month, int year) {
        return context.getString(R.string.quick_quote_date_format, day, month + 1, year);
    }
}

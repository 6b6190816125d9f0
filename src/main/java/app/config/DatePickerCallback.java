/*
 * Reports a date picked in a DatePickerDialog. It writes the year, month and day into the shared
 * Calendar, leaving its time fields as they were, and invokes the callback with a DATE_TIME_PICKER
 * JSON object holding the date and the Calendar's epoch milliseconds.
 */
package app.config;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final Function1<JSONObject, Unit> callback;

    public DatePickerCallback(Calendar calendar, Function1<JSONObject, Unit> callback) {
        this.calendar = calendar;
        this.callback = callback;
    }

    @Override
    public final void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);
        // Calendar.DATE is the day of the month, the same field as DAY_OF_MONTH.
        calendar.set(Calendar.DATE, selectedDay);
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", true);
            obj.put("type", "DATE_TIME_PICKER");
            // The picker's month is zero-based, so 15 March 2024 is sent as "2024-3-15", with no
            // zero padding.
            obj.put("date", selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
            // Read after the three set calls, so the timestamp reflects the picked date; it is
            // sent as a string, not a number.
            obj.put("timestamp", String.valueOf(calendar.getTimeInMillis()));
            callback.invoke(obj);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows the checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is.
        // Because T is inferred as unchecked at the call site, callers need no throws clause.
        throw (T) thrown;
    }
}

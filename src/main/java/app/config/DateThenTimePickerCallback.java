/*
 * Chains a date pick into a time pick. When a date is set, it stores the date in the shared
 * Calendar and then opens a TimePickerDialog in 12-hour mode, seeded with the Calendar's current
 * hour and minute. The dialog's TimeSetWithDateCallback later reports date and time together to
 * the same callback.
 */
package app.config;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.web2native.R;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DateThenTimePickerCallback implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    /**
     * Its activity is read when a date is set, not at construction, and serves as the dialog's
     * context.
     */
    public final MainActivityHolder activityHolder;
    public final Function1<JSONObject, Unit> callback;

    public DateThenTimePickerCallback(Calendar calendar, MainActivityHolder activityHolder, Function1<JSONObject, Unit> callback) {
        this.calendar = calendar;
        this.activityHolder = activityHolder;
        this.callback = callback;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.DATE, selectedDay);

        // Read after the date setters, which leave the hour and minute unchanged.
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                activityHolder.activity,
                R.style.TimePickerDialogTheme,
                new TimeSetWithDateCallback(calendar, callback, selectedYear, selectedMonth, selectedDay),
                hour,
                minute,
                false
        );
        timePickerDialog.show();
    }
}

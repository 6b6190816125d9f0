/*
 * Finishes a date-then-time pick. DateThenTimePickerCallback passes in the chosen year, month and
 * day. Once a time is set here, it updates the shared Calendar's hour and minute and invokes the
 * callback with a DATE_TIME_PICKER JSON object holding the date, the time and the Calendar's epoch
 * milliseconds.
 */
package app.config;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSetWithDateCallback implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final Function1<JSONObject, Unit> callback;
    public final int year;
    /**
     * Zero-based, as the date picker supplies it; 1 is added only when the date string is built.
     */
    public final int month;
    public final int day;

    public TimeSetWithDateCallback(Calendar calendar, Function1<JSONObject, Unit> callback, int year, int month, int day) {
        this.calendar = calendar;
        this.callback = callback;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        // When this callback is created by DateThenTimePickerCallback, the Calendar already holds
        // the picked date, so only the hour and minute change here.
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        System.out.println(calendar.getTime());

        JSONObject obj = new JSONObject();
        try {
            obj.put("success", true);
            obj.put("type", "DATE_TIME_PICKER");
            // The month is zero-based, so 15 March 2024 at 9:05 is sent as date "2024-3-15" and
            // time "9:5".
            obj.put("date", year + "-" + (month + 1) + "-" + day);
            obj.put("time", selectedHour + ":" + selectedMinute);
            obj.put("timestamp", String.valueOf(calendar.getTimeInMillis()));
            callback.invoke(obj);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows the checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

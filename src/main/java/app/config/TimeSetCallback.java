/*
 * Reports a time picked in a TimePickerDialog. It writes the hour and minute into the shared
 * Calendar, which keeps its existing date, and invokes the callback with a DATE_TIME_PICKER JSON
 * object holding the time and the Calendar's epoch milliseconds.
 */
package app.config;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final Function1<JSONObject, Unit> callback;

    public TimeSetCallback(Calendar calendar, Function1<JSONObject, Unit> callback) {
        this.calendar = calendar;
        this.callback = callback;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", true);
            obj.put("type", "DATE_TIME_PICKER");
            // There is no zero padding, so 14:07 is sent as "14:7"; the hour runs from 0 to 23.
            obj.put("time", selectedHour + ":" + selectedMinute);
            // Read after both set calls, so the timestamp includes the new time.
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

/*
 * A page asks for a local notification by passing a time string to schedule. The string becomes an
 * epoch time, the notification permission is requested where needed, and a one-shot wake-up alarm
 * is set that broadcasts to NotificationReceiver. The receiver creates the channel and posts the
 * notification when the alarm fires.
 */
package notifications

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.web2native.MainActivity
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Schedules a local notification at the time a string gives: "yyyy-MM-dd HH:mm" for that moment,
 * "HH:mm" for the next such time of day; other strings schedule nothing. The alarm service wakes
 * [NotificationReceiver] then, which posts it.
 */
class NotificationScheduler(private val activity: MainActivity) {
    fun schedule(time: String) {
        // An unreadable time returns here, before any permission prompt.
        val at = triggerTime(time) ?: return
        // The prompt does not block; the alarm is set either way.
        if (Build.VERSION.SDK_INT >= 33 && ActivityCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(POST_NOTIFICATIONS), activity.dataObject.notificationRequestCode)
        }
        // The request code is the trigger minute, for example 28,333,333 at 1,700,000,000,000 ms,
        // so a second schedule for the same minute replaces the first alarm.
        val alarm = PendingIntent.getBroadcast(
            activity, (at / 60000).toInt(), Intent(activity, NotificationReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        (activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, at, alarm)
    }

    private fun triggerTime(time: String): Long? {
        // Strict parsing rejects impossible values such as month 13 instead of rolling them over.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { isLenient = false }
        // Returns null rather than throwing on failure; text after a complete match is ignored.
        format.parse(time, ParsePosition(0))?.let { return it.time }
        // The hour may omit its leading zero but the minutes may not: "7:05" matches, while "7:5"
        // and "24:00" schedule nothing.
        val (hour, minute) = Regex("([01]?\\d|2[0-3]):([0-5]\\d)").matchEntire(time)?.destructured ?: return null
        // Today, in the device's time zone, at the given time.
        val at = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour.toInt())
            set(Calendar.MINUTE, minute.toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A time at or before now moves to tomorrow: at 14:00, "09:30" fires at 09:30 the next
        // day.
        if (at.timeInMillis <= System.currentTimeMillis()) at.add(Calendar.DATE, 1)
        return at.timeInMillis
    }
}

/** Posts the scheduled notification under the app's name; a tap opens the app. */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val name = context.applicationInfo.loadLabel(context.packageManager).toString()
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists changes nothing but its name, so doing this on
        // every alarm is harmless.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder("scheduled", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(name).build()
        )
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, "scheduled")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(name)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // A time-based id keeps successive notifications from replacing one another.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}

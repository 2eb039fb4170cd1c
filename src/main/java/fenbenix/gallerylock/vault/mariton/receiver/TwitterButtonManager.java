/*
 * Schedules a daily repeating alarm that broadcasts to Alaram_manager at an hour, minute and
 * second read from preferences. Each time the receiver runs, it works out the first firing again
 * from the current date.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

@SuppressLint("WrongConstant")
public class TwitterButtonManager extends BroadcastReceiver{
    private SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Request code 0 and flags 0 give the same PendingIntent each time, so a new setRepeating
        // replaces the earlier alarm instead of adding another one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(context, Alaram_manager.class), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        Calendar firingCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();

        // The stored hour is the hour of day (0-23); MILLISECOND is not reset.
        firingCal.set(Calendar.HOUR_OF_DAY, sharedPreferences.getInt("hr_teitter", 0));
        firingCal.set(Calendar.MINUTE, sharedPreferences.getInt("mi_teitter", 0));
        firingCal.set(Calendar.SECOND, sharedPreferences.getInt("se_teitter", 0));

        // Example: with 8:30:00 stored and the time now 9:00, this value is earlier than now, so
        // the else branch sets the first firing to 8:30 tomorrow.
        long intendedTime = firingCal.getTimeInMillis();

        // If today's time has already passed, start the daily alarm tomorrow
        if (intendedTime >= currentCal.getTimeInMillis()) {
            // RTC does not wake the device; an alarm that falls due while the device sleeps is
            // delivered when it next wakes.
            am.setRepeating(AlarmManager.RTC, intendedTime,
                    AlarmManager.INTERVAL_DAY, pi);
        } else {
            firingCal.add(Calendar.DATE, 1);
            long tomorrowTime = firingCal.getTimeInMillis();
            am.setRepeating(AlarmManager.RTC, tomorrowTime,
                    AlarmManager.INTERVAL_DAY, pi);
        }
    }
}

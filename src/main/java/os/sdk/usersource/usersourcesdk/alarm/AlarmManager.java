/*
 * Schedules and cancels one reminder broadcast through the platform alarm service. onPause sets an
 * RTC_WAKEUP alarm one day ahead that is delivered to AlarmReceiver, and onResume cancels it. Both
 * build an equal PendingIntent, so cancel matches the pending alarm and a later pause replaces the
 * earlier one.
 */
package os.sdk.usersource.usersourcesdk.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder: when the game goes to the background, a notification is set for a day later; coming
 * back cancels it.
 */
public class AlarmManager {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the L keeps the product a long.
     */
    static final long REMIND_AFTER_MILLIS = 24 * 60 * 60 * 1000L;
    private static final AlarmManager instance = new AlarmManager();

    public static AlarmManager getInstance() {
        return instance;
    }

    private PendingIntent reminder(Context context) {
        // The same request code 0 and the same explicit intent make every call yield an equal
        // PendingIntent, which set and cancel both rely on.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void onPause(Activity activity) {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMIND_AFTER_MILLIS, reminder(activity));
    }

    public void onResume(Activity activity) {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminder(activity));
    }
}

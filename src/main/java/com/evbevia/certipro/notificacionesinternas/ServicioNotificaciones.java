/*
 * Service whose creation schedules a repeating wake-up alarm that broadcasts to CheckPostsReceiver
 * every 24 hours from the next 12:00 local time; it cannot be bound and does nothing after
 * onCreate.
 */
package com.evbevia.certipro.notificacionesinternas;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class ServicioNotificaciones extends Service {
    public ServicioNotificaciones() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("ServicioNotificaciones.onCreate --> crear notificaciones automáticas");
        Calendar updateTime = Calendar.getInstance();
        updateTime.setTimeInMillis(System.currentTimeMillis());
        // At 09:30 the first alarm is today at 12:00:00, and at 15:00 it moves to 12:00:00
        // tomorrow; milliseconds keep their current value.
        updateTime.set(Calendar.HOUR_OF_DAY, 12);
        updateTime.set(Calendar.MINUTE, 0);
        updateTime.set(Calendar.SECOND, 0);

        long alarmStartTime = updateTime.getTimeInMillis();

        // Si ya pasaron las 12:00 de hoy, programar para mañana
        if (alarmStartTime < System.currentTimeMillis()) {
            alarmStartTime += 1000 * 60 * 60 * 24;
        }

        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getBaseContext(), CheckPostsReceiver.class);
        // The fixed request code and flags 0 give a repeated onCreate the same PendingIntent, so
        // setRepeating replaces the earlier alarm rather than adding one.
        PendingIntent postsIntent = PendingIntent.getBroadcast(getBaseContext(), 1217, alarmIntent, 0);


        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime, 1000 * 60 * 60 * 24, postsIntent);
        }
    }
}

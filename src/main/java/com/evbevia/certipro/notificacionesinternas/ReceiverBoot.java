/*
 * Restarts ServicioNotificaciones when this broadcast arrives and a session is active; stopping it
 * first makes startService create it again, so onCreate schedules the daily alarm anew.
 */
package com.evbevia.certipro.notificacionesinternas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbevia.certipro.utils.AppConfig;

public class ReceiverBoot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppConfig.getInstance().isSesionStart(context)){
            context.stopService(new Intent(context, ServicioNotificaciones.class));
            context.startService(new Intent(context, ServicioNotificaciones.class));
        }
    }
}

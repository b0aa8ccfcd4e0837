/*
 * Turns incoming push data messages into a stored record and a system notification, but only while
 * a session is active. onMessageReceived reads the payload and calls sendNotification. That method
 * takes the next id from Realm, saves the record through saveNotification, and then posts a
 * notification that opens the dashboard on its notifications view. After each save, a static
 * observer registered through enlazarMensajeria is told, so an open screen can refresh.
 */
package com.evbevia.certipro.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.models.NotiType;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static and single: registering a new observer replaces the old one, and while it is null no
     * one is told.
     */
    private static ObserverMensajes mensajes;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("MyFirebaseMessagingService.onMessageReceived --> notificacion recibida");
        Map<String, String> map = remoteMessage.getData();
        System.out.println("MyFirebaseMessagingService.onMessageReceived --> " + map);
        // Messages that arrive with no session started are dropped; they are neither stored nor
        // shown.
        if (AppConfig.getInstance().isSesionStart(this)) {
            String message = map.get("message");
            String mensaje = map.get("mensaje");
            // The title key depends on the language: "es" reads "titulo" and any other language
            // reads "title". A missing key gives a null title.
            String title = map.get(AppConfig.getInstance().getLanguage(this).equals("es") ? "titulo" : "title");
            sendNotification(message, mensaje, title);
        }
    }

    public static void enlazarMensajeria(ObserverMensajes msj) {
        mensajes = msj;
    }

    public interface ObserverMensajes {
        void updateMensajes();
    }

    private void sendNotification(String message, String mensaje, String title) {

        // The id must be taken before saving, because saveNotification uses it as the new record's
        // key.
        int id = getNextId();

        String text = AppConfig.getInstance().getLanguage(this).equals("es") ? mensaje : message;
        System.out.println("MyFirebaseMessagingService.sendNotification --> id noti: " + id);
        // Both language versions are stored; only the one chosen above is displayed.
        saveNotification(message, mensaje, id);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String name = getResources().getString(R.string.app_name);
        // Channels exist only from Android O on. Creating a channel that already exists again does
        // not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("4213", name, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainDashboard.class);
        intent.putExtra("action", AppConstants.VIEW_NOTIFICACIONES);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses request code 0 with FLAG_ONE_SHOT, so this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        // The vibration pattern is: wait 0 ms, vibrate 500 ms, pause 500 ms, vibrate 500 ms.
        notificationBuilder = new NotificationCompat.Builder(this, "4213")
                .setSmallIcon(R.mipmap.dash_roadmap5_on)
                .setVibrate(new long[]{0, 500, 500, 500})
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSound(defaultSoundUri)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        if (nm != null) {
            // Uses the fixed id 1217, so each new notification replaces the one still shown
            // instead of stacking. The stored records still keep distinct ids.
            nm.notify(1217, notificationBuilder.build());
        }


    }

    private void saveNotification(final String message, final String mensaje, final int id) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Creates the record with the given id as its primary key.
                Notificaciones notificaciones = realm.createObject(Notificaciones.class, id);
                notificaciones.setMessage(message);
                notificaciones.setMensaje(mensaje);
                notificaciones.setType(NotiType.NEWS);
                notificaciones.setVisto(false);
                notificaciones.setFecha(Utils.getCurrentDateNotifications());
            }
        });
        realm.close();
        System.out.println("MyFirebaseMessagingService.onSuccess --> success");
        // The observer runs after the transaction has committed and the Realm is closed, so it
        // sees the new record.
        if (mensajes != null) {
            mensajes.updateMensajes();
        }
    }

    private int getNextId() {
        // Each id is one past the current maximum, starting at 1 on an empty table; e.g. stored
        // ids 1, 2 and 5 give 6.
        return getCountNotifications() != 0 ? (1 + getLastIdNotifications()) : 1;
    }

    private int getCountNotifications() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Notificaciones> realmResults = realm.where(Notificaciones.class).findAll();
        System.out.println("MyFirebaseMessagingService.getCountNotifications --> count noti: " + realmResults.size());
        int count = realmResults.size();
        realm.close();
        return count;
    }

    private int getLastIdNotifications() {
        Realm realm = Realm.getDefaultInstance();
        // max returns null on an empty table. That case is avoided only because getNextId calls
        // this method when the count is non-zero.
        Number maxid = realm.where(Notificaciones.class).max("id");
        realm.close();
        System.out.println("MyFirebaseMessagingService.getLastIdNotifications --> last id: " + maxid.intValue());
        return maxid.intValue();
    }
}

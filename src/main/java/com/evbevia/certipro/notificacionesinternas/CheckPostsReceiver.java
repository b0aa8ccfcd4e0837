/*
 * Turns either a message carried in the broadcast intent or a daily set of calendar and counter
 * checks into local notifications. Each one is first stored as an unread Notificaciones row in the
 * default Realm, under an id one above the current maximum. Any registered observer is then told
 * to refresh, and the notification is shown on a single high-importance channel. Tapping it opens
 * MainDashboard's notifications view. The daily checks read account state from AppConfig and
 * certification rows from Realm, and every helper depends on the context field set at the start of
 * onReceive.
 */
package com.evbevia.certipro.notificacionesinternas;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.firebase.MyFirebaseMessagingService;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.NotiType;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.utils.UtilsRecomendada;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckPostsReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive; every helper below reads it, so none of them may run
     * before a broadcast has arrived.
     */
    private Context context;

    /**
     * Fixed tags passed to notify(); a later post with the same tag replaces the one on screen,
     * while the stored Realm rows get separate, increasing ids.
     */
    private final static int NOTI_PMI_REG = 111;
    private final static int NOTI_PMI_ING = 222;
    private final static int NOTI_TIEMPO_PRUEBA = 333;
    private final static int NOTI_RECORDATORIO_MENS = 4444;
    private final static int NOTI_DIAS_CERT = 5555;
    private final static int NOTI_WELCOME = 6666;

    /**
     * Static so the observer registered through enlazarMensajeria is seen by every receiver
     * instance in the process; when non-null it is told to refresh after each stored notification.
     */
    private static MyFirebaseMessagingService.ObserverMensajes mensajes;

    /**
     * Passing null stops the refresh callbacks.
     */
    public static void enlazarMensajeria(MyFirebaseMessagingService.ObserverMensajes msj){
        mensajes = msj;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        this.context = context;
        System.out.println("CheckPostsReceiver.onReceive --> validar notificaciones");
        // A registro broadcast posts nothing. Otherwise licencia or aplicarCodigo posts the
        // intent's own English and Spanish texts. Any other broadcast, such as the daily alarm,
        // which carries no extras, runs the scheduled checks.
        boolean registro = intent.getBooleanExtra("registro", false);
        boolean licencia = intent.getBooleanExtra("licencia", false);
        boolean aplicarCodigo = intent.getBooleanExtra("aplicarCodigo", false);
        if(!registro) {
            if(licencia || aplicarCodigo){
                sendNotification(intent.getStringExtra("message"), intent.getStringExtra("mensaje"), NOTI_WELCOME, NotiType.NEWS);
            }
            else {
                validarOpciones();
            }

        }
    }

    /**
     * True when today's day of month in the default time zone equals day_check; a check for 30
     * never matches in February.
     */
    private boolean firstOfTheDay(int day_check){
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        calendar.setTime(today);
        int todaysDay = calendar.get(Calendar.DAY_OF_MONTH);
        return todaysDay == day_check;
    }

    /**
     * The checks are independent and each may post on its own, so one run can post several
     * notifications.
     */
    private void validarOpciones(){
        validatePMI();
        recordatorioMensualActualizar();
        validateCertis();
        validarTiempoPrueba();
    }

    //Día 1: si ya se registró como PMI y no tiene id, pedir que lo ingrese
    //Día 16: si no se ha registrado, invitar a registrarse como PMI
    private void validatePMI(){
        // registro_PMI is compared with the literal "1" and so must not be null; id_PMI may be
        // null or empty, and both count as missing.
        String id_PMI = AppConfig.getInstance().getKEY_ID_PMI(context);
        String registro_PMI = AppConfig.getInstance().getKEY_REGISTER_PMI(context);
        if(registro_PMI.equals("1")) {
            //Registro PMI
            if(firstOfTheDay(1) && TextUtils.isEmpty(id_PMI)){
                sendNotification(R.string.ingresa_tu_pmi,
                        NOTI_PMI_ING, NotiType.REMINDER);
            }
        }
        else {
            if(firstOfTheDay(16)){
                sendNotification(R.string.registrate_como_pmi,
                        NOTI_PMI_REG, NotiType.REMINDER);
            }
        }
    }

    //Avisar cuando faltan 30, 15, 5 o 1 días para que termine la prueba (90 días) o la licencia (365 días)
       //NOTI_TIEMPO_PRUEBA
    private void validarTiempoPrueba(){
        // Days used so far are subtracted from a 90-day trial or a 365-day license. For example,
        // 60 days into a trial leaves 30 and posts the 30-day reminder. Any remaining count other
        // than 30, 15, 5 or 1, including a negative one, posts nothing.
        int dias = Utils.getDaysTryal(context);
        boolean isPrueba = AppConfig.getInstance().getKEY_TRYAL(context);
        int diasRestantes = (isPrueba ? 90 : 365) - dias;
        switch (diasRestantes){
            case 30:
                // Both strings come from the same resource in the context's current language; the
                // Locale given to String.format changes only how the number is formatted, not the
                // wording.
                String msjE_30 = (isPrueba ? String.format(new Locale("es"), context.getString(R.string.noti_prueba_dias), 30)
                        : String.format(new Locale("es"), context.getString(R.string.noti_licencia_dias), 30));
                String msj_30 = (isPrueba ? String.format(new Locale("en"), context.getString(R.string.noti_prueba_dias), 30)
                        : String.format(new Locale("en"), context.getString(R.string.noti_licencia_dias), 30));
                // Passed as message, the English slot, then mensaje, the Spanish slot; the String
                // overload shows the Spanish one only when the app language is "es".
                sendNotification(msj_30, msjE_30, NOTI_TIEMPO_PRUEBA, NotiType.REMINDER);
                break;
            case 15:
                String msjE_15 = (isPrueba ? String.format(new Locale("es"), context.getString(R.string.noti_prueba_dias), 15)
                        : String.format(new Locale("es"), context.getString(R.string.noti_licencia_dias), 15));
                String msj_15 = (isPrueba ? String.format(new Locale("en"), context.getString(R.string.noti_prueba_dias), 15)
                        : String.format(new Locale("en"), context.getString(R.string.noti_licencia_dias), 15));

                sendNotification(msj_15, msjE_15, NOTI_TIEMPO_PRUEBA, NotiType.REMINDER);
                break;
            case 5:
                String msjE_5 = (isPrueba ? String.format(new Locale("es"), context.getString(R.string.noti_prueba_dias), 5)
                        : String.format(new Locale("es"), context.getString(R.string.noti_licencia_dias), 5));
                String msj_5 = (isPrueba ? String.format(new Locale("en"), context.getString(R.string.noti_prueba_dias), 5)
                        : String.format(new Locale("en"), context.getString(R.string.noti_licencia_dias), 5));

                sendNotification(msj_5, msjE_5, NOTI_TIEMPO_PRUEBA, NotiType.REMINDER);
                break;
            case 1:
                String msjE_1 = (isPrueba ? String.format(new Locale("es"), context.getString(R.string.noti_prueba_dias), 1)
                        : String.format(new Locale("es"), context.getString(R.string.noti_licencia_dias), 1));
                String msj_1 = (isPrueba ? String.format(new Locale("es"), context.getString(R.string.noti_prueba_dias), 1)
                        : String.format(new Locale("es"), context.getString(R.string.noti_licencia_dias), 1));

                sendNotification(msj_1, msjE_1, NOTI_TIEMPO_PRUEBA, NotiType.REMINDER);
                break;
        }
    }

    //Guiar al uso de la plataforma, recomendación mensual a actualizar horas
        //NOTI_RECORDATORIO_MENS
    private void recordatorioMensualActualizar(){
        // The counter is tested before it is incremented. The branches are exclusive, so at most
        // one reminder is posted per run; the longest period is tested first, so day 180 posts the
        // goals reminder, day 90 the progress one and the other multiples of 30 the monthly one.
        int dias = AppConfig.getInstance().getLastDayNotifCount(context);
        if(dias % 180 == 0){
            sendNotification(R.string.revisar_metas_certipro, NOTI_RECORDATORIO_MENS, NotiType.REMINDER);
        }
        else if(dias % 90 == 0){
            sendNotification(R.string.recuerda_progreso_pmi, NOTI_RECORDATORIO_MENS, NotiType.REMINDER);
        }
        else if(dias % 30 == 0) {
            sendNotification(R.string.recordatorio_mensual, NOTI_RECORDATORIO_MENS, NotiType.REMINDER);
        }

        // The stored counter advances by one on every run, whether or not a reminder was posted,
        // so with one alarm a day it counts days; a stored value of 0 satisfies dias % 180 == 0
        // and posts the goals reminder.
        AppConfig.getInstance().setLastDayNotifCount(++dias, context);
    }

    //Validar día 1, día 7, día 15, día 30 de cada mes
        //Para cada certificación en proceso con % >= 100 notificar -> NOTI_DIAS_CERT
        //1.- validar aplicación de la certificación
        //2.- validar presentar examen
        //3.- validar certificación finalizada
        //4.- validar vigencia menor o igual a 30 días
    private void validateCertis(){
        if(firstOfTheDay(1) || firstOfTheDay(7) || firstOfTheDay(15) || firstOfTheDay(30)){
            int grade = AppConfig.getInstance().getKEY_GRADO_PERFIL(context);
            List<String> ids = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            // Certifications that are in progress or already certified; these live results must be
            // read before the realm is closed at the end of the method.
            RealmResults<Certificacion> cers = realm.where(Certificacion.class).equalTo("isProceso", true).or().equalTo("isCerti", true).findAll();
            for (Certificacion c: cers){
                ids.add(String.valueOf(c.getIdCertificacion()));
            }
            // With no such certifications the percentage calculation is skipped and nothing is
            // posted.
            if(ids.size() > 0) {
                // The ids and the profile grade feed UtilsRecomendada, and getPorcentajes is read
                // only after obtenerTotalHoras has run.
                UtilsRecomendada util = new UtilsRecomendada(ids, grade);
                util.obtenerTotalHoras();
                List<UtilsRecomendada.CertiPercent> certisMayores = util.getPorcentajes();
                for (UtilsRecomendada.CertiPercent c : certisMayores) {
                    // Only certifications at 100 percent or more are checked; each id string is
                    // parsed back to an int to find its Realm row, so a non-numeric id would throw
                    // NumberFormatException.
                    if (c.getPercent() >= 100) {
                        for (Certificacion ce : cers) {
                            if (ce.getIdCertificacion() == Integer.parseInt(c.getId())) {
                                // The checks do not exclude each other, so one certification can
                                // post several reminders. They all share the NOTI_DIAS_CERT tag,
                                // so each replaces the last on screen while every one is still
                                // saved to Realm.
                                if(!ce.isAplicado())
                                    sendNotification(R.string.recuerda_aplicar_certi, NOTI_DIAS_CERT, NotiType.REMINDER);
                                if(!ce.isExamen())
                                    sendNotification(R.string.presentar_examen, NOTI_DIAS_CERT, NotiType.REMINDER);
                                if(!ce.isFinalizado())
                                    sendNotification(R.string.ya_obtubiste_certi, NOTI_DIAS_CERT, NotiType.REMINDER);
                                else {
                                    if (!TextUtils.isEmpty(ce.getFecha())) {
                                        // The value from Utils.getDiasCerti is compared with 30;
                                        // any value up to 30, including zero or negative, posts
                                        // the expiry reminder.
                                        int dias = Utils.getDiasCerti(ce.getFecha(), ce.getIdCertificacion());
                                        if (dias <= 30) {
                                            sendNotification(R.string.certificacion_por_caducar, NOTI_DIAS_CERT, NotiType.REMINDER);
                                        }
                                    }

                                }
                                // Stops at the first row whose id matches.
                                break;
                            }
                        }
                    }
                }
            }
            // Closed only after every read of cers, since closing earlier would invalidate the
            // results used in the loop.
            realm.close();
        }
    }

    /**
     * Builds a copy of the current configuration set to the requested locale and resolves the
     * resource through a context created from it, which leaves the app's own configuration
     * unchanged; below API 17 it returns the string in the current language.
     */
    private String getStringByLocale(int id, String localeCode)  {
        Resources resources = context.getResources();
        Configuration conf = new Configuration(resources.getConfiguration());
        Locale locale = new Locale(localeCode);


        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            conf.setLocales(new LocaleList(locale));
            // Use conf.getLocales().get(0) to get it back
            Context localizedContext = context.createConfigurationContext(conf);
            return localizedContext.getString(id);
        }else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(locale);
                Context localizedContext = context.createConfigurationContext(conf);
                return localizedContext.getString(id);
            }
        }
        return context.getString(id);
    }

    private void sendNotification(final int id, final int idNoti, final NotiType type){
        int id_noti = getNextId();
        // Both versions are resolved here only to choose the shown text; saveNotification resolves
        // them again for storage.
        String messageEs = getStringByLocale(id, "es");
        String messageEn = getStringByLocale(id, "en");

        // Any app language other than "es" shows the English text; getLanguage must not return
        // null.
        if(!AppConfig.getInstance().getLanguage(context).equals("es"))
            messageEs = messageEn;

        System.out.println("CheckPostsReceiver.sendNotification --> id noti: " + id_noti);
        // Stored under the freshly computed Realm id before the notification is built, so the
        // observer refresh happens first.
        saveNotification(id, id_noti, type);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "4213";// The id of the channel
        // The app name labels both the channel and each notification's title.
        CharSequence name = context.getResources().getString(R.string.app_name); // The user-visible name of the channel.

        // From Android O a channel is required; creating it again with an existing id does not add
        // a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name,  NotificationManager.IMPORTANCE_HIGH);;
            //noinspection ConstantConditions
            mNotificationManager.createNotificationChannel(mChannel);
        }

        Intent intent;
        // Opens MainDashboard on the notifications view; CLEAR_TOP reuses an instance already in
        // the task by removing the activities above it.
        intent = new Intent(context, MainDashboard.class); // Intent to take a user somewhere else once they tap our notification.
        intent.putExtra("action", AppConstants.VIEW_NOTIFICACIONES);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Then use our PendingIntent wrapper, pending the user tapping the notification.
        PendingIntent pi = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // From Android O the channel's importance governs how it alerts; priority, sound and the
        // vibration pattern of no delay, 500 ms on, 500 ms off, 500 ms on apply on older versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.dash_roadmap5_on)
                .setVibrate(new long[] {0, 500, 500, 500})
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageEs))
                .setContentText(messageEs)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pi);

        if (mNotificationManager != null) {
            mNotificationManager.notify(idNoti, mBuilder.build());
        }
    }

    /**
     * Variant for text supplied by the caller: message is stored as the English text and mensaje
     * as the Spanish one, exactly as given.
     */
    private void sendNotification(final String message, final String mensaje, final int idNoti, final NotiType type){
        int id_noti = getNextId();
        System.out.println("CheckPostsReceiver.sendNotification --> id noti: " + id_noti);
        saveNotification(message, mensaje, id_noti, type);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "4213";// The id of the channel
        CharSequence name = context.getResources().getString(R.string.app_name); // The user-visible name of the channel.

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name,  NotificationManager.IMPORTANCE_HIGH);;
            //noinspection ConstantConditions
            mNotificationManager.createNotificationChannel(mChannel);
        }

        String showMessage = message;
        if(AppConfig.getInstance().getLanguage(context).equals("es"))
            showMessage = mensaje;

        Intent intent;
        intent = new Intent(context, MainDashboard.class); // Intent to take a user somewhere else once they tap our notification.
        intent.putExtra("action", AppConstants.VIEW_NOTIFICACIONES);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Then use our PendingIntent wrapper, pending the user tapping the notification.
        PendingIntent pi = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.dash_roadmap5_on)
                .setVibrate(new long[] {0, 500, 500, 500})
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(showMessage))
                .setContentText(showMessage)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pi);

        if (mNotificationManager != null) {
            mNotificationManager.notify(idNoti, mBuilder.build());
        }
    }

    /**
     * Stores both language versions, marked unread and dated by Utils.getCurrentDateNotifications;
     * createObject with a primary-key value throws if that key exists, and getNextId avoids this
     * by taking the maximum plus one.
     */
    private void saveNotification(final int id, final int idNoti, final NotiType type){
        final String msgEs = getStringByLocale(id, "es");
        final String msjEn = getStringByLocale(id, "en");

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Notificaciones noti = realm.createObject(Notificaciones.class, idNoti);
                noti.setMensaje(msgEs);
                noti.setMessage(msjEn);
                noti.setType(type);
                noti.setVisto(false);
                noti.setFecha(Utils.getCurrentDateNotifications());
            }
        });
        realm.close();
        System.out.println("CheckPostsReceiver.onSuccess --> success");

        // Called after the transaction has committed, so the observer can read the new row.
        if(mensajes != null)
            mensajes.updateMensajes();
    }

    /**
     * Same storage as the resource overload, with the texts taken as given instead of looked up.
     */
    private void saveNotification(final String message, final String mensaje, final int idNoti, final NotiType type){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Notificaciones noti = realm.createObject(Notificaciones.class, idNoti);
                noti.setMensaje(mensaje);
                noti.setMessage(message);
                noti.setType(type);
                noti.setVisto(false);
                noti.setFecha(Utils.getCurrentDateNotifications());
            }
        });
        realm.close();
        System.out.println("CheckPostsReceiver.onSuccess --> success");

        if(mensajes != null)
            mensajes.updateMensajes();
    }

    /**
     * Returns the largest stored id plus one, or 1 for an empty table; for stored ids 1, 2 and 5
     * it returns 6. The count is checked first because Realm's max returns null when there are no
     * rows.
     */
    private int getNextId(){
        int last = 0;
        if (getCountNotifications() != 0) {
            last = getLastIdNotifications();
            return ++last;
        }
        else{
            return ++last;
        }
    }

    private int getCountNotifications(){
        Realm realm = Realm.getDefaultInstance();
        // Loads every row only to count them, reading size before the realm is closed.
        RealmResults<Notificaciones> mensajes =  realm.where(Notificaciones.class).findAll();
        int n = mensajes.size();
        realm.close();
        System.out.println("CheckPostsReceiver.getCountNotifications --> count noti: " +n);
        return n;
    }
    private int getLastIdNotifications(){
        Realm realm = Realm.getDefaultInstance();
        // Takes the maximum of the "id" field; getNextId calls this only when at least one row
        // exists.
        int id = realm.where(Notificaciones.class).max("id").intValue();
        realm.close();
        System.out.println("CheckPostsReceiver.getLastIdNotifications --> last id: " +id);
        return id;
    }
}

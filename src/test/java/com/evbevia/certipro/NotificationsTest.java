/*
 * Exercises the app's notification paths under Robolectric with a Realm database: the in-app list
 * on the dashboard, push messages arriving through Firebase, and the daily check run by
 * CheckPostsReceiver after boot or from a repeating alarm. Two shadows replace platform pieces:
 * Day makes the receiver's day-of-month test answer for a chosen day, and Token supplies a fixed
 * push token. Tests seed Realm and AppConfig and fire intents or services. They then read back
 * three things: the Notificaciones rows stored, what reached the notification tray, and what the
 * dashboard shows.
 */
package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.firebase.MyFirebaseMessagingService;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.models.NotiType;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.notificacionesinternas.CheckPostsReceiver;
import com.evbevia.certipro.notificacionesinternas.ServicioNotificaciones;
import com.evbevia.certipro.utils.AppConfig;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Notifications and the daily check: J21 list, J22 push message, J23 daily check. */
@RunWith(AppTestRunner.class)
public class NotificationsTest {

    /** The day of the month CheckPostsReceiver sees (its own clock is the device's). */
    @Implements(CheckPostsReceiver.class)
    public static class Day extends org.robolectric.shadows.ShadowBroadcastReceiver {
        /**
         * Set by check before each broadcast; static because Robolectric creates the shadow
         * instance itself and the test holds no reference to it.
         */
        static int today;

        @Implementation
        protected boolean firstOfTheDay(int day) {
            // A probe for a given day passes only when it equals today, so each broadcast acts as
            // if the month stood on that one day.
            return day == today;
        }
    }

    /** The push token the platform would have issued (no Play services here). */
    @Implements(FirebaseInstanceId.class)
    public static class Token {
        /**
         * Fixed so the test can look the same value up in the backend's token map.
         */
        static final String TOKEN = "fcm-token-1";

        @Implementation
        public String getToken() {
            return TOKEN;
        }
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static List<String> posted() {
        List<String> out = new ArrayList<>();
        // Sorted by id ascending, so the list follows the order in which rows were created.
        for (Notificaciones n : realm().where(Notificaciones.class).findAll().sort("id", Sort.ASCENDING))
            out.add(n.getMessage());
        return out;
    }

    private static String text(int id) {
        return Screens.app().getString(id);
    }

    private static String badge(MainDashboard dash) {
        return ((TextView) dash.findViewById(R.id.txt_notificaciones)).getText().toString();
    }

    private static RecyclerView list(MainDashboard dash) {
        return dash.findViewById(R.id.recycler_notis);
    }

    private static TextView row(MainDashboard dash, int position, int view) {
        // findViewHolderForAdapterPosition returns null for a row the RecyclerView has not laid
        // out, so this only works for rows on screen.
        return list(dash).findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(300);
    }

    /** J21: the badge counts unseen ones; the list shows newest first, marks all seen, opens and deletes. */
    @Test
    public void j21_notificationsListNewestFirstSeenOpenDelete() throws Exception {
        Screens.licenceValid();
        Screens.signedIn("j21@example.com", 1);
        // Ids 1 to 3 carry dates in the same order, so newest first puts id 3 at row 0; only id 2
        // is a REMINDER.
        realm().executeTransaction(r -> {
            r.deleteAll();
            for (int i = 1; i <= 3; i++) {
                Notificaciones n = r.createObject(Notificaciones.class, i);
                n.setMessage("News " + i);
                n.setMensaje("Noticia " + i);
                n.setType(i == 2 ? NotiType.REMINDER : NotiType.NEWS);
                n.setFecha("2026-01-0" + i);
            }
        });
        MainDashboard dash = Robolectric.buildActivity(MainDashboard.class).setup().get();
        Screens.run(300);
        // All three rows start unseen, so the badge reads 3.
        assertEquals("3", badge(dash));

        dash.findViewById(R.id.txt_notificaciones).performClick();
        Screens.run(500);
        assertEquals(3, list(dash).getAdapter().getItemCount());
        assertEquals("News 3", row(dash, 0, R.id.txt_item_msj).getText().toString());
        assertEquals(text(R.string.recordatorio_noti), row(dash, 1, R.id.txt_item_tipo).getText().toString());
        // Opening the list marks every row seen in Realm.
        assertEquals(0, realm().where(Notificaciones.class).equalTo("visto", false).count());

        // Under newest-first order row 2 is id 1; a tap on its date opens a dialog with that row's
        // message.
        row(dash, 2, R.id.txt_item_fecha).performClick();
        assertEquals("News 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Row 1 is id 2, the reminder; after confirmation it goes from both Realm and the adapter.
        list(dash).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnEliminarNoti).performClick();
        confirm();
        assertNull(realm().where(Notificaciones.class).equalTo("id", 2).findFirst());
        assertEquals(2, list(dash).getAdapter().getItemCount());

        // btn_delete removes every row, again only after its own confirmation.
        dash.findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(0, realm().where(Notificaciones.class).count());
        assertEquals(0, list(dash).getAdapter().getItemCount());
    }

    /**
     * J22: the dashboard's start registers the push token; a push message, delivered through Firebase's receiver as
     * the platform does, is stored as NEWS, posted to the tray, counted on the badge and listed.
     */
    @Test
    @Config(shadows = Token.class)
    public void j22_pushMessageStoredPostedAndListed() throws Exception {
        Screens.licenceValid();
        Screens.signedIn("j22@example.com", 1);
        // An empty Realm, so the pushed message gets id 1.
        realm().executeTransaction(r -> r.deleteAll());
        MainDashboard dash = Robolectric.buildActivity(MainDashboard.class,
                new Intent(Screens.app(), MainDashboard.class).putExtra("action", 8)).setup().get();
        java.util.Map<String, ?> tokens = Screens.backend().tokens;
        // Token registration happens in the background, so the test polls the fake backend's token
        // map.
        assertTrue(Screens.until(() -> tokens.containsKey(Token.TOKEN), 10000));
        org.json.JSONObject held = new org.json.JSONObject(String.valueOf(tokens.get(Token.TOKEN)));
        // The stored entry holds the email with android 1 and esp 0.
        assertEquals("j22@example.com 1 0", held.getString("email") + " " + held.get("android") + " " + held.get("esp"));

        // a high-priority message from Play services (the sender holds SEND): the receiver starts the messaging
        // service, which the platform then runs
        ShadowApplication platform = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Granting SEND to the test app lets the broadcast pass the receiver's permission
        // requirement.
        platform.grantPermissions("com.google.android.c2dm.permission.SEND");
        // Cleared so the service peeked next is the one this broadcast started.
        platform.clearStartedServices();
        Screens.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(Screens.app().getPackageName()).addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "sender").putExtra("message", "Webinar today").putExtra("mensaje", "Webinar hoy")
                .putExtra("title", "CertiPro news").putExtra("titulo", "Noticias"));
        assertTrue(Screens.until(() -> platform.peekNextStartedService() != null, 5000));
        // Robolectric only records started services, so the messaging service is built from the
        // recorded intent and given one start command by hand.
        Robolectric.buildService(MyFirebaseMessagingService.class, platform.getNextStartedService()).create().startCommand(0, 1);
        // The badge turning to 1 shows the message has been stored.
        assertTrue(Screens.until(() -> "1".equals(badge(dash)), 5000));
        Screens.run(300);

        Notificaciones stored = realm().where(Notificaciones.class).findFirst();
        assertEquals(1, stored.getId());
        assertEquals(NotiType.NEWS, stored.getType());
        // Both language texts reach Realm: the list and tray show the message extra, and the
        // stored mensaje holds the other one.
        assertEquals("Webinar hoy", stored.getMensaje());
        Notification shown = shadowOf((NotificationManager) Screens.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1217);
        assertEquals("CertiPro news", shadowOf(shown).getContentTitle().toString());
        assertEquals("Webinar today", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainDashboard.class.getName(), tap.getComponent().getClassName());
        assertEquals(8, tap.getIntExtra("action", -1));
        assertEquals(1, list(dash).getAdapter().getItemCount());
        assertEquals("Webinar today", row(dash, 0, R.id.txt_item_msj).getText().toString());
    }

    /** J23: boot with a session restarts the service, which sets the 12:00 alarm; the alarm posts the reminder. */
    @Test
    public void j23_bootServiceAlarmPostsReminder() throws Exception {
        Screens.signedIn("j23@example.com", 1);
        realm().executeTransaction(r -> r.deleteAll());
        // Counter at 30, a multiple of 30, so the alarm's check posts the monthly reminder and
        // moves the counter to 31.
        AppConfig.getInstance().setLastDayNotifCount(30, Screens.app());
        // With a session stored, boot starts ServicioNotificaciones; the service is then created
        // by hand because Robolectric does not run it.
        Screens.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.run(100);
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServicioNotificaciones.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(ServicioNotificaciones.class, started).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The first trigger is the next 12:00, within one day from now, and it repeats daily.
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis()
                && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Firing the alarm runs the daily check, which writes into Realm and posts to the tray
        // under id 4444.
        alarms.fireAlarm(alarm);
        Screens.run(100);
        assertTrue(posted().contains(text(R.string.recordatorio_mensual)));
        assertEquals(31, AppConfig.getInstance().getLastDayNotifCount(Screens.app()));
        Notification shown = shadowOf((NotificationManager) Screens.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4444);
        assertEquals(text(R.string.recordatorio_mensual), shadowOf(shown).getContentText().toString());
    }

    private static void check(int day, Intent intent) throws InterruptedException {
        // Each check starts from an empty table, so posted() returns only this run's messages;
        // Day.today is set before the broadcast reaches the receiver.
        realm().executeTransaction(r -> r.where(Notificaciones.class).findAll().deleteAllFromRealm());
        Day.today = day;
        Screens.app().sendBroadcast(intent);
        Screens.run(100);
    }

    /** J23 rules: what each day posts (PMI on 1/16, certifications at 100% on 1/7/15/30), the monthly counter, the flags. */
    @Test
    @Config(shadows = Day.class)
    public void j23_dailyCheckDayRules() throws Exception {
        Screens.signedIn("j23rules@example.com", 2);
        Context app = Screens.app();
        AppConfig config = AppConfig.getInstance();
        // PMI not registered and counter at 2, far from any multiple of 30, so no periodic
        // reminder interferes until the counter is set to 60.
        config.setKEY_REGISTER_PMI("0", app);
        config.setLastDayNotifCount(2, app);
        realm().executeTransaction(r -> {
            r.deleteAll();
            Laboral work = r.createObject(Laboral.class, "2020-01-01 10:00:00");
            work.setTema1(5);
            work.setHora1(6000); // certification 3 at 100% (grade 2)
            Certificacion cert = r.createObject(Certificacion.class, 3);
            cert.setProceso(true);
            cert.setAplicado(true);
        });
        Intent daily = new Intent(app, CheckPostsReceiver.class);

        // The default entry day is long past, and day 20 has no day rules, so nothing is posted.
        check(20, daily);
        assertEquals(List.of(), posted());
        config.setKEY_FECHA_INGRESO(java.time.LocalDate.now().minusDays(60).toString(), app);
        check(20, daily);                                  // 30 days of the trial left
        assertEquals(List.of(String.format(text(R.string.noti_prueba_dias), 30)), posted());
        // Sixty days back leaves 30 of a 90-day trial and posts the notice; 61 days back leaves 29
        // and posts nothing, so the notice fires only on that exact count.
        config.setKEY_FECHA_INGRESO(java.time.LocalDate.now().minusDays(61).toString(), app);
        check(20, daily);
        assertEquals(List.of(), posted());
        check(16, daily);
        assertEquals(List.of(text(R.string.registrate_como_pmi)), posted());
        // Day 7 with certification 3 at 100%, in process and applied but without an exam: the exam
        // prompt comes first, then the certification notice.
        check(7, daily);
        assertEquals(List.of(text(R.string.presentar_examen), text(R.string.ya_obtubiste_certi)), posted());

        // Registered with PMI but no id stored, so day 1 asks for the id instead of registration.
        config.setKEY_REGISTER_PMI("1", app);
        config.setKEY_ID_PMI("", app);
        realm().executeTransaction(r -> {
            Certificacion cert = r.where(Certificacion.class).equalTo("idCertificacion", 3).findFirst();
            cert.setExamen(true);
            cert.setFinalizado(true);
            cert.setFecha(java.time.LocalDate.now().minusDays(1080).toString()); // 15 days of validity left
        });
        // 1080 days back plus the 15 left gives a 1095-day validity; day 1 posts the PMI id
        // prompt, then the expiry warning.
        check(1, daily);
        assertEquals(List.of(text(R.string.ingresa_tu_pmi), text(R.string.certificacion_por_caducar)), posted());
        // Counter 60 on day 16 posts only the monthly reminder, since PMI is now registered, and
        // the counter moves to 61.
        config.setLastDayNotifCount(60, app);
        check(16, daily);
        assertEquals(List.of(text(R.string.recordatorio_mensual)), posted());
        assertEquals(61, config.getLastDayNotifCount(app));

        // The registro extra silences day 1's usual messages.
        check(1, new Intent(daily).putExtra("registro", true));
        assertEquals(List.of(), posted());
        // The licencia extra stores the given message as a NEWS row on day 20, where nothing else
        // is due.
        check(20, new Intent(daily).putExtra("licencia", true).putExtra("message", "Licence obtained")
                .putExtra("mensaje", "Licencia obtenida"));
        assertEquals(List.of("Licence obtained"), posted());
        assertEquals(NotiType.NEWS, realm().where(Notificaciones.class).findFirst().getType());

        // Without a session, boot starts no service.
        config.setSesionStart(false, app);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.run(100);
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** J23: the 90- and 180-day reminders are posted on their days, the monthly one on the other multiples of 30. */
    @Test
    @Config(shadows = Day.class)
    public void j23_reminderEvery90And180Days() throws Exception {
        Screens.signedIn("j23days@example.com", 2);
        Context app = Screens.app();
        AppConfig.getInstance().setKEY_REGISTER_PMI("0", app);
        realm().executeTransaction(r -> r.deleteAll());
        Intent daily = new Intent(app, CheckPostsReceiver.class);
        // Pairs of counter value and expected text. 360 is a multiple of both 90 and 180 and still
        // gets the 180-day text, so 180 takes precedence. 120 is not a multiple of 90, so it falls
        // through to the monthly reminder.
        int[][] reminders = {{90, R.string.recuerda_progreso_pmi}, {180, R.string.revisar_metas_certipro},
                {360, R.string.revisar_metas_certipro}, {120, R.string.recordatorio_mensual}};
        for (int[] reminder : reminders) {
            AppConfig.getInstance().setLastDayNotifCount(reminder[0], app);
            // Day 20 triggers no day rules, so the reminder is the only post.
            check(20, daily);
            assertEquals(List.of(text(reminder[1])), posted());
        }
    }

    /** J22: push messages handled on the service's worker thread leave no Realm open on that thread. */
    @Test
    public void j22_pushMessagesCloseTheirRealm() throws Exception {
        Screens.signedIn("j22realm@example.com", 1);
        realm().executeTransaction(r -> r.deleteAll());
        // Called directly on a plain thread below, outside the service's own dispatch.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // An array so the lambda can write the result; join makes it visible to the test thread.
        boolean[] closed = {false};
        Thread worker = new Thread(() -> {
            for (int i = 0; i < 2; i++) // the second one finds a row: count and max id
                service.onMessageReceived(new RemoteMessage.Builder("sender")
                        .addData("message", "News " + i).addData("mensaje", "Noticia " + i).build());
            // Realm instances are counted per thread: if the service left one open here, this
            // close would only lower the count and isClosed would stay false.
            Realm after = Realm.getDefaultInstance();
            after.close();
            closed[0] = after.isClosed();
        });
        worker.start();
        worker.join();
        assertTrue(closed[0]);
        assertEquals(List.of("News 0", "News 1"), posted());
    }
}

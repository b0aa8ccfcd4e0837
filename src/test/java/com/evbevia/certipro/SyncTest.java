/*
 * Checks that saved Realm rows reach the backend replacement and that synchronizing brings the
 * server's rows back into Realm. Each test seeds the signed-in user's backend collections inside a
 * block synchronized on the backend, and seeds Realm in one transaction that starts with
 * deleteAll. It then starts the flow: a Splash cold start, a broadcast of
 * SendSavedData.ACTION_SEND, or MainDashboard with the "sincro" extra. Screens.until polls until
 * both sides show the result, and server() reads backend state under the same monitor used for
 * seeding, so a check never reads a collection while it is being filled.
 */
package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evbevia.certipro.Conexion.SendSavedData;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.SynchronizeActivity;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Saved data and sync: J24 send saved data, J25 synchronize, and the rules they rest on. */
@RunWith(AppTestRunner.class)
public class SyncTest {

    /**
     * The date the app is expected to stamp on a finished certification, in the yyyy-MM-dd form
     * that LocalDate.toString gives.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Opens the default Realm on the test thread; the helpers below query through it on every
     * call, so a polled condition reads the rows as they are now, not a result captured earlier.
     */
    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Returns null when no row has that id; j25_rulesSyncKeepsUnsentRows relies on this to assert
     * that synchronizing removed a certification.
     */
    private static Certificacion cert(int id) {
        return realm().where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
    }

    /**
     * Work entries are keyed by fechaDoc, the timestamp string newWork passes to createObject as
     * the primary key.
     */
    private static Laboral work(String fechaDoc) {
        return realm().where(Laboral.class).equalTo("fechaDoc", fechaDoc).findFirst();
    }

    /** A condition on the backend's state, read under its lock; false while the row is missing. */
    private static boolean server(Callable<Boolean> check) {
        // Takes the same monitor the tests hold while seeding the backend's collections.
        try {
            synchronized (Screens.backend()) {
                return check.call();
            }
        } catch (Exception e) {
            // Any exception counts as "not yet". Examples are List.get on an index not filled yet,
            // or a missing map key whose null row becomes the text "null", which new JSONObject
            // rejects. Screens.until then keeps polling instead of failing.
            return false;
        }
    }

    // The backend runs outside the sandbox with its own org.json: rows go in and come out as JSON text.
    @SuppressWarnings("unchecked")
    private static void put(Object mapOrList, Object key, JSONObject row) throws Exception {
        // The row is rebuilt from its text as an org.json JSONObject of the backend's own class
        // loader. The sandbox's JSONObject is a different class on the backend side.
        Object copy = Class.forName("org.json.JSONObject", true, backend.Backend.class.getClassLoader())
                .getConstructor(String.class).newInstance(row.toString());
        // History collections are lists and take a null key; certification and recertification
        // collections are maps keyed by certification id.
        if (mapOrList instanceof List) ((List<Object>) mapOrList).add(copy);
        else ((Map<Object, Object>) mapOrList).put(key, copy);
    }

    /**
     * Turns the backend's row back into the test's JSONObject by re-parsing its toString text.
     */
    private static JSONObject get(Object mapOrList, int key) throws Exception {
        Object row = mapOrList instanceof List ? ((List<?>) mapOrList).get(key) : ((Map<?, ?>) mapOrList).get(key);
        return new JSONObject(String.valueOf(row));
    }

    /**
     * Alternating key/value arguments: row("id", 4, "finalizado", "0") gives
     * {"id":4,"finalizado":"0"}. A JSONObject.NULL value is stored as a JSON null.
     */
    private static JSONObject row(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Must run inside the caller's transaction. Status 0 is a row not yet sent; status 2 is one
     * the server holds, as the tests assert after each send.
     */
    private static Laboral newWork(Realm r, String fechaDoc, int status) {
        Laboral lab = r.createObject(Laboral.class, fechaDoc);
        lab.setOrganizacion("Acme");
        lab.setProyecto("Bridge");
        lab.setFechaInicio("2025-01-01");
        lab.setFechaFin("2025-12-31");
        lab.setTema1(5);
        lab.setHora1(120);
        lab.setStatus(status);
        return lab;
    }

    /**
     * J24 (and the Splash mend: the ACTION_SEND broadcast is addressed to the app): a cold start with a session
     * uploads the unsent work entry and certification and the unsent recertification progress; issue 8: the
     * finished recertification is reported as a recertification (backend recert finalizado, local row still recerti).
     */
    @Test
    public void j24_coldStartSendsSavedData() throws Exception {
        // The session carries a complete profile of type 1, so the Splash goes on to send saved
        // data.
        backend.Backend.User user = Screens.signedIn("j24@example.com", 1);
        synchronized (Screens.backend()) {
            // The server holds recertification 4 unfinished and undated; the cold start must
            // finish it and date it today.
            put(user.recerts, 4, row("certificacion_id", 4, "fecha_obtencion", JSONObject.NULL, "from_perfil", "1",
                    "actualizado", "0", "finalizado", "0"));
        }
        // Locally there is an unsent work entry, certification 2 in process and applied, and
        // recertification 4 finished with its exam at status 2.
        realm().executeTransaction(r -> {
            r.deleteAll();
            newWork(r, "2026-02-01 09:00:00", 0);
            Certificacion c2 = r.createObject(Certificacion.class, 2);
            c2.setProceso(true);
            c2.setAplicado(true);
            Certificacion c4 = r.createObject(Certificacion.class, 4);
            c4.setRecerti(true);
            c4.setExamen(true);
            c4.setFinalizado(true);
            c4.setStatus(2);
        });
        // Launched as the launcher launches it; the send must start with no tap.
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
                .setup();

        // Waits up to 20 s for both sides. The server rows must be updated, and the local rows
        // marked sent (status 2) and dated.
        assertTrue(Screens.until(() -> server(() -> "1".equals(get(user.recerts, 4).optString("finalizado"))
                && TODAY.equals(get(user.recerts, 4).optString("fecha_obtencion")) && user.histLab.size() == 1
                && user.certs.containsKey(2)) && cert(4).getFecha() != null && work("2026-02-01 09:00:00").getStatus() == 2
                && cert(2).getStatus() == 2, 20000));
        assertTrue(server(() -> "Acme".equals(get(user.histLab, 0).getString("nombre_org"))
                && "1".equals(get(user.certs, 2).getString("aplicado"))
                && "1".equals(get(user.recerts, 4).getString("actualizado"))));
        // The local work row takes the id the server assigned.
        assertEquals(get(user.histLab, 0).getInt("id"), work("2026-02-01 09:00:00").getId());
        Certificacion recert = cert(4);
        assertEquals(TODAY, recert.getFecha());
        assertEquals(2, recert.getStatusProgress());
        assertTrue(recert.isRecerti());
        // A finished recertification stays a recertification; it does not turn into a plain
        // certification.
        assertFalse(recert.isCerti());
        // a device (API 26+) hands the broadcast to the manifest receiver only when it names the app
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                SendSavedData.ACTION_SEND.equals(i.getAction()) && Screens.app().getPackageName().equals(i.getPackage())));
    }

    /**
     * J24 rules: SendSavedData sends rows at status 0 only and progress of accepted rows not yet confirmed
     * (statusProgress 0); the server's "Nada actualizado." confirms too; a finished certification is reported.
     */
    @Test
    public void j24_rulesWhatSendSavedDataPicks() throws Exception {
        backend.Backend.User user = Screens.signedIn("j24rules@example.com", 1);
        synchronized (Screens.backend()) {
            // The server holds certifications 1, 3 and 5 applied and unfinished; only 3 already
            // has examen "1".
            for (int id : new int[] {1, 3, 5})
                put(user.certs, id, row("certificacion_id", id, "fecha_obtencion", JSONObject.NULL, "from_perfil", "0",
                        "aplicado", "1", "examen", id == 3 ? "1" : "0", "finalizado", "0"));
        }
        // Locally all three are examined at status 2, and only 1 is finished. Number 5 is already
        // confirmed (statusProgress 2), so its exam must not be sent and the server keeps examen
        // "0".
        realm().executeTransaction(r -> {
            r.deleteAll();
            for (int id : new int[] {1, 3, 5}) {
                Certificacion c = r.createObject(Certificacion.class, id);
                c.setProceso(true);
                c.setAplicado(true);
                c.setExamen(true);
                c.setFinalizado(id == 1);
                c.setStatus(2);
                c.setStatusProgress(id == 5 ? 2 : 0);
            }
            // Already sent (status 2), so it must not be uploaded; histEdu stays empty.
            Educacion sent = r.createObject(Educacion.class, "2026-01-05 10:00:00");
            sent.setStatus(2);
            // Status is left unset, and this row is uploaded, as the histGb size of 1 shows.
            GivingBack gb = r.createObject(GivingBack.class, "2026-01-06 10:00:00");
            gb.setCircleSelect(2);
            gb.setOrganizacion("Chapter");
            gb.setProyecto("Talk");
            gb.setFechaInicio("2025-05-01");
            gb.setFechaFin("2025-05-02");
            gb.setHoras(4);
        });
        // Addressed to the app's package, as the Splash sends it; this runs SendSavedData without
        // a cold start.
        Screens.app().sendBroadcast(new Intent(SendSavedData.ACTION_SEND).setPackage(Screens.app().getPackageName()));

        // Certification 3 needs no change on the server, yet it ends confirmed (statusProgress 2),
        // so the "Nada actualizado." reply also counts as confirmation.
        assertTrue(Screens.until(() -> cert(1).getFecha() != null && cert(3).getStatusProgress() == 2
                && realm().where(GivingBack.class).findFirst().getStatus() == 2, 20000));
        assertTrue(server(() -> "1".equals(get(user.certs, 1).getString("finalizado"))
                && TODAY.equals(get(user.certs, 1).getString("fecha_obtencion"))
                && "0".equals(get(user.certs, 5).getString("examen"))
                && user.histEdu.isEmpty() && user.histGb.size() == 1));
        assertEquals(TODAY, cert(1).getFecha());
        // Finishing moves certification 1 from in process to certified.
        assertTrue(cert(1).isCerti() && !cert(1).isProceso());
        assertEquals(get(user.histGb, 0).getInt("id"), realm().where(GivingBack.class).findFirst().getId());
    }

    /**
     * MainDashboard started with "sincro" true opens SynchronizeActivity. The sync counts as done
     * once lay_boton is visible, waiting up to 20 s.
     */
    private static Activity synchronize() throws Exception {
        Robolectric.buildActivity(MainDashboard.class,
                new Intent(Screens.app(), MainDashboard.class).putExtra("sincro", true)).setup();
        Activity sync = Screens.next();
        assertEquals(SynchronizeActivity.class, sync.getClass());
        assertTrue(Screens.until(() -> sync.findViewById(R.id.lay_boton).getVisibility() == View.VISIBLE, 20000));
        return sync;
    }

    /** J25: the server's histories, certifications, recertifications and interests replace the local ones. */
    @Test
    public void j25_synchronizeReplacesLocalData() throws Exception {
        // The dashboard's jobs sit behind the licence, so a future licence date is stored first.
        Screens.licenceValid();
        backend.Backend.User user = Screens.signedIn("j25@example.com", 1);
        synchronized (Screens.backend()) {
            // One listed role (5, 300 h) and one other role (Mentor). After sync they land as
            // tema1/hora1 and as tema2 = -1 with tema2Txt "Mentor".
            put(user.histLab, null, row("fecha_creacion", "2025-03-01 08:00:00", "id", 501, "nombre_org", "Acme",
                    "nombre_proye", "Tower", "inicio_proye", "2025-01-01", "fin_proye", "2025-06-30",
                    "has_roles", new JSONArray().put(row("rol_laboral_id", 5, "horas", 300)),
                    "otros_roles", new JSONArray().put(row("nombre", "Mentor", "horas", 20))));
            put(user.histEdu, null, row("fecha_creacion", "2025-03-02 08:00:00", "id", 502, "tipo_edu_pdus_id", 1,
                    "pregunta_tipo_edu_pdus_id", 2, "quien_impartio", "PMI", "nombre_cur", "Agile", "recomienda", 1,
                    "inicio_cur", "2025-02-01", "fin_cur", "2025-02-03",
                    "temas_edu", new JSONArray().put(row("tema_educacion_id", 3, "horas", 8))));
            put(user.histGb, null, row("fecha_creacion", "2025-03-03 08:00:00", "id", 503, "tipo_givingback_id", 2,
                    "pregunta_tipo_gb_id", JSONObject.NULL, "sede_org", "Chapter", "titulo", "Talk",
                    "inicio", "2025-04-01", "fin", "2025-04-02", "PDUs", 5));
            // Certification 2 is applied but has no exam, and stays local as in process, applied,
            // not examined.
            put(user.certs, 1, row("certificacion_id", 1, "fecha_obtencion", "2024-05-01", "from_perfil", "1",
                    "aplicado", "1", "examen", "1", "finalizado", "1"));
            put(user.certs, 2, row("certificacion_id", 2, "fecha_obtencion", JSONObject.NULL, "from_perfil", "0",
                    "aplicado", "1", "examen", "0", "finalizado", "0"));
            // A recertification for id 1 takes over the certification row with the same id: the
            // local row is recerti, not certi, and dated 2025-01-01.
            put(user.recerts, 1, row("certificacion_id", 1, "fecha_obtencion", "2025-01-01", "from_perfil", "1",
                    "actualizado", "1", "finalizado", "0"));
            // Interests 3 and 8 become an eight-slot list with 1 in slots 3 and 8:
            // "0,0,1,0,0,0,0,1".
            user.interes.add(3);
            user.interes.add(8);
        }
        // An empty store, so every row asserted below can only have come from the server.
        realm().executeTransaction(r -> r.deleteAll());
        Activity sync = synchronize();

        Laboral lab = work("2025-03-01 08:00:00");
        assertEquals(501, lab.getId());
        assertEquals(2, lab.getStatus());
        assertEquals(5, lab.getTema1());
        assertEquals(300, lab.getHora1());
        assertEquals(-1, lab.getTema2());
        assertEquals("Mentor", lab.getTema2Txt());
        Educacion edu = realm().where(Educacion.class).findFirst();
        assertEquals(502, edu.getId());
        assertEquals(3, edu.getTema1());
        assertEquals("Agile", edu.getCurso());
        GivingBack gb = realm().where(GivingBack.class).findFirst();
        assertEquals(503, gb.getId());
        assertEquals(5, gb.getHoras());
        Certificacion recert = cert(1);
        assertTrue(recert.isRecerti());
        assertFalse(recert.isCerti());
        assertTrue(recert.isExamen());
        assertEquals("2025-01-01", recert.getFecha());
        assertTrue(cert(2).isProceso() && cert(2).isAplicado() && !cert(2).isExamen());
        assertEquals("0,0,1,0,0,0,0,1", AppConfig.getInstance().getKEY_PERFIL_INTERES(sync));

        // Closing the sync screen goes back to the dashboard.
        sync.findViewById(R.id.btn_cerrar).performClick();
        assertEquals(MainDashboard.class, Screens.next().getClass());
    }

    /** J25 rules: synced (status 2) rows the server no longer has go, unsent rows stay, a server row replaces its key. */
    @Test
    public void j25_rulesSyncKeepsUnsentRows() throws Exception {
        // A profile of type 2, to show the sync rules do not depend on profile type 1.
        backend.Backend.User user = Screens.signedIn("j25rules@example.com", 2);
        synchronized (Screens.backend()) {
            // Shares its fechaDoc with an unsent local row and has no end date.
            put(user.histLab, null, row("fecha_creacion", "2025-05-01 08:00:00", "id", 601, "nombre_org", "Server",
                    "nombre_proye", "P", "inicio_proye", "2025-01-01", "fin_proye", JSONObject.NULL));
            // Not brought into Realm by the sync, as cert(8) being null shows below.
            put(user.recerts, 8, row("certificacion_id", 8, "fecha_obtencion", JSONObject.NULL, "from_perfil", "0",
                    "actualizado", "1", "finalizado", "0"));
        }
        // Local rows: synced work 04-01 must go, unsent 04-02 must stay, and unsent 05-01 must be
        // replaced by the server row. Also synced certification 6 must go, in-process
        // certification 7 must stay, and synced education must go because the server has none.
        realm().executeTransaction(r -> {
            r.deleteAll();
            newWork(r, "2025-04-01 08:00:00", 2);
            newWork(r, "2025-04-02 08:00:00", 0);
            newWork(r, "2025-05-01 08:00:00", 0);
            r.createObject(Certificacion.class, 6).setStatus(2);
            r.createObject(Certificacion.class, 7).setProceso(true);
            r.createObject(Educacion.class, "2025-04-03 08:00:00").setStatus(2);
        });
        synchronize();

        assertNull(work("2025-04-01 08:00:00"));
        assertEquals(0, work("2025-04-02 08:00:00").getStatus());
        Laboral replaced = work("2025-05-01 08:00:00");
        assertEquals("Server", replaced.getOrganizacion());
        assertEquals(2, replaced.getStatus());
        // The server's null end date is stored as null, not as a date.
        assertNull(replaced.getFechaFin());
        assertNull(cert(6));
        assertNotNull(cert(7));
        assertNull(cert(8));
        // The synced education row is gone because the server's histEdu is empty.
        assertEquals(0, realm().where(Educacion.class).count());
    }
}

/*
 * Holds the history, detail and edit tests, plus the static helpers that the other documentation
 * tests import. Tests seed Realm directly inside transactions and open MainDashboard or
 * ActivityEditarHistorial through intent extras. They then read view text, toasts, started
 * intents, or the JSON the backend stored. Every UI helper idles the main looper after acting, so
 * clicks and typing can be chained without waiting. Backend lists are always read or changed while
 * holding the backend's lock. server() copies a row into the test's own JSONObject by turning it
 * into a string and parsing it again.
 */
package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.fragments.ActivityEditarHistorial;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.givingback.documentacion.MainGivingBack;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.pops.PopUpGeneric;
import com.evbevia.certipro.utils.AppConfig;

import java.time.Year;

import io.realm.Realm;
import io.realm.RealmModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Documentation jobs: J19 histories and details, J20 editing an entry; the rules the documentation jobs rest on. Its
 * static helpers (session, click, type, pick, clickRow, server) also drive WorkHistoryTest, EducationTest, GivingBackTest.
 */
@RunWith(AppTestRunner.class)
public class HistoriesTest {

    /**
     * J19: the dashboard's history views 3, 4, 5 (as the general menu opens them from other screens) list the stored
     * entries; a row opens its detail 9, 13, 14 with the entry's data and an edit button that opens
     * ActivityEditarHistorial (tipo 1, 0, 2); a work entry in progress shows "finish" instead, opening MainLaboral on it.
     */
    @Test
    public void historiesListEntriesAndOpenTheirDetails() throws Exception {
        // The returned user is not needed here; only the signed-in state and the emptied Realm
        // matter.
        session("hist19@example.com");
        realm().executeTransaction(r -> {
            Laboral done = r.createObject(Laboral.class, "2026-01-01 10:00:00");
            done.setOrganizacion("Acme");
            done.setProyecto("Bridge");
            done.setFechaInicio("2025-03-01");
            done.setFechaFin("2025-09-01");
            // Role 1 is a listed role with 30 hours. Role 2 is marked -1 and carries typed text
            // "Mentor" with 5 hours. The detail shows their total, 30 + 5 = 35.
            done.setTema1(1);
            done.setHora1(30);
            done.setTema2(-1);
            done.setTema2Txt("Mentor");
            done.setHora2(5);
            // Without an end date this entry counts as in progress. Its detail shows en_curso and
            // a finish button instead of edit.
            Laboral open = r.createObject(Laboral.class, "2026-01-02 10:00:00");
            open.setProyecto("Tunnel");
            open.setFechaInicio("2025-05-01");
            Educacion edu = r.createObject(Educacion.class, "2026-01-03 10:00:00");
            edu.setCurso("Scrum basics");
            edu.setFechaInicio("2025-01-01");
            edu.setFechaFin("2025-02-01");
            edu.setTema1(2);
            edu.setHora1(8);
            edu.setRecomendado(true);
            GivingBack gb = r.createObject(GivingBack.class, "2026-01-04 10:00:00");
            gb.setProyecto("Congress");
            gb.setHoras(15);
            gb.setFechaInicio("2025-04-01");
            gb.setFechaFin("2025-06-01");
        });
        // The "action" extra picks the dashboard view; 3 lists work entries.
        MainDashboard dash = dashboard(3);
        RecyclerView list = dash.findViewById(R.id.recycler_laboral);
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(dash, R.id.recycler_laboral, 0, R.id.layHistorial);
        // Roles show the listed role's name and the typed text on separate lines. The end date is
        // shown as month-year taken from the stored value.
        assertEquals("Acme|Project manager.\nMentor|35|09-2025", text(dash, R.id.detalle_labo_organizacion) + "|"
                + text(dash, R.id.detalle_labo_roles) + "|" + text(dash, R.id.detalle_labo_horas) + "|" + text(dash, R.id.detalle_labo_fecha_fin));
        // The edit intent carries tipo 1 for work and the entry's key as "id".
        Intent edit = startedBy(dash, R.id.btnEditarPDUS);
        assertEquals(ActivityEditarHistorial.class.getName() + " 1 2026-01-01 10:00:00",
                edit.getComponent().getClassName() + " " + edit.getIntExtra("tipo", -1) + " " + edit.getStringExtra("id"));
        // Back leaves the detail for the list; idling rebuilds the list before row 1 is clicked.
        dash.onBackPressed();
        idle();
        clickRow(dash, R.id.recycler_laboral, 1, R.id.layHistorial);
        assertEquals(dash.getString(R.string.en_curso), text(dash, R.id.detalle_labo_status));
        // Finishing opens MainLaboral with the open entry's key passed as "fechaDoc".
        Intent finish = startedBy(dash, R.id.detalle_btn_ter_documentar);
        assertEquals(MainLaboral.class.getName() + " 2026-01-02 10:00:00",
                finish.getComponent().getClassName() + " " + finish.getStringExtra("fechaDoc"));

        dash = dashboard(4);
        clickRow(dash, R.id.recycler_educacion, 0, R.id.layHistorial);
        // Topic 2 is shown by its name, hours 8 as set, and the recommended flag as the radio_si
        // label.
        assertEquals("Scrum basics|Integration management|8|" + dash.getString(R.string.radio_si), text(dash, R.id.detalle_edu_nombre)
                + "|" + text(dash, R.id.detalle_edu_roles) + "|" + text(dash, R.id.detalle_edu_horas) + "|" + text(dash, R.id.detalle_edu_recomendado));
        assertEquals(0, startedBy(dash, R.id.btnEditarPDUS).getIntExtra("tipo", -1));

        dash = dashboard(5);
        clickRow(dash, R.id.recycler_gb, 0, R.id.layHistorial);
        // For giving back, the detail reuses the education detail views: project, hours, and start
        // month-year.
        assertEquals("Congress|15|04-2025", text(dash, R.id.detalle_edu_nombre) + "|" + text(dash, R.id.detalle_edu_horas)
                + "|" + text(dash, R.id.detalle_edu_fecha_ini));
        assertEquals(2, startedBy(dash, R.id.btnEditarPDUS).getIntExtra("tipo", -1));
    }

    /**
     * J20: editing a work, an education and a giving-back entry (ActivityEditarHistorial tipo 1, 0, 2) sends
     * editHistLab / editHistEduPDUs / editHistGB and, once the server accepts, updates the stored row.
     */
    @Test
    public void editAnEntryOfEachKind() throws Exception {
        backend.Backend.User user = session("edit20@example.com");
        // Each backend row gets the same id as the local row seeded below, so every edit targets a
        // row the backend holds.
        serverRow(user.histLab, "{id:501}");
        serverRow(user.histEdu, "{id:502}");
        serverRow(user.histGb, "{id:503}");
        realm().executeTransaction(r -> {
            Laboral lab = r.createObject(Laboral.class, "2026-01-01 10:00:00");
            lab.setId(501);
            lab.setFechaInicio("2025-03-01");
            lab.setFechaFin("2025-09-01");
            lab.setTema1(1);
            lab.setHora1(30);
            Educacion edu = r.createObject(Educacion.class, "2026-01-02 10:00:00");
            edu.setId(502);
            edu.setCircleSelect(1);
            edu.setListSelect(2);
            edu.setFechaInicio("2025-01-01");
            edu.setFechaFin("2025-02-01");
            edu.setRecomendado(true);
            GivingBack gb = r.createObject(GivingBack.class, "2026-01-03 10:00:00");
            gb.setId(503);
            gb.setCircleSelect(2);
            gb.setListSelect(2);
            gb.setFechaInicio("2025-04-01");
            gb.setFechaFin("2025-06-01");
        });

        ActivityEditarHistorial lab = editor(1, "2026-01-01 10:00:00");
        type(lab, R.id.etName, "Bridge II");
        // etRole1 holds role 1's hours; 40 replaces 30 both in Realm and in the sent has_roles.
        type(lab, R.id.etRole1, "40");
        click(lab, R.id.btnGuardar);
        assertTrue(Screens.until(() -> "Bridge II".equals(first(Laboral.class).getProyecto()), 10000));
        assertEquals(40, first(Laboral.class).getHora1());
        assertEquals("Bridge II [{\"horas\":40,\"rol_laboral_id\":1}]", server(user.histLab, 0).getString("nombre_proye")
                + " " + server(user.histLab, 0).getJSONArray("has_roles"));

        ActivityEditarHistorial edu = editor(0, "2026-01-02 10:00:00");
        type(edu, R.id.etName, "Kanban");
        // radio_no clears the recommended flag and is sent as recomienda 0. The sub-type stays 2
        // from listSelect 2.
        click(edu, R.id.radio_no);
        click(edu, R.id.btnGuardar);
        assertTrue(Screens.until(() -> "Kanban".equals(first(Educacion.class).getCurso()), 10000));
        assertFalse(first(Educacion.class).isRecomendado());
        assertEquals("Kanban 0 2", server(user.histEdu, 0).getString("nombre_cur") + " "
                + server(user.histEdu, 0).getInt("recomienda") + " " + server(user.histEdu, 0).getInt("pregunta_tipo_edu_pdus_id"));

        ActivityEditarHistorial gb = editor(2, "2026-01-03 10:00:00");
        type(gb, R.id.etName, "Congress II");
        type(gb, R.id.etTotalHours, "20");
        // btnRole1 opens the typed-topic box for role 1; the text is saved as tema1Txt.
        click(gb, R.id.btnRole1);
        type(gb, R.id.caja_otro, "Mentor");
        click(gb, R.id.btn_otro);
        click(gb, R.id.btnGuardar);
        assertTrue(Screens.until(() -> "Congress II".equals(first(GivingBack.class).getProyecto()), 10000));
        assertEquals("Mentor", first(GivingBack.class).getTema1Txt());
        assertEquals(20, first(GivingBack.class).getHoras());
        // The total hours box is sent as PDUs, 20.
        assertEquals("Congress II 20 2", server(user.histGb, 0).getString("titulo") + " " + server(user.histGb, 0).getInt("PDUs")
                + " " + server(user.histGb, 0).getInt("pregunta_tipo_gb_id"));
    }

    /**
     * Rule (J16-J18 sending): the saved entry is at status 1 while it is being sent; when the server refuses it (here
     * it does not know the email) it goes back to 0 and keeps no server id.
     */
    @Test
    public void statusOneWhileSendingAndZeroWhenRefused() throws Exception {
        session("status@example.com");
        // The stored email is changed after signing in to one the backend does not know, so the
        // send is refused.
        AppConfig.getInstance().setKEY_EMAIL("unknown@example.com", Screens.app());
        MainLaboral lab = Robolectric.buildActivity(MainLaboral.class).setup().get();
        click(lab, R.id.btn_labo_comenzar);
        click(lab, R.id.btn_proyecto_actual);
        type(lab, R.id.caja_nombre_organizacion, "Acme");
        click(lab, R.id.btn_siguiente);
        type(lab, R.id.caja_nombre_proyecto, "Bridge");
        click(lab, R.id.btn_siguiente);
        pick(lab, R.id.btn_mes_labo_1, 0);
        pick(lab, R.id.btn_anio_labo_1, -1);
        // The final Next and the status check run while the backend object is locked, so the row
        // can be seen at status 1 before any reply.
        synchronized (Screens.backend()) {
            click(lab, R.id.btn_siguiente);
            assertEquals(1, first(Laboral.class).getStatus());
        }
        assertTrue(Screens.until(() -> first(Laboral.class).getStatus() == 0, 10000));
        // A refused send leaves the id at 0 and the status back at 0.
        assertEquals(0, first(Laboral.class).getId());
    }

    /**
     * Rule (J17): the education dates refuse an end before the start and a date after today (Next stays off, no date
     * kept, a message says why); valid dates go on to the hours.
     */
    @Test
    public void educationDatesRefuseEndBeforeStartAndFutureDates() throws Exception {
        session("dates@example.com");
        MainEducacion edu = Robolectric.buildActivity(MainEducacion.class).setup().get();
        idle();
        click(edu, R.id.btn_lectura);
        clickRow(edu, R.id.list_item, 0, R.id.layItemsEdu);
        type(edu, R.id.caja_quien_impartio, "Self");
        click(edu, R.id.btn_siguiente);
        type(edu, R.id.caja_nombre_curso, "PMBOK");
        click(edu, R.id.btn_siguiente);
        click(edu, R.id.btn_seleccionar);
        type(edu, R.id.caja_otro, "Agile");
        click(edu, R.id.btn_otro);
        click(edu, R.id.btn_siguiente);

        pick(edu, R.id.btn_mes_edu_1, 0);
        // Start in the current year and end one year earlier, so the end comes before the start
        // and the fecha_fin_inicio toast appears.
        pick(edu, R.id.btn_anio_edu_1, 0);
        pick(edu, R.id.btn_mes_edu_2, 0);
        pick(edu, R.id.btn_anio_edu_2, -1);
        assertEquals(edu.getString(R.string.fecha_fin_inicio), toast());
        click(edu, R.id.btn_siguiente);
        // The hours boxes are missing, so Next did not advance.
        assertNull(edu.findViewById(R.id.caja_horas_varios_final_1));
        // the year picker stops at the current year: a later end year is put on its button, then a month is picked
        ((Button) edu.findViewById(R.id.btn_anio_edu_2)).setText(String.valueOf(Year.now().getValue() + 1));
        // Picking a month makes the step check the date again, now with next year on the button.
        pick(edu, R.id.btn_mes_edu_2, 0);
        assertEquals(edu.getString(R.string.error_fechas_futuras_), toast());
        click(edu, R.id.btn_siguiente);
        assertNull(edu.findViewById(R.id.caja_horas_varios_final_1));
        // The wizard's draft (Educacion.getEducacion()) kept no end date after the refusal.
        assertNull(Educacion.getEducacion().getFechaFin());

        pick(edu, R.id.btn_anio_edu_2, 0);
        click(edu, R.id.btn_siguiente);
        assertNotNull(edu.findViewById(R.id.caja_horas_varios_final_1));
        assertEquals(Educacion.getEducacion().getFechaInicio(), Educacion.getEducacion().getFechaFin());
    }

    /**
     * Rule (J16-J18 roles/topics, J20 pop-ups): at most three roles, a repeated one refused; a fourth opens the limit
     * notice (PopUpGeneric view 1). Cancel asks PopUpGeneric first: "no" (RESULT_CANCELED) keeps the wizard, "yes"
     * (RESULT_OK) starts it anew.
     */
    @Test
    public void threeRolesAtMostAndCancelAsksFirst() throws Exception {
        session("roles@example.com");
        MainGivingBack gb = Robolectric.buildActivity(MainGivingBack.class).setup().get();
        idle();
        click(gb, R.id.btn_practicante);
        type(gb, R.id.caja_organizacion, "Acme");
        click(gb, R.id.btn_siguiente);
        type(gb, R.id.caja_proyecto, "Intern");
        click(gb, R.id.btn_siguiente);
        pick(gb, R.id.btn_mes_edu_1, 0);
        pick(gb, R.id.btn_anio_edu_1, -1);
        pick(gb, R.id.btn_mes_edu_2, 0);
        pick(gb, R.id.btn_anio_edu_2, 0);
        click(gb, R.id.btn_siguiente);
        click(gb, R.id.btn_seleccionar);
        ListView roles = gb.findViewById(R.id.lista_data);
        roles.performItemClick(null, 0, 0);
        // Picking the same position twice is refused with the "choose a different topic" toast.
        roles.performItemClick(null, 0, 0);
        assertEquals(gb.getString(R.string.selecciona_un_tema_diferente), toast());
        roles.performItemClick(null, 1, 1);
        roles.performItemClick(null, 2, 2);
        // Earlier started intents are cleared, so the next one read is the one the fourth pick
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        roles.performItemClick(null, 3, 3);
        Intent limit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PopUpGeneric.class.getName() + " 1", limit.getComponent().getClassName() + " " + limit.getIntExtra("viewSelected", -1));
        GivingBack draft = GivingBack.getInstance();
        // Only the first three picks are kept. Positions 0, 1 and 2 are stored as topics 1, 2 and
        // 3.
        assertEquals("1 2 3", draft.getTema1() + " " + draft.getTema2() + " " + draft.getTema3());

        Intent ask = startedBy(gb, R.id.btn_cancelar);
        // The pop-up is built from the very intent cancel sent. Its result code is then fed back
        // to gb as the answer to that request.
        PopUpGeneric pop = Robolectric.buildActivity(PopUpGeneric.class, ask).setup().get();
        click(pop, R.id.pop_btn_cancelar);
        shadowOf(gb).receiveResult(ask, shadowOf(pop).getResultCode(), null);
        assertFalse(gb.isFinishing());
        pop = Robolectric.buildActivity(PopUpGeneric.class, ask).setup().get();
        click(pop, R.id.pop_btn_aceptar);
        assertEquals(Activity.RESULT_OK, shadowOf(pop).getResultCode());
        // RESULT_OK finishes the wizard and starts a fresh MainGivingBack, checked on the next
        // line.
        shadowOf(gb).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(gb.isFinishing());
        assertEquals(MainGivingBack.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the dashboard on the view given by the "action" extra. It idles so lists are filled
     * before rows are clicked.
     */
    private static MainDashboard dashboard(int view) {
        Intent intent = new Intent(Screens.app(), MainDashboard.class).putExtra("action", view);
        MainDashboard dash = Robolectric.buildActivity(MainDashboard.class, intent).setup().get();
        idle();
        return dash;
    }

    /**
     * Opens the editor for the entry with this key; tipo chooses the kind (1 work, 0 education, 2
     * giving back in these tests).
     */
    private static ActivityEditarHistorial editor(int tipo, String id) {
        Intent intent = new Intent(Screens.app(), ActivityEditarHistorial.class).putExtra("tipo", tipo).putExtra("id", id);
        return Robolectric.buildActivity(ActivityEditarHistorial.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The toast uses a custom view, so the text is read from its msg_toast TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString();
    }

    /** Adds a row to the backend's history list (in the backend's own JSON classes). */
    @SuppressWarnings("unchecked")
    private static void serverRow(java.util.List<?> rows, String json) throws Exception {
        // The row must be an instance of the JSONObject class loaded by the backend's own class
        // loader. It is built by reflection from the JSON string.
        Object row = backend.Backend.class.getClassLoader().loadClass("org.json.JSONObject")
                .getConstructor(String.class).newInstance(json);
        synchronized (Screens.backend()) {
            ((java.util.List<Object>) rows).add(row);
        }
    }

    /** The activity the click on the view started. */
    static Intent startedBy(Activity a, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(a, id);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A signed-in user behind a valid licence, with an empty Realm. */
    static backend.Backend.User session(String email) throws Exception {
        // A valid licence and a signed-in user come first; then every Realm object is deleted, so
        // each test starts from empty storage.
        Screens.licenceValid();
        backend.Backend.User user = Screens.signedIn(email, 1);
        realm().executeTransaction(r -> r.deleteAll());
        return user;
    }

    static Realm realm() {
        return Realm.getDefaultInstance();
    }

    static <E extends RealmModel> E first(Class<E> clazz) {
        // Returns null when no row of the class exists, which the waiting conditions account for.
        return realm().where(clazz).findFirst();
    }

    /** A snapshot of a backend row (the backend's JSON classes are the class path's, not the sandbox's). */
    static JSONObject server(java.util.List<?> rows, int i) {
        // Locks the object backend.Backend.start() returns while the row is copied.
        synchronized (backend.Backend.start()) {
            try {
                // The row is copied by its string form into the test's JSONObject; an index past
                // the end gives null.
                return rows.size() > i ? new JSONObject(String.valueOf(rows.get(i))) : null;
            } catch (org.json.JSONException e) {
                // The checked parse exception is wrapped, so callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    static void idle() {
        // Runs every task queued on the main looper, including ones posted by the action just
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks a row of a list (RecyclerView) on the screen, laid out first. */
    static void clickRow(Activity a, int list, int row, int clickable) {
        RecyclerView rv = a.findViewById(list);
        // Measuring and laying out at 480 by 1600 makes the RecyclerView bind its rows. Without
        // this, findViewHolderForAdapterPosition finds no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(clickable).performClick();
        idle();
    }

    /** Opens the month/year picker of a date button, moves it by the given taps on its arrows and selects. */
    static void pick(Activity a, int button, int taps) {
        click(a, button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Negative taps press the left arrow and positive taps the right; 0 accepts the value the
        // picker opens with.
        for (int i = 0; i < Math.abs(taps); i++) dialog.findViewById(taps < 0 ? R.id.felcha_izq : R.id.felcha_der).performClick();
        // The positive button confirms the choice into the date button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * J20: the editor keeps what the user leaves it: clearing topic 2 moves topic 3's typed text up with its hours; a
     * giving-back entry of type 1 switched to another type saves the sub-type picked; an empty total of hours is
     * refused with a message.
     */
    @Test
    public void editKeepsMovedTextPickedSubTypeAndRefusesEmptyHours() throws Exception {
        backend.Backend.User user = session("edit20b@example.com");
        serverRow(user.histEdu, "{id:601}");
        serverRow(user.histGb, "{id:602}");
        realm().executeTransaction(r -> {
            Educacion edu = r.createObject(Educacion.class, "2026-02-01 10:00:00");
            edu.setId(601);
            edu.setCircleSelect(1);
            edu.setListSelect(1);
            edu.setFechaInicio("2025-01-01");
            edu.setFechaFin("2025-02-01");
            edu.setTema1(1);
            edu.setHora1(2);
            edu.setTema2(2);
            edu.setHora2(3);
            // Topic 3 is a typed one (-1) with text "Agile" and 4 hours, so clearing topic 2 must
            // carry all three values up.
            edu.setTema3(-1);
            edu.setTema3Txt("Agile");
            edu.setHora3(4);
            GivingBack gb = r.createObject(GivingBack.class, "2026-02-02 10:00:00");
            gb.setId(602);
            gb.setCircleSelect(1);
            gb.setTema1(1);
            gb.setFechaInicio("2025-04-01");
            gb.setFechaFin("2025-06-01");
        });

        ActivityEditarHistorial edu = editor(0, "2026-02-01 10:00:00");
        // Clearing role 2 moves role 3 into slot 2. The save then leaves tema3 at 0 and slot 2
        // holding -1, "Agile" and 4.
        click(edu, R.id.btnClrRole2);
        click(edu, R.id.btnGuardar);
        assertTrue(Screens.until(() -> first(Educacion.class).getTema3() == 0, 10000));
        Educacion saved = first(Educacion.class);
        assertEquals("-1 Agile 4", saved.getTema2() + " " + saved.getTema2Txt() + " " + saved.getHora2());

        ActivityEditarHistorial gb = editor(2, "2026-02-02 10:00:00");
        ((Spinner) gb.findViewById(R.id.spinnerType)).setSelection(2);
        idle();
        ((Spinner) gb.findViewById(R.id.spinnerSubType)).setSelection(1);
        idle();
        // An empty total is refused with editar_hist_campo_incompleto and nothing is saved; 12 is
        // then accepted.
        type(gb, R.id.etTotalHours, "");
        click(gb, R.id.btnGuardar);
        assertEquals(gb.getString(R.string.editar_hist_campo_incompleto), toast());
        type(gb, R.id.etTotalHours, "12");
        click(gb, R.id.btnGuardar);
        assertTrue(Screens.until(() -> first(GivingBack.class).getHoras() == 12, 10000));
        // Type position 2 and sub-type position 1 are stored as circleSelect 3 and listSelect 5.
        // The sent sub-type id equals listSelect.
        assertEquals("3 5 5", first(GivingBack.class).getCircleSelect() + " " + first(GivingBack.class).getListSelect()
                + " " + server(user.histGb, 0).getInt("pregunta_tipo_gb_id"));
    }

    /**
     * J19: a detail shown again (resume) follows its stored entry: a work entry finished meanwhile shows its edit
     * button, roles and hours label; a giving-back entry given a sub-type shows it; with its entry gone, edit does
     * nothing.
     */
    @Test
    public void detailsFollowTheStoredEntryOnResume() throws Exception {
        session("hist19b@example.com");
        realm().executeTransaction(r -> {
            Laboral open = r.createObject(Laboral.class, "2026-03-01 10:00:00");
            open.setProyecto("Tunnel");
            open.setFechaInicio("2025-05-01");
            GivingBack gb = r.createObject(GivingBack.class, "2026-03-02 10:00:00");
            gb.setCircleSelect(1);
            gb.setFechaInicio("2025-04-01");
            gb.setFechaFin("2025-06-01");
            Educacion edu = r.createObject(Educacion.class, "2026-03-03 10:00:00");
            edu.setFechaInicio("2025-01-01");
            edu.setFechaFin("2025-02-01");
        });

        // The controller is kept, so pause and resume can be driven after Realm changes under the
        // open detail.
        ActivityController<MainDashboard> c = dashboardController(3);
        clickRow(c.get(), R.id.recycler_laboral, 0, R.id.layHistorial);
        // The entry has no end yet, so the edit button is hidden.
        assertEquals(View.GONE, c.get().findViewById(R.id.btnEditarPDUS).getVisibility());
        realm().executeTransaction(r -> {
            Laboral lab = r.where(Laboral.class).findFirst();
            lab.setFechaFin("2025-09-01");
            lab.setTema1(1);
            lab.setHora1(10);
        });
        // The pause and resume cycle makes the detail read the stored entry again. It now has an
        // end date, a role and 10 hours.
        c.pause().resume();
        idle();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.btnEditarPDUS).getVisibility());
        assertEquals(c.get().getString(R.string.lbl_hours) + "|Project manager|10", text(c.get(), R.id.detalle_labo_hrstxt)
                + "|" + text(c.get(), R.id.detalle_labo_roles) + "|" + text(c.get(), R.id.detalle_labo_horas));
        // The roles text must take the same color as the start date.
        assertEquals(((TextView) c.get().findViewById(R.id.detalle_labo_fecha_ini)).getCurrentTextColor(),
                ((TextView) c.get().findViewById(R.id.detalle_labo_roles)).getCurrentTextColor());

        c = dashboardController(5);
        clickRow(c.get(), R.id.recycler_gb, 0, R.id.layHistorial);
        // The entry has no sub-type yet, so its label is hidden.
        assertEquals(View.GONE, c.get().findViewById(R.id.txt_edu_img_2).getVisibility());
        realm().executeTransaction(r -> {
            GivingBack gb = r.where(GivingBack.class).findFirst();
            gb.setCircleSelect(2);
            gb.setListSelect(2);
        });
        c.pause().resume();
        idle();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.txt_edu_img_2).getVisibility());
        assertEquals(c.get().getString(R.string.voluntario_equipo), text(c.get(), R.id.txt_edu_img_2));

        c = dashboardController(4);
        clickRow(c.get(), R.id.recycler_educacion, 0, R.id.layHistorial);
        // The entry is deleted while its detail is shown; after resume, edit must start nothing.
        realm().executeTransaction(r -> r.where(Educacion.class).findFirst().deleteFromRealm());
        c.pause().resume();
        idle();
        assertNull(startedBy(c.get(), R.id.btnEditarPDUS));
    }

    /**
     * Like dashboard(), but returns the controller so tests can drive lifecycle calls.
     */
    private static ActivityController<MainDashboard> dashboardController(int view) {
        Intent intent = new Intent(Screens.app(), MainDashboard.class).putExtra("action", view);
        ActivityController<MainDashboard> c = Robolectric.buildActivity(MainDashboard.class, intent).setup();
        idle();
        return c;
    }
}

/*
 * Exercises MainDashboard under Robolectric for dashboard jobs J9-J15, checking both the Realm
 * rows and the backend replacement's rows after each tap. Each test first calls user(), which
 * empties Realm and signs in, then seeds rows with CertificationRulesTest's cert and doc helpers,
 * then opens the dashboard on a view number with dashboard(). From there it taps buttons on the
 * shown fragments and polls with Screens.until until Realm and the server's cert or recert maps
 * agree. Every dashboard built is kept in the static open list and torn down by leave() after the
 * test.
 */
package com.evbevia.certipro;

import static com.evbevia.certipro.CertificationRulesTest.F;
import static com.evbevia.certipro.CertificationRulesTest.T;
import static com.evbevia.certipro.CertificationRulesTest.cert;
import static com.evbevia.certipro.CertificationRulesTest.clear;
import static com.evbevia.certipro.CertificationRulesTest.daysAgo;
import static com.evbevia.certipro.CertificationRulesTest.doc;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.fragments.*;
import com.evbevia.certipro.dashboard.fragments.certificaciones.*;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.givingback.documentacion.MainGivingBack;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.NotiType;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.utils.AppConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

/** Dashboard jobs J9-J15, behind the licence. */
@RunWith(AppTestRunner.class)
public class DashboardTest {

    /** MainDashboard as Splash/LogIn (or a menu outside it, with "action") start it. */
    static MainDashboard dashboard(int action) throws Exception {
        // The dashboard is gated on the licence, so it is made valid before the activity is built,
        // not after.
        Screens.licenceValid();
        Intent i = new Intent(Screens.app(), MainDashboard.class).putExtra("action", action);
        // setup() takes the activity through create, start and resume; the controller is kept so
        // leave() can take it back down.
        open.add(Robolectric.buildActivity(MainDashboard.class, i).setup());
        Screens.run(900);
        // The activity just built is always the last entry, even when a test opens a second
        // dashboard.
        return open.get(open.size() - 1).get();
    }

    /**
     * Static because dashboard() is static; it outlives a single test only until leave() empties
     * it.
     */
    private static final List<ActivityController<MainDashboard>> open = new ArrayList<>();

    /** Leaves the dashboards as a user leaving the app does: their fragments drop the app's static observers. */
    @After
    public void leave() {
        // pause, stop and destroy run in lifecycle order so each fragment's teardown runs; without
        // it, observers from this test's dashboards would still be registered when the next test
        // starts.
        for (ActivityController<MainDashboard> c : open) c.pause().stop().destroy();
        // Emptied so the next test does not destroy these controllers a second time.
        open.clear();
    }

    static Fragment shown(MainDashboard d) {
        // fragment_dash holds whichever view the dashboard currently shows, so this changes after
        // every navigation.
        return d.getSupportFragmentManager().findFragmentById(R.id.fragment_dash);
    }

    static Fragment child(Fragment f, int container) {
        return f.getChildFragmentManager().findFragmentById(container);
    }

    /** The roadmap page of the given certification inside the dashboard's pager. */
    static Fragment page(MainDashboard d, int id) {
        // The pager fragment sits in the shown fragment's container; its own child manager holds
        // one page per stored certification.
        Fragment main = child(shown(d), R.id.container);
        // Null entries are skipped; each page carries its certification id in the "id" argument.
        for (Fragment f : main.getChildFragmentManager().getFragments())
            if (f != null && f.getArguments().getInt("id") == id) return f;
        // An AssertionError fails the test with the missing id instead of a null reaching the
        // caller.
        throw new AssertionError("no page " + id);
    }

    static Certificacion stored(int id) {
        // findFirst yields null while no row exists, which is why callers poll stored(id) != null
        // before reading it.
        return Realm.getDefaultInstance().where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
    }

    /** Confirms the step the roadmap's tooltip asks about. */
    static void confirmStep(Fragment roadmap) {
        // After a roadmap's last step the tooltip button is removed, so calling this then would
        // fail on a null view.
        roadmap.getView().findViewById(R.id.btn_tooltip).performClick();
    }

    /** Backend rows are the server's own org.json (outside the sandbox): built and read through their text. */
    @SuppressWarnings("unchecked")
    static void seed(Map<Integer, ?> rows, int id, String json) throws Exception {
        ((Map<Integer, Object>) rows).put(id, Class.forName("org.json.JSONObject", true, backend.Backend.class.getClassLoader())
                .getConstructor(String.class).newInstance(json));
    }

    static String held(Map<Integer, ?> rows, int id, String key) {
        // A missing row yields null rather than an exception, so polling before the server stores
        // the row simply returns false.
        Object row = rows.get(id);
        if (row == null) return null;
        try {
            // The server's JSONObject comes from another class loader, so it cannot be cast to
            // this one; its text is parsed again instead.
            JSONObject o = new JSONObject(row.toString());
            // isNull covers both an absent key and a JSON null, so a seeded fecha_obtencion:null
            // reads as null until the server fills it.
            return o.isNull(key) ? null : o.getString(key);
        } catch (org.json.JSONException e) {
            // Wrapped unchecked so held() can be called inside the BooleanSupplier lambdas given
            // to Screens.until.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper and lets the drawer's slide settle (Robolectric does not draw, which drives it). */
    static boolean settle(DrawerLayout drawer, java.util.function.BooleanSupplier done) throws InterruptedException {
        return Screens.until(() -> {
            // Each poll advances the drawer's slide one step, since nothing else calls
            // computeScroll without drawing.
            drawer.computeScroll();
            return done.getAsBoolean();
        }, 5000);
    }

    static boolean busy() {
        android.app.Dialog pd = ShadowProgressDialog.getLatestDialog();
        // With no dialog ever shown there is nothing to wait for, so a null counts as not busy.
        return pd != null && pd.isShowing();
    }

    static backend.Backend.User user(String email) throws Exception {
        // Realm is emptied first, so any cert or doc rows must be added after this call, never
        // before.
        clear();
        backend.Backend.User u = Screens.signedIn(email, 1);
        AppConfig.getInstance().setKEY_ID_PMI("PMI-77", Screens.app());
        return u;
    }

    /** J9: no Certificacion rows -> a recommendation from hours and grade; "detail" -> view 7; "start" -> server + row. */
    @Test
    public void j9FirstCertification() throws Exception {
        backend.Backend.User u = user("j9@example.com");
        // Role 5 with 6000 hours covers the role CertificationRulesTest ties to PfMP, so PfMP (id
        // 3) is recommended.
        doc(0, "2020-01-01", 5, 6000);                     // portfolio role covered: PfMP recommended
        MainDashboard d = dashboard(0);
        Fragment first = child(shown(d), R.id.container);
        assertTrue(first instanceof FragmentPrimerCertificacion);
        assertEquals("PfMP", ((TextView) first.getView().findViewById(R.id.txt_cert_abrev)).getText().toString());
        first.getView().findViewById(R.id.btn_iniciar_certi).performClick();
        // Both sides are awaited: the Realm row and the server's cert map are written by separate
        // steps.
        assertTrue(Screens.until(() -> stored(3) != null && u.certs.containsKey(3), 10000));
        assertTrue(stored(3).isProceso());
        assertEquals(2, stored(3).getStatus());
        // Date and status progress are joined into one string so one assertion shows both on
        // failure: today, then 2.
        assertEquals(daysAgo(0) + " 2", stored(3).getFecha() + " " + stored(3).getStatusProgress());
        // Once saved, the first-certification screen is replaced by the pager in the same
        // container.
        assertTrue(Screens.until(() -> child(shown(d), R.id.container) instanceof FragmentCertificacionesMain, 5000));

        // With Realm emptied again, the new dashboard falls back to the first-certification
        // screen, whose detail button is tested here.
        clear();
        MainDashboard d2 = dashboard(0);
        child(shown(d2), R.id.container).getView().findViewById(R.id.btn_detalle_certi).performClick();
        Screens.run(200);
        assertTrue(shown(d2) instanceof FragmentDashDetalleCerti);
    }

    /** J10: roadmap from hours; applied / exam / certified confirmed -> server + Realm; validity days; next
     * recommendation; an expired certification shows TiempoCaducado. */
    @Test
    public void j10CertificationRoadmap() throws Exception {
        backend.Backend.User u = user("j10@example.com");
        seed(u.certs, 4, "{certificacion_id:4,aplicado:'0',examen:'0',finalizado:'0',fecha_obtencion:null}");
        // CAPM (id 4) in progress only, with every step still unconfirmed, matching the seeded
        // server row.
        cert(4, daysAgo(30), T, F, F, F, F, F, F);         // CAPM in progress
        // Certified in 2010, well past three years, so this page ends on TiempoCaducado.
        cert(3, "2010-01-01", F, T, F, T, T, T, T);        // PfMP certified long ago: expired
        doc(0, "2020-01-01", 1, 1500);                     // CAPM's 1500 work hours met
        MainDashboard d = dashboard(0);
        Fragment capm = page(d, 4);
        assertTrue(child(capm, R.id.container_graphics) != null);
        // 1500 work hours on role 1 meet CAPM's 1500, so the roadmap chart shows 100%.
        assertEquals("100%", ((TextView) capm.getView().findViewById(R.id.porcentage)).getText().toString());
        // Three confirmations in turn: applied, exam, certified; each waits for both stores before
        // the next tap.
        confirmStep(capm);
        assertTrue(Screens.until(() -> stored(4).isAplicado() && "1".equals(held(u.certs, 4, "aplicado")), 10000));
        assertFalse(stored(4).isExamen());
        confirmStep(capm);
        assertTrue(Screens.until(() -> stored(4).isExamen() && "1".equals(held(u.certs, 4, "examen")), 10000));
        confirmStep(capm);
        assertTrue(Screens.until(() -> held(u.certs, 4, "fecha_obtencion") != null, 10000));
        assertTrue(stored(4).isFinalizado() && stored(4).isCerti() && !stored(4).isProceso());
        // Once certified, the chart slot is taken by the next recommendation.
        assertTrue(Screens.until(() -> child(capm, R.id.container_graphics) instanceof FragmentRecomendada, 5000));
        // validity counts from the day obtained: 5 years for CAPM
        assertEquals(daysAgo(0), stored(4).getFecha());
        // 1825 is five years of 365 days counted from today's obtained date, the CAPM rule of
        // getDiasCerti.
        assertEquals("1825", ((TextView) capm.getView().findViewById(R.id.porcentage)).getText().toString());

        // The right arrow moves the pager on so the PfMP page is created and its chart can switch.
        child(shown(d), R.id.container).getView().findViewById(R.id.btn_flecha_der).performClick();
        Fragment pfmp = page(d, 3);
        assertTrue(Screens.until(() -> child(pfmp, R.id.container_graphics) instanceof TiempoCaducado, 5000));
    }

    /** J11: recertification roadmap: updated / recertified confirmed -> updtReCertProgress + recertObtenida, Realm flags. */
    @Test
    public void j11RecertificationRoadmap() throws Exception {
        backend.Backend.User u = user("j11@example.com");
        seed(u.recerts, 4, "{certificacion_id:4,actualizado:'0',finalizado:'0',fecha_obtencion:null}");
        // Only the recertification flag is set, so page 4 is a FragmentRecerti rather than a
        // FragmentCerti.
        cert(4, daysAgo(30), F, F, T, F, F, F, F);
        MainDashboard d = dashboard(0);
        Fragment recert = page(d, 4);
        assertTrue(recert instanceof FragmentRecerti);
        confirmStep(recert);
        // The server's actualizado step is mirrored in Realm by the examen flag.
        assertTrue(Screens.until(() -> stored(4).isExamen() && "1".equals(held(u.recerts, 4, "actualizado")), 10000));
        confirmStep(recert);
        assertTrue(Screens.until(() -> held(u.recerts, 4, "fecha_obtencion") != null, 10000));
        Screens.run(500);
        // After the last step the tooltip button is gone from the view, so it cannot be confirmed
        // twice.
        assertNull(recert.getView().findViewById(R.id.btn_tooltip));    // the last step is not asked again
        assertTrue(stored(4).isFinalizado() && stored(4).isRecerti());
        assertEquals("1", held(u.recerts, 4, "finalizado"));
    }

    /** J11: giving back counts toward the PDU total only up to its maximum (25 for PMP). */
    @Test
    public void j11GivingBackCountsUpToItsMaximum() throws Exception {
        user("j11gb@example.com");
        // PMP (id 1) in recertification, whose page shows the PDU share.
        cert(1, daysAgo(30), F, F, T, F, F, F, F);
        // Topics 5, 20 and 33 fall in the three ranges -1..17, 18..31 and 32..41 that
        // getHorasEducacionFecha sums.
        doc(1, daysAgo(10), 5, 8, 20, 8, 33, 8);          // the 8 minimum met in each area
        doc(2, daysAgo(10), 50);                           // twice the GB maximum
        // 49 of 60 is 81.67, and the page shows 81%, so the share is cut down, not rounded.
        MainDashboard d = dashboard(0);
        // (8 + 8 + 8 + 25) of 60
        assertEquals("81%", ((TextView) page(d, 1).getView().findViewById(R.id.porcentage)).getText().toString());
    }

    /** J10: the reply to the last step, arriving after its page left the pager, is stored but not drawn. */
    @Test
    public void j10LastStepReplyAfterItsPageLeft() throws Exception {
        backend.Backend.User u = user("j10left@example.com");
        // Applied and examined on the server, so the next confirmation is the last step, the
        // certificate date.
        seed(u.certs, 4, "{certificacion_id:4,aplicado:'1',examen:'1',finalizado:'0',fecha_obtencion:null}");
        cert(4, daysAgo(30), T, F, F, T, T, F, F);         // CAPM applied and examined
        cert(1, daysAgo(30), F, F, T, F, F, F, F);         // pages 1 and 2
        cert(3, daysAgo(30), F, F, T, F, F, F, F);
        doc(0, "2020-01-01", 1, 1500);
        MainDashboard d = dashboard(0);
        Fragment capm = page(d, 4);
        confirmStep(capm);
        // the tooltip goes as the certificate date is sent
        assertTrue(Screens.until(() -> capm.getView().findViewById(R.id.btn_tooltip) == null, 10000));
        View right = child(shown(d), R.id.container).getView().findViewById(R.id.btn_flecha_der);
        // Two pages right takes CAPM far enough that the pager removes it, as isAdded() then
        // confirms.
        right.performClick();
        right.performClick();
        assertFalse(capm.isAdded());
        assertTrue(Screens.until(() -> held(u.certs, 4, "fecha_obtencion") != null, 10000));
        Screens.run(1000);
        // The reply still marks the row certified with today's date, though no view is left to
        // draw it.
        assertTrue(stored(4).isCerti() && daysAgo(0).equals(stored(4).getFecha()));
    }

    /** J10/J11: each chart whose view is rebuilt (detached and attached again, as a pager does) reports again. */
    @Test
    public void j10ChartsReportAgainWhenTheirViewIsRebuilt() throws Exception {
        user("j10charts@example.com");
        // Ids 2 to 5 in progress and 1 in recertification, so both roadmap kinds are covered.
        for (int id : new int[] {2, 3, 4, 5}) cert(id, daysAgo(30), T, F, F, F, F, F, F);
        cert(1, daysAgo(30), F, F, T, F, F, F, F);
        MainDashboard d = dashboard(0);
        for (int id : new int[] {1, 2, 3, 4, 5}) {
            Fragment roadmap = id == 1 ? FragmentRecerti.getInstance(id, true) : FragmentCerti.getInstance(id, true);
            // Each roadmap is put straight into fragment_dash so its chart is found without going
            // through the pager.
            d.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dash, roadmap).commitNow();
            Screens.run(600);
            Fragment chart = child(roadmap, R.id.container_graphics);
            TextView percent = roadmap.getView().findViewById(R.id.porcentage);
            roadmap.getChildFragmentManager().beginTransaction().detach(chart).commitNow();
            // The text is blanked between detach and attach, so only a fresh report from the chart
            // can refill it.
            percent.setText("");
            roadmap.getChildFragmentManager().beginTransaction().attach(chart).commitNow();
            Screens.run(600);
            // No hours are documented in this test, so each chart reports 0%.
            assertEquals("chart of " + id, "0%", percent.getText().toString());
        }
    }

    /** J9/J10: leaving the first certification before its save ends, for the pager with none stored. */
    @Test
    public void j9LeavingTheFirstCertificationForAnEmptyPager() throws Exception {
        backend.Backend.User u = user("j9left@example.com");
        MainDashboard d = dashboard(0);
        // A fresh first-certification screen is shown directly, bypassing the recommendation path.
        FragmentPrimerCertificacion first = new FragmentPrimerCertificacion();
        d.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dash, first).commitNow();
        Screens.run(300);
        first.getView().findViewById(R.id.btn_iniciar_certi).performClick();
        // The screen is replaced right after the tap, before the server reply and the Realm save
        // arrive.
        d.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dash, new FragmentCertificacionesMain()).commitNow();
        assertFalse(first.isAdded());
        // The request still reaches the server though its screen is gone.
        assertTrue(Screens.until(() -> !u.certs.isEmpty(), 10000));
        Screens.run(1000);                                 // the reply and the save arrive with the screen gone
        View pager = shown(d).getView();
        assertEquals(d.getString(R.string.dashboard_de_certificaciones), ((TextView) pager.findViewById(R.id.title_certis)).getText().toString());
        // With both arrows gone the pager shows no pages to move between.
        assertEquals(View.GONE, pager.findViewById(R.id.btn_flecha_izq).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.btn_flecha_der).getVisibility());
    }

    static void pressChild(MainDashboard d, int group, int button) {
        ExpandableListView list = shown(d).getView().findViewById(R.id.expandable_certis);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // The child view of row 0 is built from the adapter directly, so the group need not be
        // expanded first.
        a.getChildView(group, 0, true, null, list).findViewById(button).performClick();
    }

    /** J12: certifications list (view 6) -> detail 7 (assets/webs) -> start; -> detail 16 -> recertify. */
    @Test
    public void j12CertificationsListAndDetails() throws Exception {
        backend.Backend.User u = user("j12@example.com");
        // View 6 is the certifications list; group 3 is CAPM and group 0 opens the PMP detail
        // page.
        MainDashboard d = dashboard(6);
        assertTrue(shown(d) instanceof FragmentDashCertiList);
        ExpandableListView list = shown(d).getView().findViewById(R.id.expandable_certis);
        View capm = list.getExpandableListAdapter().getGroupView(3, false, null, list);
        assertEquals("CAPM", ((TextView) capm.findViewById(R.id.expand_title)).getText().toString());
        pressChild(d, 0, R.id.btn_iniciar_certi);
        Screens.run(200);
        Fragment detail = shown(d);
        assertTrue(detail instanceof FragmentDashDetalleCerti);
        assertEquals("file:///android_asset/webs/eng_c_pmp.html",
                shadowOf((WebView) detail.getView().findViewById(R.id.web_certi)).getLastLoadedUrl());
        detail.getView().findViewById(R.id.btn_iniciarCerti).performClick();
        assertTrue(Screens.until(() -> stored(1) != null && shown(d) instanceof FragmentDashDashboard, 10000));
        assertTrue(u.certs.containsKey(1) && stored(1).isProceso());

        // Marking PMP finished locally and on the server makes the list offer recertification for
        // it.
        Realm.getDefaultInstance().executeTransaction(r -> stored(1).setFinalizado(true));
        seed(u.certs, 1, "{certificacion_id:1,aplicado:'1',examen:'1',finalizado:'1'}");
        d.changeView(6, null);
        Screens.run(200);
        pressChild(d, 0, R.id.btn_iniciar_re_certi);
        Screens.run(200);
        Fragment re = shown(d);
        assertTrue(re instanceof FragmentDashDetalleReCerti);
        // The recertify button is visible only once the certification counts as finished.
        assertEquals(View.VISIBLE, re.getView().findViewById(R.id.btn_iniciarReCerti).getVisibility());
        re.getView().findViewById(R.id.btn_iniciarReCerti).performClick();
        assertTrue(Screens.until(() -> stored(1).isRecerti() && u.recerts.containsKey(1), 10000));
    }

    /** J13: recommendations (view 18): held ones left out, highest share first; an item opens its detail. */
    @Test
    public void j13Recommendations() throws Exception {
        user("j13@example.com");
        // PMP in progress counts as held, so it is left out of the recommendations.
        cert(1, "2020-01-01", T, F, F, F, F, F, F);
        doc(0, "2020-01-01", 3, 1500);                     // risk role half covered
        MainDashboard d = dashboard(18);
        ExpandableListView list = shown(d).getView().findViewById(R.id.expandable_certis_recom);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        assertEquals(6, a.getGroupCount());                // 1 held, and CAPM dropped once one is held
        assertEquals("7", a.getGroup(0));
        View g = a.getGroupView(0, false, null, list);
        // Only work hours: 1500 of a 3000 cap is 50%, weighted by one half gives 25.0; spaces are
        // stripped so the spacing of the label does not matter.
        assertEquals("25.0%", ((TextView) g.findViewById(R.id.expand_porcent)).getText().toString().replace(" ", ""));
        a.getChildView(0, 0, true, null, list).findViewById(R.id.btn_iniciar_certi).performClick();
        Screens.run(200);
        assertTrue(shown(d) instanceof FragmentDashDetalleCerti);
    }

    static String hours(RecyclerView r, int position) {
        // A holder is made and bound for the asked position directly, so rows that a list would
        // not lay out can be read too.
        RecyclerView.ViewHolder h = r.getAdapter().createViewHolder(r, 0);
        r.getAdapter().bindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.txt_horas)).getText().toString();
    }

    /** J14: documented hours (view 2) per role and per topic, stored rows plus certification bonuses. */
    @Test
    public void j14DocumentedHours() throws Exception {
        user("j14@example.com");
        doc(0, "2020-01-01", 2, 300, -1, 100);
        doc(1, "2020-01-01", 13, 10);
        // PMI-SP held from the profile adds its floors; only id 8 is held, so no other floor
        // competes.
        cert(8, "2019-01-01", F, T, F, T, T, T, T);        // PMI-SP held: role 2 floor 3500, topic 4 floor 30
        MainDashboard d = dashboard(2);
        View v = shown(d).getView();
        RecyclerView lab = v.findViewById(R.id.recycler_laboral), edu = v.findViewById(R.id.recycler_educacion);
        assertTrue(Screens.until(() -> lab.getAdapter() != null, 2000));
        assertEquals("100", hours(lab, 0));
        // Role 2's 300 stored hours plus the 3500 floor gives 3800.
        assertEquals("3800", hours(lab, 1));
        // Topic 4 has no stored hours, so its 30 is the floor alone; topic 13's 10 hours come only
        // from the row.
        assertEquals("30", hours(edu, 3));
        assertEquals("10", hours(edu, 12));
    }

    /** J15: header buttons, badge, owl, "+" panel, general menu items -> views, links open the browser. */
    @Test
    public void j15HeaderAndDrawers() throws Exception {
        user("j15@example.com");
        Realm.getDefaultInstance().executeTransaction(r -> {
            Notificaciones n = r.createObject(Notificaciones.class, 1);
            n.setMessage("News");
            n.setMensaje("Noticia");
            n.setType(NotiType.NEWS);
            // One unseen notification, so the header badge starts at 1.
            n.setFecha("01-12-2026");
        });
        MainDashboard d = dashboard(0);
        assertEquals("1", ((TextView) d.findViewById(R.id.txt_notificaciones)).getText().toString()); // unseen badge
        int window = d.getWindow().getDecorView().getWidth();
        // Each header control must lie fully inside the window's width, left edge at or after 0
        // and right edge at or before the width.
        for (int id : new int[] {R.id.btn_menu_h, R.id.btn_buho, R.id.img_add, R.id.txt_notificaciones, R.id.btn_menu_perfil}) {
            int[] at = new int[2];
            d.findViewById(id).getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + d.findViewById(id).getWidth() <= window);   // on the screen at 320 dp
        }
        DrawerLayout drawer = d.findViewById(R.id.drawer_dash);
        View general = d.findViewById(R.id.menu_general), user = d.findViewById(R.id.menu_user);
        Object[][] items = {{R.id.btn_perfil, FragmentDashPerfil.class}, {R.id.btn_horas_documentadas, FragmentDashHorasDocumentadas.class},
                {R.id.btn_laborl, FragmentDashHistorialLaboral.class}, {R.id.btn_educacion, FragmentDashHistorialEducacion.class},
                {R.id.btn_pdus, FragmentDashHistorialGB.class}, {R.id.btn_certificaciones, FragmentDashCertiList.class},
                {R.id.btn_notificaciones, FragmentDashNotificaciones.class}, {R.id.btn_recomendaciones, dash_fragmet_recom.class},
                {R.id.btn_dashboard, FragmentDashDashboard.class}};
        for (Object[] item : items) {
            // The drawer closes after each item, so it is opened again for every tap.
            d.findViewById(R.id.btn_menu_h).performClick();
            assertTrue(settle(drawer, () -> drawer.isDrawerOpen(general)));
            general.findViewById((Integer) item[0]).performClick();
            // the next tap waits for the view's progress dialog (modal) to go
            assertTrue(item[1] + "", settle(drawer, () -> ((Class<?>) item[1]).isInstance(shown(d)) && !busy()));
        }
        // Visiting the notifications view in the loop marks the notification seen, so the badge
        // drops to 0.
        assertEquals("0", ((TextView) d.findViewById(R.id.txt_notificaciones)).getText().toString()); // seen in view 8
        d.findViewById(R.id.txt_notificaciones).performClick();
        Screens.run(200);
        assertTrue(shown(d) instanceof FragmentDashNotificaciones);
        d.findViewById(R.id.btn_buho).performClick();
        Screens.run(200);
        assertTrue(shown(d) instanceof FragmentDashDashboard);

        ViewGroup add = d.findViewById(R.id.lay_agregar_historiales);
        int[] adds = {R.id.btn_educacion, R.id.btn_laboral, R.id.btn_gb};
        Class<?>[] opens = {MainEducacion.class, MainLaboral.class, MainGivingBack.class};
        for (int i = 0; i < adds.length; i++) {
            // The add panel closes after each choice, so img_add is tapped again each time.
            d.findViewById(R.id.img_add).performClick();
            Screens.run(300);
            assertEquals(View.VISIBLE, add.getVisibility());
            add.findViewById(adds[i]).performClick();
            // getNextStartedActivity consumes the intent, so each check sees only the activity
            // this button started.
            assertEquals(opens[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
            Screens.run(300);
        }

        general.findViewById(R.id.btn_twitter).performClick();
        // The social link hands a view intent to the browser instead of opening a screen in the
        // app.
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://twitter.com/"));
        d.findViewById(R.id.btn_menu_perfil).performClick();
        // The profile button opens the user drawer, a separate panel from the general menu.
        assertTrue(settle(drawer, () -> drawer.isDrawerOpen(user)));
        user.findViewById(R.id.btn_retro).performClick();
        assertEquals("http://www.app-site.example/policies/", shadowOf(d).getNextStartedActivity().getDataString());
    }
}

/*
 * Drives MainLaboral's work-history wizard through its views as a user would, using
 * HistoriesTest's static helpers (session, click, type, pick, first, server, idle, realm). Each
 * saved project must appear in Realm as a Laboral row and in the backend's histLab, with status 2
 * and the server's id copied back. The first test creates a current project and then finishes it
 * from a second MainLaboral opened on that row's fechaDoc. The second test re-creates the activity
 * and the wizard fragment and checks that the project is saved and sent once.
 */
package com.evbevia.certipro;

import static com.evbevia.certipro.HistoriesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.models.Laboral;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Documentation jobs: J16 work history. */
@RunWith(AppTestRunner.class)
public class WorkHistoryTest {

    /**
     * J16: intro pages, then a current project (organisation, project, start) -> Realm Laboral -> altaHistLab ->
     * status 2 + server id; then finishing it as its detail's button opens MainLaboral (end date, roles, hours) ->
     * updateHistLab, the stored row finished.
     */
    @Test
    public void documentCurrentProjectThenFinishIt() throws Exception {
        backend.Backend.User user = session("work16@example.com");
        MainLaboral lab = Robolectric.buildActivity(MainLaboral.class).setup().get();
        // The right arrow moves the intro pager from page 0 to page 1.
        lab.findViewById(R.id.flecha_der).performClick();
        assertEquals(1, ((ViewPager) lab.findViewById(R.id.pager)).getCurrentItem());
        click(lab, R.id.btn_labo_comenzar);
        click(lab, R.id.btn_proyecto_actual);
        type(lab, R.id.caja_nombre_organizacion, "Acme");
        click(lab, R.id.btn_siguiente);
        type(lab, R.id.caja_nombre_proyecto, "Bridge");
        click(lab, R.id.btn_siguiente);
        pick(lab, R.id.btn_mes_labo_1, 0);
        pick(lab, R.id.btn_anio_labo_1, -1);
        click(lab, R.id.btn_siguiente);
        // Status 2 is reached only after the backend accepts the row.
        assertTrue(Screens.until(() -> first(Laboral.class) != null && first(Laboral.class).getStatus() == 2, 10000));
        Laboral row = first(Laboral.class);
        JSONObject sent = server(user.histLab, 0);
        assertEquals(sent.getInt("id"), row.getId());
        assertEquals("Acme", sent.getString("nombre_org"));
        // A current project is sent with no end date.
        assertTrue(sent.isNull("fin_proye"));

        // The server rows are cleared and the local row reset to status 0 and id 0, so it looks
        // never accepted. Finishing must still deliver it, since histLab index 0 is expected
        // again.
        synchronized (Screens.backend()) { user.histLab.clear(); }  // the first send refused
        realm().executeTransaction(r -> { row.setStatus(0); row.setId(0); });
        // isPerfil false and fechaDoc open the wizard on the stored row, at the finish steps.
        Intent finish = new Intent(Screens.app(), MainLaboral.class).putExtra("isPerfil", false)
                .putExtra("fechaDoc", row.getFechaDoc());
        MainLaboral fin = Robolectric.buildActivity(MainLaboral.class, finish).setup().get();
        idle();
        pick(fin, R.id.btn_mes_labo_2, 0);
        pick(fin, R.id.btn_anio_labo_2, 0);
        click(fin, R.id.btn_siguiente);
        click(fin, R.id.btn_seleccionar);
        ListView roles = fin.findViewById(R.id.lista_data);
        // List positions 0 and 2 become rol_laboral_id 1 and 3 in has_roles, as asserted below.
        roles.performItemClick(null, 0, 0);
        roles.performItemClick(null, 2, 2);
        click(fin, R.id.btn_siguiente);
        // Hours follow the selection order: 30 for the first chosen role, 12 for the second.
        type(fin, R.id.caja_horas_varios_final_1, "30");
        type(fin, R.id.caja_horas_varios_final_2, "12");
        click(fin, R.id.btn_siguiente);
        assertTrue(Screens.until(() -> server(user.histLab, 0) != null && !server(user.histLab, 0).isNull("fin_proye") && first(Laboral.class).getStatus() == 2, 10000));
        sent = server(user.histLab, 0);
        assertEquals("[{\"horas\":30,\"rol_laboral_id\":1},{\"horas\":12,\"rol_laboral_id\":3}]",
                sent.getJSONArray("has_roles").toString());
        assertEquals(sent.getString("fin_proye"), first(Laboral.class).getFechaFin());
        assertEquals(sent.getInt("id"), first(Laboral.class).getId());
        // Finishing updates the row with the same fechaDoc instead of adding one.
        assertEquals(1, realm().where(Laboral.class).count());
    }

    /**
     * J16: a re-created activity keeps the documentation view; the wizard's view rebuilt past its first step starts
     * again at the chooser; Next needs the hours of every role, not only the last; the final step, re-created with
     * its activity, does not save or send the project again.
     */
    @Test
    public void recreatedScreensKeepTheirViewAndSendOnce() throws Exception {
        backend.Backend.User user = session("work16b@example.com");
        ActivityController<MainLaboral> controller = Robolectric.buildActivity(MainLaboral.class).setup();
        click(controller.get(), R.id.btn_labo_comenzar);
        // Re-created on the documentation view; the chooser's buttons must still be there.
        controller.recreate();
        MainLaboral lab = controller.get();
        idle();
        assertNotNull(lab.findViewById(R.id.btn_proyecto_finalizado));
        click(lab, R.id.btn_proyecto_finalizado);
        type(lab, R.id.caja_nombre_organizacion, "Acme");
        click(lab, R.id.btn_siguiente);
        FragmentManager fm = lab.getSupportFragmentManager();
        Fragment wizard = fm.findFragmentById(R.id.containerLab);
        // Detaching and attaching rebuilds the wizard's view after it has passed its first step;
        // the flow must start again at the chooser.
        fm.beginTransaction().detach(wizard).commitNow();
        fm.beginTransaction().attach(wizard).commitNow();
        idle();

        click(lab, R.id.btn_proyecto_finalizado);
        type(lab, R.id.caja_nombre_organizacion, "Acme");
        click(lab, R.id.btn_siguiente);
        type(lab, R.id.caja_nombre_proyecto, "Bridge");
        click(lab, R.id.btn_siguiente);
        pick(lab, R.id.btn_mes_labo_1, 0);
        pick(lab, R.id.btn_anio_labo_1, -1);
        pick(lab, R.id.btn_mes_labo_2, 0);
        pick(lab, R.id.btn_anio_labo_2, 0);
        click(lab, R.id.btn_siguiente);
        click(lab, R.id.btn_seleccionar);
        ListView roles = lab.findViewById(R.id.lista_data);
        roles.performItemClick(null, 0, 0);
        roles.performItemClick(null, 2, 2);
        click(lab, R.id.btn_siguiente);
        // Only the second role's hours are filled in.
        type(lab, R.id.caja_horas_varios_final_2, "12");
        click(lab, R.id.btn_siguiente);
        // Next with an empty hours box must not save: no Laboral row after 300 ms.
        Screens.run(300);
        assertNull(first(Laboral.class));
        type(lab, R.id.caja_horas_varios_final_1, "30");
        click(lab, R.id.btn_siguiente);
        assertTrue(Screens.until(() -> first(Laboral.class) != null && first(Laboral.class).getStatus() == 2, 10000));

        Screens.run(1100);                                  // a later second: a new save would take a new key
        // Re-creating the activity on the final step must not save or send again: one server row
        // and one local row remain.
        controller.recreate();
        Screens.run(1500);
        synchronized (Screens.backend()) {
            assertEquals(1, user.histLab.size());
        }
        assertEquals(1, realm().where(Laboral.class).count());
    }
}

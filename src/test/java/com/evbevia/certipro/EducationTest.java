/*
 * Drives the education wizard MainEducacion under Robolectric with the static helpers imported
 * from HistoriesTest, then compares the stored Educacion row with the JSON the in-test backend
 * received. Each helper idles the main looper after acting, so every step's posted work has run
 * before the next tap. The first test follows one full path and checks how each answer maps to a
 * sent field. The second test re-creates the date step's view and later the whole activity, and
 * expects exactly one Realm row and one backend row at the end.
 */
package com.evbevia.certipro;

import static com.evbevia.certipro.HistoriesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ExpandableListView;

import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.models.Educacion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Documentation jobs: J17 education. */
@RunWith(AppTestRunner.class)
public class EducationTest {

    /**
     * J17: intro, type on the circle, subtype, instructor, course, a listed and a typed topic, dates, hours,
     * recommend -> Realm Educacion -> altaHistEduPDUs -> status 2 + server id.
     */
    @Test
    public void documentACourse() throws Exception {
        // session empties Realm, so first(Educacion.class) can only be the row this wizard saves;
        // user.histEdu is the backend list the send lands in.
        backend.Backend.User user = session("edu17@example.com");
        MainEducacion edu = Robolectric.buildActivity(MainEducacion.class).setup().get();
        // Setup may post work to the main looper; running it first makes btn_info present and
        // clickable.
        idle();
        click(edu, R.id.btn_info);
        click(edu, R.id.btn_edu_comenzar);
        click(edu, R.id.btn_curso);
        // Row index 1 of the sub-type list is expected to be sent as pregunta_tipo_edu_pdus_id 2,
        // per the assertion below.
        clickRow(edu, R.id.list_item, 1, R.id.layItemsEdu);
        type(edu, R.id.caja_quien_impartio, "PMI Madrid");
        click(edu, R.id.btn_siguiente);
        type(edu, R.id.caja_nombre_curso, "Scrum basics");
        click(edu, R.id.btn_siguiente);
        click(edu, R.id.btn_seleccionar);
        ExpandableListView topics = edu.findViewById(R.id.lvExp);
        // Expanding group 0 first makes flat position 1 its first child; position 0 would be the
        // group header itself. That child is expected to be sent as tema_educacion_id 1.
        topics.expandGroup(0);
        topics.performItemClick(null, 1, 0);
        // A typed topic added with btn_otro is sent apart from the listed ones, under otros_te
        // with a "tema" text instead of an id.
        type(edu, R.id.caja_otro, "Agile coaching");
        click(edu, R.id.btn_otro);
        click(edu, R.id.btn_siguiente);
        pick(edu, R.id.btn_mes_edu_1, 0);
        // Start year one tap back from where the picker opens, end year left as it opens, so the
        // end does not come before the start.
        pick(edu, R.id.btn_anio_edu_1, -1);
        pick(edu, R.id.btn_mes_edu_2, 0);
        pick(edu, R.id.btn_anio_edu_2, 0);
        click(edu, R.id.btn_siguiente);
        type(edu, R.id.caja_horas_varios_final_1, "8");
        type(edu, R.id.caja_horas_varios_final_2, "4");
        click(edu, R.id.btn_siguiente);
        click(edu, R.id.radio_no);
        click(edu, R.id.btn_siguiente);

        // Status 2 means the send finished and the server id was stored. The condition is
        // rechecked until it holds or the 10000 bound runs out.
        assertTrue(Screens.until(() -> first(Educacion.class) != null && first(Educacion.class).getStatus() == 2, 10000));
        JSONObject sent = server(user.histEdu, 0);
        Educacion row = first(Educacion.class);
        assertEquals(sent.getInt("id"), row.getId());
        // The five fields are joined into one string, so one failure shows all of them: type 1,
        // sub-type 2, the organiser and course text, and recomienda 0 from radio_no.
        assertEquals("1 2 PMI Madrid Scrum basics 0", sent.getInt("tipo_edu_pdus_id") + " " + sent.getInt("pregunta_tipo_edu_pdus_id")
                + " " + sent.getString("quien_impartio") + " " + sent.getString("nombre_cur") + " " + sent.getInt("recomienda"));
        assertEquals("[{\"horas\":8,\"tema_educacion_id\":1}]", sent.getJSONArray("temas_edu").toString());
        assertEquals("[{\"horas\":4,\"tema\":\"Agile coaching\"}]", sent.getJSONArray("otros_te").toString());
        assertEquals(sent.getString("fin_cur"), row.getFechaFin());
    }

    /**
     * J17: dates restored into a re-created step view still complete it; Next needs the hours of every topic, not
     * only the last; the final step, re-created with its activity, does not save or send the education again.
     */
    @Test
    public void everyTopicNeedsHoursAndARecreatedEndSendsOnce() throws Exception {
        backend.Backend.User user = session("edu17b@example.com");
        ActivityController<MainEducacion> controller = Robolectric.buildActivity(MainEducacion.class).setup();
        MainEducacion edu = controller.get();
        idle();
        click(edu, R.id.btn_lectura);
        clickRow(edu, R.id.list_item, 0, R.id.layItemsEdu);
        type(edu, R.id.caja_quien_impartio, "Self");
        click(edu, R.id.btn_siguiente);
        type(edu, R.id.caja_nombre_curso, "PMBOK");
        click(edu, R.id.btn_siguiente);
        click(edu, R.id.btn_seleccionar);
        ExpandableListView topics = edu.findViewById(R.id.lvExp);
        topics.expandGroup(0);
        topics.performItemClick(null, 1, 0);
        click(edu, R.id.btn_seleccionar);
        type(edu, R.id.caja_otro, "Agile");
        click(edu, R.id.btn_otro);
        click(edu, R.id.btn_siguiente);
        pick(edu, R.id.btn_mes_edu_1, 0);
        pick(edu, R.id.btn_anio_edu_1, -1);
        pick(edu, R.id.btn_mes_edu_2, 0);
        pick(edu, R.id.btn_anio_edu_2, 0);
        // The step fragments live in the child fragment manager of the fragment in containerEdu.
        // The date step is the one in R.id.container.
        FragmentManager steps = edu.getSupportFragmentManager().findFragmentById(R.id.containerEdu).getChildFragmentManager();
        Fragment dates = steps.findFragmentById(R.id.container);
        // Detaching and then attaching with commitNow destroys and rebuilds the step's view at
        // once. Next must still advance using the dates kept from before.
        steps.beginTransaction().detach(dates).commitNow();
        steps.beginTransaction().attach(dates).commitNow();
        click(edu, R.id.btn_siguiente);
        assertNotNull(edu.findViewById(R.id.caja_horas_varios_final_2));

        // Only the second topic's hours are filled, so Next must stay on this step; the missing
        // radio_no shows the recommend step was not reached.
        type(edu, R.id.caja_horas_varios_final_2, "4");
        click(edu, R.id.btn_siguiente);
        assertNull(edu.findViewById(R.id.radio_no));
        type(edu, R.id.caja_horas_varios_final_1, "8");
        click(edu, R.id.btn_siguiente);
        click(edu, R.id.radio_no);
        click(edu, R.id.btn_siguiente);
        assertTrue(Screens.until(() -> first(Educacion.class) != null && first(Educacion.class).getStatus() == 2, 10000));

        Screens.run(1100);                                  // a later second: a new save would take a new key
        // recreate rebuilds the activity while it is on the final step. The 1500 run that follows
        // leaves time for any second save or send before counting.
        controller.recreate();
        Screens.run(1500);
        // The backend list is read under the same lock that guards it elsewhere in these tests.
        synchronized (Screens.backend()) {
            assertEquals(1, user.histEdu.size());
        }
        assertEquals(1, realm().where(Educacion.class).count());
    }
}

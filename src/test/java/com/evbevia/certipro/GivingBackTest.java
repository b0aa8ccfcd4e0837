package com.evbevia.certipro;

import static com.evbevia.certipro.HistoriesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.evbevia.certipro.documentaciones.givingback.documentacion.MainGivingBack;
import com.evbevia.certipro.documentaciones.givingback.introduccion.GivingBackIntro;
import com.evbevia.certipro.models.GivingBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Documentation jobs: J18 giving back. */
@RunWith(AppTestRunner.class)
public class GivingBackTest {

    /**
     * J18: the intro (GivingBackIntro) from the info button, then type, subtype, organisation, title, dates, PDUs ->
     * Realm GivingBack -> altaHistGB -> status 2 + server id. Hours longer than an int holds keep Next off instead of
     * failing; the final step, re-created with its activity, does not save or send the entry again.
     */
    @Test
    public void documentVolunteering() throws Exception {
        backend.Backend.User user = session("gb18@example.com");
        ActivityController<MainGivingBack> controller = Robolectric.buildActivity(MainGivingBack.class).setup();
        MainGivingBack gb = controller.get();
        idle();
        click(gb, R.id.btn_info);
        Activity intro = Screens.next();
        assertTrue(intro instanceof GivingBackIntro);
        intro.findViewById(R.id.flecha_der).performClick();
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.pager)).getCurrentItem());
        click(intro, R.id.btn_pdus_regresar);
        assertTrue(intro.isFinishing());

        click(gb, R.id.btn_voluntario);
        clickRow(gb, R.id.recycler_items_gb, 1, R.id.layItemsEdu);
        type(gb, R.id.caja_organizacion, "PMI Madrid");
        click(gb, R.id.btn_siguiente);
        type(gb, R.id.caja_proyecto, "Congress 2025");
        click(gb, R.id.btn_siguiente);
        pick(gb, R.id.btn_mes_edu_1, 0);
        pick(gb, R.id.btn_anio_edu_1, -1);
        pick(gb, R.id.btn_mes_edu_2, 0);
        pick(gb, R.id.btn_anio_edu_2, 0);
        click(gb, R.id.btn_siguiente);
        click(gb, R.id.btn_siguiente);                     // no hours yet: Next is off
        Screens.run(300);
        assertNull(first(GivingBack.class));
        type(gb, R.id.caja_horas, "99999999999");
        click(gb, R.id.btn_siguiente);
        Screens.run(300);
        assertNull(first(GivingBack.class));
        type(gb, R.id.caja_horas, "15");
        click(gb, R.id.btn_siguiente);

        assertTrue(Screens.until(() -> first(GivingBack.class) != null && first(GivingBack.class).getStatus() == 2, 10000));
        JSONObject sent = server(user.histGb, 0);
        assertEquals(sent.getInt("id"), first(GivingBack.class).getId());
        assertEquals("2 2 PMI Madrid Congress 2025 15", sent.getInt("tipo_givingback_id") + " " + sent.getInt("pregunta_tipo_gb_id")
                + " " + sent.getString("sede_org") + " " + sent.getString("titulo") + " " + sent.getInt("PDUs"));
        assertEquals(sent.getString("inicio"), first(GivingBack.class).getFechaInicio());

        Screens.run(1100);                                  // a later second: a new save would take a new key
        controller.recreate();
        Screens.run(1500);
        synchronized (Screens.backend()) {
            assertEquals(1, user.histGb.size());
        }
        assertEquals(1, realm().where(GivingBack.class).count());
    }
}

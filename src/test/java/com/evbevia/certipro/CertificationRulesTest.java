package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;

import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.utils.UtilsRecomendada;

import io.realm.Realm;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules under J9-J14: hours and PDU sums with certification bonuses, the recommendation, validity days. */
@RunWith(AppTestRunner.class)
public class CertificationRulesTest {

    // ---- rows as the app stores them (shared with DashboardTest) ----
    static void clear() {
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
    }

    /** flags: proceso, certi, recerti, aplicado, examen, finalizado, perfil */
    static void cert(int id, String fecha, boolean... f) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            Certificacion c = r.createObject(Certificacion.class, id);
            c.setFecha(fecha);
            c.setProceso(f[0]); c.setCerti(f[1]); c.setRecerti(f[2]);
            c.setAplicado(f[3]); c.setExamen(f[4]); c.setFinalizado(f[5]); c.setPerfil(f[6]);
        });
    }

    /** A work (tipo 0), education (1) or giving-back (2) row; temas/horas pairs fill slots 1..3. */
    static void doc(int tipo, String fechaDoc, int... th) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            if (tipo == 2) {
                r.createObject(GivingBack.class, fechaDoc).setHoras(th[0]);
                return;
            }
            int[] t = Arrays.copyOf(th, 6);
            if (tipo == 0) {
                Laboral l = r.createObject(Laboral.class, fechaDoc);
                l.setTema1(t[0]); l.setHora1(t[1]); l.setTema2(t[2]); l.setHora2(t[3]); l.setTema3(t[4]); l.setHora3(t[5]);
            } else {
                Educacion e = r.createObject(Educacion.class, fechaDoc);
                e.setTema1(t[0]); e.setHora1(t[1]); e.setTema2(t[2]); e.setHora2(t[3]); e.setTema3(t[4]); e.setHora3(t[5]);
            }
        });
    }

    static String daysAgo(int d) {
        return LocalDate.now().minusDays(d).toString();
    }

    static final boolean T = true, F = false;

    @Before
    public void setUp() {
        clear();
    }

    /** J10/J14: work hours per role summed over the three slots; other held certifications raise it to a floor. */
    @Test
    public void workHoursPerRoleWithCertificationFloors() {
        doc(0, "2020-01-01", 1, 1000, 2, 50, 1, 200);
        doc(0, "2020-02-01", -1, 300);
        assertEquals(1500, Utils.getHorasLaboral(4, 2, 1, -1));  // 1000 + 200 + 300, no bonus
        assertEquals(50, Utils.getHorasLaboral(8, 2, 2));
        cert(4, "2019-01-01", F, T, F, T, T, T, T);               // CAPM held from the profile
        cert(2, "2019-01-01", F, T, F, T, T, T, T);               // PgMP held from the profile
        // the larger floor wins (6000 from PgMP over 1500 from CAPM) and is added once
        assertEquals(1500 + 6000, Utils.getHorasLaboral(1, 2, 1, -1));
        // the certification asked about gives no bonus to itself; grade 1 has the larger floor
        assertEquals(1200 + 10500, Utils.getHorasLaboral(3, 1, 1, 4));
        assertEquals(1500 + 1500, Utils.getHorasLaboral(2, 2, 1, -1));
        cert(7, "2019-01-01", F, T, F, F, F, F, F);               // not from the profile: no bonus
        assertEquals(0, Utils.getHorasLaboral(1, 2, 3));
    }

    /** J10/J14: education hours, all general topics or the given ones, with the 35/24/30/40 floors. */
    @Test
    public void educationHoursPerTopicWithCertificationFloors() {
        doc(1, "2020-01-01", 1, 10, 4, 7, 13, 3);   // 4 and 13 are not general topics
        doc(1, "2020-01-02", 18, 9, 2, 5);          // 18 and above are not general topics
        assertEquals(15, Utils.getHorasEducacion(1, 2));
        assertEquals(7, Utils.getHorasEducacion(8, 2, 4));
        cert(4, "2019-01-01", F, T, F, T, T, T, T);
        assertEquals(15 + 24, Utils.getHorasEducacion(1, 2));
        cert(1, "2019-01-01", F, T, F, T, T, T, T);
        assertEquals(15 + 35, Utils.getHorasEducacion(5, 2));     // 35 from PMP beats 24 from CAPM
        assertEquals(15 + 24, Utils.getHorasEducacion(1, 2));     // PMP gives nothing to itself
        cert(8, "2019-01-01", F, T, F, T, T, T, T);
        assertEquals(7 + 40, Utils.getHorasEducacion(7, 1, 4));   // topic 4 floor by grade: 40 / 30
        assertEquals(7 + 30, Utils.getHorasEducacion(7, 2, 4));
    }

    /** J11: PDUs since the certification date (the day itself counts), by topic range, and giving back. */
    @Test
    public void pdusSinceTheCertificationDate() {
        doc(1, "2021-03-01", 20, 4, 20, 6, 33, 2);  // same topic twice: only the first slot counts
        doc(1, "2021-02-28", 20, 100);               // before the date
        doc(1, "2021-05-01", 5, 3, 41, 1);
        assertEquals(4, Utils.getHorasEducacionFecha("2021-03-01", 18, 31));
        assertEquals(3, Utils.getHorasEducacionFecha("2021-03-01", 32, 41));
        assertEquals(3, Utils.getHorasEducacionFecha("2021-03-01", -1, 17));
        assertEquals(0, Utils.getHorasEducacionFecha("2021-03-01", 31, 18));
        doc(2, "2021-03-01", 5);
        doc(2, "2021-02-01", 7);
        assertEquals(5, Utils.getHorasGBFecha("2021-03-01"));
        assertEquals(12, Utils.getHorasGBFecha("2021-01-31"));
    }

    /** J9/J13: hours capped per certification, weighted into a percentage, highest first, ties in id order. */
    @Test
    public void recommendationOrdersByCoveredShare() {
        doc(0, "2020-01-01", 5, 9000, 3, 1500);      // PfMP role far over its cap; risk role half of grade 2's 3000
        doc(1, "2020-01-01", 8, 15);                 // risk topic half of 30
        List<String> ids = new ArrayList<>(Arrays.asList("1", "2", "3", "7", "8"));
        UtilsRecomendada rec = new UtilsRecomendada(ids, 2);
        rec.obtenerTotalHoras();
        List<UtilsRecomendada.CertiPercent> p = rec.getPorcentajes();
        assertEquals(Arrays.asList("3", "7", "1", "2", "8"), ids(p));
        assertEquals(100d, p.get(0).getPercent(), 1e-9);
        assertEquals(50d, p.get(1).getPercent(), 1e-9);
        assertEquals(0d, p.get(4).getPercent(), 1e-9);
        // grade 1 has larger caps: the same hours cover less
        UtilsRecomendada rec1 = new UtilsRecomendada(Arrays.asList("7"), 1);
        rec1.obtenerTotalHoras();
        assertEquals(1500 * 100d / 4500 / 2 + 15 * 100d / 40 / 2, rec1.getPorcentajes().get(0).getPercent(), 1e-9);
    }

    /** J10/J11: validity days: 5 years for CAPM, 3 for the others, none for an unknown id; negative once past. */
    @Test
    public void validityDaysPerCertification() {
        assertEquals(1825 - 10, Utils.getDiasCerti(daysAgo(10), 4));
        assertEquals(1095 - 10, Utils.getDiasCerti(daysAgo(10) + " 08:30:00", 1));
        assertEquals(-5, Utils.getDiasCerti(daysAgo(1100), 8));
        assertEquals(-10, Utils.getDiasCerti(daysAgo(10), 9));
    }

    private static List<String> ids(List<UtilsRecomendada.CertiPercent> p) {
        List<String> out = new ArrayList<>();
        for (UtilsRecomendada.CertiPercent c : p) out.add(c.getId());
        return out;
    }
}

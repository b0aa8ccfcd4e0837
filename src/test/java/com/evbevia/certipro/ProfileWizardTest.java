package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.perfiles.MainPerfiles;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado1;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado2;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado3;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado4;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado5_No;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado5_Si;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado6;
import com.evbevia.certipro.perfiles.fragments.FragmentFinal;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificado1;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoList;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoNo;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoSi;
import com.evbevia.certipro.pops.PopUpTipoUsuario;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.view.SlideFragmentAdapter;

import io.realm.Realm;

import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Profile and session jobs: J6 profile wizard, J7 logout, J8 language switch in the user drawer. */
@RunWith(AppTestRunner.class)
public class ProfileWizardTest {
    private static final AppConfig CONFIG = AppConfig.getInstance();

    /** A signed-in user whose profile is still to be made, on the wizard's first page for the given type. */
    private static MainPerfiles wizard(String email, int next) throws Exception {
        Screens.signedIn(email, -1).perfil = -1;
        CONFIG.setKEY_PERFIL_COMPLETO(false, Screens.app());
        Activity inicio = Robolectric.buildActivity(InicioPerfiles.class).setup().get();
        inicio.findViewById(next).performClick();
        MainPerfiles wizard = (MainPerfiles) Screens.next();
        Screens.run(400);
        return wizard;
    }

    private static Fragment page(MainPerfiles wizard) {
        ViewPager pager = wizard.findViewById(R.id.container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Clicks a view of the page shown, then lets its delays run. */
    private static void tap(MainPerfiles wizard, int id) throws Exception {
        android.view.View view = page(wizard).getView().findViewById(id);
        (view != null ? view : wizard.findViewById(id)).performClick();
        Screens.run(300);
    }

    /** Opens a month or year picker of FragmentCertificado3 and accepts what it offers (this month, this year). */
    private static void pickDate(MainPerfiles wizard, int id) throws Exception {
        tap(wizard, id);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(100);
    }

    private static Certificacion row(int id) {
        return Realm.getDefaultInstance().where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
    }

    /**
     * J6 "certified": held PMP and PgMP with dates, PfMP in progress, PMP recertifying -> FragmentFinal sends
     * altaPerfil and writes one Certificacion per state (held, recertifying, in progress); continue -> dashboard.
     */
    @Test
    public void certifiedProfileSendsAltaPerfilAndWritesCertifications() throws Exception {
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        MainPerfiles wizard = wizard("wizard1@example.com", R.id.img_next_certificado);
        backend.Backend.User user = Screens.backend().users.get("wizard1@example.com");
        assertTrue(page(wizard) instanceof FragmentCertificado2);
        tap(wizard, R.id.switch_reg_pmp);
        tap(wizard, R.id.switch_reg_pgmp);
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentCertificado3);
        Screens.run(300);
        for (int id : new int[] {R.id.txt_caja_mes_1, R.id.txt_caja_anio_1, R.id.txt_caja_mes_2, R.id.txt_caja_anio_2})
            pickDate(wizard, id);
        wizard.findViewById(R.id.btn_next).performClick();
        Screens.run(400);
        assertTrue(page(wizard) instanceof FragmentCertificado4);
        tap(wizard, R.id.radio_si); // certifications in progress: yes
        wizard.findViewById(R.id.btn_next).performClick();
        Screens.run(400);
        assertTrue(page(wizard) instanceof FragmentCertificado5_Si);
        tap(wizard, R.id.switch_reg_pfmp);
        wizard.findViewById(R.id.btn_next).performClick();
        Screens.run(400);
        assertTrue(page(wizard) instanceof FragmentCertificado5_No);
        tap(wizard, R.id.radio_si); // recertifying: yes, PMP; only the held PMP and PgMP are offered
        StringBuilder offered = new StringBuilder();
        for (int lay : new int[] {R.id.lay_1, R.id.lay_2, R.id.lay_3, R.id.lay_4, R.id.lay_5, R.id.lay_6, R.id.lay_7, R.id.lay_8})
            offered.append(page(wizard).getView().findViewById(lay).isShown() ? 1 : 0);
        assertEquals("11000000", offered.toString());
        tap(wizard, R.id.switch_reg_pmp);
        wizard.findViewById(R.id.btn_next).performClick();
        Screens.run(400);
        assertTrue(page(wizard) instanceof FragmentCertificado6);
        tap(wizard, R.id.btn_otro_moment);
        assertTrue(page(wizard) instanceof FragmentFinal);

        assertTrue(Screens.until(() -> CONFIG.getKEY_PERFIL_COMPLETO(wizard), 10000));
        assertEquals(1, user.perfil);
        assertEquals("[1, 2, 3]", user.certs.keySet().toString());
        assertTrue(String.valueOf(user.certs.get(3)).contains("\"finalizado\":\"0\"")); // in progress
        assertTrue(user.recerts.containsKey(1));
        String month = LocalDate.now().withDayOfMonth(1).toString();
        assertTrue(row(1).isRecerti() && !row(1).isCerti() && row(1).isFinalizado() && month.equals(row(1).getFecha()));
        assertTrue(row(2).isCerti() && !row(2).isRecerti() && row(2).isPerfil() && month.equals(row(2).getFecha()));
        assertTrue(row(3).isProceso() && !row(3).isFinalizado() && !row(3).isAplicado());
        assertEquals(3, Realm.getDefaultInstance().where(Certificacion.class).findAll().size());

        tap(wizard, R.id.btn_continuar);
        assertNotNull(AccountTest.started(MainDashboard.class, 2000));
    }

    /** J6 rules: page order per profile type and its yes/no branches; cancel -> PopUpTipoUsuario -> InicioPerfiles. */
    @Test
    public void wizardPageOrderPerProfileTypeAndCancel() throws Exception {
        // "experience": member -> interests list; not a member -> the membership page
        MainPerfiles wizard = wizard("wizard2@example.com", R.id.img_next_experiencia);
        assertTrue(page(wizard) instanceof FragmentNoCertificado1);
        tap(wizard, R.id.radio_si);
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentNoCertificadoList);
        tap(wizard, R.id.btn_back);
        tap(wizard, R.id.radio_no);
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentNoCertificadoNo);

        // "new": not a member -> the membership page; member -> straight to the final page
        wizard = wizard("wizard3@example.com", R.id.img_next_nuevo);
        tap(wizard, R.id.radio_no);
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentNoCertificadoNo);

        // "certified": nothing in progress -> straight to the recertification page
        wizard = wizard("wizard4@example.com", R.id.img_next_certificado);
        tap(wizard, R.id.switch_reg_camp);
        tap(wizard, R.id.btn_next);
        Screens.run(300);
        pickDate(wizard, R.id.txt_caja_mes_4);
        pickDate(wizard, R.id.txt_caja_anio_4);
        tap(wizard, R.id.btn_next);
        tap(wizard, R.id.radio_no);
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentCertificado5_No);

        wizard.findViewById(R.id.btn_cancelar).performClick();
        Activity pop = Screens.next();
        assertTrue(pop instanceof PopUpTipoUsuario);
        pop.findViewById(R.id.pop_btn_aceptar).performClick();
        Intent back = AccountTest.started(InicioPerfiles.class, 1000);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(CONFIG.getKEY_PERFIL_COMPLETO(wizard));
    }

    /** J7: the user drawer's logout drops the push token, clears Realm and the preferences but the language, then MainPrincipal. */
    @Test
    @Config(shadows = NotificationsTest.Token.class)
    public void logoutClearsTheSessionButKeepsTheLanguage() throws Exception {
        Screens.signedIn("logout@example.com", 3);
        Screens.licenceValid();
        CONFIG.setLanguage("es", Screens.app());
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(Certificacion.class, 7).setProceso(true));
        Activity dash = Robolectric.buildActivity(MainDashboard.class).setup().get();
        java.util.Map<String, ?> tokens = Screens.backend().tokens;
        assertTrue(Screens.until(() -> tokens.containsKey(NotificationsTest.Token.TOKEN), 10000));
        dash.findViewById(R.id.btn_cerrar_sesion).performClick();

        Intent principal = AccountTest.started(MainPrincipal.class, 5000);
        assertNotNull(principal);
        assertTrue((principal.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, Realm.getDefaultInstance().where(Certificacion.class).findAll().size());
        assertFalse(CONFIG.isSesionStart(dash));
        assertEquals("", CONFIG.getKEY_EMAIL(dash));
        assertEquals("es", CONFIG.getLanguage(dash));
        assertTrue(dash.isFinishing());
        assertTrue(Screens.until(() -> !tokens.containsKey(NotificationsTest.Token.TOKEN), 10000));
    }

    /** J8: btn_esp / btn_ing in the user drawer switch the language and restart the screen; the active one does nothing. */
    @Test
    public void drawerLanguageButtonsRestartTheScreen() throws Exception {
        Screens.signedIn("lang@example.com", 3);
        Screens.licenceValid();
        Activity dash = Robolectric.buildActivity(MainDashboard.class).setup().get();
        Screens.run(300);
        dash.findViewById(R.id.btn_ing).performClick(); // already English
        assertFalse(dash.isFinishing());
        dash.findViewById(R.id.btn_esp).performClick();
        assertEquals("es", CONFIG.getLanguage(dash));
        assertNotNull(AccountTest.started(MainDashboard.class, 1000));
        assertTrue(dash.isFinishing());

        Activity again = Robolectric.buildActivity(MainDashboard.class).setup().get();
        Screens.run(300);
        again.findViewById(R.id.btn_ing).performClick();
        assertEquals("en", CONFIG.getLanguage(again));
        assertTrue(again.isFinishing());
    }

    /** Hosts a page as a pager's first page, which the pager marks visible before it creates the page's view. */
    private static Fragment firstPage(Fragment page) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.container);
        host.setContentView(pager);
        pager.setAdapter(new SlideFragmentAdapter(host.getSupportFragmentManager(), Collections.singletonList(page)));
        Screens.run(300);
        return page;
    }

    /** J6: pages shown before their views exist keep and show the saved PMI ID, and do not crash. */
    @Test
    public void pagesShownBeforeTheirViewsKeepTheSavedId() throws Exception {
        MainPerfiles wizard = wizard("firstpage@example.com", R.id.img_next_nuevo);
        FragmentCertificado1.setObserver(wizard);
        FragmentNoCertificadoSi.setObserver(wizard);
        FragmentCertificado5_Si.setObserver(wizard);
        FragmentNoCertificadoList.setObserver(wizard);
        for (Fragment page : new Fragment[] {new FragmentCertificado1(), FragmentNoCertificadoSi.getInstance(2)}) {
            CONFIG.setKEY_ID_PMI("778899", wizard);
            firstPage(page);
            assertEquals("778899", CONFIG.getKEY_ID_PMI(wizard));
            assertEquals("778899", ((EditText) page.getView().findViewById(R.id.caja_id_pmi)).getText().toString());
        }
        assertNotNull(firstPage(new FragmentCertificado5_Si()).getView());
        assertNotNull(firstPage(new FragmentNoCertificadoList()).getView());
    }

    /** J6: leaving the certified wizard before a page's delayed check runs keeps what it saves, and does not crash. */
    @Test
    public void leavingTheWizardBeforeADelayedCheckRuns() throws Exception {
        Screens.signedIn("leave@example.com", -1).perfil = -1;
        Intent certified = new Intent(Screens.app(), MainPerfiles.class).putExtra("profileType", MainPerfiles.PERFIL_CERTIFICADO);
        // back to the held certifications, then out at once: their check runs detached
        ActivityController<MainPerfiles> shown = Robolectric.buildActivity(MainPerfiles.class, certified).setup();
        MainPerfiles wizard = shown.get();
        Screens.run(400);
        tap(wizard, R.id.switch_reg_pmp);
        tap(wizard, R.id.btn_next);
        CONFIG.setKEY_ID_PMI("", wizard);
        wizard.findViewById(R.id.btn_back).performClick();
        shown.pause().stop().destroy();
        Screens.run(300);
        assertEquals("1", CONFIG.getKEY_ID_PMI(wizard));

        // the dates page with a stored date in the future, then out at once
        shown = Robolectric.buildActivity(MainPerfiles.class, certified).setup();
        wizard = shown.get();
        Screens.run(400);
        tap(wizard, R.id.switch_reg_pmp);
        User_Perfil.getPerfil().setPmp_fecha(LocalDate.now().plusYears(1).withDayOfMonth(1).toString());
        wizard.findViewById(R.id.btn_next).performClick();
        shown.pause().stop().destroy();
        Screens.run(300);
        assertEquals("", CONFIG.getKEY_PERFIL_FECHAS(wizard));
    }

    /** J6: the recertification page shown again offers and records only the certifications held by then. */
    @Test
    public void recertificationPageShownAgainFollowsTheHeldCertifications() throws Exception {
        MainPerfiles wizard = wizard("again@example.com", R.id.img_next_certificado);
        tap(wizard, R.id.switch_reg_pmp);
        tap(wizard, R.id.switch_reg_pgmp);
        tap(wizard, R.id.btn_next);
        Screens.run(300);
        for (int id : new int[] {R.id.txt_caja_mes_1, R.id.txt_caja_anio_1, R.id.txt_caja_mes_2, R.id.txt_caja_anio_2})
            pickDate(wizard, id);
        tap(wizard, R.id.btn_next);
        tap(wizard, R.id.radio_no);
        tap(wizard, R.id.btn_next);
        tap(wizard, R.id.radio_si);
        tap(wizard, R.id.switch_reg_pgmp);
        assertEquals("0,1,0,0,0,0,0,0", CONFIG.getKEY_PERFIL_RECERTI(wizard));
        tap(wizard, R.id.btn_next);
        assertTrue(page(wizard) instanceof FragmentCertificado6);
        User_Perfil.getPerfil().setPgmp_cuenta(0); // PgMP no longer held
        tap(wizard, R.id.btn_back);
        assertTrue(page(wizard) instanceof FragmentCertificado5_No);
        assertEquals(View.GONE, page(wizard).getView().findViewById(R.id.lay_2).getVisibility());
        assertEquals("1,0,0,0,0,0,0,0", CONFIG.getKEY_PERFIL_RECERTI(wizard));
    }

    /** J6: the final page keeps its loading shown until the server has answered altaPerfil. */
    @Test
    public void finalPageLoadsUntilTheServerAnswers() throws Exception {
        MainPerfiles wizard = wizard("loading@example.com", R.id.img_next_nuevo);
        tap(wizard, R.id.radio_si);
        wizard.findViewById(R.id.btn_next).performClick();
        assertTrue(page(wizard) instanceof FragmentFinal);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.until(() -> CONFIG.getKEY_PERFIL_COMPLETO(wizard), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives the licence flow through Robolectric. A signed-in user whose licence date is still the
 * app's default lands on the expired dashboard screen and cannot leave it. PayPal's payment screen
 * returns without a purchase, and empty and unknown benefit codes are refused. A second test
 * checks the date rules directly through Utils against dates written via AppConfig.
 */
package com.evbevia.certipro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.fragments.FragmentDashCaducado;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.Utils;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 expired licence, and the licence and trial date rules. */
@RunWith(AppTestRunner.class)
public class LicenceTest {

    /**
     * Reads the text from the toast's own layout, found by R.id.msg_toast; it throws if no toast
     * has been shown yet, since the latest toast is then null.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg_toast)).getText().toString();
    }

    private static boolean dialogShown() {
        // The latest ProgressDialog is null when none was ever created; a null dialog and a
        // dismissed one both count as not shown.
        ProgressDialog pd = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        return pd != null && pd.isShowing();
    }

    /** J28: the app's own default licence date -> expired screen, which HOME does not leave; PayPal answers unpaid; codes rejected. */
    @Test
    public void j28ExpiredLicenceBuyAndCode() throws Exception {
        Screens.signedIn("j28@example.com", 1);
        Robolectric.buildActivity(Splash.class).setup();
        MainDashboard d = Robolectric.buildActivity(MainDashboard.class,
                AccountTest.started(MainDashboard.class, 10000)).setup().get();
        Screens.run(300);
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.fragment_dash) instanceof FragmentDashCaducado);
        Screens.tap(d.findViewById(R.id.btn_buho));
        Screens.run(300);
        // After the tap on btn_buho the expired fragment is still in place, so that button does
        // not lead away from it.
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.fragment_dash) instanceof FragmentDashCaducado);

        d.findViewById(R.id.btn_obtener_licencia).performClick();
        Screens.run(500);
        // The buy button starts PaymentActivity for a result; its intent is kept so the same
        // request can be run and answered below.
        ShadowActivity.IntentForResult pay = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Robolectric also records the same start in the plain started-activity queue; draining it
        // here lets the later null checks see only activities started afterwards.
        shadowOf(d).getNextStartedActivity();
        // Runs PaymentActivity with the real request: it finishes at once, and its result code and
        // data are handed back to the dashboard as the platform would.
        Activity paypal = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        assertTrue(paypal.isFinishing());
        shadowOf(d).receiveResult(pay.intent, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        assertFalse(dialogShown());                                  // cancelled: nothing bought
        assertNull(shadowOf(d).getNextStartedActivity());            // no restart at Splash

        d.findViewById(R.id.btn_aplicar_beneficio).performClick();
        assertEquals(d.getString(R.string.codigo_vacio), toast());
        assertTrue(ShadowToast.getLatestToast().getVerticalMargin() < 1);   // on the screen
        ((EditText) d.findViewById(R.id.caja_beneficio)).setText("FRIEND-2026");
        d.findViewById(R.id.btn_aplicar_beneficio).performClick();
        // The code is checked by the backend, so the test waits for the toast text to change
        // instead of reading it straight after the click.
        assertTrue(Screens.until(() -> "Invalid coupon".equals(toast()), 10000));
        assertTrue(ShadowToast.getLatestToast().getVerticalMargin() < 1);
        assertFalse(dialogShown());
        assertNull(shadowOf(d).getNextStartedActivity());
        assertFalse(Utils.isLicenceValid(d));                        // the check stays in force
    }

    /** J28 rules: the licence is valid strictly before the stored day; none stored -> the app's default (past). */
    @Test
    public void licenceDateEdgesAndTrialDays() {
        AppConfig config = AppConfig.getInstance();
        assertFalse(Utils.isLicenceValid(Screens.app()));
        // Worked edge: stored tomorrow gives valid; stored today gives invalid, because today must
        // fall strictly before the stored day.
        config.setKEY_LICENCE_DATE(LocalDate.now().plusDays(1).toString(), Screens.app());
        assertTrue(Utils.isLicenceValid(Screens.app()));
        config.setKEY_LICENCE_DATE(LocalDate.now().toString(), Screens.app());
        assertFalse(Utils.isLicenceValid(Screens.app()));

        // trial days counted from the stored entry day (default 2016-10-04)
        assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2016, 10, 4), LocalDate.now()), Utils.getDaysTryal(Screens.app()));
        // Entry day today gives 0 and 90 days back gives 90, so the count is the plain day
        // difference with no offset.
        config.setKEY_FECHA_INGRESO(LocalDate.now().toString(), Screens.app());
        assertEquals(0, Utils.getDaysTryal(Screens.app()));
        config.setKEY_FECHA_INGRESO(LocalDate.now().minusDays(90).toString(), Screens.app());
        assertEquals(90, Utils.getDaysTryal(Screens.app()));
    }
}

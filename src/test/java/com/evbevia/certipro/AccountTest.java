package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.pops.Pop_Up_Correo;
import com.evbevia.certipro.registro.Main_Registro;
import com.evbevia.certipro.utils.AppConfig;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: J1 start, J2 intro carousel, J3 log in, J4 recover password, J5 register. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    private static final AppConfig CONFIG = AppConfig.getInstance();

    /** Waits for the app to start an activity that matches, dropping the others it started meanwhile. */
    static Intent started(Predicate<Intent> match, long ms) throws InterruptedException {
        Intent[] hit = {null};
        Screens.until(() -> {
            Intent i;
            while (hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && match.test(i)) hit[0] = i;
            return hit[0] != null;
        }, ms);
        return hit[0];
    }

    static Intent started(Class<?> cls, long ms) throws InterruptedException {
        return started(i -> i.getComponent().getClassName().equals(cls.getName()), ms);
    }

    /** The text of the app's latest toast (CertiToast), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.msg_toast)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** J1: a saved session with auto-login logs in again at start, uploads a row saved offline, opens the dashboard. */
    @Test
    public void startWithSessionLogsInAgainUploadsSavedDataAndOpensTheDashboard() throws Exception {
        backend.Backend.User user = Screens.signedIn("start@example.com", 2);
        user.perfil = 2;
        user.grado = 2;
        user.miembroPMI = "1";
        // a certification saved while offline (status 0): issue 8, the ACTION_SEND broadcast reaches SendSavedData
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.deleteAll();
            Certificacion c = r.createObject(Certificacion.class, 5);
            c.setIdUser("start@example.com");
            c.setAplicado(true);
            c.setStatus(0);
        });
        Robolectric.buildActivity(Splash.class).setup();

        Intent dash = started(MainDashboard.class, 10000);
        assertNotNull(dash);
        assertEquals(1, CONFIG.getKEY_GRADO_PERFIL(Screens.app())); // grado 2 -> 1
        assertEquals("1", CONFIG.getKEY_REGISTER_PMI(Screens.app()));
        assertEquals(2, CONFIG.getKEY_TIPO_PERFIL(Screens.app()));
        assertEquals("2025-01-01", CONFIG.getKEY_LICENCE_DATE(Screens.app())); // the licence part refuses
        assertTrue(Screens.until(() -> user.certs.containsKey(5), 10000));
        assertTrue(Screens.until(() -> Realm.getDefaultInstance().where(Certificacion.class)
                .equalTo("status", 2).findAll().size() == 1, 5000));
    }

    /** J1 rules: Splash routes by first run, session, auto-login and the profile the server reports. */
    @Test
    public void splashRoutesBySessionAutoLoginAndProfile() throws Exception {
        Screens.backend();
        // first run, no session: picks the language, restarts once, then MainPrincipal
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("en", CONFIG.getLanguage(splash));
        assertTrue(splash.isFinishing());
        Screens.next();
        assertNotNull(started(MainPrincipal.class, 5000));
        Screens.run(1500);
        assertNull(started(MainPrincipal.class, 0)); // once: the finishing instance routes nowhere

        // session + auto-login, server says no profile: InicioPerfiles; grado 3 -> 2, miembroPMI other -> "0"
        backend.Backend.User user = Screens.signedIn("route1@example.com", 1);
        user.perfil = -1;
        user.grado = 3;
        user.miembroPMI = "2";
        CONFIG.setKEY_REGISTER_PMI("1", Screens.app());
        Robolectric.buildActivity(Splash.class).setup();
        assertNotNull(started(InicioPerfiles.class, 10000));
        assertFalse(CONFIG.getKEY_PERFIL_COMPLETO(Screens.app()));
        assertEquals(2, CONFIG.getKEY_GRADO_PERFIL(Screens.app()));
        assertEquals("0", CONFIG.getKEY_REGISTER_PMI(Screens.app()));

        // session without auto-login: MainPrincipal even with a complete profile
        Screens.signedIn("route2@example.com", 2).perfil = 2;
        CONFIG.setAutoSesion(false, Screens.app());
        Robolectric.buildActivity(Splash.class).setup();
        Intent to = started(i -> true, 10000);
        assertEquals(MainPrincipal.class.getName(), to.getComponent().getClassName());
    }

    /** J2: the arrows move the pager and its dots, wrapping round; the language button restarts in the other language. */
    @Test
    public void introCarouselArrowsDotsAndLanguage() throws Exception {
        CONFIG.setLanguage("en", Screens.app());
        Activity principal = Robolectric.buildActivity(MainPrincipal.class).setup().get();
        ViewPager pager = principal.findViewById(R.id.pager);
        ImageView dots = principal.findViewById(R.id.img_carrusel);
        principal.findViewById(R.id.flecha_der).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.general_carrusel_bullet2, shadowOf(dots.getDrawable()).getCreatedFromResId());
        principal.findViewById(R.id.flecha_izq).performClick();
        principal.findViewById(R.id.flecha_izq).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(R.mipmap.general_carrusel_bullet5, shadowOf(dots.getDrawable()).getCreatedFromResId());

        String english = ((TextView) principal.findViewById(R.id.btn_intro_init)).getText().toString();
        principal.findViewById(R.id.im_change_languaje).performClick();
        assertEquals("es", CONFIG.getLanguage(principal));
        Activity spanish = Screens.next();
        assertTrue(spanish instanceof MainPrincipal);
        assertFalse(english.equals(((TextView) spanish.findViewById(R.id.btn_intro_init)).getText().toString()));
    }

    /** J3: MainPrincipal "log in" -> LogIn, the server checks the password, AppConfig is filled. */
    @Test
    public void logInFillsTheSessionAndOpensTheProfileWizard() throws Exception {
        backend.Backend.User user = new backend.Backend.User("login@example.com", "Secret123");
        user.nombre = "Lucia";
        Screens.backend().addUser(user);
        Activity principal = Robolectric.buildActivity(MainPrincipal.class).setup().get();
        principal.findViewById(R.id.btn_intro_init).performClick();
        LogIn login = (LogIn) Screens.next();
        ((EditText) login.findViewById(R.id.log_user)).setText("login@example.com");
        ((EditText) login.findViewById(R.id.log_pass)).setText("Secret123");
        login.findViewById(R.id.btn_log_access).performClick();

        assertNotNull(started(InicioPerfiles.class, 20000)); // after the picture download
        assertTrue(AppConfig.getInstance().isSesionStart(login));
        assertEquals("Lucia", AppConfig.getInstance().getKEY_USER_NAME(login));
        assertEquals(String.valueOf(user.id), AppConfig.getInstance().getUser(login));
    }

    /** J3: an empty field shows the app's message, a wrong password the server's; no session starts. */
    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Screens.backend().addUser(new backend.Backend.User("wrongpass@example.com", "Secret123"));
        CONFIG.setLanguage("en", Screens.app());
        LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
        login.findViewById(R.id.btn_log_access).performClick();
        assertEquals(login.getString(R.string.campo_requerido),
                String.valueOf(((EditText) login.findViewById(R.id.log_user)).getError()));

        type(login, R.id.log_user, "wrongpass@example.com");
        type(login, R.id.log_pass, "Wrong1234");
        login.findViewById(R.id.btn_log_access).performClick();
        assertTrue(Screens.until(() -> "Wrong user or password".equals(toast()), 10000));
        assertFalse(CONFIG.isSesionStart(login));
    }

    /** J4: LogIn link -> Solicitar_pass -> recoverPassword -> Pop_Up_Correo; an unknown email sets the retry flag. */
    @Test
    public void recoverPasswordShowsTheMailPopUpWithTheRetryFlag() throws Exception {
        Screens.backend().addUser(new backend.Backend.User("recover@example.com", "Secret123"));
        CONFIG.setLanguage("en", Screens.app());
        LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
        login.findViewById(R.id.txt_log_solicitar).performClick();
        Solicitar_pass ask = (Solicitar_pass) Screens.next();
        type(ask, R.id.correo_solicitar, "recover@example.com");
        ask.findViewById(R.id.btn_solicitar).performClick();
        Intent sent = started(Pop_Up_Correo.class, 10000);
        assertFalse(sent.getBooleanExtra("reintentar", true));
        Activity pop = Robolectric.buildActivity(Pop_Up_Correo.class, sent).setup().get();
        assertEquals(pop.getString(R.string.pop_correo_enviado),
                ((TextView) pop.findViewById(R.id.pop_mensaje)).getText().toString());

        type(ask, R.id.correo_solicitar, "nobody@example.com");
        ask.findViewById(R.id.btn_solicitar).performClick();
        assertNotNull(started(i -> i.getBooleanExtra("reintentar", false), 10000));
    }

    /** Picks an item of the registration drawer list once the step's own list has arrived. */
    private static ListAdapter pick(Main_Registro reg, ListAdapter before, int position) throws Exception {
        ListView list = reg.findViewById(R.id.lista_data);
        assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter() != before
                && list.getAdapter().getCount() > position, 10000));
        list.performItemClick(null, position, 0);
        return list.getAdapter();
    }

    /** Walks Main_Registro from MainPrincipal "register" to the last step's "register", with a picture if given. */
    private static Main_Registro register(String email, Uri picture) throws Exception {
        Activity principal = Robolectric.buildActivity(MainPrincipal.class).setup().get();
        principal.findViewById(R.id.btn_intro_reg).performClick();
        Main_Registro reg = (Main_Registro) Screens.next();
        ViewPager pager = reg.findViewById(R.id.container);
        Runnable next = () -> {
            reg.findViewById(R.id.btn_next).performClick();
            try {
                Screens.run(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        };
        type(reg, R.id.et_nombre, "Rosa");
        next.run(); // last name empty: refused
        assertEquals(0, pager.getCurrentItem());
        type(reg, R.id.et_apellidos, "Diaz");
        next.run();
        if (picture != null) { // picked in the gallery
            reg.findViewById(R.id.btn_foto).performClick();
            Intent pick = shadowOf(reg).getNextStartedActivity();
            shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        }
        next.run(); // the picture is optional
        type(reg, R.id.et_correo, email);
        type(reg, R.id.et_pass, "Secret123");
        next.run();
        ListAdapter list = pick(reg, null, 13); // country
        type(reg, R.id.et_ciudad, "Monterrey");
        next.run();
        int countries = list.getCount();
        reg.findViewById(R.id.btn_back).performClick(); // back to the country step: its list again, once
        Screens.run(1000);
        list = ((ListView) reg.findViewById(R.id.lista_data)).getAdapter();
        assertEquals(countries, list.getCount());
        next.run();
        list = pick(reg, list, 0); // industry
        next.run();
        type(reg, R.id.et_metas, "PMP");
        next.run();
        pick(reg, list, 3); // grade
        assertEquals(6, pager.getCurrentItem());
        next.run();
        return reg;
    }

    /**
     * J5: register step by step with a picture; the account exists on the server, logs in and brings the picture
     * back; the same email again shows the server's message.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the platform's image decoding, as ImageView shows a picked picture
    public void registerCreatesTheAccountThatLogsIn() throws Exception {
        Screens.backend();
        CONFIG.setLanguage("en", Screens.app());
        File png = new File(Screens.app().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        register("newuser@example.com", Uri.fromFile(png));
        assertNotNull(started(InicioPerfiles.class, 15000));
        backend.Backend.User user = Screens.backend().users.get("newuser@example.com");
        assertEquals("Rosa", user.nombre);
        assertEquals(14, user.pais);
        assertEquals(4, user.grado);
        assertEquals(String.valueOf(user.id), CONFIG.getUser(Screens.app()));
        assertNotNull(user.imagen);

        LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
        type(login, R.id.log_user, "newuser@example.com");
        type(login, R.id.log_pass, "Secret123");
        login.findViewById(R.id.btn_log_access).performClick();
        assertNotNull(started(InicioPerfiles.class, 20000)); // after the picture download
        assertEquals(350, CONFIG.getKEY_IMAGE(Screens.app()).getWidth());

        Main_Registro again = register("newuser@example.com", null);
        assertTrue(Screens.until(() -> "Email already registered".equals(toast()), 15000));
        assertFalse(again.isFinishing());
    }

    /** J5 (issue 8): with the server out of reach, the reply the app makes up carries the "mensaje" it shows. */
    @Test
    public void registrationWithoutServerReportsTheConnectionError() throws Exception {
        User.resetUser();
        User.getUser().setEmail("unreachable@example.com");
        JSONObject[] reply = {null};
        WSManager.enlazarObserver(r -> reply[0] = r);
        Screens.backend().stop();
        try {
            WSManager.get(Screens.app()).registrar_U(User.getUser());
            assertTrue(Screens.until(() -> reply[0] != null, 20000));
        } finally {
            Screens.backend();
        }
        assertEquals(Screens.app().getString(R.string.error_conexion), reply[0].getString("mensaje"));
    }
}

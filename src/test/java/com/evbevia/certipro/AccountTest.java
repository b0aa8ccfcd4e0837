package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Account jobs: J3 log in. */
@RunWith(AppTestRunner.class)
public class AccountTest {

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

        assertTrue(Screens.until(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        assertEquals("Lucia", AppConfig.getInstance().getKEY_USER_NAME(login));
        assertEquals(String.valueOf(user.id), AppConfig.getInstance().getUser(login));
        assertEquals(InicioPerfiles.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

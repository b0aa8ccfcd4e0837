/*
 * Robolectric tests that drive MainDashboard's profile view and its editor against the in-process
 * backend from Screens, locking on Screens.backend() whenever they read or write its user records.
 * profile() fills in a user's server fields under that lock, opens the dashboard on action 1 and
 * waits until the country label shows the server's answer. editor() builds on profile(): it opens
 * the editor and waits for a ten-item server list. gallery() and Gallery make a content URI that
 * opens a real PNG, and pick() and save() drive list choices and password saves. The tests then
 * poll the backend user under the lock until the app's background requests have landed.
 */
package com.evbevia.certipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.fragments.FragmentDashPerfil;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile jobs: J26 profile (view 1), J27 edit profile (view 12), and the password rule. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /** The gallery app the picker opens: answers the picked image's file path (MediaStore DATA). */
    public static class Gallery extends ContentProvider {
        /**
         * Set by gallery() before any query; it is static because Robolectric creates the provider
         * instance itself, so the test cannot hand the file to it.
         */
        static File image;

        @Override public boolean onCreate() { return true; }
        /**
         * The uri, projection and selection are all ignored: every query returns one row with a
         * single DATA column holding the path of the file that gallery() wrote.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {image.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert gives no URI and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Works for the editor's EditText boxes as well, since EditText extends TextView; any other
     * view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Evaluates the check while holding the monitor of Screens.backend(), the same object the
     * other helpers lock before touching user fields, so these reads are ordered with those
     * writes.
     */
    private static boolean server(java.util.function.BooleanSupplier check) throws Exception {
        synchronized (Screens.backend()) {
            return check.getAsBoolean();
        }
    }

    /** A signed-in user whose server profile is complete, on the profile view (1) once the server answered. */
    private static MainDashboard profile(backend.Backend.User user) throws Exception {
        // The fields are written under the lock and before the activity starts, so the dashboard's
        // first request already sees a complete profile.
        synchronized (Screens.backend()) {
            user.pais = 14;
            user.grado = 4;
            user.industria = 1;
            user.ciudad = "Monterrey";
            user.idPMI = "PMI-77";
        }
        // setup() runs create, start and resume; the extra action 1 asks for the profile view.
        MainDashboard dash = Robolectric.buildActivity(MainDashboard.class,
                new android.content.Intent(Screens.app(), MainDashboard.class).putExtra("action", 1)).setup().get();
        // Only the server's reply can turn pais 14 into the label "Mexico", so this wait marks the
        // profile as loaded; it gives up after 15 s.
        assertTrue(Screens.until(() -> "Mexico".equals(text(dash, R.id.txt_pais_2)), 15000));
        return dash;
    }

    /** Opens the editor (view 12) from the profile's configure button and waits for the server's lists. */
    private static MainDashboard editor(String email) throws Exception {
        // Must run before signedIn() so the dashboard starts with a valid licence.
        Screens.licenceValid();
        MainDashboard dash = profile(Screens.signedIn(email, 1));
        dash.findViewById(R.id.btn_configurar).performClick();
        // Lets the switch to the editor and its delayed work complete before its fields are
        // touched.
        Screens.run(300);
        // Opens the industry list in the shared lista_data view; its count reaching 10 shows the
        // server's lists have arrived. The list stays open for the caller, which j27 relies on for
        // the "other" option.
        dash.findViewById(R.id.txt_industria_2).performClick();
        ListView list = dash.findViewById(R.id.lista_data);
        assertTrue(Screens.until(() -> list.getAdapter().getCount() == 10, 15000));
        return dash;
    }

    /** A 64 px picture that the test gallery (Gallery) hands out as content://gallery.test/images/1. */
    private static Uri gallery(MainDashboard dash) throws Exception {
        Gallery.image = new File(dash.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(Gallery.image)) {
            // A blank 64×64 bitmap; PNG is lossless, so the quality argument 100 has no effect.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Binds the Gallery class to the gallery.test authority, so queries on the picked URI
        // reach it.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Uri picked = Uri.parse("content://gallery.test/images/1");
        // Each open of the URI gets a fresh stream; the supplier cannot throw a checked exception,
        // so a missing file is rethrown unchecked.
        shadowOf(dash.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(Gallery.image);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return picked;
    }

    private static void pick(MainDashboard dash, int button, int position) throws InterruptedException {
        dash.findViewById(button).performClick();
        ListView list = dash.findViewById(R.id.lista_data);
        // The list must hold more than position entries, e.g. at least 10 rows for position 9.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() > position, 15000));   // the list has come
        // A null view is accepted; position doubles as the row id passed to the listener.
        list.performItemClick(null, position, position);
        Screens.run(100);
    }

    /** J26: the profile shows the server's data; a picture from the gallery is shown and uploaded (updatePerfilPic). */
    @Test
    public void j26_profileShowsServerDataAndUploadsPicture() throws Exception {
        Screens.licenceValid();
        backend.Backend.User user = Screens.signedIn("j26@example.com", 1);
        MainDashboard dash = profile(user);
        assertEquals("Ana", text(dash, R.id.txt_nom_2));
        assertEquals("j26@example.com", text(dash, R.id.txt_correo_2));
        // These labels come from the numeric grado and industria set in profile(), which shows the
        // app maps them to text.
        assertEquals("Master's degree", text(dash, R.id.txt_estudio_2));
        assertEquals("Technology", text(dash, R.id.txt_industria_2));
        assertEquals("Monterrey", text(dash, R.id.txt_ciudad_2));
        assertEquals(dash.getString(R.string.pmi_si), text(dash, R.id.txt_pmi_2));
        assertEquals(dash.getString(R.string.certificado_pmi), text(dash, R.id.txt_perfil_2));

        Uri picked = gallery(dash);
        // With the permissions granted, choosing a picture source goes straight to the started
        // intent instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dash.findViewById(R.id.btn_cambiar_image).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Dialog item 1 is expected to open the gallery (ACTION_PICK); item 0, used in the cancel
        // test, opens the camera.
        ShadowActivity.IntentForResult request = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_OK, new android.content.Intent().setData(picked));

        // Uploaded bytes reaching the user record mark the end of the upload; an exception from
        // the locked read counts as "not yet".
        assertTrue(Screens.until(() -> {
            try {
                return server(() -> user.imagen != null && user.imagen.length > 0);
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // The picture spinner is hidden once the upload completes, and only then is the image key
        // checked.
        assertTrue(Screens.until(() -> dash.findViewById(R.id.progressImage).getVisibility() == View.GONE, 5000));
        assertNotNull(AppConfig.getInstance().getKEY_IMAGE(dash));
    }

    /**
     * J27: the editor shows the stored fields and the server's lists; a country and a grade from the lists, the
     * "other industry" box (caja_otro, now bound) and a new password go to updateUserData; then back to the profile.
     */
    @Test
    public void j27_editProfileSendsListsOtherIndustryAndPassword() throws Exception {
        MainDashboard dash = editor("j27@example.com");
        backend.Backend.User user = Screens.backend().users.get("j27@example.com");
        assertEquals(View.VISIBLE, dash.findViewById(R.id.list_option_other).getVisibility());
        ((EditText) dash.findViewById(R.id.caja_otro)).setText("Robotics");
        // Submits the typed industry, which the save is expected to store as industria 0 with
        // otraIndustria "Robotics".
        dash.findViewById(R.id.btn_otro).performClick();
        assertEquals("Ana", text(dash, R.id.txt_nom_2));
        assertEquals("Mexico", text(dash, R.id.txt_pais_2));
        // Position 9 is expected to store pais 10 and, below, position 2 to store grado 3: one
        // more than the list position.
        pick(dash, R.id.txt_pais_2, 9);
        assertEquals("Spain", text(dash, R.id.txt_pais_2));
        pick(dash, R.id.txt_estudio_2, 2);
        ((EditText) dash.findViewById(R.id.txt_ciudad_2)).setText("Madrid");
        ((EditText) dash.findViewById(R.id.txt_pass_2)).setText("NewPass123");
        ((EditText) dash.findViewById(R.id.txt_Cpass_2)).setText("NewPass123");
        dash.findViewById(R.id.btn_guardar).performClick();

        // The password changes only when updateUserData is processed, so the other fields are then
        // checked together in a single locked read.
        assertTrue(Screens.until(() -> {
            try {
                return server(() -> "NewPass123".equals(user.pass));
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        assertTrue(server(() -> user.pais == 10 && user.grado == 3 && user.industria == 0
                && "Robotics".equals(user.otraIndustria) && "Madrid".equals(user.ciudad)));
        // After a successful save the dashboard returns to the profile fragment.
        assertTrue(Screens.until(() -> dash.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_dash) instanceof FragmentDashPerfil, 5000));
    }

    private static void save(MainDashboard dash, String pass, String confirm) throws InterruptedException {
        EditText box = dash.findViewById(R.id.txt_pass_2);
        // A mismatch is reported by a toast and not by this box's error, so the error is cleared
        // first and later checked to stay null.
        box.setError(null);
        box.setText(pass);
        ((EditText) dash.findViewById(R.id.txt_Cpass_2)).setText(confirm);
        dash.findViewById(R.id.btn_guardar).performClick();
        Screens.run(300);
    }

    /** J27 rule (Utils.validatePass): both boxes must match; 8-50 characters with a digit, a lower and an upper case letter. */
    @Test
    public void j27_rulesPasswordRule() throws Exception {
        MainDashboard dash = editor("j27rules@example.com");
        backend.Backend.User user = Screens.backend().users.get("j27rules@example.com");
        EditText box = dash.findViewById(R.id.txt_pass_2);

        save(dash, "Abcdefg1", "Abcdefg2");
        assertTrue(ShadowToast.showedCustomToast(dash.getString(R.string.contrasena_coincide), R.id.msg_toast));
        assertNull(box.getError());
        // Each value breaks a single rule: 7 characters, no upper case, no lower case, no digit,
        // and 51 characters.
        for (String weak : new String[] {"Abcde12", "abcdefg1", "ABCDEFG1", "Abcdefgh", "Ab1" + "c".repeat(48)}) {
            save(dash, weak, weak);
            assertEquals(weak, dash.getString(R.string.caracteres_min_pass), String.valueOf(box.getError()));
        }
        assertTrue(ShadowToast.showedCustomToast(dash.getString(R.string.verifica_contrasena), R.id.msg_toast));
        // None of the rejected saves reached the server; the user keeps the password given at
        // sign-in.
        assertTrue(server(() -> "Secret123".equals(user.pass)));
        // Exactly 50 characters passes, so the upper bound is inclusive; the 8-character save
        // below shows the lower bound is too.
        assertTrue(Utils.validatePass("Ab1" + "c".repeat(47)));

        save(dash, "Abcde123", "Abcde123");
        assertTrue(Screens.until(() -> {
            try {
                return server(() -> "Abcde123".equals(user.pass));
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        assertFalse(server(() -> user.pass.equals("Secret123")));
    }

    /**
     * Issue 21: a cancelled camera leaves the screen as it was; a profile left before the server answers takes
     * the late reply without a crash.
     */
    @Test
    public void j26_cameraCancelledAndProfileLeftBeforeReply() throws Exception {
        Screens.licenceValid();
        MainDashboard dash = profile(Screens.signedIn("j26cancel@example.com", 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dash.findViewById(R.id.btn_cambiar_image).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(dash).getNextStartedActivityForResult();
        // Dialog item 0 starts the camera capture; cancelling it must leave the picture spinner
        // hidden.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        shadowOf(dash).receiveResult(request.intent, Activity.RESULT_CANCELED, new android.content.Intent());
        assertEquals(View.GONE, dash.findViewById(R.id.progressImage).getVisibility());

        // the server holds its answers (profile data, picture upload) until the user has left the profile
        Uri picked = gallery(dash);
        // Holding the backend lock holds back its replies, so this second dashboard starts, picks
        // a picture and is destroyed before any reply can reach it.
        synchronized (Screens.backend()) {
            ActivityController<MainDashboard> left = Robolectric.buildActivity(MainDashboard.class,
                    new android.content.Intent(Screens.app(), MainDashboard.class).putExtra("action", 1)).setup();
            left.get().findViewById(R.id.btn_cambiar_image).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            shadowOf(left.get()).receiveResult(shadowOf(left.get()).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new android.content.Intent().setData(picked));
            left.pause().stop().destroy();
        }
        // Read after the lock is released, when the held requests can be served.
        backend.Backend.User user = Screens.backend().users.get("j26cancel@example.com");
        // The upload sent by the destroyed screen still reaches the user record.
        assertTrue(Screens.until(() -> {
            try {
                return server(() -> user.imagen != null);
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // Gives late callbacks time to run against the destroyed screen; the test passes if none
        // of them throws.
        Screens.run(1000);
    }

    /** Issue 21: membership switched to "no" and saved; the profile, shown from what is stored when offline, says "no". */
    @Test
    public void j27_membershipSwitchedToNo() throws Exception {
        MainDashboard dash = editor("j27pmi@example.com");
        backend.Backend.User user = Screens.backend().users.get("j27pmi@example.com");
        // Switches membership to "no", which the server is expected to store as the pmi_no text in
        // idPMI.
        dash.findViewById(R.id.radio_no).performClick();
        dash.findViewById(R.id.btn_guardar).performClick();
        // Going offline after the save means the profile shown next is filled from stored values,
        // not from a fresh server reply.
        shadowOf(dash.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(Screens.until(() -> dash.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_dash) instanceof FragmentDashPerfil, 15000));
        assertTrue(server(() -> dash.getString(R.string.pmi_no).equals(user.idPMI)));
        assertEquals(dash.getString(R.string.pmi_no), text(dash, R.id.txt_pmi_2));
    }
}

package com.evbevia.certipro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.evbevia.certipro.utils.AppConfig;

/** Drives the app as a device would: runs the main looper and launches the activities the app starts. */
public final class Screens {
    private Screens() {}

    /** The backend replacement, started once per JVM. */
    public static backend.Backend backend() throws Exception {
        return backend.Backend.start();
    }

    /** The app's context. */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the stored licence date (Prefs / licenceDate) to a future day: the jobs behind the licence. */
    public static void licenceValid() {
        AppConfig.getInstance().setKEY_LICENCE_DATE("2099-01-01", app());
    }

    /**
     * Stores what a login leaves (as LogIn does): a session for the user held by the backend, with a complete
     * profile of the given type, in English.
     */
    public static backend.Backend.User signedIn(String email, int tipoPerfil) throws Exception {
        backend.Backend.User user = new backend.Backend.User(email, "Secret123");
        user.nombre = "Ana";
        user.apellidos = "Perez";
        user.perfil = tipoPerfil;
        backend().addUser(user);
        AppConfig config = AppConfig.getInstance();
        config.setLanguage("en", app());
        config.setUser(String.valueOf(user.id), app());
        config.setKEY_EMAIL(email, app());
        config.setKEY_PASS("Secret123", app());
        config.setKEY_USER_NAME("Ana", app());
        config.setKEY_USER_LAST_NAME("Perez", app());
        config.setKEY_FECHA_INGRESO(java.time.LocalDate.now().toString(), app());
        config.setKEY_TRYAL(true, app());
        config.setKEY_GRADO_PERFIL(2, app());
        config.setKEY_TIPO_PERFIL(tipoPerfil, app());
        config.setKEY_REGISTRO_COMPLETO(true, app());
        config.setKEY_PERFIL_COMPLETO(true, app());
        config.setSesionStart(true, app());
        config.setAutoSesion(true, app());
        return user;
    }

    /** Runs the main looper, delayed tasks included, for the given time, letting background replies arrive. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most the given time). */
    public static boolean until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Launches the next activity the app started, or returns null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the activities the app starts, running its delays, until it rests; returns the last one. */
    public static Activity follow(Activity current, long millis) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            run(millis);
            Activity started = next();
            if (started == null) return current;
            current = started;
        }
        return current;
    }

    /** Taps the screen where the view lies, as a finger does: a view that is not shown gets no tap. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as text: the activity's name and every visible text on it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window to a PNG file (needs native graphics mode). */
    public static File screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}

/*
 * Launch screen that picks a default language on first run, then after short delays shows the
 * logo, requests the licence date and decides where to send the user. With a stored email, an
 * active session and a connection, it binds itself as observer and logs in; resultFromWS splits
 * replies into licence or login handling by the presence of a "service" key. A successful login
 * copies the user's fields into AppConfig and downloads the profile image in the background before
 * pasarFinal routes. pasarFinal picks profile setup, the dashboard (after a send-saved-data
 * broadcast when online) or MainPrincipal, finishing this activity.
 */
package com.evbevia.certipro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ConfigurationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.SendSavedData;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.utils.AppConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements Observer {
    /**
     * Built while the activity is constructed on the main thread, so its posted runnables run on
     * the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private Animation animation1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The token is read only to print it.
        String tk = FirebaseInstanceId.getInstance().getToken();
        System.out.println("Splash.onCreate --> " + tk);

        // A stored language of a single space means none was chosen yet; the first system locale
        // decides, "es" giving Spanish and any other, for example "fr", giving English.
        if (AppConfig.getInstance().getLanguage(Splash.this).equals(" ")) {
            if (ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage().equals("es")) {
                refreshLanguage("es");
            } else refreshLanguage("en");
            return; // the restarted instance routes; this one is finishing
        }


        // Waits 200 ms before fading in the logo; verificarCuenta adds another 1000 ms, so routing
        // starts about 1.2 s after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.logo).setVisibility(View.VISIBLE);
                animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                findViewById(R.id.logo).startAnimation(animation1);
                verificarCuenta();
            }
        }, 200);
    }

    /**
     * Saves the language, then starts a fresh instance of this same class and finishes the current
     * one, so the new instance finds a language set and takes the normal path.
     */
    private void refreshLanguage(String language) {
        AppConfig.getInstance().setLanguage(language, Splash.this);
        Intent intent = new Intent();
        intent.setClass(Splash.this, getClass());
        startActivity(intent);
        finish();
    }

    private void verificarCuenta() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fallback date is written before the request, so a value exists even if the
                // reply fails or never arrives; handleLicenceResult overwrites it.
                if (AppConfig.getInstance().getKEY_LICENCE_DATE(getApplicationContext()) == null)
                    AppConfig.getInstance().setKEY_LICENCE_DATE("2025-01-01", getApplicationContext());
                // The reply, when it reaches resultFromWS, is handled by handleLicenceResult.
                WSManager.get(getApplicationContext()).getFechaLicecncia();
                // No stored email or no active session skips the login and routes straight away.
                if (AppConfig.getInstance().getKEY_EMAIL(Splash.this).equals("") || !AppConfig.getInstance().isSesionStart(Splash.this))
                    pasarFinal();
                else {
                    if (Connectivity.isConnected(Splash.this)) {//tiene internet trato de logearme
                        // The observer is bound before logIn so the login reply is delivered to
                        // resultFromWS.
                        WSManager.enlazarObserver(Splash.this);
                        WSManager.get(getApplicationContext()).logIn(AppConfig.getInstance().getKEY_EMAIL(getApplicationContext()), AppConfig.getInstance().getKEY_PASS(getApplicationContext()));
                    } else {
                        pasarFinal();
                    }
                }
            }
        }, 1000);

    }

    /**
     * Both auto-session and an active session are needed for the logged-in paths; a complete
     * registration without a complete profile goes to profile setup, anything else to the
     * dashboard.
     */
    private void pasarFinal() {
        if (AppConfig.getInstance().getKEY_AutoSesion(this) && AppConfig.getInstance().isSesionStart(this)) {
            if (AppConfig.getInstance().getKEY_REGISTRO_COMPLETO(this) && !AppConfig.getInstance().getKEY_PERFIL_COMPLETO(this)) {
                startActivity(new Intent(this, InicioPerfiles.class));
                finish();
            } else {
                if (Connectivity.isConnected(this)) {
                    Intent intent = new Intent();
                    // setPackage limits the broadcast to this app; the dashboard then opens 400 ms
                    // later instead of at once.
                    intent.setAction(SendSavedData.ACTION_SEND);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            abrirMain();
                        }
                    }, 400);

                } else {
                    abrirMain();
                }
            }
        } else {
            startActivity(new Intent(this, MainPrincipal.class));
            finish();
        }
    }

    private void abrirMain() {
        Intent n = new Intent(Splash.this, MainDashboard.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the dashboard does not return to
        // this screen.
        n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(n);
        finish();
    }

    /**
     * Only status 200 stores the user; any other status, or any missing field that throws
     * JSONException, routes with the session flags already stored.
     */
    private void handleLoginResult(JSONObject respuesta) {
        try {
            if (respuesta.getInt("status") == 200) {
                System.out.println("Log_in.resultFromWS: " + respuesta.getJSONObject("user").getInt("id") + "    " + respuesta.getJSONObject("user").getString("imagen"));
                AppConfig.getInstance().setUser(respuesta.getJSONObject("user").getInt("id") + "", this);
                AppConfig.getInstance().setKEY_EMAIL(respuesta.getJSONObject("user").getString("email"), this);
                AppConfig.getInstance().setKEY_USER_NAME(respuesta.getJSONObject("user").getString("nombre"), this);
                AppConfig.getInstance().setKEY_USER_LAST_NAME(respuesta.getJSONObject("user").getString("apellidos"), this);
                AppConfig.getInstance().setKEY_FECHA_INGRESO(respuesta.getJSONObject("user").getString("fecha_reg_lic"), this);
                AppConfig.getInstance().setKEY_ID_PMI(respuesta.getJSONObject("user").getString("idPMI"), this);
                AppConfig.getInstance().setKEY_TRYAL(respuesta.getJSONObject("user").getInt("prueba") == 1, this);
                AppConfig.getInstance().setKEY_REGISTRO_COMPLETO(true, this);

                // grado 1 or 2 maps to profile grade 1; any other value, for example 3, maps to 2.
                if (respuesta.getJSONObject("user").getInt("grado") == 1 || respuesta.getJSONObject("user").getInt("grado") == 2)
                    AppConfig.getInstance().setKEY_GRADO_PERFIL(1, this);
                else AppConfig.getInstance().setKEY_GRADO_PERFIL(2, this);

                // miembroPMI is compared as a string, so only exactly "1" stores "1".
                if (respuesta.getJSONObject("user").getString("miembroPMI").equals("1"))
                    AppConfig.getInstance().setKEY_REGISTER_PMI("1", this);
                else AppConfig.getInstance().setKEY_REGISTER_PMI("0", this);
                // perfil -1 marks the profile incomplete; any other value marks it complete and is
                // stored as the profile type.
                if (respuesta.getJSONObject("user").getInt("perfil") != -1) {
                    AppConfig.getInstance().setKEY_PERFIL_COMPLETO(true, this);
                    AppConfig.getInstance().setKEY_TIPO_PERFIL(respuesta.getJSONObject("user").getInt("perfil"), this);
                } else
                    AppConfig.getInstance().setKEY_PERFIL_COMPLETO(false, this);


                // Routing continues in onPostExecute once the image task ends, not here.
                new ImageFromUrl(respuesta.getJSONObject("user").getString("imagen"), this).execute();
            } else {
                pasarFinal();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pasarFinal();
        }
    }

    /**
     * Status 200 stores "mensaje" as the licence date; any other status or a parse error stores
     * the fixed fallback date. No routing happens here.
     */
    private void handleLicenceResult(JSONObject respuesta) {
        try {
            if (respuesta.getInt("status") == 200) {
                AppConfig.getInstance().setKEY_LICENCE_DATE(respuesta.getString("mensaje"), this);
            } else AppConfig.getInstance().setKEY_LICENCE_DATE("2025-01-01", this);


        } catch (JSONException e) {
            e.printStackTrace();
            AppConfig.getInstance().setKEY_LICENCE_DATE("2025-01-01", this);

        }
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        // Replies carrying a "service" key are treated as licence replies, all others as login
        // replies.
        if (respuesta.has("service"))
            handleLicenceResult(respuesta);
        else
            handleLoginResult(respuesta);
    }

    /**
     * Downloads the profile image on a background thread, stores it as a Base64 PNG string, then
     * routes on the UI thread.
     */
    private class ImageFromUrl extends AsyncTask<Void, Void, Void> {
        private String url;
        private Context context;
        private Bitmap bitmap;

        public ImageFromUrl(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                URL urlConecction = new URL(url);
                URLConnection conn = urlConecction.openConnection();
                // The connection attempt gives up after 5000 ms.
                conn.setConnectTimeout(5000);

                InputStream in = new BufferedInputStream(conn.getInputStream());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null bitmap leaves the stored image untouched, but pasarFinal still runs, so a
            // failed download never stops routing.
            if (bitmap != null)
                AppConfig.getInstance().setKEY_IMAGE(getStringImage(bitmap), context);
            pasarFinal();
        }


        String getStringImage(Bitmap bmp) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }
    }
}

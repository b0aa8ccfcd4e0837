/*
 * Drives sign-in: it validates the email and password fields, fetches the user's profile, logs in,
 * stores the session data and then routes to the dashboard or to profile setup. A button press
 * runs verificar_logIN, then getDataUser POSTs the email and saves profile fields into AppConfig.
 * Whatever that request returns, putData then asks WSManager to log in, and the reply is handled
 * in resultFromWS. On status 200 the user fields are saved and ImageFromUrl downloads the avatar
 * in the background. Only after that download ends does pasarFinal choose the next screen. The
 * progress dialog pd is shared across these steps, and each callback dismisses it.
 */
package com.evbevia.certipro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so that WSManager can hand the login reply to resultFromWS once this
 * activity is bound in onStart.
 */
public class LogIn extends AppCompatActivity implements View.OnClickListener, Observer {
    private EditText log_user, log_pass;
    /**
     * One indeterminate dialog is reused for the profile fetch and the login call; it is shown
     * before the request and dismissed in each response or error callback.
     */
    private ProgressDialog pd;
    private SwitchCompat switchCompat;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language before anything is inflated, so every
        // string and layout resolves in that language.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens each time the activity starts, so replies to WSManager calls made from
        // this screen reach resultFromWS.
        WSManager.enlazarObserver(this);
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        log_user = (EditText) findViewById(R.id.log_user);
        log_pass = (EditText) findViewById(R.id.log_pass);
        switchCompat = (SwitchCompat) findViewById(R.id.switch_log);
        findViewById(R.id.btn_log_access).setOnClickListener(this);
        findViewById(R.id.btn_log_back).setOnClickListener(this);
        TextView solicitar = (TextView) findViewById(R.id.txt_log_solicitar);
        solicitar.setOnClickListener(this);
        Utils.setUnderLine(solicitar, solicitar.getText().toString());
        pd = new ProgressDialog(LogIn.this);
        pd.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it and send a second login while one is in
        // flight.
        pd.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log_back:
                this.onBackPressed();
                break;
            case R.id.btn_log_access:
                verificar_logIN();
                break;
            case R.id.txt_log_solicitar:
                Intent i = new Intent(getApplicationContext(), Solicitar_pass.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * The user field is checked first, so only one error shows at a time; the password is checked
     * only once an email is present.
     */
    private void verificar_logIN() {
        if (log_user.getText().toString().isEmpty()) {
            log_user.setError(getString(R.string.campo_requerido));
        } else if (log_pass.getText().toString().isEmpty()) {
            log_pass.setError(getString(R.string.campo_requerido));
        } else {
            pd.setMessage(getString(R.string.verificando_login));
            pd.show();
            getDataUser();
        }
    }

    /**
     * Fetches the stored profile for the typed email before logging in, so name, country, study,
     * work and city are cached in AppConfig first.
     */
    private void getDataUser(){
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/getAllDataFromUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    if (BuildConfig.DEBUG) {
                        System.out.println("Fragment_perfil.onResponse --> " + response);
                    }
                    JSONObject ob = new JSONObject(response);
                    // For any status other than 200 nothing is stored, but putData still runs
                    // below, so login goes ahead.
                    if (ob.getInt("status") == 200) {
                        AppConfig.getInstance().setKEY_USER_NAME(ob.getJSONObject("response").getString("nombre"), getBaseContext());
                        AppConfig.getInstance().setKEY_USER_LAST_NAME(ob.getJSONObject("response").getString("apellidos"), getBaseContext());

                        // Country and study are saved in the app's current language; for example,
                        // with "es" the pais_es and grad_es fields are used, and with any other
                        // value the _en fields.
                        if (AppConfig.getInstance().getLanguage(getBaseContext()).equals("es")) {
                            AppConfig.getInstance().setKEY_COUNTRY(ob.getJSONObject("response").getString("pais_es"), getBaseContext());
                            AppConfig.getInstance().setKEY_ESTUDY(ob.getJSONObject("response").getString("grad_es"), getBaseContext());
                        } else {
                            AppConfig.getInstance().setKEY_COUNTRY(ob.getJSONObject("response").getString("pais_en"), getBaseContext());
                            AppConfig.getInstance().setKEY_ESTUDY(ob.getJSONObject("response").getString("grad_en"), getBaseContext());
                        }

                        // A custom industry wins when it is neither the text "null" nor empty;
                        // otherwise the localized indus_es or indus_en value is used, chosen the
                        // same way as country.
                        if(!ob.getJSONObject("response").getString("otra_industria").equals("null") && ob.getJSONObject("response").getString("otra_industria") != null &&
                                !ob.getJSONObject("response").getString("otra_industria").equals("")) {
                            AppConfig.getInstance().setKEY_WORK(ob.getJSONObject("response").getString("otra_industria"), getBaseContext());
                        }else if(AppConfig.getInstance().getLanguage(getBaseContext()).equals("es")){
                            AppConfig.getInstance().setKEY_WORK(ob.getJSONObject("response").getString("indus_es"),getBaseContext());
                        } else {
                            AppConfig.getInstance().setKEY_WORK(ob.getJSONObject("response").getString("indus_en"),getBaseContext());
                        }

                        AppConfig.getInstance().setKEY_CITY(ob.getJSONObject("response").getString("ciudad"), getBaseContext());
                        // idPMI is saved only when it is not the text "null"; otherwise the value
                        // already in AppConfig is left as it is.
                        if(ob.getJSONObject("response").getString("idPMI") != null && !ob.getJSONObject("response").getString("idPMI").equals("null")) {
                            AppConfig.getInstance().setKEY_ID_PMI(ob.getJSONObject("response").getString("idPMI"), getBaseContext());
                        }

                        // Study grades collapse to two profile grades: gradoestudio_id 1 or 2
                        // gives 1, and any other id, such as 3, gives 2.
                        if (ob.getJSONObject("response").getInt("gradoestudio_id") == 1 || ob.getJSONObject("response").getInt("gradoestudio_id") == 2) {
                            AppConfig.getInstance().setKEY_GRADO_PERFIL(1, getBaseContext());
                        } else {
                            AppConfig.getInstance().setKEY_GRADO_PERFIL(2, getBaseContext());
                        }
                    }
                    // putData runs on success, on a JSON failure and on a network error, so a
                    // failed profile fetch never stops the login itself.
                    putData();
                } catch (Exception e) {
                    e.printStackTrace();
                    putData();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                putData();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the email is sent in this request; the password is used only by putData.
                params.put("email", log_user.getText().toString());
                if (BuildConfig.DEBUG) {
                    System.out.println("Fragment_perfil.getParams --> " + params);
                }
                return params;
            }
        };
        // A 20000 ms timeout with 0 retries means a single attempt; if it times out, the error
        // listener still goes on to login.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(getBaseContext()).getRequestQueue().add(request);
        Runtime.getRuntime().gc();
    }

    /**
     * Reads both fields at call time and passes them to WSManager; the reply comes back through
     * resultFromWS.
     */
    private void putData(){
        WSManager.get(getApplicationContext()).logIn(log_user.getText().toString(), log_pass.getText().toString());
    }

    /**
     * Picks the next screen from the profile-complete flag that resultFromWS set just before the
     * image download.
     */
    private void pasarFinal() {
        if (AppConfig.getInstance().getKEY_PERFIL_COMPLETO(getBaseContext())) {
            Intent i = new Intent(this, MainDashboard.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the next
            // screen does not return to login or intro.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("sincro", true);
            startActivity(i);
            System.out.println("LogIn.pasarFinal --> pasar al dashboard");
        } else {
            Intent intent = new Intent(this, InicioPerfiles.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.out.println("LogIn.pasarFinal --> pasar a completar perfil");
        }
    }


    @Override
    public void resultFromWS(JSONObject respuesta) {
        pd.dismiss();
        if (BuildConfig.DEBUG) {
            System.out.println("Log_in.resultFromWS: " + respuesta.toString());
        }
        // The whole reply is stored before the status is checked, so it is saved even when the
        // login fails.
        AppConfig.getInstance().setPAYPAL_DATAUSER(respuesta.toString(), getBaseContext());
        try {
            if (respuesta.getInt("status") == 200) {  // ya esta logueado
                if (BuildConfig.DEBUG) {
                    System.out.println("Log_in.resultFromWS: " + respuesta.getJSONObject("user").getInt("id") + "    " + respuesta.getJSONObject("user").getString("imagen"));
                }
                // The numeric id is stored as a string by appending an empty string.
                AppConfig.getInstance().setUser(respuesta.getJSONObject("user").getInt("id") + "", this);
                AppConfig.getInstance().setKEY_EMAIL(respuesta.getJSONObject("user").getString("email"), this);
                AppConfig.getInstance().setKEY_PASS(log_pass.getText().toString(), this);
                // Uses the same 1-or-2 to 1, otherwise 2 mapping as the profile fetch; because it
                // runs later, it overwrites that value.
                if(respuesta.getJSONObject("user").getInt("grado") == 1 || respuesta.getJSONObject("user").getInt("grado") == 2) {
                    AppConfig.getInstance().setKEY_GRADO_PERFIL(1, this);
                }else{
                    AppConfig.getInstance().setKEY_GRADO_PERFIL(2, this);
                }
                // A cupon given as the text "null" is stored as the placeholder "-----".
                if (!respuesta.getJSONObject("user").getString("cupon").equals("null")) {
                    AppConfig.getInstance().setKEY_MI_NUMERO_BENEFICIO(respuesta.getJSONObject("user").getString("cupon"), this);
                } else {
                    AppConfig.getInstance().setKEY_MI_NUMERO_BENEFICIO("-----", this);
                }

                AppConfig.getInstance().setKEY_USER_NAME(respuesta.getJSONObject("user").getString("nombre"), this);
                AppConfig.getInstance().setKEY_USER_LAST_NAME(respuesta.getJSONObject("user").getString("apellidos"), this);
                AppConfig.getInstance().setKEY_FECHA_INGRESO(respuesta.getJSONObject("user").getString("fecha_reg_lic"), this);
                AppConfig.getInstance().setKEY_ID_PMI(respuesta.getJSONObject("user").getString("idPMI"), this);
                // miembroPMI is normalized, so any value other than "1" is stored as "0".
                if (respuesta.getJSONObject("user").getString("miembroPMI").equals("1")) {
                    AppConfig.getInstance().setKEY_REGISTER_PMI("1", this);
                } else {
                    AppConfig.getInstance().setKEY_REGISTER_PMI("0", this);
                }

                AppConfig.getInstance().setKEY_TRYAL(respuesta.getJSONObject("user").getInt("prueba") == 1, this);
                AppConfig.getInstance().setKEY_REGISTRO_COMPLETO(true,this);
                // A perfil of -1 marks the profile as incomplete, which sends pasarFinal to
                // InicioPerfiles; any other value is stored as the profile type.
                if(respuesta.getJSONObject("user").getInt("perfil") != -1){
                    AppConfig.getInstance().setKEY_PERFIL_COMPLETO(true,this);
                    AppConfig.getInstance().setKEY_TIPO_PERFIL(respuesta.getJSONObject("user").getInt("perfil"),this);
                }else{
                    AppConfig.getInstance().setKEY_PERFIL_COMPLETO(false,this);
                }
                AppConfig.getInstance().setSesionStart(true, this);
                // The switch state is saved as the auto-session preference.
                AppConfig.getInstance().setAutoSesion(switchCompat.isChecked(), this);

                // Navigation waits for this task, because pasarFinal runs from its onPostExecute.
                new ImageFromUrl(respuesta.getJSONObject("user").getString("imagen"), this).execute();

            } else {
                // On a non-200 status the server's message is shown and the user stays on this
                // screen.
                CertiToast.make(this, respuesta.getString("mensaje"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertiToast.make(this, R.string.error_capturar_datos, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the avatar off the main thread, stores it as Base64 text and then continues to the
     * next screen.
     */
    private class ImageFromUrl extends AsyncTask<Void, Void, Void> {
        private String url;
        private Bitmap bitmap;
        private Context context;

        public ImageFromUrl(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A malformed URL or a failed connection throws IOException and leaves bitmap
                // null; decodeStream also yields null for data it cannot decode.
                URL url_open = new URL(url);
                URLConnection conex = url_open.openConnection();
                conex.setConnectTimeout(5000);
                InputStream in_image = new BufferedInputStream(conex.getInputStream());
                bitmap = BitmapFactory.decodeStream(in_image);
                in_image.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // KEY_IMAGE is overwritten only when a bitmap was decoded; otherwise the previous
            // image stays.
            if (bitmap != null) {
                AppConfig.getInstance().setKEY_IMAGE(getStringImage(bitmap), context);
            }

            // Runs on the main thread whether or not the download worked, so login always ends in
            // navigation.
            pasarFinal();
        }

        /**
         * Encodes the bitmap as lossless PNG, where the quality of 100 has no effect, then as
         * Base64 text so it can be stored as a string.
         */
        String getStringImage(Bitmap bmp) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }
    }
}

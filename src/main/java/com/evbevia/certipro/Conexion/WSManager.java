/*
 * Sends the app's account, profile, work-history, education, giving-back, certification and
 * push-token data to one backend and hands each answer back as a JSONObject. Most calls build a
 * Volley StringRequest whose form fields come from an overridden getParams, give it a 20 second
 * timeout with no retries, and add it to the shared VolleyS queue. Registration and photo upload
 * instead post multipart bodies through Apache HttpClient inside AsyncTasks. Results reach screens
 * through static single-slot observers: actualizar feeds the Observer bound with enlazarObserver
 * and actualizarList the ObserverList bound with enlazarObserverList, while the certification
 * calls update the local Realm copy first and then report to an Observer passed in. get(Context)
 * must run before any request, because every request and callback reads the static context for
 * strings, language and the stored email.
 */
package com.evbevia.certipro.Conexion;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.observer.Observable;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.Conexion.observer.ObserverList;
import com.evbevia.certipro.R;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observable so that request callbacks publish through actualizar and actualizarList.
 * One shared instance serves the whole app, and everything it needs between calls lives in static
 * fields, so two screens using it at once share the same context and the same observer slots.
 */
public class WSManager implements Observable {

    /**
     * Created eagerly when the class loads, so get never returns null and every caller receives
     * this same object.
     */
    private static WSManager manager = new WSManager();
    /**
     * Replaced on every get call. The most recent caller's Context is used by all later getParams
     * calls, string lookups and Toasts, including the callbacks of requests that were queued under
     * an earlier Context.
     */
    private static Context context;
    /**
     * Single slot: binding a new Observer replaces the previous one without notice, so only the
     * most recently bound screen receives actualizar results.
     */
    private static Observer ob;
    /**
     * Single slot for list results, filled by enlazarObserverList and read only by actualizarList.
     */
    private static ObserverList obL;
    /**
     * E-mail sent by offToken. It is read from this field rather than from AppConfig, so it has to
     * be assigned before offToken runs, otherwise the empty default is sent.
     */
    public static String email_user = "";
    public VolleyS volley;

    /**
     * Stores ctx as the shared context and returns the singleton. Because the Context is held in a
     * static field it stays referenced after the caller is gone, until a later get call replaces
     * it.
     */
    public static WSManager get(Context ctx) {
        context = ctx;
        return manager;
    }

    /**
     * Bind before issuing a request whose answer should reach o; responses that arrive while no
     * observer is bound are only logged and then dropped.
     */
    public static void enlazarObserver(Observer o) {
        ob = o;
    }

    /**
     * Clears the slot; any request still in flight then delivers its result to nothing, which is
     * how a screen stops receiving answers it no longer wants.
     */
    public static void desenlazarObserver() {
        ob = null;
    }

    @Override
    public void actualizar(JSONObject respuesta) {
        System.out.println("Registro_WSManager.actualizar: llamado");
        if(ob != null) {
            System.out.println("Registro_WSManager.actualizar: llamado no null");
            ob.resultFromWS(respuesta);
        }else
            System.out.println("Registro_WSManager.actualizar: llamado null");
    }

    public static void enlazarObserverList(ObserverList o) {
        obL = o;
    }

    public static void desenlazarObserverList() {
        obL = null;
    }

    @Override
    public void actualizarList(JSONObject respuesta) {
        if(obL != null)
            obL.getDataList(respuesta);
    }

    /**
     * Registration runs in the Register AsyncTask because it builds a multipart body that can
     * carry a profile image. The method returns at once; the server answer, or a 400 error object,
     * arrives later through actualizar.
     */
    public void registrar_U(final User u) {
        Register register = new Register(u);
        register.execute();
    }

    /**
     * Logs the user in with a name and password. The server's JSON goes to the bound observer
     * unchanged; unreadable bodies and transport failures become status 400 objects with a
     * localized mensaje, so observers handle one shape.
     */
    public void logIn(final String user, final String pass) {
        // The form body is produced by the getParams override below, which Volley calls when it
        // builds the POST.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/loginUser",
            new Response.Listener<String>() {
                // Kept on the listener so that the catch branch can replace it with the locally
                // built error object before passing it on.
                JSONObject respuesta;
                @Override
                public void onResponse(String response) {
                    System.out.println("WSManager.onResponse --> " + response);
                    try {
                        // Any exception lands in the catch, not only a JSON parse error, so a null
                        // or non-JSON body also gives observers status 400 with
                        // error_recibir_datos instead of the raw text.
                        respuesta = new JSONObject(response);
                        actualizar(respuesta);
                    } catch (Exception e) {
                        e.printStackTrace();
                        respuesta = new JSONObject();
                        try {
                            respuesta.put("status", 400);
                            respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                            actualizar(respuesta);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts, connection failures and HTTP error statuses all arrive here. The
                    // VolleyError detail is discarded and only the generic error_conexion text is
                    // reported.
                    JSONObject respuesta = new JSONObject();
                    try {
                        respuesta.put("status", 400);
                        respuesta.put("mensaje", context.getString(R.string.error_conexion));
                        actualizar(respuesta);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // Credentials travel as plain form fields in the POST body, together with the
                // language read from AppConfig.
                params.put("uname", user);
                params.put("upass", pass);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };

        // A 20000 ms timeout with 0 retries means a slow server produces exactly one error
        // callback after about 20 seconds instead of a repeated POST; with no retries the backoff
        // multiplier never applies. The same policy is set on every Volley request in this class.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the shared queue; the method returns immediately and the answer comes back
        // through the listeners above.
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        // Requests a collection and finalization pass after queueing; the request is already held
        // by the queue at this point. The same two calls follow most of the other requests.
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Posts with no form fields at all, since there is no getParams override, so neither email nor
     * lang is sent. Both the success and the error path add service = licence to the object,
     * letting an observer that shares the single slot with other calls tell this answer apart.
     */
    public void getFechaLicecncia() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/fechaCad",
                new Response.Listener<String>() {
                    JSONObject respuesta;
                    @Override
                    public void onResponse(String response) {
                        // Unlike logIn, a body that fails to parse is only logged here: the
                        // observer receives nothing in that case, not even an error object.
                        try {
                            respuesta = new JSONObject(response);
                            respuesta.put("service", "licence");
                            actualizar(respuesta);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject respuesta = new JSONObject();
                        try {
                            respuesta.put("service", "licence");
                            respuesta.put("status", 400);
                            respuesta.put("mensaje", context.getString(R.string.error_conexion));
                            actualizar(respuesta);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Sends only the user name and language. The answer, a parse failure or a transport error
     * reaches actualizar in the same status and mensaje shape as logIn.
     */
    public void recoverPass(final String user) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/recoverPassword",
                new Response.Listener<String>() {
                    JSONObject respuesta;
                    @Override
                    public void onResponse(String response) {
                        try {
                            respuesta = new JSONObject(response);
                            actualizar(respuesta);
                        } catch (Exception e) {
                            e.printStackTrace();
                            respuesta = new JSONObject();
                            try {
                                respuesta.put("status", 400);
                                respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                actualizar(respuesta);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject respuesta = new JSONObject();
                        try {
                            respuesta.put("status", 400);
                            respuesta.put("mensaje", context.getString(R.string.error_conexion));
                            actualizar(respuesta);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("uname", user);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Fetches a list by GET and reports it to the ObserverList. There is no form body; the only
     * inputs are the two path pieces.
     */
    public void getAllDataList(final String idioma, final String url) {
        System.out.println("Registro_WSManager.getAllDataList: llamado --> " + url);
        // The AsyncTask only builds and enqueues the request off the main thread; the network call
        // itself runs on the queue's own threads, and the task finishes before any answer exists.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                System.out.println("Registro_WSManager.actualizar: llamado en ejecucion");
                // The URL is the fixed base followed by url and idioma joined with no separator;
                // for example url "list/" and idioma "en" give the base plus "list/en", so url
                // must already end with whatever separator the server expects.
                StringRequest postRequest = new StringRequest(Request.Method.GET, "https://backend.example/KUFF_Api/" + url + idioma,
                        new Response.Listener<String>() {
                            JSONObject respuesta;
                            @Override
                            public void onResponse(String response) {
                                try {
                                    respuesta = new JSONObject(response);
                                    // A successful body goes to the list observer, not to the
                                    // single Observer slot.
                                    actualizarList(respuesta);
                                } catch (Exception e) {
                                    // A body that fails to parse also goes to the list observer,
                                    // as status 400 with error_recibir_datos, and no stack trace
                                    // is printed.
                                    respuesta = new JSONObject();
                                    try {
                                        respuesta.put("status", 400);
                                        respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                        actualizarList(respuesta);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport errors go through actualizar, that is to the Observer
                                // slot and not to obL, so a screen that bound only an ObserverList
                                // is not told about them.
                                JSONObject respuesta = new JSONObject();
                                try {
                                    respuesta.put("status", 400);
                                    respuesta.put("mensaje", context.getString(R.string.error_conexion));
                                    actualizar(respuesta);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                return null;
            }
        };
        task.execute();
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Creates the user's profile of the given type. Optional fields are added only when they carry
     * something, and every answer or failure reaches actualizar.
     */
    public void registerPerfil(final String correo, final int tipoPerfil, final String idPMI, final JSONArray jsonArray) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/altaPerfil",
            new Response.Listener<String>() {
                JSONObject respuesta;
                @Override
                public void onResponse(String response) {
                    try {
                        respuesta = new JSONObject(response);
                        actualizar(respuesta);
                    } catch (Exception e) {
                        respuesta = new JSONObject();
                        try {
                            respuesta.put("status", 400);
                            // A parse failure here reports the literal text Error rather than a
                            // localized string.
                            respuesta.put("mensaje", "Error");
                            actualizar(respuesta);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JSONObject respuesta = new JSONObject();
                    try {
                        respuesta.put("status", 400);
                        respuesta.put("mensaje", context.getString(R.string.error_conexion));
                        actualizar(respuesta);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("email", correo);
                params.put("tipoperfil", String.valueOf(tipoPerfil));
                params.put("lang", AppConfig.getInstance().getLanguage(context));

                // The stored PMI flag is forwarded as mPMI only when it is not "0"; updatePerfil
                // stores "1" there once it sends a PMI id.
                if(!AppConfig.getInstance().getKEY_REGISTER_PMI(context).equals("0"))
                    params.put("mPMI", AppConfig.getInstance().getKEY_REGISTER_PMI(context));
                // A null idPMI leaves the field out; String.valueOf on a non-null String returns
                // the same text.
                if(idPMI != null)
                    params.put("idPMI", String.valueOf(idPMI));
                // Both a null array and an empty one leave certs out of the request, so the server
                // never receives "[]".
                if(jsonArray != null && jsonArray.length() > 0) {
                    params.put("certs", jsonArray.toString());
                    System.out.println("WSManager.getParams: " + jsonArray.toString());
                }

                System.out.println("WSManager.getParams --> " + params.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Adds a work-history entry for the e-mail stored in AppConfig. The AsyncTask only builds and
     * queues the request; the answer, or a 400 object with error_recibir_datos on parse or
     * transport failure, reaches actualizar.
     */
    public void addLaborar(final Laboral data) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/altaHistLab",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("WSManager.onResponse: " + response);
                                try {
                                    JSONObject res = new JSONObject(response);
                                    actualizar(res);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    JSONObject respuesta = new JSONObject();
                                    try {
                                        respuesta.put("status", 400);
                                        respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                        actualizar(respuesta);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("WSManager.onErrorResponse: " + error.getMessage());
                                JSONObject respuesta = new JSONObject();
                                try {
                                    respuesta.put("status", 400);
                                    respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                    actualizar(respuesta);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String>  params = new HashMap<>();
                        // The owner is taken from AppConfig at the moment Volley builds the body,
                        // not when addLaborar is called.
                        params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                        params.put("nomb_org", data.getOrganizacion());
                        params.put("nomb_proye", data.getProyecto());
                        params.put("ini_proye", data.getFechaInicio());
                        // Roles and hours are sent only for entries that have an end date; when
                        // getFechaFin() is null, neither fin_proye nor any role array is included.
                        if(data.getFechaFin() != null) {
                            params.put("fin_proye", data.getFechaFin());
                            try {
                                JSONArray arrayRoles = new JSONArray();
                                JSONArray arrayOtro = new JSONArray();
                                // Each of the three slots is encoded by its id: 0 means empty and
                                // is skipped, -1 means free text sent as rol with getTemaNTxt in
                                // otros_roles, and any other value is sent as rol_id in roles_lab;
                                // horas travels with both kinds. Example: tema1 5 with hora1 10,
                                // tema2 -1 with text X and hora2 3, tema3 0 give roles_lab
                                // [{rol_id:5,horas:10}] and otros_roles [{rol:X,horas:3}].
                                JSONObject tema = new JSONObject();
                                if(data.getTema1() != 0)
                                    if(data.getTema1() != -1) {
                                        tema.put("rol_id", data.getTema1());
                                        tema.put("horas", data.getHora1());
                                        arrayRoles.put(tema);
                                    }else {
                                        tema.put("rol", data.getTema1Txt());
                                        tema.put("horas", data.getHora1());
                                        arrayOtro.put(tema);
                                    }
                                // A fresh object for each slot, because the previous one may
                                // already sit inside one of the arrays and must not be
                                // overwritten.
                                tema = new JSONObject();
                                if(data.getTema2() != 0)
                                    if(data.getTema2() != -1) {
                                        tema.put("rol_id", data.getTema2());
                                        tema.put("horas", data.getHora2());
                                        arrayRoles.put(tema);
                                    }else {
                                        tema.put("rol", data.getTema2Txt());
                                        tema.put("horas", data.getHora2());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if(data.getTema3() != 0)
                                    if(data.getTema3() != -1) {
                                        tema.put("rol_id", data.getTema3());
                                        tema.put("horas", data.getHora3());
                                        arrayRoles.put(tema);
                                    }else {
                                        tema.put("rol", data.getTema3Txt());
                                        tema.put("horas", data.getHora3());
                                        arrayOtro.put(tema);
                                    }
                                // Empty arrays are left out rather than sent as "[]", so an entry
                                // with all three slots at 0 carries no role fields at all.
                                if(arrayRoles.length() > 0)
                                    params.put("roles_lab", arrayRoles.toString());
                                if(arrayOtro.length() > 0)
                                    params.put("otros_roles", arrayOtro.toString());

                            } catch (JSONException e) {
                                // When a put fails, the request still goes out with whatever
                                // fields were added before the failure.
                                e.printStackTrace();
                            }
                        }
                        // Added after the optional block, so the document date and language are
                        // present whether or not an end date exists.
                        params.put("fecha_creacion", data.getFechaDoc());
                        params.put("lang", AppConfig.getInstance().getLanguage(context));
                        System.out.println("WSManager.getParams --> " + params);
                        return params;
                    }
                };
                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                System.gc();
                Runtime.getRuntime().runFinalization();
                return false;
            }
        };

        task.execute();
    }


    /**
     * Edits the existing work-history entry identified by data.getId(). Unlike addLaborar it gives
     * its own feedback with Toasts, dismisses pd, and notifies the observer only when the server
     * answers status 200.
     */
    public void editLaboral(final Laboral data, final AlertDialog pd) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/editHistLab",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("WSManager.onResponse: " + response);
                                // Dismissed before parsing so the dialog closes on every answer,
                                // good or bad; pd may be null when no dialog was shown.
                                if(pd != null) pd.dismiss();
                                try {
                                    JSONObject res = new JSONObject(response);
                                    // getInt throws when status is missing or not numeric, which
                                    // falls into the catch and shows the error Toast. A non-200
                                    // answer shows the error Toast but never reaches the observer.
                                    if (res.getInt("status") == 200) {
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_success), Toast.LENGTH_SHORT).show();
                                        actualizar(res);
                                    }else
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport errors do not call actualizar either, so a bound
                                // observer only ever hears about successful edits.
                                if(pd != null) pd.dismiss();
                                System.out.println("WSManager.onErrorResponse: " + error.getMessage());
                                Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // id selects the row to change; the rest of the payload matches
                        // addLaborar, including the rule that roles are sent only with an end
                        // date.
                        params.put("id", String.valueOf(data.getId()));
                        params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                        params.put("nomb_org", data.getOrganizacion());
                        params.put("nomb_proye", data.getProyecto());
                        params.put("ini_proye", data.getFechaInicio());

                        if (data.getFechaFin() != null) {
                            params.put("fin_proye", data.getFechaFin());
                            try {
                                JSONArray arrayRoles = new JSONArray();
                                JSONArray arrayOtro = new JSONArray();
                                JSONObject tema = new JSONObject();
                                if (data.getTema1() != 0)
                                    if (data.getTema1() != -1) {
                                        tema.put("rol_id", data.getTema1());
                                        tema.put("horas", data.getHora1());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema1Txt());
                                        tema.put("horas", data.getHora1());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (data.getTema2() != 0)
                                    if (data.getTema2() != -1) {
                                        tema.put("rol_id", data.getTema2());
                                        tema.put("horas", data.getHora2());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema2Txt());
                                        tema.put("horas", data.getHora2());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (data.getTema3() != 0)
                                    if (data.getTema3() != -1) {
                                        tema.put("rol_id", data.getTema3());
                                        tema.put("horas", data.getHora3());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema3Txt());
                                        tema.put("horas", data.getHora3());
                                        arrayOtro.put(tema);
                                    }
                                if (arrayRoles.length() > 0)
                                    params.put("roles_lab", arrayRoles.toString());
                                if (arrayOtro.length() > 0)
                                    params.put("otros_roles", arrayOtro.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        params.put("fecha_creacion", data.getFechaDoc());
                        params.put("lang", AppConfig.getInstance().getLanguage(context));
                        System.out.println("SendSavedData.getParams laboral --> " + params);
                        return params;
                    }
                };

                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                System.gc();
                Runtime.getRuntime().runFinalization();
                return false;
            }
        };
        task.execute();
    }


    /**
     * Sends a PUT carrying histlab_id, the optional end date with its roles, the document date and
     * the language. Unlike editLaboral it sends no organization, project or start date. Answers
     * and failures reach actualizar in the same way as addLaborar.
     */
    public void updateLaborar(final Laboral data) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // StringRequest builds its form body from getParams for PUT just as it does for
                // POST.
                StringRequest postRequest = new StringRequest(Request.Method.PUT, "https://backend.example/KUFF_Api/updateHistLab",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("WSManager.onResponse: " + response);
                                try {
                                    JSONObject res = new JSONObject(response);
                                    actualizar(res);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    JSONObject respuesta = new JSONObject();
                                    try {
                                        respuesta.put("status", 400);
                                        respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                        actualizar(respuesta);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                System.out.println("WSManager.onErrorResponse: " + error.getMessage());
                                JSONObject respuesta = new JSONObject();
                                try {
                                    respuesta.put("status", 400);
                                    respuesta.put("mensaje", context.getString(R.string.error_recibir_datos));
                                    actualizar(respuesta);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                        // The entry is identified here as histlab_id, whereas editLaboral sends
                        // the same value as id.
                        params.put("histlab_id", String.valueOf(data.getId()));

                        if (data.getFechaFin() != null) {
                            params.put("fin_proye", data.getFechaFin());
                            try {
                                JSONArray arrayRoles = new JSONArray();
                                JSONArray arrayOtro = new JSONArray();
                                JSONObject tema = new JSONObject();
                                if (data.getTema1() != 0)
                                    if (data.getTema1() != -1) {
                                        tema.put("rol_id", data.getTema1());
                                        tema.put("horas", data.getHora1());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema1Txt());
                                        tema.put("horas", data.getHora1());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (data.getTema2() != 0)
                                    if (data.getTema2() != -1) {
                                        tema.put("rol_id", data.getTema2());
                                        tema.put("horas", data.getHora2());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema2Txt());
                                        tema.put("horas", data.getHora2());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (data.getTema3() != 0)
                                    if (data.getTema3() != -1) {
                                        tema.put("rol_id", data.getTema3());
                                        tema.put("horas", data.getHora3());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", data.getTema3Txt());
                                        tema.put("horas", data.getHora3());
                                        arrayOtro.put(tema);
                                    }
                                if (arrayRoles.length() > 0)
                                    params.put("roles_lab", arrayRoles.toString());
                                if (arrayOtro.length() > 0)
                                    params.put("otros_roles", arrayOtro.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Printed before fecha_creacion and lang are added, so the log line does
                        // not show those two fields.
                        System.out.println("fragment_labo_12.getParams --> " + params.toString());
                        params.put("fecha_creacion", data.getFechaDoc());
                        params.put("lang", AppConfig.getInstance().getLanguage(context));
                        return params;
                    }
                };

                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                System.gc();
                Runtime.getRuntime().runFinalization();
                return false;
            }
        };
        task.execute();
    }


    /**
     * Edits an education entry identified by educacion.getId(), with the same dialog, Toast and
     * status-200 rule as editLaboral: only a 200 answer reaches the observer.
     */
    public void editEducacionPDUs(final Educacion educacion, final AlertDialog pd) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/editHistEduPDUs",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if(pd != null)
                                    pd.dismiss();

                                System.out.println("WSManager.onResponse: " + response);
                                try {
                                    JSONObject res = new JSONObject(response);
                                    if (res.getInt("status") == 200) {
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_success), Toast.LENGTH_SHORT).show();
                                        actualizar(res);
                                    }else
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if(pd != null)
                                    pd.dismiss();

                                System.out.println("WSManager.onErrorResponse: " + error.getMessage());
                                Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        params.put("id", String.valueOf(educacion.getId()));
                        params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                        // Both selections are sent as their numeric values, and the recommendation
                        // flag as "1" or "0".
                        params.put("tipo_edu_pdus", String.valueOf(educacion.getCircleSelect()));
                        params.put("preg_tipo", String.valueOf(educacion.getListSelect()));
                        params.put("quien_imp", educacion.getImpartio());
                        params.put("nomb_cur", educacion.getCurso());
                        params.put("recom", educacion.isRecomendado() ? "1" : "0");
                        params.put("inicio_cur", educacion.getFechaInicio());
                        // Both course dates are always sent, without the null check used for work
                        // history.
                        params.put("fin_cur", educacion.getFechaFin());
                        try {
                            JSONArray arrayRoles = new JSONArray();
                            JSONArray arrayOtro = new JSONArray();

                            JSONObject tema = new JSONObject();
                            // Same 0, -1 and id scheme as work history, but with keys tema_id and
                            // tema and fields temas_edu and otros_temas, and sent whether or not
                            // there is an end date. Example: tema1 -1 with text Agile and hora1 4,
                            // other slots 0, give only otros_temas [{tema:Agile,horas:4}].
                            if(educacion.getTema1() != 0)
                                if(educacion.getTema1() != -1) {
                                    tema.put("tema_id", educacion.getTema1());
                                    tema.put("horas", educacion.getHora1());
                                    arrayRoles.put(tema);
                                }else {
                                    tema.put("tema", educacion.getTema1Txt());
                                    tema.put("horas", educacion.getHora1());
                                    arrayOtro.put(tema);
                                }

                            // A fresh object per slot, for the same reason as in the work-history
                            // payload.
                            tema = new JSONObject();
                            if(educacion.getTema2() != 0)
                                if(educacion.getTema2() != -1) {
                                    tema.put("tema_id", educacion.getTema2());
                                    tema.put("horas", educacion.getHora2());
                                    arrayRoles.put(tema);
                                }else {
                                    tema.put("tema", educacion.getTema2Txt());
                                    tema.put("horas", educacion.getHora2());
                                    arrayOtro.put(tema);
                                }

                            tema = new JSONObject();
                            if(educacion.getTema3() != 0)
                                if(educacion.getTema3() != -1) {
                                    tema.put("tema_id", educacion.getTema3());
                                    tema.put("horas", educacion.getHora3());
                                    arrayRoles.put(tema);
                                }else {
                                    tema.put("tema", educacion.getTema3Txt());
                                    tema.put("horas", educacion.getHora3());
                                    arrayOtro.put(tema);
                                }


                            // Despite the local name arrayRoles, this array carries catalog topic
                            // ids and goes out as temas_edu; empty arrays are omitted.
                            if(arrayRoles.length() > 0)
                                params.put("temas_edu", arrayRoles.toString());
                            if(arrayOtro.length() > 0)
                                params.put("otros_temas", arrayOtro.toString());

                        } catch (Exception e) {
                            // Catches any Exception, so a failure while building topics never
                            // stops the request; the fields added before it are still sent.
                            e.printStackTrace();
                        }

                        params.put("fecha_creacion", educacion.getFechaDoc());
                        params.put("lang", AppConfig.getInstance().getLanguage(context));
                        System.out.println("SendSavedData.getParams edu --> " + params);
                        return params;
                    }
                };

                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                System.gc();
                Runtime.getRuntime().runFinalization();
                return false;
            }
        };
        task.execute();
    }


    /**
     * Edits a giving-back entry identified by gb.getId(), with the same dialog, Toast and
     * status-200 rule as editLaboral.
     */
    public void editGivingBack(final GivingBack gb, final AlertDialog pd) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/editHistGB",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if(pd != null) pd.dismiss();
                                System.out.println("WSManager.onResponse: " + response);
                                try {
                                    JSONObject res = new JSONObject(response);
                                    if (res.getInt("status") == 200) {
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_success), Toast.LENGTH_SHORT).show();
                                        actualizar(res);
                                    } else
                                        Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if(pd != null) pd.dismiss();
                                System.out.println("WSManager.onErrorResponse: " + error.getMessage());
                                Toast.makeText(context, context.getResources().getString(R.string.editar_hist_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        params.put("id", String.valueOf(gb.getId()));
                        params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                        params.put("tipo_gb", String.valueOf(gb.getCircleSelect()));

                        // preg_tipo is left out when the list selection is 0.
                        if(gb.getListSelect() != 0)
                            params.put("preg_tipo", String.valueOf(gb.getListSelect()));

                        params.put("sede_org", gb.getOrganizacion());
                        params.put("titulo", gb.getProyecto());
                        params.put("inicio", gb.getFechaInicio());
                        params.put("fin", gb.getFechaFin());
                        // Hours are sent once for the whole entry as pdus rather than per role.
                        params.put("pdus", String.valueOf(gb.getHoras()));

                        // Roles are sent only when the circle selection is 1. They follow the same
                        // 0, -1 and id scheme as work history but carry no horas; for example
                        // tema1 7, tema2 -1 with text Mentor and tema3 0 give roles_lab
                        // [{rol_id:7}] and otros_roles [{rol:Mentor}].
                        if(gb.getCircleSelect() == 1) {
                            try {
                                JSONArray arrayRoles = new JSONArray();
                                JSONArray arrayOtro = new JSONArray();
                                JSONObject tema = new JSONObject();
                                if (gb.getTema1() != 0)
                                    if (gb.getTema1() != -1) {
                                        tema.put("rol_id", gb.getTema1());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", gb.getTema1Txt());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (gb.getTema2() != 0)
                                    if (gb.getTema2() != -1) {
                                        tema.put("rol_id", gb.getTema2());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", gb.getTema2Txt());
                                        arrayOtro.put(tema);
                                    }
                                tema = new JSONObject();
                                if (gb.getTema3() != 0)
                                    if (gb.getTema3() != -1) {
                                        tema.put("rol_id", gb.getTema3());
                                        arrayRoles.put(tema);
                                    } else {
                                        tema.put("rol", gb.getTema3Txt());
                                        arrayOtro.put(tema);
                                    }

                                if (arrayRoles.length() > 0)
                                    params.put("roles_lab", arrayRoles.toString());
                                if (arrayOtro.length() > 0)
                                    params.put("otros_roles", arrayOtro.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        params.put("fecha_creacion", gb.getFechaDoc());
                        System.out.println("SendSavedData.getParams gb --> " + params.toString());
                        // lang is added after the log line, so it does not appear in it.
                        params.put("lang", AppConfig.getInstance().getLanguage(context));
                        return params;
                    }
                };

                postRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                VolleyS.getInstance(context).getRequestQueue().add(postRequest);
                System.gc();
                Runtime.getRuntime().runFinalization();
                return false;
            }
        };
        task.execute();
    }


    /**
     * Uploads a new profile picture through the UpdatePhotoImage task. A null Uri is accepted: the
     * upload then carries only email and lang, with no image part.
     */
    public void updatePhoto(final Uri u) {
        UpdatePhotoImage updatePhotoImage = new UpdatePhotoImage(u);
        updatePhotoImage.execute();
    }


    /**
     * Positional arguments: 0 nombre, 1 apellido, 2 email, 3 pass, 4 pais_id, 5 ciudad, 6
     * grades_id, 7 indust_id, 8 otra_indust, 9 idPMI. getParams reads data[0] through data[9]
     * directly, so callers must pass at least ten values, using null or "" for the ones to leave
     * out.
     */
    public void updatePerfil(final String ... data) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/updateUserData",
                new Response.Listener<String>() {
                    JSONObject respuesta;
                    @Override
                    public void onResponse(String response) {
                        try {
                            respuesta = new JSONObject(response);
                            actualizar(respuesta);
                        } catch (Exception e) {
                            respuesta = new JSONObject();
                            try {
                                respuesta.put("status", 400);
                                respuesta.put("mensaje", "Error");
                                actualizar(respuesta);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject respuesta = new JSONObject();
                        try {
                            respuesta.put("status", 400);
                            respuesta.put("mensaje", context.getString(R.string.error_conexion));
                            actualizar(respuesta);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // A null or empty entry leaves its field out of the request, so only the non-empty
                // values are sent to the server.
                if(data[0]  != null && ! data[0] .isEmpty()) params.put("nombre"      , data[0]);
                if(data[1]  != null && ! data[1] .isEmpty()) params.put("apellido"    , data[1]);
                if(data[2]  != null && ! data[2] .isEmpty()) params.put("email"       , data[2]);
                if(data[3]  != null && ! data[3] .isEmpty()) params.put("pass"        , data[3]);
                if(data[4]  != null && ! data[4] .isEmpty()) params.put("pais_id"     , data[4]);
                if(data[5]  != null && ! data[5] .isEmpty()) params.put("ciudad"      , data[5]);
                if(data[6]  != null && ! data[6] .isEmpty()) params.put("grades_id"   , data[6]);

                // Only one industry field is sent: a catalog id wins unless it is null, "0" or
                // empty, and only then is the free text used. Example: data[7] "0" with data[8]
                // Retail sends otra_indust Retail; data[7] "4" sends indust_id 4 and ignores
                // data[8].
                if(data[7]  != null && ! data[7] .equals("0") && ! data[7] .isEmpty()) params.put("indust_id"   , data[7]);
                else
                    if(data[8]  != null && ! data[8] .isEmpty()) params.put("otra_indust" , data[8]);

                // Sending a PMI id also stores "1" as the PMI flag, which registerPerfil later
                // forwards as mPMI. This runs when the body is built, before the server replies,
                // and the stored value stays even if the update then fails.
                if(data[9]  != null && ! data[9] .isEmpty()) {
                    params.put("idPMI"       , data[9]);
                    params.put("mPMI"         , "1");
                    AppConfig.getInstance().setKEY_REGISTER_PMI("1", context);
                }

                // the password is kept out of the log
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("pass");
                System.out.println("WSManager.getParams: " + logParams.toString());
                // lang is added after logging, so the log line never shows it.
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Reports that certification id was obtained on fecha, then records the outcome in Realm.
     * Unlike the other calls, the outcome goes to the observer passed in, not to the static slot,
     * and only after the local write finishes.
     */
    public void certObtenida(final int id, final String fecha, final Observer observer) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/certObtenida",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("WSManager.onResponse certObtenida --> " + response);
                    try {
                        JSONObject respuesta = new JSONObject(response);
                        // Only status 200 counts as accepted; any other status or an unreadable
                        // body takes the error path below.
                        if (respuesta.getInt("status") == 200) {
                            actualizarCertFecha(id, fecha, true, false, observer);
                        } else {
                            // On a refusal the local record is still written with isError true,
                            // which only resets finalizado; the Toast is what tells the user that
                            // the server did not accept it.
                            actualizarCertFecha(id, fecha, true, true, observer);
                            CertiToast.make(context,
                                    R.string.error_conexion,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        actualizarCertFecha(id, fecha, true, true, observer);
                        CertiToast.make(context,
                                R.string.error_conexion,
                                Toast.LENGTH_LONG).show();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors take the same local path as a refusal, resetting finalizado
                    // and showing the connection Toast.
                    actualizarCertFecha(id, fecha, true, true, observer);
                    CertiToast.make(context,
                            R.string.error_conexion,
                            Toast.LENGTH_LONG).show();
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("cert_id", String.valueOf(id));
                params.put("fecha", fecha);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }

    /**
     * Updates the stored certification in an asynchronous Realm transaction and then reports to
     * observer. With isError false it stores fecha and sets exactly one of certi or recerti
     * depending on isNewCert, clearing proceso; with isError true only finalizado is set to false
     * and fecha is left untouched.
     */
    private void actualizarCertFecha(final int id, final String fecha, final boolean isNewCert, final boolean isError, final Observer observer) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(
            new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // findFirst returns null when no certification has this id; the first setter
                    // call then throws inside the transaction, Realm reports that through OnError,
                    // and the observer receives success false.
                    Certificacion cert = realm.where(Certificacion.class)
                            .equalTo("idCertificacion", id)
                            .findFirst();
                    if(!isError) {
                        cert.setFecha(fecha);
                        if (isNewCert) {
                            cert.setProceso(false);
                            cert.setCerti(true);
                            cert.setRecerti(false);
                        } else {
                            cert.setProceso(false);
                            cert.setCerti(false);
                            cert.setRecerti(true);
                        }
                    }else
                        cert.setFinalizado(false);

                    // The setters above already change the managed object inside this transaction;
                    // everything is committed when execute returns.
                    realm.copyToRealmOrUpdate(cert);
                }
            },
            new Realm.Transaction.OnSuccess(){
               // success true means the local write committed, not that the server accepted the
               // change, because the refusal path also ends here.
               @Override public void onSuccess() {
                   try {
                       JSONObject json = new JSONObject();
                       json.put("success", true);
                       observer.resultFromWS(json);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
            },
            new Realm.Transaction.OnError(){
               // observer.resultFromWS is called without a null check in both callbacks, so
               // callers must pass a non-null observer.
               @Override public void onError(Throwable error) {
                   try {
                       JSONObject json = new JSONObject();
                       json.put("success", false);
                       observer.resultFromWS(json);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
            });
    }

    /**
     * Same flow as certObtenida with an extra recert flag in the body; on acceptance the local
     * record is marked as a recertification instead of a first certification.
     */
    public void recertObtenida(final int id, final String fecha, final Observer observer) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/recertObtenida",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("WSManager.onResponse certObtenida --> " + response);
                    try {
                        JSONObject respuesta = new JSONObject(response);
                        if (respuesta.getInt("status") == 200) {
                            actualizarCertFecha(id, fecha, false, false, observer);
                        } else {
                            actualizarCertFecha(id, fecha, false, true, observer);
                            CertiToast.make(context,
                                    R.string.error_conexion,
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        actualizarCertFecha(id, fecha, false, true, observer);
                        CertiToast.make(context,
                                R.string.error_conexion,
                                Toast.LENGTH_LONG).show();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // With isError true, actualizarCertFecha never reads isNewCert, so this call
                    // has the same effect as the refusal branch above.
                    actualizarCertFecha(id, fecha, true, true, observer);
                    CertiToast.make(context,
                            R.string.error_conexion,
                            Toast.LENGTH_LONG).show();
                }
            }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("cert_id", String.valueOf(id));
                params.put("fecha", fecha);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                // The only field that differs from the certObtenida body.
                params.put("recert", "1");
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Adds one certification to the user's list, tagged with the profile it came from. The answer
     * or a 400 object reaches actualizar.
     */
    public void addCertification(final String data, final String perfil) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/altaUserCertification",
                new Response.Listener<String>() {
                    JSONObject respuesta;
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("WSManager.onResponse altaUserCertification --> " + response);
                            respuesta = new JSONObject(response);
                            actualizar(respuesta);
                        } catch (Exception e) {
                            respuesta = new JSONObject();
                            try {
                                respuesta.put("status", 400);
                                // Parse failures report error_conexion here, whereas logIn reports
                                // error_recibir_datos for the same case.
                                respuesta.put("mensaje", context.getString(R.string.error_conexion));
                                actualizar(respuesta);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject respuesta = new JSONObject();
                        try {
                            respuesta.put("status", 400);
                            respuesta.put("mensaje", context.getString(R.string.error_conexion));
                            actualizar(respuesta);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));

                try {
                    JSONArray array = new JSONArray();
                    // One-element array holding the chosen certification with all four status
                    // flags set to "0"; for data "12" and perfil "3" the cert field is
                    // [{"cert_id":"12","from_perfil":"3","aplicado":"0","examen":"0","finalizado":"0","actualizado":"0"}].
                    JSONObject jo = new JSONObject();
                    jo.put("cert_id", data);
                    jo.put("from_perfil", perfil);
                    jo.put("aplicado", "0");
                    jo.put("examen", "0");
                    jo.put("finalizado", "0");
                    jo.put("actualizado", "0");
                    array.put(jo);

                    params.put("cert", array.toString());
                    params.put("lang", AppConfig.getInstance().getLanguage(context));
                } catch (JSONException e) {
                    // If building the JSON fails, only email is sent, without cert or lang.
                    e.printStackTrace();
                }
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Registers a push token for the stored e-mail. Results are only logged; no observer is
     * notified, so callers get no confirmation.
     */
    public void addToken(final String token) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/regToken",
                new Response.Listener<String>() {
                    JSONObject respuesta;
                    @Override
                    public void onResponse(String response) {
                        try {
                            respuesta = new JSONObject(response);
                            System.out.println("WSManager.onResponse --> " + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("WSManager.onErrorResponse " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("token", token);
                params.put("android", "1");
                // esp is "1" only when the stored language equals "es" exactly; any other string
                // sends "0". This request carries no lang field.
                params.put("esp", !AppConfig.getInstance().getLanguage(context).equals("es") ? "0" : "1");
                System.out.println("WSManager.getParams --> " + params);
                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Unregisters a push token. Like addToken it only logs the outcome and notifies no observer.
     */
    public void offToken(final String token) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/offToken",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("WSManager.onResponse --> " + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("WSManager.onErrorResponse " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // Uses the static email_user rather than the e-mail stored in AppConfig, so the
                // value assigned to that field before this call decides which account is
                // addressed.
                params.put("email", email_user);
                params.put("token", token);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                System.out.println("WSManager.getParams --> " + params);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
        System.gc();
        Runtime.getRuntime().runFinalization();
    }


    /**
     * Background task that uploads the profile picture as a multipart POST and hands the server's
     * text answer to onPostExecute.
     */
    private class UpdatePhotoImage extends AsyncTask<Void, Void, String> {
        Uri u;
        UpdatePhotoImage(Uri u) {
            this.u = u;
        }

        @Override
        protected String doInBackground(Void... params) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[0];
            // Set as soon as a Uri is given, independent of whether decoding succeeds.
            int hasImage = 0;
            if(u != null) {
                hasImage = 1;
                try {
                    // Utils.decodeUri receives 400, and a non-null result is scaled to 300x300. If
                    // decoding returns null nothing is written to bos, so b becomes empty and,
                    // with hasImage already 1, an empty perfil.png part is still sent; an
                    // exception leaves b as the initial empty array with the same result.
                    Bitmap bm = Utils.decodeUri(context, u, 400);
                    Bitmap resizedBitmap;
                    if(bm != null) {
                        resizedBitmap = Utils.resizeBmp(bm, 300, 300);
                        // Encoded as PNG into the in-memory buffer that becomes the image part.
                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                    }

                    b = bos.toByteArray();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            HttpClient httpclient = new DefaultHttpClient();
            try{
                HttpPost httppost = new HttpPost("https://backend.example/KUFF_Api/updatePerfilPic");
                // The boundary is built from the current time and set explicitly on the builder,
                // so every upload gets its own separator.
                String boundary = "-------------" + System.currentTimeMillis();
                MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
                multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntity.setBoundary(boundary);

                if(hasImage == 1)
                    multipartEntity.addPart("imagen", new ByteArrayBody(b, "perfil.png"));

                // email and lang are always sent, even when no image part was added.
                multipartEntity.addTextBody("email", AppConfig.getInstance().getKEY_EMAIL(context));
                multipartEntity.addTextBody("lang", AppConfig.getInstance().getLanguage(context));

                httppost.setEntity(multipartEntity.build());
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();

                // The body is read fully as a String before the content is released and the
                // connection manager shut down; that String becomes the argument of onPostExecute.
                final String responseID = EntityUtils.toString(resEntity);

                resEntity.consumeContent();
                httpclient.getConnectionManager().shutdown();
                System.gc();
                Runtime.getRuntime().runFinalization();
                return responseID;
            }catch (Exception e) {
                // Any failure, including I/O errors, returns the literal error, which is not JSON
                // and so becomes a 400 object with error_conexion in onPostExecute.
                e.printStackTrace();
                httpclient.getConnectionManager().shutdown();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("Register.onPostExecute: " + s);
            JSONObject respuesta;
            try {
                respuesta = new JSONObject(s);
                actualizar(respuesta);
            }catch (JSONException e) {
                respuesta = new JSONObject();
                try {
                    respuesta.put("status", 400);
                    respuesta.put("mensaje", context.getString(R.string.error_conexion));
                    actualizar(respuesta);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
    }


    /**
     * Background task that registers a new user with a multipart POST, optionally with a profile
     * image, and reports the answer through actualizar.
     */
    private class Register extends AsyncTask<Void, Void, String> {
        private User u;

        public Register(User u) {
            this.u = u;
        }

        @Override
        protected String doInBackground(Void... params) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[0];
            int hasImage = 0;
            // u must be non-null. A missing image Uri skips the image part; a present one is
            // decoded and scaled as in UpdatePhotoImage, but to 350x350.
            if(u.getImagen() != null) {
                hasImage = 1;
                try {
                    Bitmap bm = Utils.decodeUri(context, u.getImagen(), 400);
                    Bitmap resizedBitmap;
                    if(bm != null) {
                        resizedBitmap = Utils.resizeBmp(bm, 350, 350);
                        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                    }

                    b = bos.toByteArray();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            HttpClient httpclient = new DefaultHttpClient();
            try{
                HttpPost httppost = new HttpPost("https://backend.example/KUFF_Api/regUser");
                String boundary = "-------------" + System.currentTimeMillis();
                MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
                multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                multipartEntity.setBoundary(boundary);

                multipartEntity.addTextBody("nombre", u.getNombre());
                multipartEntity.addTextBody("apellidos", u.getApellidos());
                if(hasImage == 1)
                    multipartEntity.addPart("imagen", new ByteArrayBody(b, "perfil.png"));
                multipartEntity.addTextBody("email", u.getEmail());
                // The password is sent as a plain text part of the multipart body.
                multipartEntity.addTextBody("pass", u.getPass());
                multipartEntity.addTextBody("pais", String.valueOf(u.getPais()));
                multipartEntity.addTextBody("ciudad", u.getCiudad());
                // An industry of 0 is left out and a null free-text industry is left out; the two
                // checks are independent, so both can be sent together.
                if(u.getIndustria() != 0)
                    multipartEntity.addTextBody("industria", String.valueOf(u.getIndustria()));
                if(u.getOtra_industria() != null)
                    multipartEntity.addTextBody("otra_industria", u.getOtra_industria());
                multipartEntity.addTextBody("metaspro", u.getMetas_pro());
                multipartEntity.addTextBody("estudios", String.valueOf(u.getEstudios()));
                multipartEntity.addTextBody("lang", AppConfig.getInstance().getLanguage(context));

                httppost.setEntity(multipartEntity.build());
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();

                // The full body text is returned, or the literal error when anything in the try
                // block throws.
                final String responseID = EntityUtils.toString(resEntity);

                resEntity.consumeContent();
                httpclient.getConnectionManager().shutdown();
                System.gc();
                Runtime.getRuntime().runFinalization();
                return responseID;
            }catch (Exception e) {
                e.printStackTrace();
                httpclient.getConnectionManager().shutdown();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            System.out.println("Register.onPostExecute: " + s);
            JSONObject respuesta;
            try {
                respuesta = new JSONObject(s);
                actualizar(respuesta);
            }catch (JSONException e) {
                respuesta = new JSONObject();
                try {
                    respuesta.put("status", 400);
                    respuesta.put("mensaje", context.getString(R.string.error_conexion));
                    actualizar(respuesta);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
    }
}

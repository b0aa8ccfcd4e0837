/*
 * Sends the collected profile to the web service and stores it once this last registration page is
 * shown. Becoming visible loads the profile type, makes this fragment the WSManager observer and
 * builds a progress dialog; unless registration already succeeded, sendData then turns the stored
 * profile strings into a JSON array and calls registerPerfil. resultFromWS dismisses the dialog.
 * On status 200 it calls savePerfil, which writes Certificacion rows to Realm for the certified
 * profile and then calls onSuccessEnd to reset the in-memory user and set the session flags. Any
 * other status offers a retry or an exit. The continue button broadcasts a registration notice and
 * opens the dashboard as a new task.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.notificacionesinternas.CheckPostsReceiver;
import com.evbevia.certipro.perfiles.MainPerfiles;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFinal extends Fragment implements View.OnClickListener, Observer {

    /**
     * Static observer shared by every instance; besides being required for the visibility work, it
     * supplies the fallback context.
     */
    private static FragmentsView observer;
    /**
     * Bound in onViewCreated and animated by onSuccessEnd, so the view must exist before a
     * successful save completes.
     */
    private ImageView manita;

    /**
     * Rebuilt by each sendData call. For a profile type that matches neither case, it keeps its
     * previous value, which is null before any build, and that value is what gets sent.
     */
    private JSONArray data;
    /**
     * Created again on each visibility. sendData shows it and resultFromWS dismisses it, so the
     * retry dialog reuses the most recent one.
     */
    private ProgressDialog pd;
    /**
     * Read from AppConfig when the page becomes visible; it chooses the payload shape in sendData
     * and whether savePerfil writes to Realm.
     */
    private int typeProfile;
    /**
     * Set true only by a status-200 reply, so showing the page again does not resend. It goes back
     * to false on a failed reply.
     */
    private boolean isRegister = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_registro_final, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_continuar).setOnClickListener(this);
        manita = (ImageView) view.findViewById(R.id.img_load);
    }

    @Override
    public void onStart() {
        super.onStart();

        TypeFace.create().setActivity(getActivity()).change();
    }

    public static void setObserver(FragmentsView observer) {
        FragmentFinal.observer = observer;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Both conditions are needed: this work runs only for the visible page, and the context
        // lookups below may depend on the observer.
        if (visible && observer != null) {

            typeProfile = AppConfig.getInstance().getKEY_TIPO_PERFIL(getFragmentContext());

            // iniciamos el WS y enviamos los datos a registrar
            WSManager.enlazarObserver(this);

            // The dialog cannot be cancelled, so it blocks the page until resultFromWS dismisses
            // it.
            pd = new ProgressDialog(getFragmentContext());
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.setMessage(getFragmentContext().getString(R.string.verificando_login));

            // After a successful registration, only typeProfile and the dialog are refreshed, and
            // nothing is sent again.
            if (!isRegister) {

                sendData();
            }
        }
    }

    /**
     * Falls back to the observer's main context while the fragment is detached; it can still
     * return null if both are missing.
     */
    private Context getFragmentContext(){

        Context context = getContext();
        if ((context == null) && (observer != null)){
            context = observer.getMainContext();
        }
        return context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continuar:
                //send notificaciones
                sendNotificationsReg();

                // ir a la pantalla principal
                Intent inicio = new Intent(getContext(), MainDashboard.class);
                    inicio.putExtra("sincro", true);
                    inicio.putExtra("action", 0);
                    // These flags clear the existing task, so the dashboard becomes its only
                    // activity and back does not return to registration; finish() below also
                    // closes this host.
                    inicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(inicio);
                getActivity().finish();
                break;
        }
    }

    /**
     * Explicit broadcast to CheckPostsReceiver; the registro=true extra marks it as the
     * post-registration notice.
     */
    private void sendNotificationsReg() {
        Intent intent = new Intent(getContext(), CheckPostsReceiver.class);
        intent.putExtra("registro", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Must run after setMenuVisibility has set typeProfile and pd, since it shows pd first and
     * switches on typeProfile.
     */
    private void sendData() {

        // mostramos el loading
        pd.show();

        // creamos la variable
        String[] certificaciones;

        // verificamos el perfil a enviar
        System.out.println("FragmentFinal.sendData --> " + typeProfile);
        switch (typeProfile) {
            case MainPerfiles.PERFIL_CERTIFICADO:
                // Each profile string is a comma-separated list of "1"/"0" flags, and position x
                // stands for cert_id x+1.
                String[] certs = User_Perfil.getPerfil().getCertificaciones(getFragmentContext()).split(",");

                // Holds dates only for checked certifications, in order, so it is read with
                // contaChecks instead of x. Example: certs "0,1,0,1,0,0,0,0" with fechas "d1,d2"
                // gives cert_id 2 the date d1 and cert_id 4 the date d2.
                String[] fechas = User_Perfil.getPerfil().getFechasCertificaciones(getFragmentContext()).split(",");
                String[] proceso = null;
                String[] recerti = null;

                // The in-progress and recertification lists are optional; when their stored string
                // is null the array stays null and those entries are skipped.
                String cadenaEnProgreso = User_Perfil.getPerfil().getProcesoCertificaciones(getFragmentContext());
                if (cadenaEnProgreso != null) {
                    proceso = User_Perfil.getPerfil().getProcesoCertificaciones(getFragmentContext()).split(",");
                }
                if (User_Perfil.getPerfil().getReCertificaciones(getFragmentContext()) != null) {
                    recerti = User_Perfil.getPerfil().getReCertificaciones(getFragmentContext()).split(",");
                }
                try {
                    data = new JSONArray();

                    int contaChecks = 0;
                    JSONObject certi;
                    // Always reads 8 positions, so every present list needs at least 8 flags. A
                    // shorter array throws an index error that the outer catch absorbs, and the
                    // entries built up to that point are still sent.
                    for (int x = 0; x < 8; x++) {
                        // A completed certification is sent with its date and every stage flag set
                        // to "1".
                        if (certs[x].equals("1")) {
                            certi = new JSONObject();
                            certi.put("cert_id", String.valueOf(x + 1));
                            certi.put("fecha", fechas[contaChecks]);
                            certi.put("from_perfil", "1");
                            certi.put("aplicado", "1");
                            certi.put("actualizado", "0");
                            certi.put("examen", "1");
                            certi.put("finalizado", "1");
                            data.put(certi);
                            contaChecks++;
                        }

                        // An in-progress certification has no date, and every stage flag is "0".
                        // One cert_id can produce a completed, an in-progress and a
                        // recertification entry.
                        if (proceso != null && proceso[x].equals("1")) {
                            certi = new JSONObject();
                            certi.put("cert_id", String.valueOf(x + 1));
                            certi.put("from_perfil", "0");
                            certi.put("aplicado", "0");
                            certi.put("actualizado", "0");
                            certi.put("examen", "0");
                            certi.put("finalizado", "0");
                            data.put(certi);
                        }

                        // This catch handles only JSONException; an index error from a short
                        // recerti array still goes to the outer catch.
                        try {
                            if (recerti != null && recerti[x].equals("1")) {
                                certi = new JSONObject();
                                certi.put("cert_id", String.valueOf(x + 1));
                                certi.put("edu", "0");
                                certi.put("gb", "0");
                                certi.put("from_perfil", "1");
                                certi.put("actualizado", "1");
                                certi.put("finalizado", "1");
                                data.put(certi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MainPerfiles.PERFIL_EXPERIENCIA:
                // The experience profile reads its interest flags from the in-memory User and
                // loops over the list's real length, not 8. Example: "1,0,1" yields cert_id 1 and
                // 3, each with the numeric interes 1.
                certificaciones = User.getUser().getCertificacionesInteres().split(",");

                try {
                    data = new JSONArray();

                    JSONObject certi;
                    for (int x = 0; x < certificaciones.length; x++) {
                        if (certificaciones[x].equals("1")) {
                            certi = new JSONObject();
                            certi.put("cert_id", String.valueOf(x + 1));
                            certi.put("interes", 1);
                            data.put(certi);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        // The loading stays until resultFromWS, which dismisses it.
        WSManager.get(getFragmentContext()).registerPerfil(
                AppConfig.getInstance().getKEY_EMAIL(getFragmentContext()),
                AppConfig.getInstance().getKEY_TIPO_PERFIL(getFragmentContext()),
                AppConfig.getInstance().getKEY_ID_PMI(getFragmentContext()),
                data
        );
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {

        // Dismissed before the status is checked, so the dialog closes on both success and
        // failure.
        pd.dismiss();

        System.out.println("FragmentFinal.resultFromWS --> " + respuesta.toString());
        try {
            // Only 200 counts as success. A reply without a status throws JSONException, which is
            // caught below, so no dialog is shown and isRegister is left unchanged.
            if (respuesta.getInt("status") == 200) {
                isRegister = true;

                savePerfil();

            } else {

                isRegister = false;

                AlertDialog.Builder builder = new AlertDialog.Builder(getFragmentContext());
                builder.setTitle(R.string.error_registrar_bd);
                builder.setMessage(R.string.no_se_ha_podido_registrar);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.reintentar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retrying calls sendData again, which re-shows the current pd and
                        // rebuilds the payload from the same stored strings.
                        sendData();
                        dialogInterface.cancel();
                    }
                });
                builder.setNegativeButton(R.string.salir_reg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Exiting ends the whole process, not only this screen.
                        System.exit(0);
                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the certified profile writes local rows; onSuccessEnd runs either after that write
     * commits or straight away.
     */
    private void savePerfil() {

        // --- PERFIL 1 --- //
        if (typeProfile == MainPerfiles.PERFIL_CERTIFICADO) {

            // Re-reads the same stored strings that sendData sent, so the local rows match the
            // registered payload.
            final String[] certis = User_Perfil.getPerfil().getCertificaciones(getFragmentContext()).split(",");
            final String[] fechas = User_Perfil.getPerfil().getFechasCertificaciones(getFragmentContext()).split(",");

            final String[] aproc;
            final String[] arecerti;

            if (User_Perfil.getPerfil().getProcesoCertificaciones(getFragmentContext()) != null) {
                aproc = User_Perfil.getPerfil().getProcesoCertificaciones(getFragmentContext()).split(",");
            } else {
                aproc = null;
            }
            if (User_Perfil.getPerfil().getReCertificaciones(getFragmentContext()) != null) {
                arecerti = User_Perfil.getPerfil().getReCertificaciones(getFragmentContext()).split(",");
            } else {
                arecerti = null;
            }

            // The email key serves as the user id on every row.
            final String user_id = AppConfig.getInstance().getKEY_EMAIL(getFragmentContext());

            // GUARDAR BD LOCAL
            RealmDB.getInstance().getRealm()
                    .executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            // Same date-counter scheme as in sendData: fechas is read only for
                            // checked positions.
                            int countFechas = 0;
                            for (int x = 0; x < 8; x++) {
                                // A completed certification gets status 2 and statusProgress 2;
                                // the recertification flag at the same position decides whether
                                // certi or recerti is set.
                                if (certis[x].equals("1")) {
                                    Certificacion certificacionRealm = realm.createObject(Certificacion.class);
                                    certificacionRealm.setIdCertificacion(x + 1);
                                    certificacionRealm.setFecha(fechas[countFechas++]);
                                    certificacionRealm.setProceso(false);
                                    certificacionRealm.setIdUser(user_id);
                                    certificacionRealm.setStatus(2);
                                    certificacionRealm.setStatusProgress(2);

                                    if (arecerti != null && arecerti[x].equals("1")) {
                                        certificacionRealm.setCerti(false);
                                        certificacionRealm.setRecerti(true);
                                        certificacionRealm.setAplicado(true);
                                        certificacionRealm.setExamen(true);
                                        certificacionRealm.setFinalizado(true);
                                        certificacionRealm.setPerfil(true);
                                    } else {
                                        certificacionRealm.setCerti(true);
                                        certificacionRealm.setRecerti(false);
                                        certificacionRealm.setAplicado(true);
                                        certificacionRealm.setExamen(true);
                                        certificacionRealm.setFinalizado(true);
                                        certificacionRealm.setPerfil(true);
                                    }
                                }
                                // In-progress rows are created separately, so one id can have both
                                // a completed row and an in-progress row.
                                if (aproc != null && aproc[x].equals("1")) {
                                    Certificacion certificacionRealm = realm.createObject(Certificacion.class);
                                    certificacionRealm.setIdCertificacion(x + 1);
                                    certificacionRealm.setProceso(true);
                                    certificacionRealm.setCerti(false);
                                    certificacionRealm.setRecerti(false);
                                    certificacionRealm.setIdUser(user_id);
                                    certificacionRealm.setAplicado(false);
                                    certificacionRealm.setExamen(false);
                                    certificacionRealm.setFinalizado(false);
                                    certificacionRealm.setPerfil(false);

                                    certificacionRealm.setStatus(2);
                                    certificacionRealm.setStatusProgress(2);
                                }
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            onSuccessEnd();
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // A failed write only prints the error, and onSuccessEnd does not run,
                            // so the session and profile-complete flags stay unset.
                            error.printStackTrace();
                        }
                    });
        } else {
            // The other profile types store nothing locally, so they finish at once.
            onSuccessEnd();
        }
    }

    /**
     * Only reached after a successful registration, and for the certified profile only after its
     * Realm write commits.
     */
    private void onSuccessEnd(){

        // animacion de manita
        Animation animation = AnimationUtils.loadAnimation(getFragmentContext(), R.anim.bounce);
        manita.startAnimation(animation);

        // se elimina el perfil y usuario de memoria
        User_Perfil.resetPerfil();
        // Both in-memory singletons are reset only after their data has been sent and, where
        // needed, stored.
        User.resetUser();

        // se indica al sistema que el usuario se ha registrado correctamente
        AppConfig.getInstance().setSesionStart(true, getFragmentContext());
        // Together with the profile-complete flag below, these settings are written through
        // AppConfig with this fragment's context.
        AppConfig.getInstance().setAutoSesion(true, getFragmentContext());

        // se actualiza el estado del usuario en preferences
        AppConfig.getInstance().setKEY_PERFIL_COMPLETO(true, getFragmentContext());
    }
}

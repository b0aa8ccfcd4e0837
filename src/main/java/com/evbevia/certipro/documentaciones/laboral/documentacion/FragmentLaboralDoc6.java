/*
 * Final step of the work history flow: as soon as its view is first created, it saves the shared
 * Laboral model to Realm and then sends it to the web service, with a blocking progress dialog
 * shown meanwhile. guardarHistorial runs the save asynchronously and, on success, calls
 * enviarLaboral, which marks the stored record's status and asks WSManager to add or update it.
 * resultFromWS then writes the outcome status, and an id where one applies, back through
 * actualizarStatusLab. The two buttons either start a new record through the static
 * FragmentInterface or leave the flow, depending on the isPerfil argument.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

import org.json.JSONObject;

public class FragmentLaboralDoc6 extends Fragment implements View.OnClickListener, Observer {

    private Laboral laboral;
    /**
     * Static and set through setLaboral; only the new-record button uses it, and the call is
     * skipped while it is null.
     */
    private static FragmentInterface laboralInterface;
    private ProgressDialog pd;
    /**
     * Read from the arguments built by getInstance. finalizar chooses between creating a new
     * stored record and updating the one that matches fechaDoc; isPerfil chooses how the final
     * button leaves.
     */
    private boolean isPerfil, finalizar;
    /**
     * Set by the first save and kept in the saved state, so a re-created view neither saves nor
     * sends again.
     */
    private boolean guardado;

    public FragmentLaboralDoc6() {
        // Required empty public constructor
    }

    public static void setLaboral(FragmentInterface laboral) {
        laboralInterface = laboral;
    }

    /**
     * The flags travel as arguments so they survive re-creation; onViewCreated reads them back
     * with false as the default.
     */
    public static FragmentLaboralDoc6 getInstance(boolean isPerfil, boolean finalizar) {
        FragmentLaboralDoc6 fragment = new FragmentLaboralDoc6();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPerfil", isPerfil);
        bundle.putBoolean("finalizar", finalizar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_6, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // Registers this fragment with WSManager as an observer, so resultFromWS gets the reply to
        // the send made in enviarLaboral.
        WSManager.enlazarObserver(this);

        laboral = Laboral.getLaboral();
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        // Not cancelable. It closes when the save fails, when resultFromWS handles the reply, or
        // when the view goes.
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));

        TextView textUser = (TextView) view.findViewById(R.id.txt_labo_final_user);
        textUser.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));

        Button btnFinal = (Button) view.findViewById(R.id.btn_finalizar_laboral);
        view.findViewById(R.id.btn_comenzar_nuevo).setOnClickListener(this);
        btnFinal.setOnClickListener(this);

        // Both flags must be read before guardarHistorial runs below, since its branches depend on
        // finalizar.
        isPerfil = getArguments().getBoolean("isPerfil", false);
        finalizar = getArguments().getBoolean("finalizar", false);

        if (isPerfil) {
            btnFinal.setText(R.string.continuar_con_perfil);
            btnFinal.setBackgroundResource(R.drawable.btn_cian_round);
        } else {
            btnFinal.setText(R.string.ir_a_mi_dashboard);
            btnFinal.setBackgroundResource(R.drawable.btn_azul_marino_round);
        }
        // Saving starts as soon as this step is first shown, without waiting for a button press.
        if (savedInstanceState != null)
            guardado = savedInstanceState.getBoolean("guardado");
        if (!guardado)
            guardarHistorial();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("guardado", guardado);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog together with the view, so it does not outlive the screen it was shown
        // on.
        pd.dismiss();
    }

    /**
     * Sets guardado first so the same save is not started twice. A new record is stamped with
     * today's date as fechaDoc and created under that key; a finalized record is found by the
     * fechaDoc it already has. Either way, every form field is copied from the in-memory model
     * onto the stored object inside one asynchronous transaction.
     */
    private void guardarHistorial() {
        guardado = true;
        pd.show();
        if (!finalizar)
            laboral.setFechaDoc(Utils.getCurrentDate());
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Laboral laboro;
                if (!finalizar) {
                    laboro = realm.createObject(Laboral.class, laboral.getFechaDoc());
                } else {
                    laboro = realm.where(Laboral.class).equalTo("fechaDoc", laboral.getFechaDoc()).findFirst();
                }

                laboro.setOrganizacion(laboral.getOrganizacion());
                laboro.setProyecto(laboral.getProyecto());
                laboro.setTema1(laboral.getTema1());
                laboro.setTema2(laboral.getTema2());
                laboro.setTema3(laboral.getTema3());
                laboro.setTema1Txt(laboral.getTema1Txt());
                laboro.setTema2Txt(laboral.getTema2Txt());
                laboro.setTema3Txt(laboral.getTema3Txt());
                laboro.setHora1(laboral.getHora1());
                laboro.setHora2(laboral.getHora2());
                laboro.setHora3(laboral.getHora3());
                laboro.setFechaInicio(laboral.getFechaInicio());
                laboro.setFechaFin(laboral.getFechaFin());
                laboro.setStatus(laboral.getStatus());
                if (finalizar)
                    realm.copyToRealmOrUpdate(laboro);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentLaboralDoc6.onSuccess --> " + laboral.toString());
                // The send starts only after the save has committed, because enviarLaboral and the
                // later status update look up the stored record by fechaDoc.
                enviarLaboral();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // No send follows a failed save; the dialog is closed so it no longer blocks the
                // screen.
                pd.dismiss();
                System.out.println("FragmentLaboralDoc6.onError --> error al guardar en la BD");
            }
        });
    }

    /**
     * Marks the stored record with status 1 before sending. A new record is always added; a
     * finalized one is added when the model's status is 0 and updated otherwise.
     */
    private void enviarLaboral() {
        actualizarStatusLab(1, -1);
        if (!finalizar) {
            WSManager.get(getContext()).addLaborar(laboral);
        } else {
            if (laboral.getStatus() == 0) {
                WSManager.get(getContext()).addLaborar(laboral);
            } else {
                WSManager.get(getContext()).updateLaborar(laboral);
            }
        }
    }

    /**
     * Runs its own asynchronous transaction that finds the record by the model's fechaDoc, sets
     * the status, and sets the id unless idDb is -1, which keeps the current id. Example: a 200
     * reply for a new record with id_histlab 57 stores status 2 and id 57.
     */
    private void actualizarStatusLab(final int status, final int idDb) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Laboral lab = realm.where(Laboral.class).equalTo("fechaDoc", laboral.getFechaDoc()).findFirst();
                lab.setStatus(status);
                if (idDb != -1)
                    lab.setId(idDb);
                realm.copyToRealmOrUpdate(lab);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentEducationDoc8.onSuccess --> actualizado: " + status + " --> " + idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("FragmentEducationDoc8.onError --> error al actulizar el status");
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the reset to the parent flow; nothing happens if no interface was set.
            case R.id.btn_comenzar_nuevo:
                if (laboralInterface != null) {
                    laboralInterface.resetLaboral();
                }
                break;

            case R.id.btn_finalizar_laboral:
                if (isPerfil) {
                    // In profile mode, the caller receives RESULT_OK along with the activity's own
                    // intent.
                    Intent intent = getActivity().getIntent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intentMain = new Intent(getContext(), MainDashboard.class);
                    // NEW_TASK together with CLEAR_TASK starts the dashboard in a fresh task,
                    // clearing the activities that were below it.
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentMain);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        try {
            // A record sent as new (altaHistLab) takes the id_histlab returned by the server as its
            // local id. An update when finalizing keeps the model's existing id.
            if (!finalizar) {
                if (respuesta.getInt("status") == 200)
                    actualizarStatusLab(2, respuesta.getInt("id_histlab"));
                else
                    actualizarStatusLab(0, -1);
            } else {
                if (respuesta.getInt("status") == 200)
                    actualizarStatusLab(2, respuesta.optInt("id_histlab", laboral.getId()));
                else
                    actualizarStatusLab(0, laboral.getId());
            }
        } catch (Exception e) {
            // Any failure while reading the reply, such as a missing status key, stores status 0
            // and leaves the id as it was.
            e.printStackTrace();
            actualizarStatusLab(0, -1);
        }
        // Reached on every path, including after the catch, so the dialog always closes once a
        // reply arrives.
        pd.dismiss();
    }
}

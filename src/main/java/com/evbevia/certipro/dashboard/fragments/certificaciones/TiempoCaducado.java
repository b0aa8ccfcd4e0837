/*
 * Offers re-certification for one certification id: pressing the button shows a blocking progress
 * dialog and resets the stored Certificacion. When online, the fragment registers as a WSManager
 * observer and sends the request, and resultFromWS later decides which status to save. When
 * offline, it saves at once. guardarCertification writes the record in an async Realm transaction
 * and, on success, dismisses the dialog and asks FragmentCertificacionesMain's listener to switch
 * to view 0.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class TiempoCaducado extends Fragment implements Observer{

    /**
     * Certification id taken from the arguments, 0 when none was given; every Realm lookup here
     * matches on it.
     */
    private int id;
    private ProgressDialog pd;

    /**
     * Create the fragment through this so the id is kept in the arguments bundle across fragment
     * re-creation.
     */
    public static TiempoCaducado getInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        TiempoCaducado frag = new TiempoCaducado();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiempo_caducado, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        id = getArguments().getInt("id", 0);
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.registrando_progres));
        // Not cancelable, so the dialog stays up until guardarCertification's success or error
        // callback dismisses it.
        pd.setCancelable(false);
        view.findViewById(R.id.btn_iniciar_re_certi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciarReCertificacion();
            }
        });
    }

    private void iniciarReCertificacion() {
        pd.show();
        if (Connectivity.isConnected(getContext())){
            // Registered before the request is sent so that the reply can reach resultFromWS.
            WSManager.enlazarObserver(this);
            Realm realm = Realm.getDefaultInstance();
            Certificacion certi = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
            // Sends the stored record's perfil flag as "1" or "0"; the Realm instance is closed
            // only after that read.
            WSManager.get(getContext()).addCertification(String.valueOf(id), certi.isPerfil() ? "1" : "0");
            realm.close();
        }else {
            guardarCertification(0);
        }
    }

    private void guardarCertification(final int status) {
        // The write runs on a background Realm thread, reading only the id from the fragment, and
        // the callbacks come back on the calling thread.
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Certificacion certi = realm.where(Certificacion.class)
                        .equalTo("idCertificacion", id)
                        .findFirst();
                // Stores the text before the first space of Utils.getCurrentDate().
                certi.setFecha(Utils.getCurrentDate().split(" ")[0]);
                // Marks the record as a re-certification and clears the certi, proceso, aplicado,
                // examen and finalizado flags.
                certi.setRecerti(true);
                certi.setCerti(false);
                certi.setProceso(false);
                certi.setAplicado(false);
                certi.setExamen(false);
                certi.setFinalizado(false);
                certi.setPerfil(certi.isPerfil());
                // The status is 2 after a server reply with status 200. It is 0 when offline, or
                // when the reply failed or could not be read.
                certi.setStatus(status);
                realm.copyToRealmOrUpdate(certi);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();
                if (FragmentCertificacionesMain.listener != null)
                    FragmentCertificacionesMain.listener.changeView(0, null);
                System.out.println("FragmentDashDetalleReCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println("FragmentDashDetalleReCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        // A reply without an int status field lands in the catch and is saved the same way as a
        // failure.
        try {
            if (respuesta.getInt("status") == 200) {
                guardarCertification(2);
            }else {
                guardarCertification(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            guardarCertification(0);
        }
    }
}

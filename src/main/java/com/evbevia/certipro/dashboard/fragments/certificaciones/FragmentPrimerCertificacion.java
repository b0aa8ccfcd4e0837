/*
 * Shows the user's name and photo and recommends one certification, numbered 1 to 8, among those
 * not yet stored in Realm. onViewCreated binds the views and runs getRecommended, which builds the
 * free ids with fillList and picks one either from UtilsRecomendada percentages or from the stored
 * interest flags. returnRecommended then fills the labels and sets ID_CERT. The start button
 * registers this fragment as the WSManager observer and sends ID_CERT. resultFromWS then has
 * guardarCertificacion store a local in-progress record, after which the dashboard is shown
 * through the listener, or SynchronizeActivity is opened if the save fails.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.SynchronizeActivity;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.utils.UtilsRecomendada;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPrimerCertificacion extends Fragment implements View.OnClickListener, Observer {

    private UtilsRecomendada recomendada;
    private int tipo_perfil;
    private List<String> ids;
    /**
     * Static, so it is shared by every instance; onDestroyView sets it to null, so the listener
     * calls are skipped until setListener runs again.
     */
    private static OnCertificationsListener listener;
    private ImageView image_user;
    private TextView txt_cert_abrev, txt_cert_completo;
    private ProgressDialog pd;
    /**
     * Certification id used by both buttons and by the saved record. It starts at 4 and only
     * returnRecommended changes it, so it stays 4 when nothing is recommended.
     */
    private int ID_CERT = 4;

    public FragmentPrimerCertificacion() {
    }

    public static void setListener(OnCertificationsListener listener) {
        FragmentPrimerCertificacion.listener = listener;
    }

    @Override
    public void onDestroyView() {
        listener = null;
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_primer_certificacion, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        TextView nombre = (TextView) view.findViewById(R.id.nombre_user);

        nombre.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));
        image_user = (ImageView) view.findViewById(R.id.image_user);


        view.findViewById(R.id.btn_iniciar_certi).setOnClickListener(this);
        view.findViewById(R.id.btn_detalle_certi).setOnClickListener(this);

        txt_cert_abrev = (TextView) view.findViewById(R.id.txt_cert_abrev);
        txt_cert_completo = (TextView) view.findViewById(R.id.txt_cert_completo);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));

        setFoto();

        // ids starts empty and is filled by fillList inside getRecommended, which must run after
        // the two label views are bound because returnRecommended writes to them.
        ids = new ArrayList<>();
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        recomendada = new UtilsRecomendada(ids, tipo_perfil);

        getRecommended();
    }


    public void setFoto() {

        // Loading waits for the first global layout, and the listener removes itself first so the
        // bitmap is set only once. The stored image is used, or the default picture when none is
        // stored, and both pass through Utils.transform.
        image_user.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                image_user.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bitmap bitmap = AppConfig.getInstance().getKEY_IMAGE(getContext());
                if (bitmap == null)
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logreg_profilepic_default);
                bitmap = Utils.transform(bitmap);
                image_user.setImageBitmap(bitmap);
            }
        });

    }

    private void getRecommended() {
        fillList();
        // When all eight ids are already stored, nothing is recommended, and the labels and
        // ID_CERT keep their defaults.
        if (ids.size() > 0) {

            recomendada.obtenerTotalHoras();

            List<UtilsRecomendada.CertiPercent> list_percent = recomendada.getPorcentajes();
            // Stays true only if no percentage is above 0, and the loop stops at the first
            // positive one.
            boolean isNothing = true;
            for (UtilsRecomendada.CertiPercent item : list_percent) {
                if (item.getPercent() > 0) {
                    isNothing = false;
                    break;
                }
            }

            boolean hasACertification = RealmDB.getInstance().getRealm().where(Certificacion.class).findAll().size() != 0;
            int KEY_TIPO_PERFIL = AppConfig.getInstance().getKEY_TIPO_PERFIL(getContext());

            String INTERESS = AppConfig.getInstance().getKEY_PERFIL_INTERES(getContext());

            // The interest branch applies only with every percentage at 0, no Certificacion stored
            // at all, and profile type 2 or 3. Without saved interests, id 4 is used.
            if (isNothing && !hasACertification && (KEY_TIPO_PERFIL == 3 || KEY_TIPO_PERFIL == 2)) { //si todos los porcentajes son 0, entonces mandar como recomendacion el certificado por interes
                if (INTERESS != null)
                    returnRecommended(getInteres(INTERESS));
                else
                    returnRecommended(4);
            } else {
                // In every other case the entry with id "4" is dropped, and the loop breaks right
                // after the removal, so the iteration does not continue past the change.
                for(UtilsRecomendada.CertiPercent item : list_percent){
                    if(item.getId().equals("4")){
                        list_percent.remove(item);
                        break;
                    }
                }
                // Takes whichever entry getPorcentajes placed first after that removal.
                returnRecommended(Integer.parseInt(list_percent.get(0).getId()));
            }

        }

    }

    private int getInteres(String INTERESS) {
        // The n-th comma-separated flag equal to "1" marks certification n. Example: "0,1,1" gives
        // the list [2, 3].
        String[] intereses = INTERESS.split(",");
        List<Integer> list = new ArrayList<>();

        int cert = 1;
        for (String item : intereses) {
            if (item.equals("1")) {
                System.out.println("FragmentPrimerCertificacion.getInteres --> " + cert);
                list.add(cert);
            }
            cert++;
        }

        int[] cert_base;

        // A tipo_perfil of 1 reads hours from totalType1 and any other value reads from
        // totalType2, indexed by id minus 1.
        if (tipo_perfil == 1) { //que porcentaje se va a usar: v1, v2
            cert_base = UtilsRecomendada.totalType1;
        } else {
            cert_base = UtilsRecomendada.totalType2;
        }

        int finalCert = 0;
        // 0 means no candidate yet, so the first flagged id is always taken. After that only
        // strictly fewer hours replace it, so on a tie the lower id wins. The method returns 0
        // when no flag is "1".
        int minHoras = 0;

        for (int i : list) {
            if (minHoras == 0 || minHoras > cert_base[i - 1]) { //si tiene menos horas realiza el cambio
                minHoras = cert_base[i - 1];
                finalCert = i;
            }
        }

        return finalCert;
    }

    private void returnRecommended(int i) {
        // Set before the switch, so an id outside 1 to 8 still changes ID_CERT while leaving the
        // labels as they were.
        ID_CERT = i;
        switch (i) {
            case 1:  //pmp
                txt_cert_abrev.setText(getString(R.string.pmp));
                txt_cert_completo.setText(getString(R.string.project_management_professional));
                break;
            case 2:  //pgmp
                txt_cert_abrev.setText(getString(R.string.pgmp));
                txt_cert_completo.setText(getString(R.string.program_management_professional));
                break;
            case 3:  //pfmp
                txt_cert_abrev.setText(getString(R.string.pfmp));
                txt_cert_completo.setText(getString(R.string.portfolio_management_professional));
                break;
            case 4:  //capm
                txt_cert_abrev.setText(getString(R.string.camp));
                txt_cert_completo.setText(getString(R.string.certified_associate_project_management));
                break;
            case 5:  //pmi-pba
                txt_cert_abrev.setText(getString(R.string.pmi_pba));
                txt_cert_completo.setText(getString(R.string.pmi_professional_business));
                break;
            case 6:  //pmi-acp
                txt_cert_abrev.setText(getString(R.string.pmi_acp));
                txt_cert_completo.setText(getString(R.string.pmi_agile_certified));
                break;
            case 7:
                txt_cert_abrev.setText(getString(R.string.pmi_rmp));
                txt_cert_completo.setText(getString(R.string.pmi_risk_management));
                break;
            case 8:
                txt_cert_abrev.setText(getString(R.string.pmi_sp));
                txt_cert_completo.setText(getString(R.string.pmi_sheduling_professional));
                break;
        }
    }

    private void fillList() {
        List<Certificacion> listCerti = RealmDB.getInstance().getRealm().where(Certificacion.class).findAll();

        // Starts from the ids "1" to "8" as strings, and each stored certification's id is then
        // removed once by value, not by position.
        for (int i = 1; i < 9; i++) ids.add(String.valueOf(i));

        for (Certificacion certi : listCerti)
            if (ids.contains(String.valueOf(certi.getIdCertificacion())))
                ids.remove(String.valueOf(certi.getIdCertificacion()));

        System.out.println("FragmentRecomendada.fillList --> " + Arrays.toString(ids.toArray()));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_iniciar_certi:
                pd.show();
                // Registers this fragment so that resultFromWS receives the reply to the request
                // below.
                WSManager.enlazarObserver(this);

                Realm realm = Realm.getDefaultInstance();
                Certificacion certificacion = realm.where(Certificacion.class).equalTo("idCertificacion", ID_CERT).findFirst();

                // Sends "1" only when a stored record with ID_CERT exists and has isPerfil set,
                // and "0" otherwise.
                WSManager.get(getContext()).addCertification(String.valueOf(ID_CERT), certificacion != null ? certificacion.isPerfil() ? "1" : "0" : "0");
                // The record is only read before this point, so the Realm opened just above can be
                // closed here.
                realm.close();
                break;
            case R.id.btn_detalle_certi:
                if (listener != null)
                    listener.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE, String.valueOf(ID_CERT));
                break;
        }
    }

    //Recibe la respuesta del servicio y guarda la certificación con el status correspondiente.
    @Override
    public void resultFromWS(JSONObject respuesta) {
        try {
            // A missing or non-integer "status" also ends up saved with status 0, through the
            // catch below.
            int status = respuesta.getInt("status");
            if (status == 200)
                guardarCertificacion(2);
            else
                guardarCertificacion(0);
        } catch (JSONException e) {
            e.printStackTrace();
            guardarCertificacion(0);
        }
    }


    private void guardarCertificacion(final int status) {
        System.out.println("FragmentPrimerCertificacion.guardarCertificacion --> cambiando status de certificación: " + status);
        // Runs in the background, and the success and error callbacks below dismiss the progress
        // dialog shown in onClick.
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // ID_CERT is passed as the primary key of the new record.
                Certificacion certi = realm.createObject(Certificacion.class, ID_CERT);
                // Keeps only the text before the first space of the current date string.
                certi.setFecha(Utils.getCurrentDate().split(" ")[0]);
                certi.setRecerti(false);
                certi.setCerti(false);
                // These three flags match the in-progress query of FragmentCertificacionesMain, so
                // the record appears there as an in-progress page.
                certi.setProceso(true);
                certi.setIdUser(AppConfig.getInstance().getUser(getContext()));
                certi.setExamen(false);
                certi.setAplicado(false);
                certi.setFinalizado(false);
                certi.setPerfil(false);
                // 2 when the service replied with status 200, 0 for any other reply or a parse
                // error. statusProgress is always 2.
                certi.setStatus(status);
                certi.setStatusProgress(2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();
                // Navigation happens only while a listener is set, since onDestroyView sets it to
                // null.
                if (listener != null)
                    listener.changeView(AppConstants.VIEW_DASH, null);
                System.out.println("FragmentPrimerCertificacion.onSuccess --> certificación agregada");            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println(error.getMessage());
                System.out.println("FragmentPrimerCertificacion.onError --> ocurrió un error al agregar la certificación");
                // After a failed save, opens SynchronizeActivity, unless the fragment has left its
                // activity.
                if (getContext() != null)
                    getContext().startActivity(new Intent(getActivity(), SynchronizeActivity.class));
            }
        });
    }
}

/*
 * Picks one certification to recommend, shows its short and full name in two text views, and
 * reports the choice to a static OnRecommendedListener. When the view is created, fillList
 * collects the ids 1 to 8 that have no stored Certificacion. getRecommended then either uses the
 * user's saved interests or takes the first remaining entry from UtilsRecomendada's percentages.
 * returnRecommended writes the labels, so the views must be bound before it runs. The fragment
 * also raises and lowers a visibility flag shared through FragmentCertificacionesMain.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.UtilsRecomendada;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmResults;

public class FragmentRecomendada extends Fragment {

    private TextView txt_cert_abrev, txt_cert_completo;
    /**
     * Static, so a listener passed to setListener before this fragment exists is kept.
     * onDestroyView clears it, so it must be set again before the next view is built, or results
     * go unreported.
     */
    private static OnRecommendedListener listener;
    private int tipo_perfil;
    private UtilsRecomendada recomendada;
    /**
     * Holds the ids "1" to "8" for certifications not yet stored, and is rebuilt on every
     * onViewCreated.
     */
    private List<String> ids;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Raised on attach and again in onViewCreated, and lowered in onDestroyView, so it is true
        // only while this fragment holds a view or is about to create one.
        FragmentCertificacionesMain.isRecomendacionVisible = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        listener = null;
        FragmentCertificacionesMain.isRecomendacionVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry so the saved-state bundle is never empty when the superclass saves
        // it.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certi_dahs_recomendada, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // A view rebuilt without a new attach is shown again too.
        FragmentCertificacionesMain.isRecomendacionVisible = true;
        txt_cert_abrev = (TextView) view.findViewById(R.id.txt_cert_abrev);
        txt_cert_completo = (TextView) view.findViewById(R.id.txt_cert_completo);
        // A fresh list is made each time the view is built, so fillList does not add ids on top of
        // an earlier pass.
        ids = new ArrayList<>();
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        // Built with the ids list while it is still empty; getRecommended fills it afterwards
        // through fillList.
        recomendada = new UtilsRecomendada(ids, tipo_perfil);
        getRecommended(getContext());
    }

    public static void setListener(OnRecommendedListener recommendedListener){
        listener = recommendedListener;
    }

    private void getRecommended(Context context){
        fillList();
        // An empty list means every id from 1 to 8 is already stored, so there is nothing to
        // recommend.
        if (ids.size() != 0) {
            recomendada.obtenerTotalHoras();
            List<UtilsRecomendada.CertiPercent> percentList = recomendada.getPorcentajes();
            // Becomes true as soon as any certification has a percentage above zero.
            boolean hasHours = false;
            for (UtilsRecomendada.CertiPercent cert : percentList) {
                if(cert.getPercent() > 0){
                    hasHours = true;
                    break;
                }
            }
            RealmResults<Certificacion> certis = RealmDB.getInstance().getRealm().where(Certificacion.class).findAll();
            String userInterest = AppConfig.getInstance().getKEY_PERFIL_INTERES(getContext());
            // Takes the interest-based path only when no percentage is above zero, no
            // certification is stored and the profile type is 1. Without a saved interest string,
            // the choice falls back to id 4.
            if (!hasHours && (certis.size() == 0) && AppConfig.getInstance().getKEY_TIPO_PERFIL(context) == 1) {
                if (userInterest != null)
                    returnRecommended(getInteres(userInterest));
                else
                    returnRecommended(4);
            } else {
                // Id "4" is taken out of the candidates before picking. Only its first occurrence
                // is removed, and the break right after the removal keeps the for-each loop from
                // failing on the changed list.
                for (UtilsRecomendada.CertiPercent cert : percentList) {
                    if(cert.getId().equals("4")) {
                        percentList.remove(cert);
                        break;
                    }
                }
                if (percentList.size() != 0) {
                    // Uses the first entry in the order getPorcentajes returns it, and that id
                    // string must parse as an integer.
                    returnRecommended(Integer.parseInt(percentList.get(0).getId()));
                } else {
                    if (listener != null) {
                        listener.onWithoutCert();
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onWithoutCert();
            }
        }
    }


    // Among the certifications marked as interest, picks the one requiring the fewest hours
    private int getInteres(String userInterest) {
        // Entry positions are 1-based ids, and an entry counts only if it is exactly "1": "0,1,1"
        // marks ids 2 and 3.
        String[] inter = userInterest.split(",");
        int cont = 1;
        List<Integer> listInteres = new ArrayList<>();
        for (String num : inter) {
            if (num.equals("1")) {
                System.out.println("FragmentPrimerCertificacion.getInteres --> " + cont);
                listInteres.add(cont);
            }
            cont++;
        }
        int[] totalHours;
        // totalHours is indexed by id minus 1, so each interest id must fall within the chosen
        // array's length.
        if (tipo_perfil == 1){
            totalHours = UtilsRecomendada.totalType1;
        }else {
            totalHours = UtilsRecomendada.totalType2;
        }
        int idCerti = 0;
        int hours = 0;
        for (Integer certi : listInteres) {
            // The first candidate is always taken while hours is 0. After that, a later id wins
            // only with strictly fewer hours, so ties keep the lower id. With no interest marked,
            // 0 is returned.
            if ((hours == 0) || (hours > totalHours[certi - 1])) {
                hours = totalHours[certi - 1];
                idCerti = certi;
            }
        }
        return idCerti;
    }

    private void returnRecommended(int idCerti) {
        // The listener hears the id before the labels change, and it hears any id. Only ids 1 to 8
        // set text, so 0 leaves the labels as they were.
        if (listener != null)
            listener.onSuccess(idCerti);
        switch (idCerti) {
            case 1: {
                txt_cert_abrev.setText(getString(R.string.pmp));
                txt_cert_completo.setText(getString(R.string.project_management_professional));
                break;
            }
            case 2: {
                txt_cert_abrev.setText(getString(R.string.pgmp));
                txt_cert_completo.setText(getString(R.string.program_management_professional));
                break;
            }
            case 3: {
                txt_cert_abrev.setText(getString(R.string.pfmp));
                txt_cert_completo.setText(getString(R.string.portfolio_management_professional));
                break;
            }
            case 4: {
                txt_cert_abrev.setText(getString(R.string.camp));
                txt_cert_completo.setText(getString(R.string.certified_associate_project_management));
                break;
            }
            case 5: {
                txt_cert_abrev.setText(getString(R.string.pmi_pba));
                txt_cert_completo.setText(getString(R.string.pmi_professional_business));
                break;
            }
            case 6: {
                txt_cert_abrev.setText(getString(R.string.pmi_acp));
                txt_cert_completo.setText(getString(R.string.pmi_agile_certified));
                break;
            }
            case 7: {
                txt_cert_abrev.setText(getString(R.string.pmi_rmp));
                txt_cert_completo.setText(getString(R.string.pmi_risk_management));
                break;
            }
            case 8: {
                txt_cert_abrev.setText(getString(R.string.pmi_sp));
                txt_cert_completo.setText(getString(R.string.pmi_sheduling_professional));
            }
        }
    }

    private void fillList() {
        RealmResults<Certificacion> certs = RealmDB.getInstance().getRealm().where(Certificacion.class).findAll();
        // Starts from every id 1 to 8 as strings, then removes each one that already has a stored
        // Certificacion.
        for (int i = 1; i < 9; ++i) {
            ids.add(String.valueOf(i));
        }

        for (Certificacion cert : certs) {
            if (ids.contains(String.valueOf(cert.getIdCertificacion())))
                ids.remove(String.valueOf(cert.getIdCertificacion()));
        }
        System.out.println("FragmentRecomendada.fillList --> " + Arrays.toString(ids.toArray()));
    }
}

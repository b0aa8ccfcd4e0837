/*
 * Shows one circular graph of work hours against a fixed cap for certification id 3, and reports
 * the hours and cap to a registered OnProgressCert. As in FragmentGraphicExpe, the parent fragment
 * registers itself with this fragment's id in a static list. It does so from onCreate and again
 * from onViewCreated, and onDestroyView clears the list. setInfoCert caps the hours, sets the
 * graph as a percentage, and notifies the first observer whose id matches.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.grafica.CircleGraphic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentGraphicOne extends Fragment {

    private TextView txt_horas_expe, txt_tipo_expe;
    private CircleGraphic grafica_project;
    /**
     * Static, separate from FragmentGraphicExpe's list, and shared by every instance of this
     * class.
     */
    private static List<ObserverCert> observer;
    /**
     * Capped at maximoHoras in setInfoCert, and rounded to an int when shown or reported.
     */
    private double horasLab1 = 0;
    private int maximoHoras = 0, tipo_perfil;

    public static void setObserver(OnProgressCert obsr, int id){
        if(observer == null)
            observer = new ArrayList<>();
        ObserverCert observerCert = new ObserverCert(id, obsr);

        if (!observer.contains(observerCert)){
            observer.add(observerCert);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try {
            // Any child attached by the framework is tried too; a fragment that is not an
            // OnProgressCert fails the cast and is only logged.
            setObserver((OnProgressCert)childFragment, getArguments().getInt("id"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAttachFragment(getParentFragment());
    }

    public static FragmentGraphicOne getInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FragmentGraphicOne frag = new FragmentGraphicOne();
        frag.setArguments(bundle);
        return frag;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Clears the registrations of every instance of this class, since the list is static.
        observer = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certis_dash_one, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        grafica_project = (CircleGraphic) view.findViewById(R.id.grafica_project);
        txt_tipo_expe = (TextView) view.findViewById(R.id.txt_tipo_expe);
        txt_horas_expe = (TextView) view.findViewById(R.id.txt_horas_expe);
        // Registers the parent again, since onDestroyView dropped the list and a view rebuilt
        // without onCreate would otherwise report to no one.
        onAttachFragment(getParentFragment());
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        setInfoCert(getArguments().getInt("id", 0));
    }

    private void setInfoCert(int idCerti) {
        // Only id 3 is handled; for any other id nothing is shown, and a matching observer
        // receives 0 and 0.
        switch (idCerti) {
            case 3: {
                txt_tipo_expe.setText(R.string.Administrador_de_portafolio);
                horasLab1 = Utils.getHorasLaboral(3, tipo_perfil, 5);
                grafica_project.setMax(100);
                // The cap is 10500 hours for profile grade 1, and 6000 otherwise.
                if (tipo_perfil == 1)
                    maximoHoras = 10500;
                else
                    maximoHoras = 6000;
                horasLab1 = horasLab1 > maximoHoras ? maximoHoras : horasLab1;
                txt_horas_expe.setText(String.format(Locale.getDefault(), "%d h", (int) Math.round(horasLab1)));
                // Percent of the cap, truncated: 4500 hours against 6000 gives 75.
                grafica_project.setProgress((int) ((horasLab1 * 100) / maximoHoras));
            }
        }
        if (observer != null){
            for (ObserverCert obsr: observer) {
                if (obsr.getId() == idCerti){
                    // Reports the cap and the rounded, capped hours, for example 6000 and 3000 for
                    // 3000 hours under a grade other than 1. Only the first observer with this id
                    // is told.
                    obsr.getOnProgressCert().onProgressSuccess(maximoHoras, (int) Math.round(horasLab1));
                    break;
                }
            }
        }

    }

}

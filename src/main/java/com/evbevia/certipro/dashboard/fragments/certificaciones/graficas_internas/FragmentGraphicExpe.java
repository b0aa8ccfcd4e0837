/*
 * Shows two circular graphs of work hours against fixed caps for certification id 2, and reports
 * the combined progress to a registered OnProgressCert. The parent fragment registers itself,
 * paired with this fragment's id, in a static list shared by all instances. Both onCreate and
 * onViewCreated register it, and onDestroyView clears the list. When the view is built,
 * setInfoCert caps the hours, sets each graph as a percentage of its cap, and sends the mean of
 * the two percentages to the matching observer.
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

public class FragmentGraphicExpe extends Fragment {

    private TextView txt_horas_expe_1, tipo_expe_1, txt_horas_expe_2, tipo_expe_2;
    private CircleGraphic grafica_expe_1, grafica_expe_2;
    /**
     * Static and shared by every instance of this class; holds pairs of id and OnProgressCert.
     */
    private static List<ObserverCert> observer;
    /**
     * Hours from Utils.getHorasLaboral, capped in setInfoCert before they reach the graphs.
     */
    private int horasLab1 = 0, horasLab2 = 0;
    private int maximoHoras = 0, tipo_perfil;

    /**
     * ObserverCert has no equals, so the contains() check lets every pair in.
     */
    public static void setObserver(OnProgressCert obsr, int id){
        // Created lazily, and created again after onDestroyView has set the list to null.
        if(observer == null)
            observer = new ArrayList<>();
        ObserverCert observerCert = new ObserverCert(id, obsr);

        if (!observer.contains(observerCert)){
            observer.add(observerCert);
        }
    }

    public static FragmentGraphicExpe getInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FragmentGraphicExpe frag = new FragmentGraphicExpe();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try {
            // Also runs when the framework attaches a child fragment, so such a child is tried as
            // an observer too. Anything that is not an OnProgressCert ends in a caught
            // ClassCastException and is only logged.
            setObserver((OnProgressCert)childFragment, getArguments().getInt("id"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called by hand with the parent fragment, which is registered if it implements
        // OnProgressCert.
        onAttachFragment(getParentFragment());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry so the saved-state bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Because the list is static, this drops the registrations of every instance, not only
        // this one.
        observer = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certis_dash_expe, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        tipo_expe_1 = (TextView) view.findViewById(R.id.tipo_expe_1);
        txt_horas_expe_1 = (TextView) view.findViewById(R.id.txt_horas_expe1);
        tipo_expe_2 = (TextView) view.findViewById(R.id.tipo_expe_2);
        txt_horas_expe_2 = (TextView) view.findViewById(R.id.txt_horas_expe_2);
        grafica_expe_1 = (CircleGraphic) view.findViewById(R.id.grafica_expe_1);
        grafica_expe_2 = (CircleGraphic) view.findViewById(R.id.grafica_expe_2);
        // Registers the parent again, since onDestroyView dropped the list and a view rebuilt
        // without onCreate would otherwise report to no one.
        onAttachFragment(getParentFragment());
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        setInfoCert(getArguments().getInt("id", 0));
    }

    private void setInfoCert(int idCerti) {
        // Only id 2 is handled; for other ids the labels, hours and graphs are not updated here.
        switch (idCerti) {
            case 2: {
                tipo_expe_1.setText(R.string.Gerente_de_proyecto);
                tipo_expe_2.setText(R.string.Director_del_programa);
                horasLab1 = Utils.getHorasLaboral(2, tipo_perfil, 1, -1);
                horasLab2 = Utils.getHorasLaboral(2, tipo_perfil, 4);
                // The caps are 6000 and 10500 hours for profile grade 1, and 6000 for both
                // otherwise. Hours above a cap are cut to it, so a graph tops out at 100.
                if (tipo_perfil == 1) {
                    horasLab1 = horasLab1 > 6000 ? 6000 : horasLab1;
                    horasLab2 = horasLab2 > 10500 ? 10500 : horasLab2;
                    setMaximosGraficas(6000, 10500);
                } else {
                    horasLab1 = horasLab1 > 6000 ? 6000 : horasLab1;
                    horasLab2 = horasLab2 > 6000 ? 6000 : horasLab2;
                    setMaximosGraficas(6000, 6000);
                }
            }
        }
        // Halves each graph's progress, so the sum is the mean of the two percentages. For
        // example, 3000 of 6000 gives 50 and 10500 of 10500 gives 100, so 25 plus 50 reports 75
        // out of 100.
        double prog1 = grafica_expe_1.getProgress() / 2;
        double prog2 = grafica_expe_2.getProgress() / 2;
        // Only the first observer registered for this id is told.
        if (observer != null){
            for (ObserverCert obsr: observer) {
                if (obsr.getId() == idCerti){
                    obsr.getOnProgressCert().onProgressSuccess(100, (int) Math.round((prog1 + prog2)));
                    break;
                }
            }
        }

    }

    private void setMaximosGraficas(int max1, int max2) {
        // The sum of both caps; the graphs themselves work in percent, with a maximum of 100.
        maximoHoras = max1 + max2;
        grafica_expe_1.setMax(100);
        grafica_expe_2.setMax(100);

        // Integer percent, rounded down: 4500 hours against 6000 gives 75.
        grafica_expe_1.setProgress(horasLab1 * 100 / max1);
        grafica_expe_2.setProgress(horasLab2 * 100 / max2);

        // Shows the hours, or the cap once it is reached.
        if (horasLab1 < max1){
            txt_horas_expe_1.setText(String.format(Locale.getDefault(), "%d h", horasLab1));
        }else {
            txt_horas_expe_1.setText(String.format(Locale.getDefault(), "%d h", max1));
        }
        if (horasLab2 < max2){
            txt_horas_expe_2.setText(String.format(Locale.getDefault(), "%d h", horasLab2));
        }else {
            txt_horas_expe_2.setText(String.format(Locale.getDefault(), "%d h", max2));
        }
    }
}

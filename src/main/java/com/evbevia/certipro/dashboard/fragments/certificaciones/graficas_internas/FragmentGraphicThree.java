/*
 * Shows experience and education hours for two certifications (ids 5 and 6) as three circle
 * graphs, and reports their average to the parent fragment. onViewCreated binds the views and
 * calls setInfoCert, which reads the hours from Utils, caps them and hands them to
 * setMaximosGraficas to draw. It then reads the graphs back to build the value it sends.
 * Registration works as in FragmentGraphicRecert, but through this class's own static list, which
 * any instance's onDestroyView sets to null.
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

public class FragmentGraphicThree extends Fragment {

    private TextView tipo_expe_1, tipo_expe_2, tipo_edu;
    private TextView txt_horas_expe_1, txt_horas_expe_2, txt_horas_edu;
    private int tipo_perfil;
    /**
     * Hours after capping, so each stays at or below the matching maximum passed to
     * setMaximosGraficas.
     */
    private int horasLa1 = 0, horasLa2 = 0, horasEdu = 0;
    /**
     * Sum of the three caps, set in setMaximosGraficas.
     */
    private int maximoHoras = 0;
    private CircleGraphic grafica_expe_1, grafica_expe_2, grafica_edu;

    /**
     * Shared by all instances of this class and filled by setObserver; duplicate entries pile up
     * because of the two registrations per view.
     */
    private static List<ObserverCert> observer;

    /**
     * Called by the framework for child fragments and by hand with the parent; any cast or
     * argument failure is only printed, so the parent is then not registered.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try{
            setObserver((OnProgressCert) childFragment, getArguments().getInt("id"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setObserver(OnProgressCert listener, int id){
        if(null == observer)
            observer = new ArrayList<>();
        ObserverCert observerCert = new ObserverCert(id, listener);
        if(!observer.contains(observerCert))
            observer.add(observerCert);
    }

    public FragmentGraphicThree(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First registration of the parent; onViewCreated adds a second entry after onDestroyView
        // clears the list.
        onAttachFragment(getParentFragment());
    }

    /**
     * The id is kept in the arguments so it survives recreation of the fragment.
     */
    public static FragmentGraphicThree getInstance(int id){
        Bundle arguments = new Bundle();
       arguments.putInt("id", id);
        FragmentGraphicThree fragment = new FragmentGraphicThree();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a placeholder entry so the saved bundle is not empty before super runs.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Drops the list for every instance, not only this one.
        observer = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certis_dash_three, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        this.tipo_expe_1 = view.findViewById(R.id.tipo_expe_1);
        this.txt_horas_expe_1 = view.findViewById(R.id.txt_horas_expe1);
        this.tipo_expe_2 = view.findViewById(R.id.tipo_expe_2);
        this.txt_horas_expe_2 = view.findViewById(R.id.txt_horas_expe_2);
        this.grafica_expe_1 = view.findViewById(R.id.grafica_expe_1);
        this.grafica_expe_2 = view.findViewById(R.id.grafica_expe_2);
        this.tipo_edu = view.findViewById(R.id.tipo_edu);
        this.txt_horas_edu = view.findViewById(R.id.txt_horas_edu);
        this.grafica_edu = view.findViewById(R.id.grafica_edu);

        // Registers the parent again, since onDestroyView dropped the list and a view rebuilt
        // without onCreate would otherwise report to no one.
        onAttachFragment(getParentFragment());
        this.tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        // A missing id reads as 0, which matches no case in setInfoCert.
        setInfoCert(getArguments().getInt("id", 0));
    }

    /**
     * Any id other than 5 or 6 sets no labels or hours and leaves the graphs alone, but their
     * current progress is still read and sent.
     */
    private void setInfoCert(int id) {
        switch (id) {
            case 5:
                tipo_expe_1.setText(R.string.Analista_de_negocios);
                tipo_expe_2.setText(R.string.Gerente_de_proyecto);
                tipo_edu.setText(R.string.Analisis_del_negocio);
                horasLa1 = Utils.getHorasLaboral(5, tipo_perfil, 6);
                horasLa2 = Utils.getHorasLaboral(5, tipo_perfil, 1, -1);
                horasEdu = Utils.getHorasEducacion(5, tipo_perfil, 13);
                // Profile 1 gets higher caps for the first experience and for education (7500/35
                // instead of 4500/21); the second experience cap is 2000 either way.
                if(tipo_perfil == 1){
                    horasLa1 = horasLa1 > 7500 ? 7500 : horasLa1;
                    horasLa2 = horasLa2 > 2000 ? 2000 : horasLa2;
                    horasEdu = horasEdu > 35 ? 35 : horasEdu;
                    setMaximosGraficas(7500, 2000, 35);
                }else{
                    horasLa1 = horasLa1 > 4500 ? 4500 : horasLa1;
                    horasLa2 = horasLa2 > 2000 ? 2000 : horasLa2;
                    horasEdu = horasEdu > 21 ? 21 : horasEdu;
                    setMaximosGraficas(4500, 2000, 21);
                }
                break;
            case 6:
                tipo_expe_1.setText(R.string.Gestor_de_proyectos_agiles);
                tipo_expe_2.setText(R.string.Gerente_de_proyecto);
                tipo_edu.setText(R.string.Gesti_de_proyectos_giles);
                horasLa1 = Utils.getHorasLaboral(6, tipo_perfil, 7);
                horasLa2 = Utils.getHorasLaboral(6, tipo_perfil, 1, -1);
                horasEdu = Utils.getHorasEducacion(6, tipo_perfil, 14);
                // Capping here keeps every graph at or below 100 in setMaximosGraficas.
                horasLa1 = horasLa1 > 1500 ? 1500 : horasLa1;
                horasLa2 = horasLa2 > 2000 ? 2000 : horasLa2;
                horasEdu = horasEdu > 21 ? 21 : horasEdu;
                setMaximosGraficas(1500, 2000, 21);
                break;
        }

        // Each graph weighs about a third. Example for id 6 with 750, 2000 and 7 hours: the graphs
        // show 50, 100 and 33, giving 16.665 + 33.33 + 10.9989 = 60.99, which rounds to 61. Three
        // full graphs give 99.99, which rounds to 100.
        double expe_1 = grafica_expe_1.getProgress() * 0.3333;
        double expe_2 = grafica_expe_2.getProgress() * 0.3333;
        double edu = grafica_edu.getProgress() * 0.3333;

        // Only the first matching entry gets the value; a null list drops it.
        if (null != observer) {
            for (ObserverCert o : observer)
                if (o.getId() == id) {
                    o.getOnProgressCert().onProgressSuccess(100, (int) Math.round(expe_1 + expe_2 + edu));
                    break;
                }
        }
    }

    /**
     * Has to run before setInfoCert reads getProgress, since it writes the progress that is read.
     * The hour fields must already be capped.
     */
    private void setMaximosGraficas(int m1, int m2, int m3){
        this.maximoHoras = m1 + m2 + m3;
        this.grafica_expe_1.setMax(100);
        this.grafica_expe_2.setMax(100);
        this.grafica_edu.setMax(100);
        // Callers cap the hours first, so the label shows the hours, or the cap when they are
        // equal.
        if(horasLa1 < m1){
            this.txt_horas_expe_1.setText(String.format(Locale.getDefault(),"%d h", horasLa1));
        }else this.txt_horas_expe_1.setText(String.format(Locale.getDefault(),"%d h", m1));
        if(horasLa2 < m2){
            this.txt_horas_expe_2.setText(String.format(Locale.getDefault(),"%d h", horasLa2));
        }else this.txt_horas_expe_2.setText(String.format(Locale.getDefault(),"%d h", m2));
        if(horasEdu < m3){
            this.txt_horas_edu.setText(String.format(Locale.getDefault(),"%d h", horasEdu));
        }else this.txt_horas_edu.setText(String.format(Locale.getDefault(),"%d h", m3));

        // Integer division truncates, e.g. 7 education hours against 21 gives 700/21 = 33. A zero
        // cap would divide by zero, but both cases pass positive caps.
        this.grafica_expe_1.setProgress(horasLa1 * 100 / m1);
        this.grafica_expe_2.setProgress(horasLa2 * 100 / m2);
        this.grafica_edu.setProgress(horasEdu * 100 / m3);
    }

}

/*
 * Shows two circular percentage graphs, one for work hours and one for education hours, for a
 * certification chosen by the integer id given to getInstance, and reports their combined progress
 * to listeners kept in a static list. The parent fragment is registered under that id from
 * onCreate and again from onViewCreated, by handing it to onAttachFragment, which wraps it in an
 * ObserverCert. setInfoCert then chooses labels and hour caps by id and profile grade, and lets
 * setMaximosGraficas fill the texts and percentages. Last, it notifies the first listener whose id
 * matches. Because the list is static, all instances share it, and onDestroyView of any instance
 * sets it to null.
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

public class FragmentGraphicTwo extends Fragment {

    /**
     * Shared by every instance. setObserver creates it lazily, and onDestroyView sets it back to
     * null, so null means no listener is registered.
     */
    private static List<ObserverCert> observer;

    /**
     * Binds a listener to a certification id; setInfoCert only notifies entries whose id equals
     * its own.
     */
    public static void setObserver(OnProgressCert obs, int id) {
        if (observer == null) observer = new ArrayList<>();
        ObserverCert observerCert = new ObserverCert(id, obs);
        if (!observer.contains(observerCert)) observer.add(observerCert);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // This runs as the framework callback for attached child fragments, and also from onCreate
        // and onViewCreated with the parent. A fragment that doesn't implement OnProgressCert
        // makes the cast throw, as do missing arguments. The exception is printed and nothing is
        // registered.
        try {
            setObserver((OnProgressCert) childFragment, getArguments().getInt("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id from getArguments, so the fragment must have been built through
        // getInstance.
        onAttachFragment(getParentFragment());
    }

    /**
     * Stores the id that selects the case in setInfoCert and the key under which listeners are
     * matched. A fragment built any other way has null arguments.
     */
    public static FragmentGraphicTwo getInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FragmentGraphicTwo fragment = new FragmentGraphicTwo();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved bundle always carries this fixed pair; nothing in this class reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Drops the listeners that every instance registered, not only this one's.
        observer = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certis_dash_two, conteiner, false);
    }

    private TextView tipo_expe, txt_horas_expe, tipo_edu, txt_horas_edu;
    /**
     * Bound in onViewCreated. setInfoCert and setMaximosGraficas use them without checks, so they
     * can only run once the view exists.
     */
    private CircleGraphic grafica_expe, grafica_edu;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        //textos
        tipo_expe = view.findViewById(R.id.tipo_expe);
        txt_horas_expe = view.findViewById(R.id.txt_horas_expe);
        tipo_edu = view.findViewById(R.id.tipo_edu);
        txt_horas_edu = view.findViewById(R.id.txt_horas_edu);
        //Graficas
        grafica_expe = view.findViewById(R.id.grafica_expe);
        grafica_edu = view.findViewById(R.id.grafica_edu);

        // Registers the parent again, since onDestroyView dropped the list and a view rebuilt
        // without onCreate would otherwise report to no one.
        onAttachFragment(getParentFragment());
        // Read before setInfoCert, which uses it to choose between the two sets of hour caps.
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        setInfoCert(getArguments().getInt("id", 0));
    }

    private int tipo_perfil;

    private void setInfoCert(int id) {
        System.out.println("FragmentGraphicTwo.setInfoCert --> id: " + id);
        // Each case sets both labels, fetches the raw hours, clamps them to the caps and passes
        // the caps to setMaximosGraficas. An id of 0 (the default when the key is absent) or any
        // id other than 1, 4, 7 or 8 skips all this. The texts and graphs then keep their current
        // state, and maximoHoras keeps its previous value.
        switch (id) {
            case 1:
                tipo_expe.setText(R.string.Gerente_de_proyecto);
                tipo_edu.setText(R.string.La_gesti_general_del_proyecto);
                horasLab = Utils.getHorasLaboral(1, tipo_perfil, 1, -1);
                horasEdu = Utils.getHorasEducacion(1, tipo_perfil);
                // Profile grade 1 gets the larger work cap, 7500 h instead of 4500 h; the
                // education cap is 35 h for both.
                if (tipo_perfil == 1) {
                    horasLab = horasLab > 7500 ? 7500 : horasLab;
                    horasEdu = horasEdu > 35 ? 35 : horasEdu;
                    setMaximosGraficas(7500, 35);
                } else {
                    horasLab = horasLab > 4500 ? 4500 : horasLab;
                    horasEdu = horasEdu > 35 ? 35 : horasEdu;
                    setMaximosGraficas(4500, 35);
                }
                break;
            case 4:
                tipo_expe.setText(R.string.Gerente_de_proyecto);
                tipo_edu.setText(R.string.La_gesti_general_del_proyecto);
                horasLab = Utils.getHorasLaboral(4, tipo_perfil, 1, -1);
                horasEdu = Utils.getHorasEducacion(4, tipo_perfil);
                // Case 4 uses the same caps for every profile grade.
                horasLab = horasLab > 1500 ? 1500 : horasLab;
                horasEdu = horasEdu > 24 ? 24 : horasEdu;
                setMaximosGraficas(1500, 24);
                break;
            case 7:
                tipo_expe.setText(R.string.Gerente_de_riesgo);
                tipo_edu.setText(R.string.La_gesti_de_riesgos);
                horasLab = Utils.getHorasLaboral(7, tipo_perfil, 3);
                horasEdu = Utils.getHorasEducacion(7, tipo_perfil, 8);
                // Example with grade 1: 6000 work hours clamp to 4500, which is 100 %, and 20
                // education hours give 20*100/40 = 50 %.
                if (tipo_perfil == 1) {
                    horasLab = horasLab > 4500 ? 4500 : horasLab;
                    horasEdu = horasEdu > 40 ? 40 : horasEdu;
                    setMaximosGraficas(4500, 40);
                } else {
                    horasLab = horasLab > 3000 ? 3000 : horasLab;
                    horasEdu = horasEdu > 30 ? 30 : horasEdu;
                    setMaximosGraficas(3000, 30);
                }
                break;
            case 8:
                tipo_expe.setText(R.string.Cronograma_del_proyecto);
                tipo_edu.setText(R.string.Programaci_de_proyectos);
                horasLab = Utils.getHorasLaboral(8, tipo_perfil, 2);
                horasEdu = Utils.getHorasEducacion(8, tipo_perfil, 4);
                if (tipo_perfil == 1) {
                    horasLab = horasLab > 5000 ? 5000 : horasLab;
                    horasEdu = horasEdu > 40 ? 40 : horasEdu;
                    setMaximosGraficas(5000, 40);
                } else {
                    horasLab = horasLab > 3500 ? 3500 : horasLab;
                    horasEdu = horasEdu > 30 ? 30 : horasEdu;
                    setMaximosGraficas(3500, 30);
                }
                break;
        }
        // Half of each graph's percentage, so their sum is the average of the two on a 0–100
        // scale. Continuing the example, 100/2 + 50/2 = 75.
        double laboral = grafica_expe.getProgress() / 2;
        double educacion = grafica_edu.getProgress() / 2;


        System.out.println("FragmentGraphicTwo.setInfoCert --> Lab: " + laboral + " Edu: " + educacion + " MaximoHoras: " + maximoHoras);
        //Enviar datos a los observaddores
        if (observer != null) {
            for (ObserverCert cert : observer) {
                // Only listeners registered under this id are considered, and the break below
                // stops after the first match.
                if (cert.getId() != id) continue;

                // For id 4, a single full graph is enough to report 100.
                if (id == 4 && (grafica_expe.getProgress() >= 100 || grafica_edu.getProgress() >= 100)) {
                    cert.getOnProgressCert().onProgressSuccess(100, 100);
                } else {
                    // The max argument is always 100, so progress is a percentage.
                    cert.getOnProgressCert().onProgressSuccess(100, (int) (Math.round(laboral + educacion)));
                }

                break;
            }
        }


    }


    /**
     * maximoHoras is the sum of both caps and is only printed in the log. horasLab and horasEdu
     * hold the clamped hours from the last setInfoCert.
     */
    private int maximoHoras = 0, horasLab = 0, horasEdu = 0;

    private String getTextValor(int horas) {
        // Uses the device locale, so 35 becomes "35 h".
        return String.format(Locale.getDefault(), "%d h", horas);
    }

    /**
     * Both graphs get a fixed max of 100, so their progress is a percentage of each cap. The
     * divisions below rely on callers passing caps above zero.
     */
    private void setMaximosGraficas(int max_laboral, int max_educacion) {
        this.maximoHoras = max_laboral + max_educacion;
        grafica_expe.setMax(100);
        grafica_edu.setMax(100);

        // The shown hours never exceed the cap; since callers already clamp, the branches differ
        // only in which equal value they print.
        if (horasLab < max_laboral) {
            txt_horas_expe.setText(getTextValor(horasLab));
        } else {
            txt_horas_expe.setText(getTextValor(max_laboral));
        }

        if (horasEdu < max_educacion) {
            txt_horas_edu.setText(getTextValor(horasEdu));
        } else {
            txt_horas_edu.setText(getTextValor(max_educacion));
        }

        // Integer division truncates before Math.round, so 3000 of 4500 gives 300000/4500 = 66,
        // not 67. Hours above the cap would go past 100 %, and the clamping in setInfoCert keeps
        // them from doing so.
        grafica_expe.setProgress(Math.round((horasLab * 100) / max_laboral));
        grafica_edu.setProgress(Math.round((horasEdu * 100) / max_educacion));
    }


}

/*
 * Asks a yes/no question with two radio buttons and stores the answer as the recomendado flag of
 * the shared Educacion record. The listener swaps text colors between the two options and enables
 * Next through the static fragmentInterface on either choice. Yes is checked by default after the
 * listener is set.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;

public class FragmentEducationDoc7 extends Fragment{

    private static FragmentInterface fragmentInterface;
    private RadioGroup toggle;
    private RadioButton toggle_no, toggle_si;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface fragmentInterface) {
        FragmentEducationDoc7.fragmentInterface = fragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_7, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        educacion = Educacion.getEducacion();
        toggle = (RadioGroup)view.findViewById(R.id.toggle);
        toggle_no = (RadioButton)view.findViewById(R.id.radio_no);
        toggle_si = (RadioButton)view.findViewById(R.id.radio_si);
        // Both are cleared before the listener is attached, so this reset reports nothing and
        // stores nothing.
        toggle_no.setChecked(false);
        toggle_si.setChecked(false);
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The checked option gets white text and the other gets the 0,165,155 color;
                // either choice enables Next.
                switch (checkId){
                    case R.id.radio_no:
                        activarNext(true);
                        toggle_si.setTextColor(Color.rgb(0, 165, 155));
                        toggle_no.setTextColor(Color.WHITE);
                        educacion.setRecomendado(false);
                        break;
                    case R.id.radio_si:
                        activarNext(true);
                        toggle_si.setTextColor(Color.WHITE);
                        toggle_no.setTextColor(Color.rgb(0, 165, 155));
                        educacion.setRecomendado(true);
                        break;
                }
            }
        });
        /** Asignar visto bueno por defecto si **/
        toggle_no.setChecked(false);
        // Checking after the listener is attached fires it, so each new view stores recomendado
        // true and enables Next unless the user switches to no.
        toggle_si.setChecked(true);
    }

    private void activarNext(boolean b){
        if (fragmentInterface != null)
            fragmentInterface.activeNext(b);
    }
}

/*
 * Asks a yes/no question with a radio group and reports the answer to a shared observer. A choice
 * writes the register-PMI flag ("1" or "0") and an id-PMI string to AppConfig, and calls
 * activarNext with "selected" set to true and whether yes was picked. Showing the page again sends
 * the current state once more, so the next button matches the choice.
 */
package com.evbevia.certipro.perfiles.fragments;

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
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentNoCertificado1 extends Fragment{

    /**
     * Static observer shared by every instance; until it is set, pasarSiguiente does nothing.
     */
    private static FragmentsView observer;
    private RadioButton toggle_no;
    private RadioButton toggle_si;

    /**
     * Starts as "0" and becomes "1" once yes is picked. Because it lives on the fragment, a view
     * recreated after yes writes "1" at the end of onViewCreated.
     */
    String id = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_no_certificado_1, conteiner, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        TypeFace.create().setActivity(getActivity()).change();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //changeColors
        RadioGroup toggle_group = (RadioGroup) view.findViewById(R.id.toggle);
        toggle_no = (RadioButton) view.findViewById(R.id.radio_no);
        toggle_si = (RadioButton) view.findViewById(R.id.radio_si);

        // Both options start unchecked and white, so next stays disabled until the user chooses.
        toggle_no.setTextColor(Color.WHITE);
        toggle_si.setTextColor(Color.WHITE);
        toggle_no.setChecked(false);
        toggle_si.setChecked(false);

        toggle_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_no:
                        pasarSiguiente(true, false);
                        // The chosen label gets the highlight color, and the other goes back to
                        // white.
                        toggle_no.setTextColor(Color.rgb(28, 117, 186));
                        toggle_si.setTextColor(Color.WHITE);

                        AppConfig.getInstance().setKEY_REGISTER_PMI("0", getContext());
                        // Replaces the value written from id during view creation with the string
                        // resource for this answer.
                        AppConfig.getInstance().setKEY_ID_PMI(getResources().getString(R.string.pmi_no), getContext());
                        break;
                    case R.id.radio_si:
                        pasarSiguiente(true, true);
                        toggle_no.setTextColor(Color.WHITE);
                        toggle_si.setTextColor(Color.rgb(28, 117, 186));

                        AppConfig.getInstance().setKEY_REGISTER_PMI("1", getContext());
                        AppConfig.getInstance().setKEY_ID_PMI(getResources().getString(R.string.pmi_si), getContext());
                        id = "1";
                        break;
                }
            }
        });
        // Runs once per view creation, before any choice is made, so the stored id is "0" unless
        // yes was picked earlier in this instance.
        AppConfig.getInstance().setKEY_ID_PMI(id, getContext());
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // toggle_si is null until the view exists, so an early visibility call is skipped.
            if (toggle_si != null) {
                // With nothing checked this sends (false, false); with no checked it sends (true,
                // false); with yes checked it sends (true, true).
                pasarSiguiente((toggle_si.isChecked() || toggle_no.isChecked()), toggle_si.isChecked());
            }
        }
    }

    private void pasarSiguiente(boolean isSelect, boolean isSi) {
        if (observer != null) {
            observer.activarNext(isSelect, isSi);
        }
    }

    public static void setObserver(FragmentsView observer) {
        FragmentNoCertificado1.observer = observer;
    }
}

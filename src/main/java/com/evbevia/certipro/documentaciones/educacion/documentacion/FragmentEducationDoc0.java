/*
 * Shows the first step, a non-rotating CircleLayout of four buttons. Each time its view is created
 * it resets the shared Educacion model, and a tap stores a category number through setCircleSelect
 * (curso 1, lectura 2, en línea 3, reuniones 4) and then asks the host to advance. Step 1 and the
 * host's header lookup read that number.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.view.circlemenu.CircleLayout;

public class FragmentEducationDoc0 extends Fragment implements CircleLayout.OnItemClickListener {
    /**
     * Static callback set by the host just before this step is shown; if it is null a tap still
     * stores the category but the flow does not advance.
     */
    private static FragmentInterface fragmentInterface;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface callback) {
        fragmentInterface = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        CircleLayout circle_btns = view.findViewById(R.id.circle_btns);
        circle_btns.setOnItemClickListener(this);
        circle_btns.setRotating(false);
        // The reset comes before getEducacion, so every showing of this step starts from a reset
        // model, including after resetEducation or a confirmed cancel, and educacion is fetched
        // only after the reset.
        Educacion.resetEducation();
        educacion = Educacion.getEducacion();
    }

    @Override
    public void onItemClick(View v) {
        // Taps on any view other than the four known buttons are ignored, so they neither store a
        // category nor advance.
        switch (v.getId()) {
            case R.id.btn_en_linea:
                educacion.setCircleSelect(3);
                pasarNext();
                break;
            case R.id.btn_curso:
                educacion.setCircleSelect(1);
                pasarNext();
                break;
            case R.id.btn_reuniones:
                educacion.setCircleSelect(4);
                pasarNext();
                break;
            case R.id.btn_lectura:
                educacion.setCircleSelect(2);
                pasarNext();
                break;
        }
    }

    private void pasarNext() {
        if (null != fragmentInterface) {
            fragmentInterface.changeNextView();
        }
    }


}

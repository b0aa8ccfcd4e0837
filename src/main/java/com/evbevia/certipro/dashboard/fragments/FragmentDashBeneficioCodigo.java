/*
 * Shows the benefit-detail layout as a fragment with no logic of its own, and applies the app-wide
 * typeface helper across its view tree once the view exists.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class FragmentDashBeneficioCodigo extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_beneficio_detalle , conteiner , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

    }
}

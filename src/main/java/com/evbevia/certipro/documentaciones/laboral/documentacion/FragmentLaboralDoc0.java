/*
 * Shows the start screen of the work-documentation flow. It greets the user by the name from
 * AppConfig and offers two buttons, one for a current project and one for a finished one. A click
 * reports PENDING_DOCUMENTATION or COMPLETED_DOCUMENTATION to the FragmentInterface given through
 * setLaboral, then asks it to move on to the next form.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentLaboralDoc0 extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one callback, and it must be set before a click; while it
     * is null, clicks do nothing.
     */
    private static FragmentInterface laboralInterface;

    public static void setLaboral(FragmentInterface laboral) {
        FragmentLaboralDoc0.laboralInterface = laboral;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_0, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the TypeFace fonts to the inflated views before they are looked up.
        TypeFace.create().setActivity(getActivity()).change(view);

        TextView username = (TextView) view.findViewById(R.id.txt_nombre_user);
        username.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));

        view.findViewById(R.id.btn_proyecto_actual).setOnClickListener(this);
        view.findViewById(R.id.btn_proyecto_finalizado).setOnClickListener(this);
    }


    /**
     * When we press an object we send to the interface the activity.
     *
     * @param v object clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proyecto_actual:
                changeView(FragmentInterface.PENDING_DOCUMENTATION);
                break;
            case R.id.btn_proyecto_finalizado:
                changeView(FragmentInterface.COMPLETED_DOCUMENTATION);
                break;
        }
    }

    /**
     * Change View for Pending or Finished Laboral
     */
    private void changeView(int type) {
        // The type is reported before the advance is requested, so the callback already holds it
        // when it changes view.
        if (laboralInterface != null) {
            laboralInterface.documentationType(type);
            laboralInterface.changeNextView();
        }
    }
}

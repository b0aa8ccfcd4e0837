/*
 * First step of the giving-back documentation flow. Each time its view is created it resets the
 * shared GivingBack record, then lets the user pick one of five circles. Each button stores its
 * GivingBackInterface constant in the record and passes the same constant to the static interface.
 * The later steps read that choice back through GivingBack.getInstance.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;

public class FragmentGBDoc0 extends Fragment implements View.OnClickListener {

    /**
     * Static callback shared by every instance; when it is null, clicks still update the record
     * and only the notification is skipped.
     */
    private static GivingBackInterface anInterface;
    private GivingBack gb;

    public static void setInterface(GivingBackInterface i) {
        anInterface = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        // The reset runs before getInstance, so gb is fetched after the reset and every choice
        // made here goes into that record.
        GivingBack.resetGB();
        gb = GivingBack.getInstance();

        view.findViewById(R.id.btn_practicante).setOnClickListener(this);
        view.findViewById(R.id.btn_crear).setOnClickListener(this);
        view.findViewById(R.id.btn_voluntario).setOnClickListener(this);
        view.findViewById(R.id.btn_impartir).setOnClickListener(this);
        view.findViewById(R.id.btn_compartir).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compartir:
                // The record is updated first and the interface notified second, so the receiver
                // can already read the circle from GivingBack.
                gb.setCircleSelect(GivingBackInterface.COMPARTIR);
                documentationType(GivingBackInterface.COMPARTIR);
                break;
            case R.id.btn_crear:
                gb.setCircleSelect(GivingBackInterface.CREAR);
                documentationType(GivingBackInterface.CREAR);
                break;
            case R.id.btn_impartir:
                gb.setCircleSelect(GivingBackInterface.IMPARTIR);
                documentationType(GivingBackInterface.IMPARTIR);
                break;
            case R.id.btn_practicante:
                gb.setCircleSelect(GivingBackInterface.PRACTICANTE);
                documentationType(GivingBackInterface.PRACTICANTE);
                break;
            case R.id.btn_voluntario:
                gb.setCircleSelect(GivingBackInterface.VOLUNTARIO);
                documentationType(GivingBackInterface.VOLUNTARIO);
                break;
        }
    }

    private void documentationType(int type) {
        if (anInterface != null)
            anInterface.documentationType(type);
    }
}

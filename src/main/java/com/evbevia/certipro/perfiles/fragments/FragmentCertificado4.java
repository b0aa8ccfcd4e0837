/*
 * Asks a yes/no question with two radio buttons and tells a shared static observer whether Next
 * may be enabled and whether "si" is the answer. Choosing either radio enables Next, and the two
 * labels swap colours to mark the choice. Each time the page becomes visible, showEvents waits
 * about 100 ms, calls clearProceso and clearRecerti on the profile, and then reports the current
 * choice again. setObserver must be called before any report can go out, because every report
 * first checks the observer for null.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;

public class FragmentCertificado4 extends Fragment{

    /**
     * Static, so every instance of this class shares one observer. While it is null, showEvents
     * and pasarSiguiente do nothing.
     */
    private static FragmentsView observer = null;
    private RadioGroup toggle;
    private RadioButton toggle_no;
    private RadioButton toggle_si;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_certificado_4,conteiner,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Init
        toggle = (RadioGroup) view.findViewById(R.id.toggle);
        toggle_no = (RadioButton) view.findViewById(R.id.radio_no);
        toggle_si = (RadioButton) view.findViewById(R.id.radio_si);

        // postInit dereferences toggle, so it has to run after the lookups above.
        postInit();
    }

    //-------------------- LOGICA DE OBSERVER PARA HABILITAR O DESHABILITAR EL BOTON NEXT -----------------
    public static void setObserver(FragmentsView observer) {
        FragmentCertificado4.observer = observer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        System.out.println("FragmentCertificado4.setMenuVisibility ---> " + visible);
        // A true value makes showEvents schedule a re-report. A false value leads to no work.
        showEvents(visible);
    }

    private void showEvents(final boolean isVisibleToUser) {
        if (isVisibleToUser == true && observer != null) {
            // A Handler built with no arguments is bound to the looper of the calling thread, so
            // the runnable runs there after the 100 ms delay.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("FragmentCertificado4.showEvents ---> todo chido");
                    User_Perfil.getPerfil().clearProceso(getFragmentContext());
                    User_Perfil.getPerfil().clearRecerti(getFragmentContext());
                    // This can fire before onViewCreated, and then toggle is null and nothing is
                    // reported. Traced: with "si" checked this sends (true, true), with "no"
                    // checked it sends (true, false), and with neither checked it sends (false,
                    // false).
                    if (toggle != null)
                        if ((toggle_no.isChecked() || toggle_si.isChecked())) {
                            pasarSiguiente(true, toggle_si.isChecked());
                        } else {
                            pasarSiguiente(false,false);
                        }
                }
            }, 100);
        }
    }

    private void postInit() {
        //swit_listener!
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int id) {
                // Both choices enable Next, and the second argument is true only for radio_si. The
                // chosen label turns rgb(28,117,186) and the other label turns white.
                switch (id) {
                    case R.id.radio_no:
                        pasarSiguiente(true, false);
                        toggle_no.setTextColor(Color.rgb(28,117,186));
                        toggle_si.setTextColor(Color.WHITE);
                        break;
                    case R.id.radio_si:
                        pasarSiguiente(true, true);
                        toggle_no.setTextColor(Color.WHITE);
                        toggle_si.setTextColor(Color.rgb(28,117,186));
                        break;
                }
            }
        });
    }

    /**
     * getContext returns null while the fragment is detached, so the observer's main context is
     * used instead. The result can still be null if no observer is set.
     */
    private Context getFragmentContext() {
        Context context = getContext();
        if (context == null && observer != null) {
            context = observer.getMainContext();
        }
        return context;
    }

    private void pasarSiguiente(boolean boton, boolean option) {
        if (observer != null) {
            System.out.println("FragmentCertificado4.pasarSiguiente -*-> " + boton + " * " + option);
            observer.activarNext(boton, option);
        }
    }
}

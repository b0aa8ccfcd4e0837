/*
 * Collects a membership ID in a text box, saving it to AppConfig as it changes and enabling Next
 * only while the box is non-empty. A single button skips the ID: for PERFIL_EXPERIENCIA it tells
 * the host through otroMomento(4), and for other types it chains the education and work-history
 * screens, then reports otroMomento(-1) once both finish with RESULT_OK. The saved ID is reloaded
 * into the box when the view is created and each time the page becomes visible. The text watcher
 * turns each such reload, like any edit, into a save plus a Next update.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.perfiles.MainPerfiles;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentNoCertificadoSi extends Fragment implements View.OnClickListener {

    /**
     * Static, so one observer serves every instance of this class and each setObserver call
     * replaces it.
     */
    private static FragmentsView observer;
    private Button btn;
    private int profileType;
    private EditText caja_id;
    /**
     * True while the box holds at least one character; the watcher sets it and validate reads it.
     */
    private boolean isIDComplete = false;

    public FragmentNoCertificadoSi() {
    }

    /**
     * Stores profileType in the arguments that onViewCreated reads; a plain constructor leaves
     * getArguments() null.
     */
    public static FragmentNoCertificadoSi getInstance(int profileType){
        Bundle bundle = new Bundle();
        bundle.putInt("profileType",profileType);
        FragmentNoCertificadoSi instance = new FragmentNoCertificadoSi();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_no_certificado_si, conteiner, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create()
                .setActivity(getActivity())
                .change();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        caja_id = view.findViewById(R.id.caja_id_pmi);
        btn = (Button)view.findViewById(R.id.btn_otro_momento);
        btn.setOnClickListener(this);

        profileType = getArguments().getInt("profileType");
        // The watcher must be attached before the setText below, so the restored ID runs through
        // onTextChanged and validate, setting isIDComplete and Next.
        init();
        // The pager can show this page before its view exists: the saved ID is restored here.
        caja_id.setText(AppConfig.getInstance().getKEY_ID_PMI(getContext()));
    }

    private void init(){
        caja_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, counts as complete, and the button
                // switches to the pressed drawable.
                if (s.length() > 0)
                {
                    isIDComplete = true;
                    btn.setBackgroundResource(R.drawable.btn_azul_press);
                }
                else
                    isIDComplete = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code, so restoring the saved ID
                // also re-saves it and updates Next.
                validate();
            }
        });
    }
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if(visible){
            // Skipped before onViewCreated or while detached; validate is still called and applies
            // its own guard.
            if(caja_id != null && getContext() != null) {
                caja_id.setText(AppConfig.getInstance().getKEY_ID_PMI(getContext()));
            }

            validate();
        }
    }
    private void validate() {
        // Without a context or a view nothing is saved and Next is left unchanged.
        if(getContext() != null && caja_id != null) {
            // An empty box stores an empty string, replacing any earlier saved ID.
            if (isIDComplete)
                AppConfig.getInstance().setKEY_ID_PMI(caja_id.getText().toString(), getContext());
            else
                AppConfig.getInstance().setKEY_ID_PMI("", getContext());
            pasarSiguiente(isIDComplete);
        }
    }

    private void pasarSiguiente(boolean activar){
        if(observer!=null)
            observer.activarNext(activar);
    }

    public static void setObserver(FragmentsView observadorDeActividades){
        observer = observadorDeActividades;
    }

    @Override
    public void onClick(View view) {
        // btn is the only view registered here, so every click is the skip button; its background
        // is set to the round drawable first.
        btn.setBackgroundResource(R.drawable.btn_azul_marino_round);

        // PERFIL_EXPERIENCIA hands straight back to the host with otroMomento(4); other types run
        // the two document screens.
        if(profileType == MainPerfiles.PERFIL_EXPERIENCIA) {
            pasarSiguiente(true);
            if(observer!=null)
                observer.otroMomento(4);
        }else {
            pasarSiguiente(true);
                Intent i = new Intent(getFragmentContext(), MainEducacion.class);
                i.putExtra("isPerfil", true);
                // RESULT_EDUCATION and RESULT_LABORAL must match the checks in onActivityResult.
                // Cancelling either screen stops the chain.
                startActivityForResult(i, MainPerfiles.RESULT_EDUCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainPerfiles.RESULT_EDUCATION) {
            // Education done: continue with the work history screen
            if (resultCode == Activity.RESULT_OK) {
                // Education returned RESULT_OK, so the work-history screen starts with its own
                // request code.
                Intent i = new Intent(getFragmentContext(), MainLaboral.class);
                i.putExtra("isPerfil", true);
                startActivityForResult(i, MainPerfiles.RESULT_LABORAL);
            }
        }else if(requestCode == MainPerfiles.RESULT_LABORAL){
            if (resultCode == Activity.RESULT_OK) {
                // Reached only after both screens have returned RESULT_OK in turn.
                observer.otroMomento(-1);
            }
        }
    }

    private Context getFragmentContext() {
        // Uses the fragment's own context when attached, otherwise the observer's, and returns
        // null when neither exists.
        Context context = getContext();
        if (context == null && observer != null)
            context = observer.getMainContext();

        return context;
    }
}

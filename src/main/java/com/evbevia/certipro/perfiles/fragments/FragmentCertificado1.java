/*
 * Collects an ID in a text box and reports to a shared FragmentsView observer whether Next may be
 * enabled. The saved ID is read from AppConfig when the view is built and again when the page
 * becomes visible. A TextWatcher tracks whether the box is non-empty, and while the page is
 * visible, validate writes the text (or an empty string) back to AppConfig and calls activarNext.
 * The button skips the step by forcing Next on and calling otroMomento(6).
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentCertificado1 extends Fragment implements View.OnClickListener {

    private Button       btn;
    private EditText     caja_id;

    /**
     * isIDComplete mirrors whether the box holds at least one character. isVisibleToUser is the
     * last value passed to setMenuVisibility and gates validation in the watcher.
     */
    private boolean isIDComplete,
                    isVisibleToUser;

    /**
     * Static, so the observer registered through setObserver is shared by every instance of this
     * fragment.
     */
    private static FragmentsView observer;

    public FragmentCertificado1() {
        isIDComplete    = false;
        isVisibleToUser = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup conteiner, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_no_certificado_si, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Style Fonts
        TypeFace.create().setActivity(getActivity()).change(view);

        caja_id = (EditText) view.findViewById(R.id.caja_id_pmi);
        btn     = (Button)   view.findViewById(R.id.btn_otro_momento);
        btn.setOnClickListener(this);

        // init must come before the setText below, so that the restored ID passes through the
        // watcher and sets isIDComplete.
        init();
        // The pager can show this page before its view exists: the saved ID is restored here, and
        // the watcher validates it if the page is visible.
        caja_id.setText( AppConfig.getInstance().getKEY_ID_PMI(getFragmentContext()) );
    }

    private void init() {
        caja_id.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Any non-empty text counts as a complete ID. Clearing the box resets the flag but
                // leaves the pressed button background in place.
                if(charSequence.length() > 0) {
                    isIDComplete = true;
                    btn.setBackgroundResource(R.drawable.btn_azul_press);
                } else {
                    isIDComplete = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(isVisibleToUser)
                    validate();
            }

        });

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isVisibleToUser = visible;
        System.out.println("FragmentCertificado1.setMenuVisibility ---> " + visible);
        if(visible && observer != null) {
            System.out.println("FragmentCertificado1.setMenuVisibility ---> todo chido");
            // Borrar las certificaciones antiguas guardadas en local
            User_Perfil.getPerfil().clearCertiCuenta(getFragmentContext());
            // The pager can call this before onViewCreated, leaving caja_id null. validate then
            // only turns Next off, and onViewCreated restores the ID.
            if(caja_id != null && getFragmentContext() != null)
                caja_id.setText( AppConfig.getInstance().getKEY_ID_PMI(getFragmentContext()) );
            validate();
        }
    }

    private void validate() {
        if(caja_id != null && getFragmentContext() != null) {
            // An empty box stores an empty string, so a cleared ID is not restored next time.
            if(isIDComplete)    AppConfig.getInstance().setKEY_ID_PMI(caja_id.getText().toString(), getFragmentContext());
            else                AppConfig.getInstance().setKEY_ID_PMI("", getFragmentContext());
        }
        pasarSiguiente( isIDComplete );
    }

    private Context getFragmentContext() {
        Context context = getContext();
        // Falls back to the observer's main context when getContext returns null, such as before
        // attachment. Returns null if there is no observer either.
        if(context == null && observer != null) context = observer.getMainContext();
        return context;
    }

    private void pasarSiguiente(boolean activo) {
        if(observer != null) {
            System.out.println("FragmentCertificado1.pasarSiguiente -*-> " + activo);
            observer.activarNext(activo);
        }
    }

    // Observer
    public static void setObserver(FragmentsView obs) { observer = obs; }

    @Override
    public void onClick(View view) {
        // Skipping forces Next on whatever the box holds and hands 6 to otroMomento.
        btn.setBackgroundResource(R.drawable.btn_azul_marino_round);
        pasarSiguiente(true);
        if(observer != null) observer.otroMomento(6);
    }


}

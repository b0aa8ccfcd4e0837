/*
 * Runs one step of the certified-profile flow, with two buttons. The first starts the education
 * activity for a result; an OK result starts the work activity, and an OK from that one calls
 * otroMomento(-1) on the shared observer. The second button makes the same otroMomento(-1) call at
 * once. The observer is static and must be set through setObserver beforehand, since it hides the
 * next button, ends the flow and supplies a fallback context.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.perfiles.MainPerfiles;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;

public class FragmentCertificado6 extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares the last observer passed to setObserver; it stays null
     * until then, which is why most callers check it first.
     */
    private static FragmentsView observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_certificado_6, conteiner, false);
    }

    public static void setObserver(FragmentsView observer) {
        FragmentCertificado6.observer = observer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_comenzar_doce).setOnClickListener(this);
        view.findViewById(R.id.btn_otro_moment).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-applies the app typeface to the host activity's views on every start.
        TypeFace.create().setActivity(getActivity()).change();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // When this page is marked visible, the shared next button is hidden, so the page only
        // advances through its own buttons or the chained activity results.
        if (visible) {
            System.out.println("FragmentCertificado6.setMenuVisibility");
            if (observer != null) {
                observer.hideButtonNext();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_comenzar_doce:

                // iniciamos el modulo de educacion
                Intent add_doce = new Intent(getFragmentContext(), MainEducacion.class);
                add_doce.putExtra("isPerfil", true);
                // RESULT_EDUCATION must match the check in onActivityResult, or the work module never
                // starts after education.
                startActivityForResult(add_doce, MainPerfiles.RESULT_EDUCATION);

                break;

            case R.id.btn_otro_moment:
                if (observer != null) {
                    // Skipping makes the same otroMomento(-1) call as finishing both modules, so
                    // both routes reach the same next step in the observer.
                    observer.otroMomento(-1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request codes chain the modules: education OK starts the work module, and work
        // OK ends the step. A cancelled or non-OK result from either one launches nothing, and the
        // user stays on this page.
        if (requestCode == MainPerfiles.RESULT_EDUCATION && resultCode == Activity.RESULT_OK) {
            // empezamos el modulo de GB
            Intent add_gb = new Intent(getFragmentContext(), MainLaboral.class);
            add_gb.putExtra("isPerfil", true);
            // RESULT_LABORAL must match the branch below, which advances the flow once the work
            // module returns OK.
            startActivityForResult(add_gb, MainPerfiles.RESULT_LABORAL);
        } else if (requestCode == MainPerfiles.RESULT_LABORAL && resultCode == Activity.RESULT_OK) {

            // enviamos al siguiente modulo
            observer.otroMomento(-1);

        }
    }

    /**
     * getContext() is null while the fragment is detached, so the observer's main context is used
     * instead; the result is null only when both are missing.
     */
    private Context getFragmentContext(){

        Context context = getContext();
        if ((context == null) && (observer != null)){
            context = observer.getMainContext();
        }
        return context;
    }
}

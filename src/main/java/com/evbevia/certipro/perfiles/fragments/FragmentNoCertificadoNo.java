/*
 * Offers two buttons: one opens a membership web page in the browser, chosen by the app language,
 * and the other either tells the host to move on or runs the education screen and then the
 * work-history screen. The profile type that picks between those two paths comes from the
 * arguments set by getInstance. When the page becomes visible, Next is enabled and then the shared
 * observer is asked to hide the Next button. The observer is set per class through setObserver.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evbevia.certipro.utils.AppConfig;

public class FragmentNoCertificadoNo extends Fragment implements View.OnClickListener {

    /**
     * Static, shared by every instance of this fragment class.
     */
    private static FragmentsView observer;
    private int profileType;

    public FragmentNoCertificadoNo() {
    }

    /**
     * Creating through this factory stores profileType in the arguments that onViewCreated reads;
     * a plain constructor leaves getArguments() null.
     */
    public static FragmentNoCertificadoNo getInstance(int profileType){
        Bundle bundle = new Bundle();
        bundle.putInt("profileType",profileType);
        FragmentNoCertificadoNo instance = new FragmentNoCertificadoNo();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_no_certificado_no, conteiner, false);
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

        view.findViewById(R.id.btn_registrarse_otro).setOnClickListener(this);;
        view.findViewById(R.id.btn_registrarse).setOnClickListener(this);;

        profileType = getArguments().getInt("profileType");
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Next is enabled first and then hidden, so the host's Next state stays on while its
        // button is not shown.
        if(visible){
            pasarSiguiente(true);
            System.out.println("FragmentCertificado6.setMenuVisibility");
            if(observer!=null)
                observer.hideButtonNext();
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
        switch (view.getId()){
            case R.id.btn_registrarse:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Any language other than "es" gets the second page.
                if (AppConfig.getInstance().getLanguage(getContext()).equals("es"))
                    intent.setData(Uri.parse("https://americalatina.pmi.org/latam/Membership/TypesofMembership.aspx"));
                else
                    intent.setData(Uri.parse("http://www.pmi.org/membership/types"));
                startActivity(intent);
                break;
            case R.id.btn_registrarse_otro:
                // For PERFIL_EXPERIENCIA the host is told directly with otroMomento(4); every
                // other profile type goes through the two document screens first.
                if(profileType == MainPerfiles.PERFIL_EXPERIENCIA) {
                    pasarSiguiente(true);
                    if(observer!=null)
                        observer.otroMomento(4);
                }else {
                    pasarSiguiente(true);
                    // isPerfil is passed as true to both the education screen and the work-history
                    // screen.
                    Intent i = new Intent(getFragmentContext(), MainEducacion.class);
                    i.putExtra("isPerfil", true);
                    // RESULT_EDUCATION and RESULT_LABORAL must match the checks in onActivityResult.
                    // Cancelling either screen ends the chain without notifying the observer.
                    startActivityForResult(i, MainPerfiles.RESULT_EDUCATION);
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainPerfiles.RESULT_EDUCATION) {
            // Education done: continue with the work history screen
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent(getFragmentContext(), MainLaboral.class);
                i.putExtra("isPerfil", true);
                startActivityForResult(i, MainPerfiles.RESULT_LABORAL);
            }
        }else if(requestCode == MainPerfiles.RESULT_LABORAL){
            // The host receives otroMomento(-1) only after both screens have returned RESULT_OK,
            // one after the other.
            if (resultCode == Activity.RESULT_OK) {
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

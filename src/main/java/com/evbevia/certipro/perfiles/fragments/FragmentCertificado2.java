/*
 * Shows eight switches and turns their state into profile values and Next enablement. Each toggle
 * runs validate, and so does each time the page becomes visible with an observer registered.
 * validateCampos copies every switch as 1 or 0 into the shared User_Perfil, saves all eight as a
 * comma-separated string in AppConfig and marks the step complete. Next is then enabled through
 * the static FragmentsView observer if at least one switch is on.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentCertificado2 extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * s1 to s8 follow the order of the layout ids below. That order fixes each switch's position
     * in the stored string and which User_Perfil setter it feeds.
     */
    private SwitchCompat s1,
                         s2,
                         s3,
                         s4,
                         s5,
                         s6,
                         s7,
                         s8;

    /**
     * Static and shared by every instance. pasarSiguiente and getFragmentContext do nothing with
     * it while it is null.
     */
    private static FragmentsView observer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup conteiner, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_certificado_2, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        s1 = (SwitchCompat) view.findViewById(R.id.switch_reg_pmp);
        s2 = (SwitchCompat) view.findViewById(R.id.switch_reg_pgmp);
        s3 = (SwitchCompat) view.findViewById(R.id.switch_reg_pfmp);
        s4 = (SwitchCompat) view.findViewById(R.id.switch_reg_camp);
        s5 = (SwitchCompat) view.findViewById(R.id.switch_reg_pmi_pba);
        s6 = (SwitchCompat) view.findViewById(R.id.switch_reg_pmi_acp);
        s7 = (SwitchCompat) view.findViewById(R.id.switch_reg_pmi_rmp);
        s8 = (SwitchCompat) view.findViewById(R.id.switch_reg_pmi_sp);

        s1.setOnCheckedChangeListener(this);
        s2.setOnCheckedChangeListener(this);
        s3.setOnCheckedChangeListener(this);
        s4.setOnCheckedChangeListener(this);
        s5.setOnCheckedChangeListener(this);
        s6.setOnCheckedChangeListener(this);
        s7.setOnCheckedChangeListener(this);
        s8.setOnCheckedChangeListener(this);
    }

    /**
     * Only delegates; visibility handling here goes through setMenuVisibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        System.out.println("FragmentCertificado2.setMenuVisibility ---> " + visible);
        // showEvents acts only on true, so a false call leaves the stored values untouched.
        showEvents(visible);
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change();
    }

    private void showEvents(boolean visible) {
        if(visible && observer != null) {
            System.out.println("FragmentCertificado2.showEvents ---> todo chido");
            // Borrar las fechas antiguas guardadas en local
            User_Perfil.getPerfil().clearFechas(getFragmentContext());
            // s1 is null until onViewCreated has run, and in that case validation is skipped.
            // Otherwise it is posted 150 ms later on this thread's looper, after clearFechas has
            // already run.
            if(s1 != null) new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    validate();
                }
            }, 150);
        }
    };

    // ************************************************************************************
    //                              ObserverAplication
    // ************************************************************************************

    public static void setObserver(FragmentsView obs) { observer = obs; }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bool) {
        // Any switch flipping on or off rewrites all eight values, not just the changed one.
        validate();
    }

    /**
     * Requires onViewCreated to have run, because every switch is read without a null check.
     */
    public void validateCampos() {
        User_Perfil.getPerfil().setPmp_cuenta(s1.isChecked()?1:0);
        User_Perfil.getPerfil().setPgmp_cuenta(s2.isChecked()?1:0);
        User_Perfil.getPerfil().setPfmp_cuenta(s3.isChecked()?1:0);
        User_Perfil.getPerfil().setCamp_cuenta(s4.isChecked()?1:0);
        User_Perfil.getPerfil().setPmi_pba_cuenta(s5.isChecked()?1:0);
        User_Perfil.getPerfil().setPmi_acp_cuenta(s6.isChecked()?1:0);
        User_Perfil.getPerfil().setPmi_rmp_cuenta(s7.isChecked()?1:0);
        User_Perfil.getPerfil().setPmi_sp_cuenta(s8.isChecked()?1:0);
        // Almacenar si se ha finalizado el registro de las certificaciones
        String finalSting = (s1.isChecked()?1:0)+","+(s2.isChecked()?1:0)+","+(s3.isChecked()?1:0)+","+(s4.isChecked()?1:0)+","+(s5.isChecked()?1:0)+","+(s6.isChecked()?1:0)+","+(s7.isChecked()?1:0)+","+(s8.isChecked()?1:0);
        // For example, with only s1 and s3 on, the string is "1,0,1,0,0,0,0,0". Without a context
        // neither key is written, though the User_Perfil fields above are already set.
        if( getFragmentContext() != null ) {
            AppConfig.getInstance().setKEY_PERFIL_CERTIFICACIONES(finalSting, getFragmentContext());
            // Complete
            AppConfig.getInstance().setKEY_ID_PMI("1", getFragmentContext());
        } else System.out.println("FragmentCertificado2.validateCampos ---> context null");
    }

    private void validate() {
        validateCampos();
        // Next is enabled when at least one of the eight switches is on. With all of them off it
        // is disabled, even though the values were still saved.
        pasarSiguiente( s1.isChecked() || s2.isChecked() || s3.isChecked() || s4.isChecked() || s5.isChecked() || s6.isChecked() || s7.isChecked() || s8.isChecked() );
    }

    private void pasarSiguiente(boolean activo) {
        if(observer != null) {
            System.out.println("FragmentCertificado2.pasarSiguiente -*-> " + activo);
            observer.activarNext(activo);
        }
    }

    /**
     * Prefers the fragment's own context and falls back to the observer's main context, so
     * validateCampos can still save while getContext returns null.
     */
    private Context getFragmentContext() {
        Context context = getContext();
        if(context == null && observer != null) context = observer.getMainContext();
        return context;
    }


}

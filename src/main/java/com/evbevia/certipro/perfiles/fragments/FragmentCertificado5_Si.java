/*
 * Shows a switch row only for each certification the profile does not hold (its cuenta value is
 * 0), so the user can mark which of these are in process. Each switch change calls validate, which
 * writes each switch's state to the profile's proceso setters, saves the same flags as a comma
 * string in AppConfig, and enables Next through the one-argument activarNext only when at least
 * one switch is on. The rows and the Next state are rebuilt in onViewCreated and again each time
 * the page becomes visible. The observer is static, set through setObserver, and shared by every
 * instance.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.os.Bundle;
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

public class FragmentCertificado5_Si extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * When this is null, pasarSiguiente sends nothing and getFragmentContext has no fallback
     * context.
     */
    private static FragmentsView observer = null;
    private View v;
    /**
     * s1 to s8 follow the order pmp, pgmp, pfmp, camp, pmi_pba, pmi_acp, pmi_rmp, pmi_sp. This
     * matches the lay_1 to lay_8 rows and the positions in the saved string.
     */
    private SwitchCompat s1,s2,s3,s4,s5,s6,s7,s8;
    private boolean isActived = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_certificado_5_si,conteiner,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;

        //Init!
        s1 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmp); s1.setOnCheckedChangeListener(this);
        s2 = (SwitchCompat)view.findViewById(R.id.switch_reg_pgmp); s2.setOnCheckedChangeListener(this);
        s3 = (SwitchCompat)view.findViewById(R.id.switch_reg_pfmp); s3.setOnCheckedChangeListener(this);
        s4 = (SwitchCompat)view.findViewById(R.id.switch_reg_camp); s4.setOnCheckedChangeListener(this);
        s5 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_pba); s5.setOnCheckedChangeListener(this);
        s6 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_acp); s6.setOnCheckedChangeListener(this);
        s7 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_rmp); s7.setOnCheckedChangeListener(this);
        s8 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_sp); s8.setOnCheckedChangeListener(this);

        //Logica!
        postIniti();
        // This explicit call is needed because, if postIniti changes no switch, no listener fires.
        // Without it, the stored flags and the Next state would not be set when the page first
        // appears.
        validate();
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Each time the page is shown, row visibility is recomputed from the current profile and
        // Next is re-evaluated. v is null before onViewCreated, which does the same itself.
        if (visible && v != null) {
            postIniti();
            validate();
        }
    }

    /**
     * A row is VISIBLE when that certification is not held, and GONE otherwise, so held rows take
     * up no space; a hidden row's switch is turned off, as an earlier page may have changed it.
     */
    private void postIniti() {
        //Mostrar u ocultar los layouts de certificados!
        if (User_Perfil.getPerfil().getPmp_cuenta()==0) {
            v.findViewById(R.id.lay_1).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_1).setVisibility(View.GONE);
            s1.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPgmp_cuenta()==0) {
            v.findViewById(R.id.lay_2).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_2).setVisibility(View.GONE);
            s2.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPfmp_cuenta()==0) {
            v.findViewById(R.id.lay_3).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_3).setVisibility(View.GONE);
            s3.setChecked(false);
        }
        if (User_Perfil.getPerfil().getCamp_cuenta()==0) {
            v.findViewById(R.id.lay_4).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_4).setVisibility(View.GONE);
            s4.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPmi_pba_cuenta()==0) {
            v.findViewById(R.id.lay_5).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_5).setVisibility(View.GONE);
            s5.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPmi_acp_cuenta()==0) {
            v.findViewById(R.id.lay_6).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_6).setVisibility(View.GONE);
            s6.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPmi_rmp_cuenta()==0) {
            v.findViewById(R.id.lay_7).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_7).setVisibility(View.GONE);
            s7.setChecked(false);
        }
        if (User_Perfil.getPerfil().getPmi_sp_cuenta()==0) {
            v.findViewById(R.id.lay_8).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.lay_8).setVisibility(View.GONE);
            s8.setChecked(false);
        }
    }

    /**
     * Example: if pmp is held, s1 stays off. If the user turns on s2 and s5, the profile gets pgmp
     * and pmi_pba proceso set to 1, and valores is "0,1,0,0,1,0,0,0".
     */
    public void validateCampos() {
        //Evitar multiples if's pidiendole el check al SwitchCompat directamente!
        User_Perfil.getPerfil().setPmp_proceso((s1.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPgmp_proceso((s2.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPfmp_proceso((s3.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setCamp_proceso((s4.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_pba_proceso((s5.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_acp_proceso((s6.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_rmp_proceso((s7.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_sp_proceso((s8.isChecked()) ? 1 : 0);

        String valores = String.valueOf(((s1.isChecked()) ? 1 : 0)+","+((s2.isChecked())?1:0)+","+( (s3.isChecked())?1:0)+","+( (s4.isChecked())?1:0)
                +","+( (s5.isChecked())?1:0)+","+ (s6.isChecked()?1:0)+","+ (s7.isChecked()?1:0)+","+ (s8.isChecked()?1:0));
        // Without a context, the profile flags are set but nothing is saved to AppConfig.
        if (getFragmentContext()!=null)
            AppConfig.getInstance().setKEY_PERFIL_PROCESO(valores,getFragmentContext());
    }

    private void validate() {
        validateCampos();
        // Next is enabled when at least one switch is on, and disabled when none is.
        pasarSiguiente(s1.isChecked()||s2.isChecked()||s3.isChecked()||s4.isChecked()||s5.isChecked()||s6.isChecked()||s7.isChecked()||s8.isChecked());
    }

    /**
     * Uses getContext while attached, and otherwise falls back to the observer's main context. The
     * result can be null.
     */
    private Context getFragmentContext() {
        Context context = getContext();
        if (context==null && observer!=null) context = observer.getMainContext();
        return context;
    }

    private void pasarSiguiente(boolean activo) {
        if (observer!=null) {
            System.out.println("FragmentCertificado5_si.pasarSiguiente -*-> " + activo);
            observer.activarNext(activo);
        }
    }

    //--------------------------------------------------------- LOGICA DE OBSERVER PARA HABILITAR O DESHABILITAR EL BOTON NEXT -----------------
    public static void setObserver(FragmentsView observer) {
        FragmentCertificado5_Si.observer = observer;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checkStatus) {
        // Unlike the listener in FragmentCertificado5_No, this does not check the observer first.
        // The stored flags are updated on every change, including the switches turned off in code
        // by postIniti.
        validate();
    }
}

/*
 * Shows a switch row for each certification the profile holds (its cuenta value is 1) and asks
 * whether the user is renewing any of them. contCerti, counted in postCreate, decides how the
 * radio answer behaves. "no" turns every switch off and enables Next. "si" with exactly one held
 * certification turns that switch on and enables Next. "si" with several shows the list, and Next
 * waits until a switch is on. Every switch change goes through validate, which writes each
 * switch's state to the profile's recerti setters and saves the same flags as a comma string in
 * AppConfig, then reports to the observer. All of this is rebuilt each time the page becomes
 * visible.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.givingback.introduccion.GivingBackIntro;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentCertificado5_No extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Static and shared by every instance. The switch listener only validates when this is set.
     */
    private static FragmentsView observer = null;
    private RadioButton toggle_no;
    private RadioButton toggle_si;
    private RadioGroup toggle;
    /**
     * Kept so that postCreate can look up the lay_1 to lay_8 rows outside onViewCreated.
     */
    private View view;
    /**
     * s1 to s8 follow a fixed order: pmp, pgmp, pfmp, camp, pmi_pba, pmi_acp, pmi_rmp, pmi_sp. Row
     * lay_N, activarCert and the saved string all use this order.
     */
    private SwitchCompat s1,s2,s3,s4,s5,s6,s7,s8;
    private LinearLayout scrollView_certi;
    /**
     * Number of held certifications, from 0 to 8. It is recomputed by postCreate and read by the
     * radio listener and by validate.
     */
    private int contCerti = 0;
    /**
     * The last Next-enabled state. validate leaves it unchanged when contCerti is 0.
     */
    boolean isActived = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_perfil_certificado_5_no,conteiner,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;

        toggle = (RadioGroup) view.findViewById(R.id.toggle);
        toggle_no = (RadioButton) view.findViewById(R.id.radio_no);
        toggle_si = (RadioButton) view.findViewById(R.id.radio_si);

        scrollView_certi = (LinearLayout)view.findViewById(R.id.lay_scroll);

        //switch_listener!
        s1 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmp); s1.setOnCheckedChangeListener(this);
        s2 = (SwitchCompat)view.findViewById(R.id.switch_reg_pgmp); s2.setOnCheckedChangeListener(this);
        s3 = (SwitchCompat)view.findViewById(R.id.switch_reg_pfmp); s3.setOnCheckedChangeListener(this);
        s4 = (SwitchCompat)view.findViewById(R.id.switch_reg_camp); s4.setOnCheckedChangeListener(this);
        s5 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_pba); s5.setOnCheckedChangeListener(this);
        s6 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_acp); s6.setOnCheckedChangeListener(this);
        s7 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_rmp); s7.setOnCheckedChangeListener(this);
        s8 = (SwitchCompat)view.findViewById(R.id.switch_reg_pmi_sp); s8.setOnCheckedChangeListener(this);

        view.findViewById(R.id.btn_que_pdus).setOnClickListener(this);

        // postInit installs the radio listener before postCreate checks a default radio, so that
        // default choice passes through the listener.
        postInit();
        postCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // s1 is null until onViewCreated has run, and onViewCreated does this same setup itself.
        if (visible && s1 != null) {
            contCerti = 0;
            postInit();
            postCreate();
        }
    }

    private void postInit() {
        // The list starts hidden. Only the "si" answer with several held certifications shows it.
        scrollView_certi.setVisibility(View.INVISIBLE);
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int id) {
                switch (id) {
                    case R.id.radio_no:
                        System.out.println("FragmentCertificado5_No.onCheckedChanged --> checked no");
                        // allFalse fires the switch listener, and each firing calls validate. The
                        // explicit pasarSiguiente below comes after these calls, so the observer's
                        // last report is (true, false).
                        allFalse();
                        pasarSiguiente(true,false);
                        toggle_no.setTextColor(Color.rgb(28,117,186));
                        toggle_si.setTextColor(Color.WHITE);
                        scrollView_certi.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.radio_si:
                        System.out.println("FragmentCertificado5_No.onCheckedChanged --> checked si");
                        toggle_no.setTextColor(Color.WHITE);
                        toggle_si.setTextColor(Color.rgb(28,117,186));
                        // For example, if only the pmp certification is held, activarCert turns s1
                        // on and Next is enabled with "si". If three are held, the list becomes
                        // visible and Next stays off until a switch is turned on.
                        if (contCerti==1) {
                            isActived = true;
                            activarCert();
                            pasarSiguiente(true,true);
                            scrollView_certi.setVisibility(View.INVISIBLE);
                            System.out.println("FragmentCertificado5_No.onCheckedChanged --> solo es uno");
                        } else {
                            isActived = false;
                            pasarSiguiente(false,true);
                            scrollView_certi.setVisibility(View.VISIBLE);
                            System.out.println("FragmentCertificado5_No.onCheckedChanged --> son más de uno");
                        }
                        // Writes the switch states to the profile and AppConfig, and re-sends the
                        // Next state computed from them.
                        validate();
                        break;
                }
            }
        });
    }

    /**
     * Checks the certifications in the fixed order and turns on only the first held one. It is
     * called when contCerti is 1, so that first one is the only held one. The setChecked call
     * triggers validate through the switch listener.
     */
    private void activarCert() {
        if (User_Perfil.getPerfil().getPmp_cuenta()==1) {
            s1.setChecked(true);
        } else if (User_Perfil.getPerfil().getPgmp_cuenta()==1) {
            s2.setChecked(true);
        } else if (User_Perfil.getPerfil().getPfmp_cuenta()==1) {
            s3.setChecked(true);
        } else if (User_Perfil.getPerfil().getCamp_cuenta()==1) {
            s4.setChecked(true);
        } else if (User_Perfil.getPerfil().getPmi_pba_cuenta()==1) {
            s5.setChecked(true);
        } else if (User_Perfil.getPerfil().getPmi_acp_cuenta()==1) {
            s6.setChecked(true);
        } else if (User_Perfil.getPerfil().getPmi_rmp_cuenta()==1) {
            s7.setChecked(true);
        } else if (User_Perfil.getPerfil().getPmi_sp_cuenta()==1) {
            s8.setChecked(true);
        }
    }

    /**
     * Shows and turns on the row of each held certification, counting them as it goes, and hides
     * and turns off the others, which an earlier page may have changed. Each
     * setChecked can trigger validate through this class's switch listener. The radio default then
     * follows the count: more than one means all rows off and "no", one means "si", and zero means
     * "no".
     */
    private void postCreate() {
        contCerti = 0;
        if ( User_Perfil.getPerfil().getPmp_cuenta()==1 ) {
            view.findViewById(R.id.lay_1).setVisibility(View.VISIBLE);
            contCerti++;
            s1.setChecked(true);
        } else {
            view.findViewById(R.id.lay_1).setVisibility(View.GONE);
            s1.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPgmp_cuenta()==1 ) {
            view.findViewById(R.id.lay_2).setVisibility(View.VISIBLE);
            contCerti++;
            s2.setChecked(true);
        } else {
            view.findViewById(R.id.lay_2).setVisibility(View.GONE);
            s2.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPfmp_cuenta()==1 ) {
            view.findViewById(R.id.lay_3).setVisibility(View.VISIBLE);
            contCerti++;
            s3.setChecked(true);
        } else {
            view.findViewById(R.id.lay_3).setVisibility(View.GONE);
            s3.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getCamp_cuenta()==1 ) {
            view.findViewById(R.id.lay_4).setVisibility(View.VISIBLE);
            contCerti++;
            s4.setChecked(true);
        } else {
            view.findViewById(R.id.lay_4).setVisibility(View.GONE);
            s4.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPmi_pba_cuenta()==1 ) {
            view.findViewById(R.id.lay_5).setVisibility(View.VISIBLE);
            contCerti++;
            s5.setChecked(true);
        } else {
            view.findViewById(R.id.lay_5).setVisibility(View.GONE);
            s5.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPmi_acp_cuenta()==1 ) {
            view.findViewById(R.id.lay_6).setVisibility(View.VISIBLE);
            contCerti++;
            s6.setChecked(true);
        } else {
            view.findViewById(R.id.lay_6).setVisibility(View.GONE);
            s6.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPmi_rmp_cuenta()==1 ) {
            view.findViewById(R.id.lay_7).setVisibility(View.VISIBLE);
            contCerti++;
            s7.setChecked(true);
        } else {
            view.findViewById(R.id.lay_7).setVisibility(View.GONE);
            s7.setChecked(false);
        }
        if ( User_Perfil.getPerfil().getPmi_sp_cuenta()==1 ) {
            view.findViewById(R.id.lay_8).setVisibility(View.VISIBLE);
            contCerti++;
            s8.setChecked(true);
        } else {
            view.findViewById(R.id.lay_8).setVisibility(View.GONE);
            s8.setChecked(false);
        }
        System.out.println("FragmentCertificado5_No.postCreate --> " + contCerti);
        if (contCerti > 1) {
            allFalse();
            toggle_no.setChecked(true);
        } else if (contCerti==1) {
            toggle_si.setChecked(true);
        } else {
            toggle_no.setChecked(true);
        }
    }

    /**
     * Each setChecked that changes a switch triggers validate through the switch listener, so the
     * stored flags follow each step.
     */
    private void allFalse() {
        s1.setChecked(false);
        s2.setChecked(false);
        s3.setChecked(false);
        s4.setChecked(false);
        s5.setChecked(false);
        s6.setChecked(false);
        s7.setChecked(false);
        s8.setChecked(false);
    }

    /**
     * With one held certification Next is always on. With several, it is on only when at least one
     * switch is on. With none, the previous isActived is sent again. The second argument is the
     * current "si" state.
     */
    private void validate() {
        validateCampos();
        if (contCerti==1)
            isActived = true;
        else if (contCerti > 1)
            isActived = (s1.isChecked()||s2.isChecked()||s3.isChecked()||s4.isChecked()||s5.isChecked()||s6.isChecked()||s7.isChecked()||s8.isChecked())?true:false;
        pasarSiguiente(isActived,toggle_si.isChecked());
    }

    /**
     * Writes one flag per switch, 1 for on and 0 for off, and builds the same flags as text.
     * Example: with s1 and s3 on, valores is "1,0,1,0,0,0,0,0".
     */
    public void validateCampos() {
        //Evitar multiples if's pidiendole el check al SwitchCompat directamente!
        User_Perfil.getPerfil().setPmp_recerti((s1.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPgmp_recerti((s2.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPfmp_recerti((s3.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setCamp_recerti((s4.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_pba_recerti((s5.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_acp_recerti((s6.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_rmp_recerti((s7.isChecked()) ? 1 : 0);
        User_Perfil.getPerfil().setPmi_sp_recerti((s8.isChecked()) ? 1 : 0);

        String valores = String.valueOf(((s1.isChecked()) ? 1 : 0)+","+ (s2.isChecked()?1:0)+","+ (s3.isChecked()?1:0)+","+ (s4.isChecked()?1:0)
                +","+ (s5.isChecked()?1:0)+","+ (s6.isChecked()?1:0)+","+ (s7.isChecked()?1:0)+","+ (s8.isChecked()?1:0));
        // When no context can be found, the profile flags are still set, but nothing is saved to
        // AppConfig.
        if (getFragmentContext()!=null)
            AppConfig.getInstance().setKEY_PERFIL_RECERTI(valores,getFragmentContext());
    }

    /**
     * Uses getContext while attached, and otherwise falls back to the observer's main context. The
     * result is null when both are missing.
     */
    private Context getFragmentContext() {
        Context context = getContext();
        if (context==null && observer!=null) context = observer.getMainContext();
        return context;
    }

    private void pasarSiguiente(boolean activo, boolean option) {
        if (observer!=null) {
            observer.activarNext(activo,option);
        }
    }



    //--------------------------------------------------------- LOGICA DE OBSERVER PARA HABILITAR O DESHABILITAR EL BOTON NEXT -----------------
    public static void setObserver(@NonNull FragmentsView observer) {
        FragmentCertificado5_No.observer = observer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_que_pdus:
                // Opens GivingBackIntro with the boolean extra "isPerfil" set to true.
                startActivity(new Intent(getFragmentContext(), GivingBackIntro.class).putExtra("isPerfil",true));
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (observer != null) {
            validate();
        }
    }
}

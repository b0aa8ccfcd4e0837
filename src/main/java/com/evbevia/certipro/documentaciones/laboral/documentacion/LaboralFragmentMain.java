/*
 * Hosts the work history steps as child fragments and moves through them one at a time. The steps
 * are kept in the fragments list, and lastPosition is the index of the one on screen. Each step
 * reports back through the FragmentInterface this class implements: documentationType rebuilds the
 * list for the chosen kind of record, activeNext turns Next on or off, changeNextView advances,
 * and resetLaboral starts over. selectView registers this instance with the step's static
 * setLaboral before swapping the step in, while the static outer LaboralInterface receives the
 * moves out of this flow, such as back to the introduction.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.laboral.LaboralInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.pops.PopUpGeneric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LaboralFragmentMain extends Fragment implements View.OnClickListener, FragmentInterface {

    private List<Fragment> fragments;
    private RelativeLayout btn_siguiente;
    private ImageView img_siguiente;
    private TextView txt_siguiente;
    private LinearLayout navigation_button_lab;
    /**
     * lastPosition indexes fragments; documentType holds the last type passed to
     * documentationType.
     */
    private int lastPosition = 0, documentType;
    /**
     * isActived gates the Next button and keeps whatever value a step last reported, since
     * selectView does not reset it.
     */
    private boolean isPerfil,finalizar, isActived = false;
    private static LaboralInterface laboralInterface;

    public LaboralFragmentMain() {
        // Required empty public constructor
    }

    /**
     * Both flags go into the arguments so onViewCreated can read them, with false as the default,
     * after the fragment is re-created.
     */
    public static LaboralFragmentMain getInstance(boolean isPerfil, boolean finalizar) {
        LaboralFragmentMain fragment = new LaboralFragmentMain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPerfil", isPerfil);
        bundle.putBoolean("finalizar", finalizar);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void setLaboralInterface(LaboralInterface laboral) {
        laboralInterface = laboral;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_main_doc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        isPerfil = getArguments().getBoolean("isPerfil", false);
        finalizar = getArguments().getBoolean("finalizar", false);
        btn_siguiente = (RelativeLayout) view.findViewById(R.id.btn_siguiente);
        navigation_button_lab = (LinearLayout) view.findViewById(R.id.navigation_button_lab);
        txt_siguiente = (TextView) view.findViewById(R.id.txt_siguiente);
        TextView back = (TextView) view.findViewById(R.id.btn_anterior);
        img_siguiente = (ImageView) view.findViewById(R.id.img_siguiente);
        back.setOnClickListener(this);
        view.findViewById(R.id.btn_cancelar).setOnClickListener(this);
        btn_siguiente.setOnClickListener(this);

        // Finalizing skips the type choice and goes straight to the type 2 list, which starts at
        // FragmentLaboralDoc3. Otherwise the list holds only the chooser until documentationType
        // fills it, and a rebuilt view starts again at that chooser.
        if (finalizar) {
            documentationType(FINALIZED_DOCUMENTATION);
        } else {
            fragments = new ArrayList<>();
            fragments.add(new FragmentLaboralDoc0());
            lastPosition = 0;
        }
        selectView(lastPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_siguiente:
                // Next moves only when the current step has reported itself complete through
                // activeNext, and position lastPosition + 1 must exist in fragments.
                if (isActived) {
                    Laboral.getLaboral();
                    selectView(lastPosition + 1);
                }
                break;

            case R.id.btn_anterior:
                // At the first step, Back leaves the flow: to the introduction when an outer
                // interface is set, or otherwise by finishing the activity.
                if (lastPosition == 0) {
                    if (laboralInterface != null) {
                        laboralInterface.changeView(LaboralInterface.VIEW_INTRODUCCION);
                    } else {
                        getActivity().finish();
                    }
                } else {
                    // Back is ignored on the final step, whose save has already started by the
                    // time it is shown.
                    if (!(fragments.get(lastPosition) instanceof FragmentLaboralDoc6))
                        selectView(lastPosition - 1);
                }
                break;

            case R.id.btn_cancelar:
                // Opens the confirmation pop-up; only a RESULT_OK answer to request 1217 has any
                // effect, in onActivityResult.
                Intent intent = new Intent(getContext(), PopUpGeneric.class);
                intent.putExtra("viewSelected", 2);
                startActivityForResult(intent, 1217);
                break;
        }
    }

    /**
     * Sets lastPosition, shows or hides the navigation bar and Next for the step's type, and
     * registers this instance with that step's static setLaboral before the replace is committed,
     * so the step can report back once its view exists. Example: in a completed flow, position 5
     * is FragmentLaboralDoc5, so Next is shown and that step's hours state reaches activeNext
     * here.
     */
    private void selectView(int positionSelected) {
        lastPosition = positionSelected;
        Fragment currentFragment = fragments.get(positionSelected);
        if (currentFragment instanceof FragmentLaboralDoc0) {
            navigation_button_lab.setVisibility(View.VISIBLE);
            btn_siguiente.setVisibility(View.GONE);
            FragmentLaboralDoc0.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc1) {
            navigation_button_lab.setVisibility(View.VISIBLE);
            btn_siguiente.setVisibility(View.VISIBLE);
            FragmentLaboralDoc1.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc2) {
            btn_siguiente.setVisibility(View.VISIBLE);
            navigation_button_lab.setVisibility(View.VISIBLE);
            FragmentLaboralDoc2.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc3) {
            btn_siguiente.setVisibility(View.VISIBLE);
            navigation_button_lab.setVisibility(View.VISIBLE);
            FragmentLaboralDoc3.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc4) {
            btn_siguiente.setVisibility(View.VISIBLE);
            navigation_button_lab.setVisibility(View.VISIBLE);
            FragmentLaboralDoc4.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc5) {
            btn_siguiente.setVisibility(View.VISIBLE);
            navigation_button_lab.setVisibility(View.VISIBLE);
            FragmentLaboralDoc5.setLaboral(this);
        } else if (currentFragment instanceof FragmentLaboralDoc6) {
            navigation_button_lab.setVisibility(View.GONE);
            FragmentLaboralDoc6.setLaboral(this);
        }

        // Replace keeps a single step in the container and adds no back stack entry, so moving
        // back goes through selectView.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, currentFragment)
                .setAllowOptimization(true)
                .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out)
                .commit();
    }


    @Override
    public void onDestroyView() {
        // Drop the child fragment manager so a fresh one is created when the view is rebuilt
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            // A missing field or refused access is rethrown as an unchecked exception rather than
            // ignored.
            throw new RuntimeException(e);
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1217 && resultCode == Activity.RESULT_OK) {
            if (laboralInterface != null)
                laboralInterface.changeView(LaboralInterface.VIEW_INTRODUCCION);
        }
    }

    /**
     * Builds a fresh list without changing lastPosition or the screen. Pending has five steps and
     * completed has seven, both starting at FragmentLaboralDoc0, so position 0 still holds a
     * chooser; finalized has four steps starting at FragmentLaboralDoc3. Any other type leaves the
     * list empty.
     */
    @Override
    public void documentationType(int type) {
        documentType = type;
        fragments = new ArrayList<>();
        if (documentType == PENDING_DOCUMENTATION) {
            fragments.add(new FragmentLaboralDoc0());
            fragments.add(FragmentLaboralDoc1.getInstance(false));
            fragments.add(FragmentLaboralDoc2.getInstance(false));
            fragments.add(FragmentLaboralDoc3.getInstance(FragmentLaboralDoc3.INCOMPLETE));
            fragments.add(FragmentLaboralDoc6.getInstance(isPerfil, finalizar));
        } else if (documentType == COMPLETED_DOCUMENTATION) {
            fragments.add(new FragmentLaboralDoc0());
            fragments.add(FragmentLaboralDoc1.getInstance(true));
            fragments.add(FragmentLaboralDoc2.getInstance(true));
            fragments.add(FragmentLaboralDoc3.getInstance(FragmentLaboralDoc3.COMPLETE));
            fragments.add(new FragmentLaboralDoc4());
            fragments.add(new FragmentLaboralDoc5());
            fragments.add(FragmentLaboralDoc6.getInstance(isPerfil, finalizar));
        } else if (documentType == FINALIZED_DOCUMENTATION) {
            fragments.add(FragmentLaboralDoc3.getInstance(FragmentLaboralDoc3.FINALIZE));
            fragments.add(new FragmentLaboralDoc4());
            fragments.add(new FragmentLaboralDoc5());
            fragments.add(FragmentLaboralDoc6.getInstance(isPerfil, finalizar));
        }
    }

    @Override
    public void changeNextView() {
        // Advances without checking isActived, unlike the Next button.
        selectView(lastPosition + 1);
    }

    /**
     * Stores the flag that gates Next and switches the text colour and arrow image between an
     * enabled and a disabled look.
     */
    @Override
    public void activeNext(boolean activar) {
        isActived = activar;
        if (isActived) {
            txt_siguiente.setTextColor(Color.parseColor("#ffffff"));
            img_siguiente.setImageResource(R.mipmap.general_btn_flecha_der);
        } else {
            txt_siguiente.setTextColor(Color.parseColor("#6d6e71"));
            img_siguiente.setImageResource(R.mipmap.gv_btn_flechagris_der_off);
        }
    }

    @Override
    public void toggleDrawerList() {
        if (laboralInterface != null)
            laboralInterface.toggleDrawerListMain();
    }

    @Override
    public void resetLaboral() {
        // Outside finalizing, and with an outer interface set, this returns to the documentation
        // view; otherwise it restarts the host activity from its own intent with a fechaDoc extra
        // and finishes the current one.
        if (laboralInterface != null && !finalizar) {
            laboralInterface.changeView(LaboralInterface.VIEW_DOCUMENTACION);
        } else {
            Intent intent = getActivity().getIntent();
            intent.putExtra("fechaDoc", "");
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}

/*
 * Runs a documentation flow in nine steps, numbered 0 to 8, by placing one child step fragment at
 * a time in R.id.container and driving the shared back, next, cancel and info bar around it. Each
 * step gets this fragment through its static setFragmentInterface and reports back through
 * changeNextView and activeNext; this fragment passes header, background, drawer and view changes
 * on to the static EducationInterface. lastPosition holds the current step, isActived gates the
 * next button, and isSelection records whether the bar is in the selection style of steps 0 and 1
 * or the document style of steps 2 to 8. The cancel button opens PopUpGeneric, and a confirmed
 * result either returns to the introduction view or restarts at step 0.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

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
import com.evbevia.certipro.documentaciones.educacion.EducationInterface;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.pops.PopUpGeneric;

import java.lang.reflect.Field;

public class EducationFragmentMain extends Fragment implements View.OnClickListener, FragmentInterface {
    /**
     * Static, so one interface serves every instance; each use is null-checked, so before
     * setEducation is called the header, background, drawer and info actions do nothing.
     */
    private static EducationInterface education;
    private ImageView btn_cancelar;
    private RelativeLayout btn_siguiente;
    private ImageView img_anterior;
    private ImageView img_siguiente;
    private LinearLayout layBtnInfo;
    private boolean isPerfil;
    private TextView btn_anterior;
    private TextView txt_siguiente;

    public static void setEducation(EducationInterface education) {
        EducationFragmentMain.education = education;
    }

    /**
     * isPerfil travels in the arguments Bundle so it survives recreation; onViewCreated reads it
     * back with false as the default.
     */
    public static EducationFragmentMain getInstance(boolean isPerfil) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPerfil", isPerfil);
        EducationFragmentMain fragmentMain = new EducationFragmentMain();
        fragmentMain.setArguments(bundle);
        return fragmentMain;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_main_doc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        btn_siguiente = view.findViewById(R.id.btn_siguiente);
        layBtnInfo = view.findViewById(R.id.layBtnInfo);
        navigation_button_edu = view.findViewById(R.id.navigation_button_edu);
        txt_siguiente = view.findViewById(R.id.txt_siguiente);
        btn_anterior = view.findViewById(R.id.btn_anterior);
        img_siguiente = view.findViewById(R.id.img_siguiente);
        img_anterior = view.findViewById(R.id.img_anterior);
        btn_cancelar = view.findViewById(R.id.btn_cancelar);
        btn_anterior.setOnClickListener(this);
        btn_cancelar.setOnClickListener(this);
        view.findViewById(R.id.btn_info).setOnClickListener(this);
        btn_siguiente.setOnClickListener(this);

        // In profile mode, back at step 0 and a confirmed cancel both open the introduction view
        // and the info layout stays hidden; otherwise back at step 0 finishes the activity and a
        // confirmed cancel restarts at step 0.
        isPerfil = getArguments().getBoolean("isPerfil", false);


        // lastPosition lives on the instance, not in the Bundle. Re-creating the view on the same
        // instance restores the current step, but a new instance starts at step 0. A new view
        // starts in document mode, so isSelection starts again too.
        isSelection = false;
        // With isSelection just set to false, a restored step 0 or 1 reapplies the selection
        // style, while steps 2 to 8 leave the newly inflated bar as the layout defines it.
        selectView(lastPosition);
    }

    private LinearLayout navigation_button_edu;

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Sets the support Fragment's private mChildFragmentManager to null through reflection
            // when this fragment detaches; if no field has that name, the NoSuchFieldException is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Index of the step on screen; selectView writes it and the back, next and changeNextView
     * paths move it by one.
     */
    private int lastPosition = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_anterior:
                // At step 0 back leaves the flow, opening the introduction view only when an
                // interface is set and isPerfil is true, else finishing the activity; from a later
                // step it moves back one, for example from 3 to 2.
                if (lastPosition == 0
                ) {
                    if (education != null && isPerfil)
                        education.changeView(MainEducacion.VIEW_INTRODUCCION);
                    else getActivity().finish();
                } else if (lastPosition != 9) {
                    selectView(--lastPosition);
                }
                break;
            case R.id.btn_cancelar:
                // Cancel asks for confirmation through PopUpGeneric with viewSelected 0, and the
                // answer returns to onActivityResult under request code 1217.
                Intent intent = new Intent(getContext(), PopUpGeneric.class);
                intent.putExtra("viewSelected", 0);
                startActivityForResult(intent, 1217);

                break;
            case R.id.btn_info:

                if (education != null) {
                    education.changeView(MainEducacion.VIEW_INTRODUCCION);
                }

                break;
            case R.id.btn_siguiente:
                // Next moves on only after the current step has enabled it through activeNext; for
                // example step 2 enables it once its text field is not empty.
                if (isActived) {
                    selectView(++lastPosition);
                }
                break;
        }
    }

    /**
     * Set only by activeNext and never reset by selectView, so it keeps the previous step's value
     * until the new step calls activeNext, as steps 2 and 3 do in onViewCreated.
     */
    private boolean isActived = false;
    private boolean isSelection = false;

    /**
     * Selection style for steps 0 and 1, which move on by a tap on an item: it hides next, shows
     * the info layout outside profile mode, switches to the white back arrow and cancel icon and
     * asks for the image background. The isSelection guard makes repeated calls do nothing.
     */
    private void setSelection() {

        if (!isSelection) {
            changeBackground(true);
            btn_siguiente.setVisibility(View.GONE);
            if (!isPerfil)
                layBtnInfo.setVisibility(View.VISIBLE);
            img_anterior.setImageResource(R.mipmap.general_btn_flecha_izq);
            btn_anterior.setTextColor(Color.parseColor("#ffffff"));
            btn_cancelar.setImageResource(R.mipmap.general_btn_cancelar);

            isSelection = true;
        }
    }

    /**
     * Reverses setSelection for the document steps, with gray icons, a visible next button, a
     * hidden info layout and no image background; it acts only when coming from selection style.
     */
    private void setDocument() {

        if (isSelection) {
            changeBackground(false);
            btn_siguiente.setVisibility(View.VISIBLE);
            layBtnInfo.setVisibility(View.GONE);

            img_anterior.setImageResource(R.mipmap.gv_btn_flechagris_izq);
            btn_anterior.setTextColor(Color.parseColor("#6d6e71"));
            btn_cancelar.setImageResource(R.mipmap.gv_btn_cancelar_gris);

            isSelection = false;
        }

    }

    private void changeBackground(boolean isImage) {
        if (education != null) education.changeBackground(isImage);
    }

    @Override
    public void changeNextView() {
        selectView(++lastPosition);
    }

    @Override
    public void activeNext(boolean activo) {
        isActived = activo;
        if (isActived) {
            txt_siguiente.setTextColor(Color.parseColor("#6d6e71"));
            img_siguiente.setImageResource(R.mipmap.gv_btn_flechagris_der_on);
        } else {
            txt_siguiente.setTextColor(Color.parseColor("#cdcfd0"));
            img_siguiente.setImageResource(R.mipmap.gv_btn_flechagris_der_off);
        }

    }

    @Override
    public void toggleDrawerList() {
        if (education != null) education.toggleDrawerListMain();
    }

    @Override
    public void resetEducation() {
        selectView(0);
    }

    /**
     * Each call builds a new step fragment and registers this fragment as that class's static
     * callback. Only steps 0, 1 and 8 set the header, so steps 2 to 7 keep the header chosen at
     * step 1. Step 0 shows navigation_button_edu and step 8 hides it.
     */
    private void selectView(int position) {
        lastPosition = position;
        Fragment fragment = null;

        switch (position) {
            case 0:
                setImageHeader(R.mipmap.educacion_lectura_opcion1, R.string.educacion_header);
                navigation_button_edu.setVisibility(View.VISIBLE);
                fragment = new FragmentEducationDoc0();
                FragmentEducationDoc0.setFragmentInterface(this);
                setSelection();
                break;
            case 1:
                // The header follows the category picked at step 0; for example circleSelect 2
                // gives R.string.lectura with educacion_lectura_icono.
                setImageHeader(getImageHeader(), getTextHeader());
                fragment = new FragmentEducationDoc1();
                FragmentEducationDoc1.setFragmentInterface(this);
                setSelection();
                break;
            case 2:
                fragment = new FragmentEducationDoc2();
                FragmentEducationDoc2.setFragmentInterface(this);
                setDocument();
                break;
            case 3:
                fragment = new FragmentEducationDoc3();
                FragmentEducationDoc3.setFragmentInterface(this);
                setDocument();
                break;
            case 4:
                fragment = new FragmentEducationDoc4();
                FragmentEducationDoc4.setFragmentInterface(this);
                setDocument();
                break;
            case 5:
                fragment = new FragmentEducationDoc5();
                FragmentEducationDoc5.setFragmentInterface(this);
                setDocument();
                break;
            case 6:
                fragment = new FragmentEducationDoc6();
                FragmentEducationDoc6.setFragmentInterface(this);
                setDocument();
                break;
            case 7:
                fragment = new FragmentEducationDoc7();
                FragmentEducationDoc7.setFragmentInterface(this);
                setDocument();
                break;
            case 8:
                setImageHeader(R.mipmap.educacion_lectura_opcion1, R.string.educacion_header);
                // Only the last step is built through a factory, because it needs isPerfil.
                fragment = FragmentEducationDoc8.getInstance(isPerfil);
                FragmentEducationDoc8.setFragmentInterface(this);
                setDocument();
                navigation_button_edu.setVisibility(View.GONE);
                break;
        }

        // Replaces whatever step is in the container without adding to the back stack, so stepping
        // back always goes through selectView and never through a fragment pop.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .setAllowOptimization(true)
                .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out)
                .commit();
    }

    private void setImageHeader(int img, int txt) {
        if (education != null) education.changeHeader(img, txt);
    }

    /**
     * Maps the circleSelect values 1 to 4 to their category titles; any other value falls back to
     * educacion_header.
     */
    private int getTextHeader() {
        switch (Educacion.getEducacion().getCircleSelect()) {
            case 1:
                return R.string.curso_de_formacion;

            case 2:
                return R.string.lectura;

            case 3:
                return R.string.en_linea_o_medios_digitales;

            case 4:
                return R.string.reuniones;
        }

        return R.string.educacion_header;
    }

    /**
     * Same mapping for icons; an unknown value falls back to educacion_lectura_opcion1, the image
     * that step 0 and step 8 use.
     */
    private int getImageHeader() {
        switch (Educacion.getEducacion().getCircleSelect()) {
            case 1:
                return R.mipmap.educacion_curso_icon;

            case 2:
                return R.mipmap.educacion_lectura_icono;

            case 3:
                return R.mipmap.educacion_enlinea_icon;

            case 4:
                return R.mipmap.educacion_reuniones_icon;
        }

        return R.mipmap.educacion_lectura_opcion1;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1217:
                // Only RESULT_OK from the confirmation popup acts; any other result keeps the
                // current step.
                if (resultCode == Activity.RESULT_OK) {
                    if (isPerfil) {
                        if (education != null) education.changeView(MainEducacion.VIEW_INTRODUCCION);
                    } else selectView(0);
                }
                break;

        }
    }
}

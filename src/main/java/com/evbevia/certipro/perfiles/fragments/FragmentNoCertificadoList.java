/*
 * Shows eight interest options, each an image that is toggled by tapping it or its label, plus a
 * details button per option that opens DetalleCertificaciones with an id. Selection is held only
 * in each image's alpha: 1.0 means chosen and 0.5 means not. After every toggle, and each time the
 * page becomes visible, validateCampos builds a comma-separated flag string, stores it on the User
 * and in AppConfig, and tells the class-wide observer whether Next may be enabled. Until
 * setObserver has been called, Next updates go nowhere.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.perfiles.DetalleCertificaciones;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;

public class FragmentNoCertificadoList extends Fragment implements View.OnClickListener {

    /**
     * Static, so one observer serves every instance of this class; each setObserver call replaces
     * it for all of them.
     */
    private static FragmentsView observer;
    private ImageView check1;
    private ImageView check2;
    private ImageView check3;
    private ImageView check4;
    private ImageView check5;
    private ImageView check6;
    private ImageView check7;
    private ImageView checka;
    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public FragmentNoCertificadoList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil_no_certificado_list, conteiner, false);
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

        // The layout must contain all eight images, labels and buttons; a missing id returns null
        // and the setOnClickListener calls below then throw.
        check1 = view.findViewById(R.id.im_check_1);
        check2 = view.findViewById(R.id.im_check_2);
        check3 = view.findViewById(R.id.im_check_3);
        check4 = view.findViewById(R.id.im_check_4);
        check5 = view.findViewById(R.id.im_check_5);
        check6 = view.findViewById(R.id.im_check_6);
        check7 = view.findViewById(R.id.im_check_7);
        checka = view.findViewById(R.id.im_check_a);

        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        check3.setOnClickListener(this);
        check4.setOnClickListener(this);
        check5.setOnClickListener(this);
        check6.setOnClickListener(this);
        check7.setOnClickListener(this);
        checka.setOnClickListener(this);

        // Each label is routed in onClick to the same toggle as its image, so tapping either one
        // flips the same option.
        view.findViewById(R.id.txt_check_1).setOnClickListener(this);
        view.findViewById(R.id.txt_check_2).setOnClickListener(this);
        view.findViewById(R.id.txt_check_3).setOnClickListener(this);
        view.findViewById(R.id.txt_check_4).setOnClickListener(this);
        view.findViewById(R.id.txt_check_5).setOnClickListener(this);
        view.findViewById(R.id.txt_check_6).setOnClickListener(this);
        view.findViewById(R.id.txt_check_7).setOnClickListener(this);
        view.findViewById(R.id.txt_check_a).setOnClickListener(this);

        view.findViewById(R.id.txt_btn_1).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_2).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_3).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_4).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_5).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_6).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_7).setOnClickListener(this);
        view.findViewById(R.id.txt_btn_a).setOnClickListener(this);

        // Every option starts unselected at half opacity, which isActived reads as not chosen.
        check1.setAlpha(0.5f);
        check2.setAlpha(0.5f);
        check3.setAlpha(0.5f);
        check4.setAlpha(0.5f);
        check5.setAlpha(0.5f);
        check6.setAlpha(0.5f);
        check7.setAlpha(0.5f);
        checka.setAlpha(0.5f);
    }

    /**
     * Sets both the receiver of activarNext and the fallback context that getFragmentContext uses,
     * shared by all instances.
     */
    public static void setObserver(FragmentsView observadorDeActividades){
        observer = observadorDeActividades;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Each time this page becomes visible, the current selection is saved again and Next is
        // re-evaluated, once the view exists (check1 is null before onViewCreated).
        if(visible && check1 != null){
            validateCampos();
        }
    }

    @Override
    public void onClick(View view) {
        // Image and label ids toggle the matching option, and button ids open the detail screen.
        switch (view.getId()){
            case R.id.im_check_1:
                changeAlpha(check1);
                break;
            case R.id.im_check_2:
                changeAlpha(check2);
                break;
            case R.id.im_check_3:
                changeAlpha(check3);
                break;
            case R.id.im_check_4:
                changeAlpha(check4);
                break;
            case R.id.im_check_5:
                changeAlpha(check5);
                break;
            case R.id.im_check_6:
                changeAlpha(check6);
                break;
            case R.id.im_check_7:
                changeAlpha(check7);
                break;
            case R.id.im_check_a:
                changeAlpha(checka);
                break;
            case R.id.txt_check_1:
                changeAlpha(check1);
                break;
            case R.id.txt_check_2:
                changeAlpha(check2);
                break;
            case R.id.txt_check_3:
                changeAlpha(check3);
                break;
            case R.id.txt_check_4:
                changeAlpha(check4);
                break;
            case R.id.txt_check_5:
                changeAlpha(check5);
                break;
            case R.id.txt_check_6:
                changeAlpha(check6);
                break;
            case R.id.txt_check_7:
                changeAlpha(check7);
                break;
            case R.id.txt_check_a:
                changeAlpha(checka);
                break;
            case R.id.txt_btn_1:
                openDetails("1");
                break;
            case R.id.txt_btn_2:
                openDetails("2");
                break;
            case R.id.txt_btn_3:
                openDetails("3");
                break;
            case R.id.txt_btn_4:
                openDetails("4");
                break;
            case R.id.txt_btn_5:
                openDetails("5");
                break;
            // Button 6 sends "7", button 7 sends "8" and button a sends "6", the same positions
            // those options take in the string that validateCampos builds.
            case R.id.txt_btn_6:
                openDetails("7");
                break;
            case R.id.txt_btn_7:
                openDetails("8");
                break;
            case R.id.txt_btn_a:
                openDetails("6");
                break;

        }
    }

    /**
     * Runs on every toggle and on each visibility change, and rewrites the stored interests in
     * full each time.
     */
    public void validateCampos() {

        String intereses;

        // Flags are in the order 1, 2, 3, 4, 5, a, 6, 7, with no trailing comma; for example,
        // options 1 and 6 chosen give "1,0,0,0,0,0,1,0".
        intereses = (isActived(check1)?"1,":"0,")
                +(isActived(check2)?"1,":"0,")
                +(isActived(check3)?"1,":"0,")
                +(isActived(check4)?"1,":"0,")
                +(isActived(check5)?"1,":"0,")
                +(isActived(checka)?"1,":"0,")
                +(isActived(check6)?"1,":"0,")
                +(isActived(check7)?"1":"0");
        User.getUser().setCertificacionesInteres(intereses);
        System.out.println("Formulario_Nuevo_Lista.validateCampos --> "+intereses);
        // When the fragment is detached, getFragmentContext falls back to the observer's context.
        AppConfig.getInstance().setKEY_PERFIL_INTERES(intereses,getFragmentContext());
        // Next is enabled when at least one of the eight options is chosen; with all of them off
        // it gets false.
        boolean validate =
                isActived(check1) ||
                        isActived(check2) ||
                        isActived(check3) ||
                        isActived(check4) ||
                        isActived(check5) ||
                        isActived(check6) ||
                        isActived(check7) ||
                        isActived(checka);

        pasarSiguiente(validate);

    }

    // Full opacity marks a selected option.
    private boolean isActived(ImageView img){
        // Exact float equality holds because alpha is only ever set to 0.5f or 1.0f in this class.
        return img.getAlpha()==1.0f;
    }

    private void changeAlpha(ImageView img) {
        // A chosen option goes to 0.5 and an unchosen one to 1.0, then the whole form is
        // revalidated so the stored value and Next follow the change.
        float alpha = isActived(img) ? 0.5f : 1.0f;
        img.setAlpha(alpha);
        validateCampos();
    }

    private void pasarSiguiente(boolean activar){
        // With no observer set, the Next state is not sent anywhere.
        if(observer!=null)
            observer.activarNext(activar);
    }

    private void openDetails(String idC){
        Intent i = new Intent(getActivity(), DetalleCertificaciones.class);
        // The detail screen receives the id as a String extra under "id_cert".
        i.putExtra("id_cert",idC);
        getActivity().startActivity(i);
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

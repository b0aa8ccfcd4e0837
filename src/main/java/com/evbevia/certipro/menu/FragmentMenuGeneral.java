package com.evbevia.certipro.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConstants;

/**
 * Drawer menu whose item buttons act differently depending on whether it is hosted by the
 * dashboard.
 */
public class FragmentMenuGeneral extends Fragment implements View.OnClickListener {

    public interface OnItemGeneralSelected{
        void onItemGeneralSelected(int action);
    }
    //Variables
    private boolean isDashboard;

    //Objetos
    private static OnItemGeneralSelected onItemGeneralSelected;

    /**
     * isDashboard is passed through the arguments so it is still there after re-creation. It is
     * read back in onViewCreated.
     */
    public static FragmentMenuGeneral getInstance(boolean isDashboard) {
        Bundle args = new Bundle();
        args.putBoolean("isDashboard",isDashboard);
        FragmentMenuGeneral fragment = new FragmentMenuGeneral();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is static, so one is shared by every instance of this menu and each call
     * replaces the previous one.
     */
    public static void setOnItemGeneralSelected(OnItemGeneralSelected onItemGeneralSelected) {
        FragmentMenuGeneral.onItemGeneralSelected = onItemGeneralSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_general, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //TypeFace
        TypeFace.create().setActivity(getActivity()).change(view);

        //Recibiendo datos
        isDashboard = getArguments().getBoolean("isDashboard",false);

        //OnClickListener
        view.findViewById(R.id.btn_close_drawer).setOnClickListener(this);
        view.findViewById(R.id.btn_dashboard).setOnClickListener(this);
        view.findViewById(R.id.btn_perfil).setOnClickListener(this);
        view.findViewById(R.id.btn_horas_documentadas).setOnClickListener(this);
        view.findViewById(R.id.btn_laborl).setOnClickListener(this);
        view.findViewById(R.id.btn_educacion).setOnClickListener(this);
        view.findViewById(R.id.btn_pdus).setOnClickListener(this);
        view.findViewById(R.id.btn_certificaciones).setOnClickListener(this);
        view.findViewById(R.id.btn_notificaciones).setOnClickListener(this);
        view.findViewById(R.id.btn_recomendaciones).setOnClickListener(this);
        view.findViewById(R.id.btn_twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_linkedin).setOnClickListener(this);
        view.findViewById(R.id.btn_facebook).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same action codes (0 to 6, 8, 18) go to both paths, so the dashboard has to read
        // them the same way whether they arrive through the listener or the "action" extra. Other
        // numbers are never sent from here.
        switch (v.getId()) {
            // Closing goes through the activity's back handling rather than touching the drawer
            // directly.
            case R.id.btn_close_drawer:
                getActivity().onBackPressed();
                break;
            case R.id.btn_dashboard:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_DASH);
                } else {
                    onClickedByOther(AppConstants.VIEW_DASH);
                }
                break;
            case R.id.btn_perfil:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_PERFIL);
                } else {
                    onClickedByOther(AppConstants.VIEW_PERFIL);
                }

                break;
            case R.id.btn_horas_documentadas:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_HORAS_DOCUMENTADAS);
                } else {
                    onClickedByOther(AppConstants.VIEW_HORAS_DOCUMENTADAS);
                }

                break;
            case R.id.btn_laborl:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_HISTORIAL_LABORAL);
                } else {
                    onClickedByOther(AppConstants.VIEW_HISTORIAL_LABORAL);
                }

                break;
            case R.id.btn_educacion:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_HISTORIAL_EDUCACION);
                } else {
                    onClickedByOther(AppConstants.VIEW_HISTORIAL_EDUCACION);
                }
                break;
            case R.id.btn_pdus:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_HISTORIAL_PDUS);
                } else {
                    onClickedByOther(AppConstants.VIEW_HISTORIAL_PDUS);
                }
                break;
            case R.id.btn_certificaciones:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_CERTIFICACIONES);
                } else {
                    onClickedByOther(AppConstants.VIEW_CERTIFICACIONES);
                }

                break;
            case R.id.btn_notificaciones:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_NOTIFICACIONES);
                } else {
                    onClickedByOther(AppConstants.VIEW_NOTIFICACIONES);
                }

                break;
            case R.id.btn_recomendaciones:
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_RECOMENDACIONES);
                } else {
                    onClickedByOther(AppConstants.VIEW_RECOMENDACIONES);
                }
                break;
            case R.id.btn_twitter:
                goToUrl("https://twitter.com/ExampleApp");
                break;
            case R.id.btn_linkedin:
                goToUrl("https://www.linkedin.com/company/exampleapp?trk=top_nav_home");
                break;
            case R.id.btn_facebook:
                goToUrl("https://www.facebook.com/ExampleApp/");
                break;
        }
    }

    /**
     * Inside the dashboard, the action goes to the registered listener. If none is set, the click
     * is ignored.
     */
    private void onClickedByDash(int id){
        if(onItemGeneralSelected != null){
            onItemGeneralSelected.onItemGeneralSelected(id);
        }
    }

    /**
     * Outside the dashboard, MainDashboard is restarted with the action as an extra. The flags
     * clear the task so the dashboard ends up as its only activity, and finish() closes the
     * current screen.
     */
    private void onClickedByOther(int id){
        Intent intent = new Intent(getContext(),MainDashboard.class);
        intent.putExtra("action",id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Opens the link in an app that accepts browsable links. startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(launchBrowser);
    }
}

package com.evbevia.certipro.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.interfaces.OnNotificationChange;
import com.evbevia.certipro.firebase.MyFirebaseMessagingService;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.notificacionesinternas.CheckPostsReceiver;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

public class FragmentMenuHeader extends Fragment implements View.OnClickListener, MyFirebaseMessagingService.ObserverMensajes, OnNotificationChange {

    public interface OnNotificationsChange{
        void onChangeDetected();
    }

    //Objetos
    private static OnItemHeaderSelected onItemHeaderSelected;
    /**
     * Both listeners are static, so they are shared by all header instances and the latest setter
     * call wins.
     */
    private static OnNotificationsChange onNotificationsChange;

    //Variables
    private boolean isDashboard;

    private View vista;

    //View
    private TextView txt_notificaciones;

    public static FragmentMenuHeader getInstance(boolean isPerfil,boolean isDashboard) {
        Bundle args = new Bundle();
        args.putBoolean("isPerfil",isPerfil);
        args.putBoolean("isDashboard",isDashboard);
        FragmentMenuHeader mFragmentHeader = new FragmentMenuHeader();
        mFragmentHeader.setArguments(args);
        return mFragmentHeader;
    }

    @Override
    public void onChangeNotificationDetected() {
        updateMensajes();
    }

    public static void setOnItemHeaderSelected(OnItemHeaderSelected onItemHeaderSelected) {
        FragmentMenuHeader.onItemHeaderSelected = onItemHeaderSelected;
    }

    public static void setOnNotificationsChange(OnNotificationsChange mOnNotificationsChange) {
        onNotificationsChange = mOnNotificationsChange;
    }

    /**
     * These header action codes are numbered separately from the general menu's action codes.
     */
    public interface OnItemHeaderSelected {
        int OPEN_PERFIL_DRAWER = 1;
        int OPEN_GENERAL_DRAWER = 2;
        int OPEN_NOTIFICATIONS = 3;
        int OPEN_DASHBORARD = 4;
        int OPEN_ADD = 5;

        //Metodos o funciones por implementar
        public void  onItemHeaderSelected(int id);
    }

    /**
     * Registers with three sources of unread-count changes so the badge refreshes whichever one
     * fires. This happens before the view exists, hence the null check in updateMensajes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Suscribiendo a el listener de actualizacion de mensajes sin leer
        MyFirebaseMessagingService.enlazarMensajeria(this);
        CheckPostsReceiver.enlazarMensajeria(this);
        MainDashboard.setOnNotificationChange(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_header, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Vista
        vista = view;

        //TypeFace
        TypeFace.create().setActivity(getActivity()).change(view);

        //Initialization View
        ImageView btnMenuPerfil = (ImageView) view.findViewById(R.id.btn_menu_perfil);
        ImageView btnMenuH = (ImageView) view.findViewById(R.id.btn_menu_h);
        ImageView imgAdd = (ImageView) view.findViewById(R.id.img_add);
        txt_notificaciones = (TextView) view.findViewById(R.id.txt_notificaciones);
        RelativeLayout content_notificaciones = (RelativeLayout) view.findViewById(R.id.contentNotifi);

        //Recibiendo datos
        boolean isPerfil = getArguments().getBoolean("isPerfil", false);
        isDashboard = getArguments().getBoolean("isDashboard", false);

        //Ingresando los datos
        if (isPerfil) {
            //En perfil se ocultan los botones del menu y las notificaciones
            btnMenuPerfil.setVisibility(View.INVISIBLE);
            btnMenuH.setVisibility(View.INVISIBLE);
            content_notificaciones.setVisibility(View.INVISIBLE);
        } else {
            // Click listeners are attached only outside the profile. In the profile these controls
            // are hidden and get none.
            btnMenuPerfil.setOnClickListener(this);
            btnMenuH.setOnClickListener(this);
            view.findViewById(R.id.btn_buho).setOnClickListener(this);
            txt_notificaciones.setOnClickListener(this);
        }

        //En caso de que se encuentre en el dashboard
        if (isDashboard) {
            // The add button works only in the dashboard. Elsewhere it is hidden but still takes
            // up its space.
            imgAdd.setOnClickListener(this);
        } else {
            imgAdd.setVisibility(View.INVISIBLE);
        }

        //Actualizando mensaje
        updateMensajes();

        //Verificando si se puede ingresar a la app o no
        getDiasRestantes();
    }

    /**
     * With an invalid licence, the menu, home, notification and add controls are hidden. This runs
     * last, so it overrides the visibility set from isPerfil and isDashboard. INVISIBLE keeps their
     * layout space.
     */
    private void getDiasRestantes() {
        if (!Utils.isLicenceValid(getContext())) {
            vista.findViewById(R.id.btn_menu_perfil).setVisibility(View.INVISIBLE);
            vista.findViewById(R.id.contentNotifi).setVisibility(View.INVISIBLE);
            vista.findViewById(R.id.btn_menu_h).setVisibility(View.INVISIBLE);
            vista.findViewById(R.id.img_add).setVisibility(View.INVISIBLE);
            vista.findViewById(R.id.btn_buho).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu_perfil:
                onClickedByDash(OnItemHeaderSelected.OPEN_PERFIL_DRAWER);
                break;
            case R.id.btn_menu_h:
                onClickedByDash(OnItemHeaderSelected.OPEN_GENERAL_DRAWER);
                break;
            case R.id.img_add:
                onClickedByDash(OnItemHeaderSelected.OPEN_ADD);
                break;
            // Outside the dashboard, tapping the unread count opens the dashboard with action 8,
            // the same code the general menu uses for notifications.
            case R.id.txt_notificaciones:
                if(isDashboard){
                    onClickedByDash(OnItemHeaderSelected.OPEN_NOTIFICATIONS);
                }else{
                    onClickedByOther(AppConstants.VIEW_NOTIFICACIONES);
                }
                break;
            // Outside the dashboard, the owl button opens the dashboard with action 0, the same
            // code as the general menu's dashboard item.
            case R.id.btn_buho:
                if(isDashboard){
                    onClickedByDash(OnItemHeaderSelected.OPEN_DASHBORARD);
                }else{
                    onClickedByOther(AppConstants.VIEW_DASH);
                }
                break;
        }
    }

    private void onClickedByDash(int id){
        if(onItemHeaderSelected != null){
            onItemHeaderSelected.onItemHeaderSelected(id);
        }
    }

    private void onClickedByOther(int id){
        Intent intent = new Intent(getContext(),MainDashboard.class);
        intent.putExtra("action",id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void updateMensajes() {
        // Messaging callbacks can arrive before the view exists or after the fragment is detached.
        // In those cases the refresh is skipped.
        if (txt_notificaciones != null && getActivity() != null && getContext() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Unread means visto is false. count() returns a long, which is cast to int
                    // for display.
                    Realm realm = Realm.getDefaultInstance();
                    int sinLeer = (int) realm.where(Notificaciones.class).equalTo("visto", false).count();
                    realm.close();
                    txt_notificaciones.setText(String.valueOf(sinLeer));

                    // Only the dashboard header passes the change on to the static
                    // OnNotificationsChange listener.
                    if(isDashboard && onNotificationsChange != null){
                        onNotificationsChange.onChangeDetected();
                    }
                }
            };

            // Callbacks may come from a background thread, so the count query and the text update
            // are posted to the UI thread.
            getActivity().runOnUiThread(runnable);
        }
    }

}

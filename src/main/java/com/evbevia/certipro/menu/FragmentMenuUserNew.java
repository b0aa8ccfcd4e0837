/*
 * A user drawer fragment that shows the stored user's name and photo, switches the app language
 * between "es" and "en", opens the policies page, starts synchronization and logs the user out.
 * Create it with getInstance so the "isDashboard" argument exists; onViewCreated reads that flag,
 * and both the licence check and the sync-info button use it. In dashboard mode, events go to the
 * static OnItemUserSelected listener. Otherwise MainDashboard is restarted with an "action" extra.
 * Logout hands the FCM token to WSManager, wipes Realm, clears settings except the language, then
 * restarts MainPrincipal.
 */
package com.evbevia.certipro.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.MainPrincipal;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.SynchronizeActivity;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

public class FragmentMenuUserNew extends Fragment implements View.OnClickListener {

    private ProgressDialog pd;
    private ImageView img_user;
    private TextView ing, esp;
    /**
     * Static, so one listener is shared by every instance and stays set when the fragment is
     * recreated; while it is null, dashboard notifications are silently skipped.
     */
    private static OnItemUserSelected onItemUserSelected;
    private boolean isDashboard;

    /**
     * The flag is stored in the arguments Bundle rather than a field so it survives framework
     * recreation; an instance built with the bare constructor has no arguments and getArguments()
     * would return null in onViewCreated.
     */
    public static FragmentMenuUserNew getInstance(boolean isDashboard) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDashboard", isDashboard);

        FragmentMenuUserNew fmun = new FragmentMenuUserNew();
        fmun.setArguments(bundle);
        return fmun;
    }

    public static void setOnItemUserSelected(OnItemUserSelected onItemUserSelected) {
        FragmentMenuUserNew.onItemUserSelected = onItemUserSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fragment_menu_user_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypeFace.create().setActivity(getActivity()).change(view);

        // Read before setFoto and validateLicence run, since validateLicence and the sync-info
        // click both branch on it.
        isDashboard = getArguments().getBoolean("isDashboard", false);

        //Set Nombre
        String nombre = AppConfig.getInstance().getKEY_USER_NAME(getContext()) + " " + AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext());
        TextView nombre_user = (TextView) view.findViewById(R.id.txt_nombre_user);
        nombre_user.setText(nombre);

        //Image user
        img_user = (ImageView) view.findViewById(R.id.img_user);

        //Lenguajes
        ing = (TextView) view.findViewById(R.id.btn_ing);
        esp = (TextView) view.findViewById(R.id.btn_esp);

        //Listener
        ing.setOnClickListener(this);
        esp.setOnClickListener(this);
        view.findViewById(R.id.btn_close_drawer_user).setOnClickListener(this);
        view.findViewById(R.id.btn_sincronizar).setOnClickListener(this);
        view.findViewById(R.id.txt_sincronizar).setOnClickListener(this);
        view.findViewById(R.id.btn_info_sincronizar).setOnClickListener(this);
        view.findViewById(R.id.txt_cerrar_sesion).setOnClickListener(this);
        view.findViewById(R.id.btn_cerrar_sesion).setOnClickListener(this);
        view.findViewById(R.id.txtRetro).setOnClickListener(this);
        view.findViewById(R.id.btn_retro).setOnClickListener(this);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));

        // Only the current language is underlined; any stored value other than "es" underlines
        // English.
        if (AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
            esp.setPaintFlags(esp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            ing.setPaintFlags(ing.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        setFoto();
        validateLicence();
    }

    public void setFoto() {
        // Deferred until the next layout pass so img_user is laid out before the image is set; the
        // listener removes itself first so the image is set only once.
        img_user.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img_user.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bitmap bmImg = AppConfig.getInstance().getKEY_IMAGE(getContext());

                // When no user image is stored, the bundled default profile picture is decoded and
                // rounded instead.
                Utils.setImageRound((bmImg == null) ? BitmapFactory.decodeResource(getResources(), R.mipmap.logreg_profilepic_default) : bmImg, img_user, getContext());
            }
        });
    }

    private void validateLicence() {
        // Reports -1 to the listener only when the licence is invalid and the fragment is on the
        // dashboard; elsewhere an invalid licence has no effect here.
        if (!Utils.isLicenceValid(getContext()) && isDashboard) {
            if (onItemUserSelected != null) {
                onItemUserSelected.onItemUserSelected(-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cerrar_sesion:
            case R.id.txt_cerrar_sesion:
                cerrarSesion();
                break;
            case R.id.btn_close_drawer_user:
                getActivity().onBackPressed();
                break;
            case R.id.btn_ing:
                // Acts only when Spanish is active, so tapping the already active language does
                // nothing; setPaintFlags(0) clears every paint flag on the other label, not just
                // the underline.
                if (AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
                    refreshLanguage("en");

                    ing.setPaintFlags(ing.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    esp.setPaintFlags(0);
                }

                break;
            case R.id.btn_esp:
                if (AppConfig.getInstance().getLanguage(getContext()).equals("en")) {
                    refreshLanguage("es");

                    esp.setPaintFlags(esp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    ing.setPaintFlags(0);
                }
                break;
            case R.id.btn_retro:
            case R.id.txtRetro:
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The policies page follows the stored language: "es" opens the Spanish path,
                // anything else the English one.
                if(AppConfig.getInstance().getLanguage(getContext()).equals("es")){
                    intent.setData(Uri.parse("http://www.app-site.example/policies-es/"));
                }else{
                    intent.setData(Uri.parse("http://www.app-site.example/policies/"));
                }

                startActivity(intent);

                break;
            case R.id.btn_sincronizar:
            case R.id.txt_sincronizar:
                startActivity(new Intent(getActivity(), SynchronizeActivity.class));
                break;
            case R.id.btn_info_sincronizar:
                // On the dashboard the listener switches views in place; from any other screen the
                // dashboard is relaunched with the requested view.
                if (isDashboard) {
                    onClickedByDash(AppConstants.VIEW_SINCRONIZAR);
                } else {
                    onClickedByOther(AppConstants.VIEW_SINCRONIZAR);
                }
                break;
        }
    }

    private void onClickedByDash(int action) {
        if (onItemUserSelected != null) {
            onItemUserSelected.onItemUserSelected(action);
        }
    }

    private void onClickedByOther(int action) {
        // NEW_TASK with CLEAR_TASK replaces the whole back stack with MainDashboard, which
        // receives the view id under the "action" extra; the current activity is then finished.
        Intent intent = new Intent(getContext(), MainDashboard.class);
        intent.putExtra("action", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private void cerrarSesion() {
        // The token can be null when none has been issued, in which case offToken is skipped but
        // logout still proceeds.
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();

        // The static email is set before offToken is called, so the request is made with the
        // current user's address.
        WSManager.email_user = AppConfig.getInstance().getKEY_EMAIL(getContext());

        if (fcmToken != null) {
            WSManager.get(getContext()).offToken(fcmToken);
        }

        // Deletes every object in the Realm on a background thread; navigation happens only in
        // onSuccess, so the login screen never opens with stale data.
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The language is read before the settings are cleared and written back
                // afterwards, so it is the only preference that survives logout.
                String idioma = AppConfig.getInstance().getLanguage(getContext());
                AppConfig.getInstance().getSettings(getContext()).edit().clear().apply();
                AppConfig.getInstance().setLanguage(idioma, getContext());

                Intent i = new Intent(getContext(), MainPrincipal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // A failed delete is only logged; the user stays on the current screen with data
                // and settings untouched.
                error.printStackTrace();
            }
        });
    }

    /**
     * Saves the language, then relaunches the hosting activity's own class and finishes the old
     * one so every screen is inflated again with the new locale.
     */
    private void refreshLanguage(String lang) {
        AppConfig.getInstance().setLanguage(lang, getContext());

        Intent intent = new Intent();
        intent.setClass(getContext(), getActivity().getClass());
        startActivity(intent);
        getActivity().finish();
    }


    public interface OnItemUserSelected {
        void onItemUserSelected(int id);
    }
}

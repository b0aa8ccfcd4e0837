/*
 * Drives the user side panel: it shows the signed-in user's name, photo, benefit number and
 * remaining license days, and routes taps to purchase, coupon, sync, help, language, policy and
 * sign-out actions. The PayPalUtils service starts when the fragment attaches and stops when it
 * detaches, and activity results are forwarded to it. Help taps go to a static listener when
 * hosted in the dashboard, and otherwise relaunch MainDashboard with an "action" extra. A
 * successful payment or coupon, a completed sign-out and a language change each end by starting a
 * new activity and finishing the current one.
 */
package com.evbevia.certipro.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.MainPrincipal;
import com.evbevia.certipro.R;
import com.evbevia.certipro.Splash;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.dashboard.SynchronizeActivity;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.notificacionesinternas.CheckPostsReceiver;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.PayPalUtils;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

import io.realm.Realm;

/**
 * The fragment is its own click listener, so every view registered in onViewCreated is dispatched
 * through the single onClick switch.
 */
public class FragmentMenuUser extends Fragment implements View.OnClickListener {

    private ImageView img_user;
    private EditText caja_codigo_beneficio;
    private TextView mi_num_beneficio, total_dias, dias_de_prueba;
    private Button btn_obtener_licencia, btn_aplicar_codigo;
    /**
     * One PayPalUtils per fragment instance; its service runs from onAttach until onDetach.
     */
    private PayPalUtils paypal = new PayPalUtils();
    /**
     * Shared non-cancelable progress dialog, shown during purchase or coupon calls and dismissed
     * in every one of their three callbacks.
     */
    private ProgressDialog pd;

    /**
     * Read from the arguments in onViewCreated; decides whether help taps and an expired license
     * notify the static listener or, for help taps, relaunch MainDashboard.
     */
    private boolean isDashboard;

    /**
     * Callback for the hosting screen; it receives 10 for the sync info button, 11 for the code
     * info button and -1 when no license days remain.
     */
    public interface OnItemUserSelected {
        void onItemUserSelected(int itemMenu);
    }

    /**
     * The flag travels in the arguments bundle under "isDashboard", so it survives the framework
     * re-creating the fragment, which a constructor parameter would not.
     */
    public static FragmentMenuUser getInstance(boolean isDashboard) {
        Bundle args = new Bundle();
        args.putBoolean("isDashboard", isDashboard);
        FragmentMenuUser fragmentMenuUser = new FragmentMenuUser();
        fragmentMenuUser.setArguments(args);
        return fragmentMenuUser;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Started as soon as the fragment attaches, before any view exists, so the service is
        // ready when a purchase or coupon is requested.
        paypal.iniciarSercicio(context);
    }

    @Override
    public void onDetach() {
        // Stopped before super.onDetach, while the fragment is still attached and getContext()
        // still reaches the host.
        paypal.detenerServicio(getContext());
        super.onDetach();
    }

    /**
     * Static, so it is shared by all instances and outlives any single fragment; each call to the
     * setter replaces the previous listener, and null makes every notification a no-op.
     */
    private static OnItemUserSelected onItemUserSelected;

    public static void setOnItemUserSelected(OnItemUserSelected listener) {
        onItemUserSelected = listener;
    }

    /**
     * Only inflates the layout; all view binding happens in onViewCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_menu_user, container, false);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom font is applied to the whole view tree before individual views are looked up.
        TypeFace.create().setActivity(getActivity()).change(view);
        // Defaults to false if the key is absent, but getArguments() must be non-null, so
        // instances should come from getInstance.
        isDashboard = getArguments().getBoolean("isDashboard", false);
        // Para pintar el nombre de usuario
        String name = AppConfig.getInstance().getKEY_USER_NAME(getContext())+ " "
                + AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext());
        ((TextView)view.findViewById(R.id.txt_nombre_user)).setText(name);
        // Inicializando los view
        img_user = (ImageView) view.findViewById(R.id.img_user);
        // These fields are used later by getDiasRestantes and toggleButtons, so binding must
        // finish before those run.
        caja_codigo_beneficio = (EditText) view.findViewById(R.id.caja_codigo_beneficio);
        mi_num_beneficio = (TextView) view.findViewById(R.id.mi_num_beneficio);
        total_dias = (TextView) view.findViewById(R.id.total_dias);
        dias_de_prueba = (TextView) view.findViewById(R.id.dias_de_prueba);
        btn_obtener_licencia = (Button) view.findViewById(R.id.btn_obtener_licencia);
        btn_aplicar_codigo = (Button) view.findViewById(R.id.btn_aplicar_codigo);
        // Asignando los Listener
        view.findViewById(R.id.btn_close_drawer_user).setOnClickListener(this);
        view.findViewById(R.id.btn_obtener_licencia).setOnClickListener(this);
        view.findViewById(R.id.btn_aplicar_codigo).setOnClickListener(this);
        view.findViewById(R.id.btn_sincronizar).setOnClickListener(this);
        view.findViewById(R.id.btn_info_sincronizar).setOnClickListener(this);
        view.findViewById(R.id.btn_info_codigo).setOnClickListener(this);
        // The text and the icon for sign-out, and likewise for language change, map to the same
        // case in onClick.
        view.findViewById(R.id.txt_cerrar_sesion).setOnClickListener(this);
        view.findViewById(R.id.btn_cerrar_sesion).setOnClickListener(this);
        view.findViewById(R.id.txt_cambiar_lan).setOnClickListener(this);
        view.findViewById(R.id.btn_cambiar_lan).setOnClickListener(this);
        view.findViewById(R.id.txtRetro).setOnClickListener(this);
        // Asignando colores
        ((ImageView) view.findViewById(R.id.imgInfoHelp))
                .setColorFilter(Color.parseColor("#1c75ba"));
        // Inicializando el ProgressDialog
        pd = new ProgressDialog(getContext());
        // Indeterminate and non-cancelable, so the user cannot dismiss it while a network call is
        // pending.
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));
        // Verificando que idioma tiene el usuario seleccionado
        ImageView btn_cambiar_lan = (ImageView) view.findViewById(R.id.btn_cambiar_lan);
        // The button shows the other language's image: "es" shows the English one, and any other
        // value shows the Spanish one.
        if(AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
            btn_cambiar_lan.setImageResource(R.mipmap.logreg_btn_cambio_lenguaje_en);
        } else {
            btn_cambiar_lan.setImageResource(R.mipmap.logreg_btn_cambio_lenguaje_es);
        }
        // Configurando su foto
        setFoto();
        // setFoto only registers a layout listener, so the day count below is filled in before the
        // photo is drawn.
        getDiasRestantes();
    }

    private void getDiasRestantes() {
        // The day count from Utils.getDaysTryal is subtracted from the allowance below.
        int total_days_user = Utils.getDaysTryal(getContext());
        boolean isTryal = AppConfig.getInstance().getKEY_TRYAL(getContext());
        // The allowance is 90 days in trial and 365 otherwise.
        int totalDaysValidate = isTryal ? 90 : 365;
        String numBeneficio = "";
        // Verificando el estado si es tryal o no
        if(isTryal) {
            btn_obtener_licencia.setText(getString(R.string.obtener_licencia_ahora));
            dias_de_prueba.setText(getString(R.string.d_as_de_tu_periodo_de_prueba));
        } else {
            btn_obtener_licencia.setText(getString(R.string.renovar_licencia_ahora));
            dias_de_prueba.setText(getString(R.string.dias_renovar_periodo));
        }
        // Verficando si el usuario tiene su numero de beneficio
        numBeneficio = AppConfig.getInstance().getKEY_MI_NUMERO_BENEFICIO(getContext());
        // An empty stored number shows placeholder dashes instead.
        if(!numBeneficio.isEmpty()) {
            mi_num_beneficio.setText(numBeneficio);
        } else {
            mi_num_beneficio.setText("- - - - -");
        }
        // Verificando cuantos días le quedan validos
        int daysUserRemaining = totalDaysValidate - total_days_user;
        System.out.println("FragmentMenuUser.getDiasRestantes --> "+daysUserRemaining);
        // With days left, the controls are enabled only for trial users; with none left they are
        // enabled for everyone, and a dashboard host also receives -1.
        if(daysUserRemaining > 0) {
            total_dias.setText(String.valueOf(daysUserRemaining));
            toggleButtons(isTryal);
        } else {
            total_dias.setText("0");
            toggleButtons(true);
            if(isDashboard) {
                if (onItemUserSelected != null) {
                    onItemUserSelected.onItemUserSelected(-1);
                }
            }
        }
    }

    /**
     * False disables and dims the buttons and the code box to half opacity and clears the box;
     * true restores full opacity and enables them but keeps any typed text.
     */
    private void toggleButtons(boolean activate) {
        if(!activate) {
            btn_obtener_licencia.setEnabled(false);
            btn_obtener_licencia.setAlpha(0.5f);
            btn_aplicar_codigo.setEnabled(false);
            btn_aplicar_codigo.setAlpha(0.5f);
            caja_codigo_beneficio.setText("");
            caja_codigo_beneficio.setEnabled(false);
            caja_codigo_beneficio.setAlpha(0.5f);
        } else {
            btn_obtener_licencia.setEnabled(true);
            btn_obtener_licencia.setAlpha(1f);
            btn_aplicar_codigo.setEnabled(true);
            btn_aplicar_codigo.setAlpha(1f);
            caja_codigo_beneficio.setEnabled(true);
            caja_codigo_beneficio.setAlpha(1f);
        }
    }

    public void setFoto() {
        // Waits for the first global layout so img_user has its measured size before rounding; the
        // listener removes itself at once, so the photo is set only once.
        img_user.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img_user.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Uses the stored profile bitmap when present, otherwise the bundled default
                // picture.
                Bitmap bitmap_image = AppConfig.getInstance().getKEY_IMAGE(getContext());
                if (bitmap_image != null) {
                    Utils.setImageRound(bitmap_image, img_user, getContext());
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logreg_profilepic_default);
                    Utils.setImageRound(icon, img_user, getContext());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_drawer_user:
                // Closing the panel is delegated to the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.btn_obtener_licencia:
                obtenerLicencia();
                break;
            case R.id.btn_aplicar_codigo:
                // An empty code box only shows a toast, and no network call is made.
                if (!Utils.isEmpty(caja_codigo_beneficio)) {
                    aplicarCodigo();
                } else {
                    CertiToast.make(getContext(), R.string.codigo_vacio, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_info_sincronizar:
                if(isDashboard) {
                    // 10 and 11 are the values the listener receives or that MainDashboard gets as
                    // its "action" extra.
                    onClickedByDash(10);
                } else onClickedByOther(10);
                break;
            case R.id.btn_info_codigo:
                if(isDashboard) {
                    onClickedByDash(11);
                } else onClickedByOther(11);
                break;
            case R.id.btn_sincronizar:
                startActivity(new Intent(getActivity(), SynchronizeActivity.class));
                break;
            case R.id.btn_cerrar_sesion:
            case R.id.txt_cerrar_sesion:
                cerrarSesion();
                break;
            case R.id.btn_cambiar_lan:
            case R.id.txt_cambiar_lan:
                // Toggles between "es" and "en"; any stored value other than "es" switches to
                // "es".
                if (AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
                    refreshLanguage("en");
                } else {
                    refreshLanguage("es");
                }
                break;
            case R.id.txtRetro:
                // Opens the policies page in the browser, choosing the Spanish or English address
                // from the stored language.
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                if (AppConfig.getInstance().getLanguage(getContext()).equals("es")) {
                    openURL.setData(Uri.parse("http://www.app-site.example/policies-es/"));
                } else {
                    openURL.setData(Uri.parse("http://www.app-site.example/policies/"));
                }
                startActivity(openURL);
                break;
        }
    }

    private void aplicarCodigo() {
        // Read once and final so the callbacks can name the applied code in the notifications.
        final String codigo = Utils.getText(caja_codigo_beneficio);
        // When offline, only a toast is shown, and the dialog never opens.
        if (Connectivity.isConnected(getContext())) {
            pd.show();
            paypal.registrarCupon(codigo, getContext(), new PayPalUtils.OnPayListener() {
                @Override
                public void paySuccess(String message) {
                    pd.dismiss();
                    // Two broadcasts, each carrying English text in "message" and Spanish text in
                    // "mensaje", flagged with the "aplicarCodigo" extra.
                    sendNotification("Applied Code: "+codigo,"Código aplicado: "+codigo,"aplicarCodigo");
                    sendNotification("Congratulations on adding a CertiPro license code! Now let’s put this license to good use!","¡Gracias por aplicar tu código de licencia de CertiPro! Hora te invitamos a aprovecharlo.","aplicarCodigo");
                    // Clears the task and restarts at Splash, then finishes the current activity,
                    // so no earlier screen remains on the back stack.
                    Intent intent = new Intent(getContext(), Splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void payError() {
                    // For a coupon, error and cancel only close the dialog; no message is shown.
                    pd.dismiss();
                }

                @Override
                public void payCanceled() {
                    pd.dismiss();
                }
            });
        } else {
            CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_LONG).show();
        }
    }

    private void obtenerLicencia() {
        pd.show();
        // Passes the host activity and the stored email to PayPalUtils.iniciarPago; each of the
        // three callbacks dismisses the dialog first.
        paypal.iniciarPago(getActivity(), AppConfig.getInstance().getKEY_EMAIL(getContext()), new PayPalUtils.OnPayListener() {
            @Override
            public void paySuccess(String message) {
                pd.dismiss();
                sendNotification("Congratulations on obtaining a CertiPro license. Remember to share your benefit code with up to two friends.","¡Felicidades por obtener una licencia de CertiPro! Recuerda compartir tu código de beneficio con hasta dos amigos.","licencia");
                System.out.println("FragmentMenuUser.paySuccess --> success");
                Intent intent = new Intent(getContext(), Splash.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
            @Override
            public void payError() {
                pd.dismiss();
                System.out.println("FragmentMenuUser.payError --> error");
                // A payment error shows a toast, while cancellation only logs.
                CertiToast.make(getContext(), getString(R.string.error_pago_paypal), Toast.LENGTH_LONG).show();
            }
            @Override
            public void payCanceled() {
                pd.dismiss();
                System.out.println("FragmentMenuUser.payCanceled --> el usuario ha cancelado");
            }
        });
    }

    /**
     * Sends an explicit broadcast to CheckPostsReceiver; accion becomes the name of a boolean
     * extra set to true, and the English and Spanish texts go in separate extras.
     */
    private void sendNotification(String message,String mensaje,String accion) {
        Intent in = new Intent(getContext(), CheckPostsReceiver.class);
        in.putExtra(accion, true);
        in.putExtra("message", message);
        in.putExtra("mensaje", mensaje);
        getActivity().sendBroadcast(in);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to PayPalUtils together with the host activity before
        // the default handling runs.
        paypal.onActivityResult(requestCode, resultCode, data, getActivity());
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onClickedByDash(int btnId) {
        // Without a registered listener the tap does nothing.
        if(onItemUserSelected != null) {
            onItemUserSelected.onItemUserSelected(btnId);
        }
    }

    private void onClickedByOther(int btnId) {
        // Starts MainDashboard in a cleared task with the button id as "action" and finishes the
        // current activity.
        Intent intent = new Intent(getContext(), MainDashboard.class);
        intent.putExtra("action", btnId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    // Metodo para Cerrar sesión y elimina la base de datos
    private void cerrarSesion() {
        // The token can be null, and the server unregister call is made only when there is one;
        // the static email is set before it.
        String RegistroId = FirebaseInstanceId.getInstance().getToken();
        WSManager.email_user = AppConfig.getInstance().getKEY_EMAIL(getContext());
        if(RegistroId != null){
            WSManager.get(getContext()).offToken(RegistroId);
        }
        // Realm instance para hacer el writer de la base de datos local
        Realm realm = RealmDB.getInstance().getRealm();
        // Ejecutando la transacción para eliminar todo
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The language is read before the preferences are wiped and written back
                // afterwards, so the chosen language survives sign-out.
                String language = AppConfig.getInstance().getLanguage(getContext());
                // Borrando todos las clavesValores del SharedPreferences y enviar a la pantalla principal para que se muestre el login.
                AppConfig.getInstance().getSettings(getContext()).edit().clear().apply();
                AppConfig.getInstance().setLanguage(language, getContext());
                Intent intent = new Intent(getContext(), MainPrincipal.class);
                // NEW_TASK with CLEAR_TASK leaves MainPrincipal as the only activity in the new
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void refreshLanguage(String language) {
        // Saves the setting, then starts a new instance of the same activity class and finishes
        // the current one, so the screen is rebuilt after the change.
        AppConfig.getInstance().setLanguage(language, getContext());
        Intent intent = new Intent();
        intent.setClass(getContext(), getActivity().getClass());
        startActivity(intent);
        getActivity().finish();
    }
}

/*
 * Screen for an expired license that offers two ways to get access again: buy a license through
 * PayPal or apply a benefit code. On attach it starts the PayPal service unless a running service
 * with that class name is found. onViewCreated wires both buttons and builds a progress dialog
 * that cannot be cancelled. Both flows show the dialog, hand the work to PayPalUtils with a
 * listener, and on success send notification broadcasts and restart Splash in a cleared task.
 * Payment results come back through onActivityResult, which forwards them to the same PayPalUtils
 * instance.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.R;
import com.evbevia.certipro.Splash;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.notificacionesinternas.CheckPostsReceiver;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.PayPalUtils;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.paypal.android.sdk.payments.PayPalService;

public class FragmentDashCaducado extends Fragment implements View.OnClickListener{

    /**
     * One helper instance serves the service start, the purchase, the code redemption and the
     * forwarded activity results.
     */
    private PayPalUtils paypal=new PayPalUtils();
    private EditText caja_beneficio;
    /**
     * Built in onViewCreated, so the click handlers need the view to exist first; since it can't
     * be cancelled, it stays up until a listener callback dismisses it.
     */
    private ProgressDialog pd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked first so that attaching the fragment again does not start the PayPal service a
        // second time.
        if(!isPaypalServiceRunning(PayPalService.class)){
            paypal.iniciarSercicio(context);
        }else{
            System.out.println("FragmentDashCaducado.onAttach --> el servicio ya está corriendo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_caducado , conteiner , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        caja_beneficio = (EditText) view.findViewById(R.id.caja_beneficio);

        view.findViewById(R.id.btn_obtener_licencia).setOnClickListener(this);
        view.findViewById(R.id.btn_aplicar_beneficio).setOnClickListener(this);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_obtener_licencia:
                obtenerLicencia();
                break;
            case R.id.btn_aplicar_beneficio:
                // An empty code never reaches the network; the user gets a toast instead.
                if(Utils.isEmpty(caja_beneficio)){
                    CertiToast.make(getContext() , R.string.codigo_vacio , 1).show();
                }else{
                    aplicarCodigo();
                }
                break;
        }
    }

    /**
     * Redeems the typed code only when a connection is available, otherwise only a toast is shown.
     * The code is read before the async call and kept final so the success notification can quote
     * it.
     */
    private void aplicarCodigo() {
        final String codigo = Utils.getText(caja_beneficio);
        if(Connectivity.isConnected(getContext())){
            pd.show();
            paypal.registrarCupon(codigo, getContext(), new PayPalUtils.OnPayListener() {
                @Override
                public void paySuccess(String accessToken) {
                    pd.dismiss();
                    // Two broadcasts follow, one echoing the applied code and one congratulating
                    // the user; each passes English text, then Spanish text, under the
                    // aplicarCodigo key.
                    sendNotification("Applied Code: "+codigo ,"Código aplicado: "+codigo, "aplicarCodigo");
                    sendNotification("Congratulations on adding a CertiPro license code! Now let’s put this license to good use!",
                            "¡Gracias por aplicar tu código de licencia de CertiPro! Hora te invitamos a aprovecharlo.",
                            "aplicarCodigo");
                    // These flags clear the existing task, so the app starts over from Splash and
                    // the user cannot navigate back to this screen.
                    Intent intent = new Intent(getContext() , Splash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void payError() {
                    pd.dismiss();
                }

                @Override
                public void payCanceled() {
                    pd.dismiss();
                }
            });
        }else{
            CertiToast.make(getContext() , R.string.error_conexion , 1).show();
        }
    }

    /**
     * Starts a PayPal purchase for the stored email. The dialog is shown at once, and the payment
     * call is posted through a Handler to run 300 ms later.
     */
    private void obtenerLicencia() {
        pd.show();
        new android.os.Handler().postDelayed(new

                  Runnable() {
                      @Override
                      public void run() {
                          paypal.iniciarPago(getActivity(), AppConfig.getInstance().getKEY_EMAIL(getContext()), new PayPalUtils.OnPayListener() {
                              @Override
                              public void paySuccess(String accessToken) {
                                  pd.dismiss();
                                  // On success the user is reminded to share the benefit code,
                                  // then the app restarts from Splash in the same way as the code
                                  // flow.
                                  sendNotification("Congratulations on obtaining a CertiPro license. Remember to share your benefit code with up to two friends.",
                                          "¡Felicidades por obtener una licencia de CertiPro! Recuerda compartir tu código de beneficio con hasta dos amigos.",
                                          "licencia");
                                  System.out.println("FragmentMenuUser.paySuccess --> success");
                                  Intent intent = new Intent(getContext() , Splash.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                          Intent.FLAG_ACTIVITY_NEW_TASK |
                                          Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                  startActivity(intent);
                                  getActivity().finish();
                              }

                              @Override
                              public void payError() {
                                  pd.dismiss();
                                  System.out.println("FragmentMenuUser.payError --> error");
                                  CertiToast.make(getContext() , getString(R.string.error_pago_paypal) , 1).show();
                              }

                              @Override
                              public void payCanceled() {
                                  pd.dismiss();
                                  System.out.println("FragmentMenuUser.payCanceled --> el usuario ha cancelado");
                              }
                          });
                      }
                  }, 300);

    }

    /**
     * Sends one broadcast to CheckPostsReceiver. The first argument goes under "message" and the
     * second under "mensaje"; callers pass English first and Spanish second. The key extra, set to
     * true, marks which flow sent the broadcast.
     */
    private void sendNotification(String es, String message , String key) {

        Intent intent = new Intent(getContext(), CheckPostsReceiver.class);
        intent.putExtra(key, true);
        intent.putExtra("message", es);
        intent.putExtra("mensaje", message);
        getActivity().sendBroadcast(intent);
    }

    /**
     * The result is passed on to PayPalUtils together with the activity, where the payment outcome
     * is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paypal.onActivityResult(requestCode , resultCode , data , getActivity());
    }

    /**
     * Scans up to Integer.MAX_VALUE running services and compares fully qualified class names,
     * returning false when none matches. It calls getActivity(), so it works only once the
     * fragment is attached.
     */
    private boolean isPaypalServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }

}

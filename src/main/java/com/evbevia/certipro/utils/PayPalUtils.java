/*
 * Handles two payment paths that both report to an OnPayListener. For a PayPal licence,
 * iniciarSercicio starts the SDK service and iniciarPago launches PaymentActivity. The host
 * activity must then forward its result to onActivityResult, which turns it into paySuccess with
 * the confirmation JSON, payError or payCanceled. For a coupon, registrarCupon sends a Volley POST
 * to the backend, and the reply's status decides the outcome. detenerServicio stops the SDK
 * service.
 */
package com.evbevia.certipro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.R;
import com.evbevia.certipro.view.CertiToast;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Licence payment through PayPal and benefit codes through the backend. The result goes to the
 * OnPayListener; what follows a success is up to the caller.
 */
public class PayPalUtils {

    /**
     * paySuccess carries the PayPal confirmation JSON after a PayPal payment, or the server's
     * message after a coupon.
     */
    public interface OnPayListener {
        void paySuccess(String message);

        void payError();

        void payCanceled();
    }

    // listener of the payment in course, answered in onActivityResult
    private OnPayListener payListener;

    /**
     * Built fresh on each call from the same constants, so the service start and the payment
     * screen get the same environment and client id.
     */
    private PayPalConfiguration getConfig() {
        return new PayPalConfiguration()
                .environment(AppConstants.PAYPAL_ENVIRONMENT)
                .clientId(AppConstants.PAYPAL_CLIENT_ID);
    }

    /**
     * Starts PayPalService with this configuration; detenerServicio stops the same service class.
     */
    public void iniciarSercicio(Context context) {
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getConfig());
        context.startService(intent);
    }

    public void detenerServicio(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }

    public void iniciarPago(Activity activity, String email, OnPayListener listener) {
        // Replaces any listener still waiting, so only the latest payment is answered in
        // onActivityResult.
        payListener = listener;
        // Any language other than "es" gets the English item name.
        String name = AppConfig.getInstance().getLanguage(activity).equals("es")
                ? AppConstants.PAYPAL_PAYNAME_ES : AppConstants.PAYPAL_PAYNAME_EN;
        // PAYMENT_INTENT_SALE asks PayPal to charge at once rather than only authorise.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(AppConstants.PAYPAL_TOTAL),
                AppConstants.PAYPAL_CURRENCY, name, PayPalPayment.PAYMENT_INTENT_SALE);

        Intent intent = new Intent(activity, PaymentActivity.class);
        // the email prefills the PayPal login
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, getConfig().defaultUserEmail(email));
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // The result comes back to the host activity with REQUEST_CODE_PAYMENT, and the host has
        // to pass it to this object's onActivityResult.
        activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_PAYMENT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Ignores other request codes, and any result arriving when no payment is pending, such as
        // a second delivery of the same result.
        if (requestCode != AppConstants.REQUEST_CODE_PAYMENT || payListener == null)
            return;
        OnPayListener listener = payListener;
        // Cleared before the callback runs, so each payment is answered once. A new payment
        // started from inside the callback keeps its own listener.
        payListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.payCanceled();
            return;
        }
        // Only RESULT_OK with data can carry a confirmation. Any other code, or a missing extra,
        // ends in payError below.
        PaymentConfirmation confirm = resultCode == Activity.RESULT_OK && data != null
                ? (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION) : null;
        JSONObject proof = confirm != null ? confirm.toJSONObject() : null;
        if (proof != null)
            listener.paySuccess(proof.toString());
        else
            listener.payError(); // RESULT_EXTRAS_INVALID or no confirmation
    }

    public void registrarCupon(final String codigo, final Context context, final OnPayListener listener) {
        // Sent as a form POST whose fields come from getParams when Volley builds the body.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/registrarCupon",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("PayPalUtils.registrarCupon --> " + response);
                        String mensaje = "";
                        try {
                            JSONObject respuesta = new JSONObject(response);
                            // Read before the status check, so a refusal's message can still be
                            // shown in the toast below.
                            mensaje = respuesta.optString("mensaje");
                            // Only status 200 counts as success. A missing status or an
                            // unparseable body throws, is logged, and falls through to the error
                            // path.
                            if (respuesta.getInt("status") == 200) {
                                listener.paySuccess(mensaje);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A blank message shows no toast, but payError is still called.
                        if (!mensaje.isEmpty())
                            CertiToast.make(context, mensaje, Toast.LENGTH_LONG).show();
                        listener.payError();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure or timeout shows the generic connection message, since
                        // there is no server text to show.
                        CertiToast.make(context, R.string.error_conexion, Toast.LENGTH_LONG).show();
                        listener.payError();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The email comes from the saved session rather than a parameter, so the coupon is
                // filed under the account stored in AppConfig.
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("codigo", codigo);
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };

        // Zero retries, so a timed-out POST is not resent and each call submits the coupon at most
        // once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.segundosTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyS.getInstance(context).getRequestQueue().add(postRequest);
    }
}

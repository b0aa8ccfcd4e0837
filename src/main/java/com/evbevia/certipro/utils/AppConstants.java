/*
 * Shared constants: integer codes for the main screens, two dashboard modes, time limits, payment
 * settings and the service base URL. Every field is implicitly public static final, so any class
 * implementing or naming the interface reads the same values.
 */
package com.evbevia.certipro.utils;

public interface AppConstants {


    /**
     * The only negative code, so it cannot clash with the non-negative screen codes. The codes
     * from here on are unique but skip some numbers.
     */
    int   VIEW_CADUCADO                      = -1;
    int   VIEW_DASH                          = 0;
    int   VIEW_PERFIL                        = 1;
    int   VIEW_HORAS_DOCUMENTADAS            = 2;
    int   VIEW_HISTORIAL_LABORAL             = 3;
    int   VIEW_HISTORIAL_EDUCACION           = 4;
    int   VIEW_HISTORIAL_PDUS                = 5;
    int   VIEW_CERTIFICACIONES               = 6;
    int   VIEW_CERTIFICACIONES_DETALLE       = 7;
    int   VIEW_NOTIFICACIONES                = 8;
    int   VIEW_HISTORIAL_LABORAL_DETALLE     = 9;
    int   VIEW_SINCRONIZAR                   = 10;
    int   VIEW_CODIGO_BENEFICIO              = 11;
    int   VIEW_EDITAR_PERFIL                 = 12;
    int   VIEW_HISTORIAL_EDU_DETALLE         = 13;
    int   VIEW_HISTORIAL_GB_DETALLE          = 14;
    int   VIEW_RECERTIFICACIONES_DETALLE     = 16;
    int   VIEW_RECOMENDACIONES               = 18;

    int   DASH_PRIMER_CERTI = 1;
    int   DASH_CERTIFICACIONES = 2;

    String TAG                              = "CertiPro";
    int segundosTimeout                     = 20000;
    int maxDaysPeriod                       = 365;
    int maxDaysTrial                       = 90;

    /*PAYPAL*/
    PayPalType.Type type = PayPalType.Type.PRODUCTION;
    String PAYPAL_ACCESS_TOKEN              = PayPalType.getAccessToken(type);

    String PAYPAL_DETAILS                   = PayPalType.getPaypalDetails(type);
    String PAYPAL_CLIENT_ID                 = PayPalType.getClientId(type);
    String PAYPAL_CLIENT_SECRET             = PayPalType.getClientSecret(type);
    String PAYPAL_ENVIRONMENT               = PayPalType.getEnvironment(type);
    String PAYPAL_PAYNAME_ES                = "CertiPro - Pago de licencia (365 días)";
    String PAYPAL_PAYNAME_EN                = "CertiPro - Payment of license (365 days)";
    String PAYPAL_CURRENCY                  = "USD";
    /**
     * Kept as text with two decimals rather than a number.
     */
    String PAYPAL_TOTAL                     = "19.99";
    /**
     * Request code that identifies the payment result when it comes back.
     */
    int    REQUEST_CODE_PAYMENT             = 1711;

    //service
    String URL_SERVICIOS                   = "https://api.example/KUFF_Api/";
}

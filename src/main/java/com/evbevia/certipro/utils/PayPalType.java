package com.evbevia.certipro.utils;

import com.paypal.android.sdk.payments.PayPalConfiguration;

/**
 * PayPal account data per environment. The credentials are not part of the code, so they stay
 * empty.
 */
public class PayPalType {

    public enum Type {
        PRODUCTION
    }

    public static String getAccessToken(Type type) {
        return "";
    }

    public static String getPaypalDetails(Type type) {
        return "";
    }

    public static String getClientId(Type type) {
        return "";
    }

    public static String getClientSecret(Type type) {
        return "";
    }

    public static String getEnvironment(Type type) {
        return PayPalConfiguration.ENVIRONMENT_PRODUCTION;
    }
}

// Stand-in for the PayPal Android SDK's PayPalConfiguration: holds the settings it is given.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Serializable here, while the SDK's PayPalConfiguration is Parcelable.
 */
public class PayPalConfiguration implements Serializable {

    public static final String ENVIRONMENT_PRODUCTION = "live";

    private String environment, clientId, defaultUserEmail;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration defaultUserEmail(String defaultUserEmail) {
        this.defaultUserEmail = defaultUserEmail;
        return this;
    }
}

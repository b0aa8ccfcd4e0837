/*
 * Receives the recommended certification id, or a notice that none can be recommended.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

public interface OnRecommendedListener {

    void onSuccess(int idCertificacion);

    void onWithoutCert();

}

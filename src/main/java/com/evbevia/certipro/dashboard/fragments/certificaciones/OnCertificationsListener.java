/*
 * Asks the host to switch views, passing a view number and an optional certification id, which is
 * null when none applies.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

public interface OnCertificationsListener {

    void changeView(int newView, String idCerti);

}

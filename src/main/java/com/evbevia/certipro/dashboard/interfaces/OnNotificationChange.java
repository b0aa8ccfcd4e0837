/*
 * Callback fired when a change in notifications is detected.
 */
package com.evbevia.certipro.dashboard.interfaces;

public interface OnNotificationChange {
    void onChangeNotificationDetected();
}

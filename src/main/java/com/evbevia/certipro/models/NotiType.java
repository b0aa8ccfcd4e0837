/*
 * The two constants Notificaciones stores by name in its type field.
 */
package com.evbevia.certipro.models;

public enum NotiType {

    NEWS,
    REMINDER
}

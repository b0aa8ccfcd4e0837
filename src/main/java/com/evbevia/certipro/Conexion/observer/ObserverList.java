/*
 * Single callback that hands an implementer one JSON object.
 */
package com.evbevia.certipro.Conexion.observer;

import org.json.JSONObject;

public interface ObserverList
{
    void getDataList(JSONObject jsonObject);
}

/*
 * Single callback for a JSON reply; Splash receives login and licence replies here.
 */
package com.evbevia.certipro.Conexion.observer;

import org.json.JSONObject;

public interface Observer
{
    void resultFromWS(JSONObject respuesta);
}

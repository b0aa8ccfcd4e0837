/*
 * Two callbacks, each handing an implementer a JSON response object.
 */
package com.evbevia.certipro.Conexion.observer;

import org.json.JSONObject;

public interface Observable
{
    void actualizar(JSONObject respuesta);
    void actualizarList(JSONObject respuesta);
}

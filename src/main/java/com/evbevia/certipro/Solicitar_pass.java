/*
 * Handles password recovery: the user enters an email, which is required, and it is sent to
 * WSManager.recoverPass while a non-cancelable progress dialog is shown. The reply arrives through
 * resultFromWS, since this activity binds itself as the observer in onStart. The result always
 * opens Pop_Up_Correo with the "reintentar" flag, set to false only for status 200.
 */
package com.evbevia.certipro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.pops.Pop_Up_Correo;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.view.CertiToast;

import org.json.JSONException;
import org.json.JSONObject;

public class Solicitar_pass extends AppCompatActivity implements View.OnClickListener, Observer {
    private EditText caja_correo;
    private ProgressDialog pd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The binding is what routes the recoverPass reply to this activity's resultFromWS.
        WSManager.enlazarObserver(this);
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitar_pass);
        caja_correo = (EditText) findViewById(R.id.correo_solicitar);

        pd = new ProgressDialog(Solicitar_pass.this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        findViewById(R.id.btn_solicitar).setOnClickListener(this);
        findViewById(R.id.btn_atras).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_atras:
                this.onBackPressed();
                break;
            case R.id.btn_solicitar:
                solicitar();
                break;
        }
    }

    private void solicitar() {
        // Only emptiness is checked; any non-empty text is sent as it is.
        if (!caja_correo.getText().toString().isEmpty()) {
            pd.setMessage(getString(R.string.verificando_login));
            pd.show();
            WSManager.get(this).recoverPass(caja_correo.getText().toString());
        } else {
            // The empty case shows a fixed, non-localized message instead of a string resource.
            CertiToast.make(this, "Ingresa los datos necesarios.", Toast.LENGTH_LONG).show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        // The dialog is closed before any parsing, so a malformed reply cannot leave it on screen.
        pd.dismiss();
        if (BuildConfig.DEBUG) {
            System.out.println("Log_in.resultFromWS: " + respuesta.toString());
        }
        try {
            Intent intent = new Intent(Solicitar_pass.this, Pop_Up_Correo.class);
            // Status 200 opens the popup with reintentar false; any other status sets it to true.
            if(respuesta.getInt("status") == 200) {
                intent.putExtra("reintentar", false);
            }else{
                intent.putExtra("reintentar", true);
            }
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a readable status is treated as a failure, and the popup still opens
            // with reintentar true.
            startActivity(new Intent(Solicitar_pass.this, Pop_Up_Correo.class).putExtra("reintentar", true));
        }
    }
}

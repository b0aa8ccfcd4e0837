/*
 * Shows a single-button message on the shared pop-up layout, with the message and the button text
 * chosen by one boolean extra; it returns nothing and only closes.
 */
package com.evbevia.certipro.pops;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

/**
 * Answer of the password recovery (Solicitar_pass): "reintentar" false, the mail was sent; true, it
 * failed and the user goes back to try again.
 */
public class Pop_Up_Correo extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the language saved in AppConfig to this pop-up's resources.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_mensaje);

        // A missing extra reads as false, so the pop-up then shows the mail-sent message.
        boolean reintentar = getIntent().getBooleanExtra("reintentar", false);
        ((TextView) findViewById(R.id.pop_mensaje)).setText(reintentar ? R.string.pop_correo_error : R.string.pop_correo_enviado);
        Button aceptar = (Button) findViewById(R.id.pop_btn_aceptar);
        aceptar.setText(reintentar ? R.string.pop_reintentar : R.string.pop_aceptar);
        // Retry and accept both just close this screen; retrying happens on the screen underneath.
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The second button is not used in either case.
        findViewById(R.id.pop_btn_cancelar).setVisibility(View.GONE);
    }
}

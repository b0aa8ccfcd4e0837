/*
 * Shows one message with up to two buttons, choosing the text from an int extra, and hands its
 * answer back to the starting screen as the activity result.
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
 * Confirmation pop-up of the documentation screens, by "viewSelected": 0 cancel the education
 * documentation, 1 notice of the maximum of 3 topics/roles, 2 cancel the laboral or giving back
 * documentation. Confirm answers RESULT_OK, anything else RESULT_CANCELED.
 */
public class PopUpGeneric extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored in AppConfig, so the strings appear in
        // the app's chosen language.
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
        // Set before any button exists, so leaving the pop-up with back, or without any click,
        // reports cancel.
        setResult(RESULT_CANCELED);

        TextView mensaje = (TextView) findViewById(R.id.pop_mensaje);
        Button aceptar = (Button) findViewById(R.id.pop_btn_aceptar);
        Button cancelar = (Button) findViewById(R.id.pop_btn_cancelar);
        aceptar.setOnClickListener(this);
        cancelar.setOnClickListener(this);

        // A missing extra reads as 0; a value other than 0, 1 or 2 keeps the layout's own message
        // but still gets the yes/no labels below.
        switch (getIntent().getIntExtra("viewSelected", 0)) {
            case 0:
                mensaje.setText(R.string.pop_cancelar_educacion);
                break;
            case 1:
                // only a notice: one button
                mensaje.setText(R.string.pop_maximo_tres);
                aceptar.setText(R.string.pop_aceptar);
                cancelar.setVisibility(View.GONE);
                // Returns early so the single-button notice skips the yes/no labels set after the
                // switch.
                return;
            case 2:
                mensaje.setText(R.string.pop_cancelar_documentacion);
                break;
        }
        aceptar.setText(R.string.pop_si_cancelar);
        cancelar.setText(R.string.pop_no);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button changes the result; both buttons close the pop-up.
        if (view.getId() == R.id.pop_btn_aceptar)
            setResult(RESULT_OK);
        finish();
    }
}

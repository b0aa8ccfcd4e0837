/*
 * Shows the leave-the-form question on the shared message layout with yes-leave and no buttons;
 * the choice acts directly by starting the next screen instead of returning a result.
 */
package com.evbevia.certipro.pops;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

/**
 * Cancel of the profile form (MainPerfiles): confirming leaves the form and goes back to the choice
 * of user type (InicioPerfiles, which starts the profile again); "no" stays on the form.
 */
public class PopUpTipoUsuario extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the language saved in AppConfig before any view is inflated.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are applied in onStart, after onCreate has built the views.
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the other message pop-ups; here both buttons stay visible.
        setContentView(R.layout.pop_mensaje);

        ((TextView) findViewById(R.id.pop_mensaje)).setText(R.string.pop_tipo_usuario);
        Button aceptar = (Button) findViewById(R.id.pop_btn_aceptar);
        Button cancelar = (Button) findViewById(R.id.pop_btn_cancelar);
        aceptar.setText(R.string.pop_si_salir);
        cancelar.setText(R.string.pop_no);
        aceptar.setOnClickListener(this);
        cancelar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pop_btn_aceptar) {
            // CLEAR_TOP closes MainPerfiles and this pop-up
            Intent intent = new Intent(this, InicioPerfiles.class);
            // If InicioPerfiles is already in the back stack, the screens above it are closed and
            // it comes back to the top; otherwise a new one is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs for both buttons, so "no" only closes the pop-up and leaves the form as it was.
        finish();
    }
}

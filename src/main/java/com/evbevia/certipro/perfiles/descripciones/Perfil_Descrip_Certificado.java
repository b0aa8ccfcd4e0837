/*
 * Shows the perfil_descrip_certificado layout with no logic of its own. The base context is
 * wrapped with the language that AppConfig stores, and the fonts are restyled on every start. Any
 * click delivered to it closes the screen just as Back does.
 */
package com.evbevia.certipro.perfiles.descripciones;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

public class Perfil_Descrip_Certificado extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context newBase) {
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
        setContentView(R.layout.perfil_descrip_certificado);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so the right_in/right_out pair
        // replaces the default exit animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}

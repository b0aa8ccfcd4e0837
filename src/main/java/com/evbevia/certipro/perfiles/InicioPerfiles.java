/*
 * Entry screen where the user picks one of three profile types before filling in the profile form.
 * On creation it shows the user's name, sets the profile flag in AppConfig and wipes any profile
 * data left from an earlier run. That data is cleared both through User_Perfil's clear methods and
 * through the static resets of the model classes. The info images open a description screen for a
 * type. The next images store the chosen type in AppConfig and start MainPerfiles with that same
 * type.
 */
package com.evbevia.certipro.perfiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.descripciones.Perfil_Descrip_Certificado;
import com.evbevia.certipro.perfiles.descripciones.Perfil_Descrip_Experiencia;
import com.evbevia.certipro.perfiles.descripciones.Perfil_Descrip_Nuevo;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

public class InicioPerfiles extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MyContextWrapper.wrap(base, AppConfig.getInstance().getLanguage(base)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inicio_perfiles);

        TextView nameUser = (TextView) findViewById(R.id.nameUser);
        // The name comes from AppConfig for this context, not from an intent extra.
        nameUser.setText(AppConfig.getInstance().getKEY_USER_NAME(this));

        AppConfig.getInstance().setIsPerfil(true, this);

        // These clear calls act on the instance returned by getPerfil, each given this activity as
        // context, so they run before the static fields are reset below.
        User_Perfil.getPerfil().clearCertiCuenta(this);
        User_Perfil.getPerfil().clearFechas(this);
        User_Perfil.getPerfil().clearProceso(this);
        User_Perfil.getPerfil().clearRecerti(this);

        // limpiar static fields
        User_Perfil.resetPerfil();
        // Education, work and giving-back models are reset too, so a new profile starts with none
        // of the previous answers.
        Educacion.resetEducation();
        Laboral.reset();
        GivingBack.resetGB();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_info_experiencia:
                startActivity(new Intent(getApplicationContext(), Perfil_Descrip_Experiencia.class));
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.img_next_experiencia:
                // The type is saved before the form opens, so AppConfig already holds it when
                // MainPerfiles starts.
                AppConfig.getInstance().setKEY_TIPO_PERFIL(MainPerfiles.PERFIL_EXPERIENCIA, this);
                openMainProfile(MainPerfiles.PERFIL_EXPERIENCIA);
                break;

            case R.id.img_info_certificado:
                startActivity(new Intent(getApplicationContext(), Perfil_Descrip_Certificado.class));
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.img_next_certificado:
                AppConfig.getInstance().setKEY_TIPO_PERFIL(MainPerfiles.PERFIL_CERTIFICADO, this);
                openMainProfile(MainPerfiles.PERFIL_CERTIFICADO);
                break;

            case R.id.img_info_nuevo:
                startActivity(new Intent(getApplicationContext(), Perfil_Descrip_Nuevo.class));
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.img_next_nuevo:
                AppConfig.getInstance().setKEY_TIPO_PERFIL(MainPerfiles.PERFIL_NUEVO, this);
                openMainProfile(MainPerfiles.PERFIL_NUEVO);
                break;
        }
    }

    /**
     * Passes the type under "profileType", the key MainPerfiles reads in onCreate; if that extra
     * were absent, MainPerfiles would fall back to PERFIL_NUEVO.
     */
    private void openMainProfile(int tipo) {
        Intent next = new Intent(this, MainPerfiles.class);
        next.putExtra("profileType", tipo);
        startActivity(next);
        overridePendingTransition(R.anim.left_in,R.anim.left_out);;
    }

}

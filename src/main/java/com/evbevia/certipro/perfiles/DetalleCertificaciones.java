/*
 * Shows a local HTML page that describes one certification. The page is chosen by the numeric
 * "id_cert" intent extra and the app's stored language. onCreate reads the language into idioma
 * and wires the back button. It then passes the parsed id to setViews, which maps it to an asset
 * page name and hands that to loadWeb for display in the WebView.
 */
package com.evbevia.certipro.perfiles;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

public class DetalleCertificaciones extends AppCompatActivity {

    private WebView web_certi;
    private String idioma;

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

        setContentView(R.layout.activity_detalle_certificaciones);

        web_certi = (WebView) findViewById(R.id.web_certi);
        idioma = AppConfig.getInstance().getLanguage(this);

        findViewById(R.id.btn_back_detalle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra arrives as a string, and Integer.parseInt throws NumberFormatException if it
        // is missing or not a number.
        String currentID = getIntent().getStringExtra("id_cert");
        setViews(Integer.parseInt(currentID));
    }

    /**
     * Maps ids 1 to 8 to page names; any other id matches no case and leaves the WebView empty.
     * Only the exact code "es" selects the esp_ page and every other language falls back to eng_,
     * so id 3 with "fr" loads webs/eng_c_pfmp.
     */
    private void setViews(int id){
        switch (id){
            case 1:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pmp");
                else
                    loadWeb("webs/eng_c_pmp");
                break;

            case 2:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pgmp");
                else
                    loadWeb("webs/eng_c_pgmp");
                break;

            case 3:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pfmp");
                else
                    loadWeb("webs/eng_c_pfmp");
                break;

            case 4:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_camp");
                else
                    loadWeb("webs/eng_c_camp");
                break;

            case 5:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pmipba");
                else
                    loadWeb("webs/eng_c_pmipba");
                break;

            case 6:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pmiacp");
                else
                    loadWeb("webs/eng_c_pmiacp");
                break;

            case 7:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pmirmp");
                else
                    loadWeb("webs/eng_c_pmirmp");
                break;

            case 8:
                if(idioma.equals("es"))
                    loadWeb("webs/esp_c_pmisp");
                else
                    loadWeb("webs/eng_c_pmisp");
                break;
        }
    }

    private void loadWeb(String pagina){
        web_certi.loadUrl("file:///android_asset/"+pagina+".html");
    }
}

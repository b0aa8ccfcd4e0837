/*
 * Shows the intro screen: a five-page swipeable slideshow with a dot indicator, arrow buttons that
 * wrap around the pages, a language toggle and buttons to sign in or register. The field pos holds
 * the current page and is written both by the page-change listener and by the arrow clicks.
 * selectView moves the pager and redraws the indicator. Changing the language saves the choice and
 * restarts the screen so it is drawn again in that language.
 */
package com.evbevia.certipro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.fragment_slide.StepOne;
import com.evbevia.certipro.registro.Main_Registro;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;

public class MainPrincipal extends AppCompatActivity implements View.OnClickListener {
    /**
     * Must match the highest index handled in selectView; 5 pages means indexes 0 to 4.
     */
    private static final int NUM_PAGES = 5;
    private ViewPager mPager;
    private ImageView dotts;
    private String languageToLoad;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored language to the base context so the restarted screen picks up a new
        // choice.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));

    }

    /**
     * Can move outside 0 to 4 after an arrow click; the pager then reports the wrapped page, and
     * onPageSelected sets pos back in range.
     */
    private int pos = 0;
    @Override
    protected void onStart() {
        super.onStart();
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        dotts = (ImageView) findViewById(R.id.img_carrusel);
        findViewById(R.id.flecha_izq).setOnClickListener(this);
        findViewById(R.id.flecha_der).setOnClickListener(this);

        ImageView img_mult_lenguaje = (ImageView)findViewById(R.id.im_change_languaje);
        img_mult_lenguaje.setOnClickListener(this);

        findViewById(R.id.btn_intro_init).setOnClickListener(this);
        findViewById(R.id.btn_intro_reg).setOnClickListener(this);

        // The toggle icon shows the other language; for example, with "es" stored it shows the
        // English icon.
        languageToLoad = AppConfig.getInstance().getLanguage(MainPrincipal.this);
        if(languageToLoad.equals("es")){
            img_mult_lenguaje.setImageResource(R.mipmap.logreg_btn_cambio_lenguaje_en);
        }else{
            img_mult_lenguaje.setImageResource(R.mipmap.logreg_btn_cambio_lenguaje_es);
        }

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        PagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("Main_Principal.onPageSelected: " + position);
                pos = position;
                selectView(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the slideshow on the first page.
        mPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_change_languaje:
               // Flips between the two languages: "es" becomes "en", and any other value becomes
               // "es".
               if(languageToLoad.equals("es")){
                   refreshLanguage("en");
               }else{
                   refreshLanguage("es");
               }
                break;

            case R.id.btn_intro_init:
                startActivity(new Intent(this, LogIn.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;


            case R.id.btn_intro_reg:
                startActivity(new Intent(this, Main_Registro.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;

            case R.id.flecha_der:
                // For example, pos 4 becomes 5; selectView wraps it to page 0, and onPageSelected
                // then resets pos to 0.
                pos++;
                selectView(pos);
                break;

            case R.id.flecha_izq:
                pos--;
                selectView(pos);
                break;
        }
    }

    /**
     * Saves the new language, then relaunches this activity's own intent with a cleared task, so
     * attachBaseContext runs again with the new language.
     */
    private void refreshLanguage(String language){
        AppConfig.getInstance().setLanguage(language, this);
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void selectView(int posi) {
        // Wraps around: above 4 goes to 0, below 0 goes to 4; only the local copy is changed, not
        // pos.
        if (posi > 4) {
            posi = 0;
        } else if (posi < 0) {
            posi = 4;
        }
        mPager.setCurrentItem(posi);
        switch (posi) {
            case 0:
                dotts.setImageResource(R.mipmap.general_carrusel_bullet1);
                break;
            case 1:
                dotts.setImageResource(R.mipmap.general_carrusel_bullet2);
                break;
            case 2:
                dotts.setImageResource(R.mipmap.general_carrusel_bullet3);
                break;
            case 3:
                dotts.setImageResource(R.mipmap.general_carrusel_bullet4);
                break;
            case 4:
                dotts.setImageResource(R.mipmap.general_carrusel_bullet5);
                break;
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page comes from StepOne built with its index.
            return StepOne.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}

/*
 * Hosts the seven-page giving-back introduction as a ViewPager of GivingBackInfo pages, with a row
 * of dot indicators, wrap-around arrow buttons and two side drawers that open only from the
 * header. init builds the pages, adapter and page listener, then setUiPageViewController creates
 * the dots the listener later marks. onPostCreate adds the header and, outside profile mode, the
 * two drawer menus, and registers this activity for header actions. The page listener and the
 * arrow clicks share last_position to track the shown page.
 */
package com.evbevia.certipro.documentaciones.givingback.introduccion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.menu.FragmentMenuGeneral;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.menu.FragmentMenuUserNew;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.view.DepthPageTransformer;
import com.evbevia.certipro.view.ScreenSlideFragments;

import java.util.ArrayList;
import java.util.List;

public class GivingBackIntro extends AppCompatActivity
        implements View.OnClickListener, FragmentMenuHeader.OnItemHeaderSelected {

    private FrameLayout menu_general_hamburguesa;
    private FrameLayout menu_user;
    private DrawerLayout drawer_gb;
    /**
     * Taken from the intent's isPerfil extra, false when absent; when true, no drawer menus are
     * added and fragmentMenuUser stays null.
     */
    boolean isPerfil;
    private List<Fragment> fragments;
    private LinearLayout pager_indicator;
    /**
     * One dot per page, sized in setUiPageViewController from the fragment count, which is also
     * stored in dotsCount.
     */
    private ImageView[] dots;
    private int dotsCount;
    private int last_position = 0;
    private FragmentMenuUserNew fragmentMenuUser;
    private ViewPager pager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language comes from AppConfig and wraps the base context before any layout is
        // inflated.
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
        setContentView(R.layout.activity_intro_giving_back);

        isPerfil = getIntent().getBooleanExtra("isPerfil", false);
        findViewById(R.id.flecha_izq).setOnClickListener(this);
        findViewById(R.id.flecha_der).setOnClickListener(this);
        findViewById(R.id.btn_pdus_regresar).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        fragments = new ArrayList<>();
        drawer_gb = (DrawerLayout) findViewById(R.id.drawer_gb);
        menu_general_hamburguesa = (FrameLayout) findViewById(R.id.menu_general_hamburguesa);
        menu_user = (FrameLayout) findViewById(R.id.menu_user);
        init();
        initComponents();
    }

    private void initComponents() {
        // With the drawers locked closed, swipes cannot open them, but the openDrawer calls in
        // onItemHeaderSelected still can.
        drawer_gb.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu_general_hamburguesa);
        drawer_gb.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu_user);
    }

    private void init() {
        // Page i shows info section i+1, so this list order is the pager order.
        fragments.add(GivingBackInfo.create(0));
        fragments.add(GivingBackInfo.create(1));
        fragments.add(GivingBackInfo.create(2));
        fragments.add(GivingBackInfo.create(3));
        fragments.add(GivingBackInfo.create(4));
        fragments.add(GivingBackInfo.create(5));
        fragments.add(GivingBackInfo.create(6));
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setAdapter(new ScreenSlideFragments(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                last_position = position;
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                }
                // dots has one entry per fragment in the list given to the adapter, so the page
                // position indexes it directly.
                dots[position].setImageResource(R.drawable.selecteditem_dot);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run after the pages are added, because dotsCount is taken from their number.
        setUiPageViewController();
    }

    private void setUiPageViewController() {
        dotsCount = fragments.size();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            pager_indicator.addView(dots[i], params);
        }
        // Marks the first dot to match page 0, which the pager is then set to.
        dots[0].setImageResource(R.drawable.selecteditem_dot);
        pager.setCurrentItem(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The header is added in both modes, but header actions reach this activity only when it
        // registers outside profile mode.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.conteiner_header, FragmentMenuHeader.getInstance(isPerfil, false)).commit();
        if (!isPerfil) {
            fragmentMenuUser = FragmentMenuUserNew.getInstance(false);
            FragmentMenuHeader.setOnItemHeaderSelected(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_general_hamburguesa, FragmentMenuGeneral.getInstance(false)).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_user, fragmentMenuUser).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragmentMenuUser is null in profile mode, so results are forwarded only when the user
        // menu was created.
        if (fragmentMenuUser != null)
            fragmentMenuUser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pdus_regresar:
                onBackPressed();
                break;
            case R.id.flecha_der:
                // The pre-increment changes last_position before selectView wraps the value. From
                // page 6, for example, it becomes 7, selectView turns that into 0, and the pager's
                // onPageSelected(0) sets last_position back to 0.
                selectView(++last_position);
                break;
            case R.id.flecha_izq:
                // From page 0 the value becomes -1, selectView wraps it to 6, and onPageSelected
                // resets last_position to 6.
                selectView(--last_position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open user drawer first, then an open menu drawer, and leaves with the
        // right-side animation only when both are closed.
        if (drawer_gb.isDrawerOpen(menu_user)) {
            drawer_gb.closeDrawer(menu_user);
        } else if (drawer_gb.isDrawerOpen(menu_general_hamburguesa)) {
            drawer_gb.closeDrawer(menu_general_hamburguesa);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Positions above the last index go to 0, and negative ones go to the last index, which is 6
     * with seven pages.
     */
    private void selectView(int position) {
        if (position > fragments.size() - 1) {
            position = 0;
        } else if (position < 0) {
            position = fragments.size() - 1;
        }
        pager.setCurrentItem(position);
    }

    @Override
    public void onItemHeaderSelected(int action) {
        switch (action) {
            case 1:
                drawer_gb.openDrawer(menu_user);
                break;
            case 2:
                drawer_gb.openDrawer(menu_general_hamburguesa);
                break;
        }
    }
}

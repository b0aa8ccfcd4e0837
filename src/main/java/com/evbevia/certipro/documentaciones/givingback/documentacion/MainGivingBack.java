/*
 * Hosts a multi-step giving-back documentation wizard. Its steps are fragments held in a list and
 * shown one at a time by selectView, which also sets the header, the colors and the navigation
 * buttons for that step and hands this activity to the step as its GivingBackInterface. At first
 * the list holds only the opening step; documentationType rebuilds it for the chosen type and
 * moves on. Steps enable Next through activeNext, and picks from the drawer list go to the
 * statically registered OnItemSelectedList. Confirming the cancel pop-up restarts the activity, or
 * closes it on the first step.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.OnItemSelectedList;
import com.evbevia.certipro.documentaciones.givingback.introduccion.GivingBackIntro;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.menu.FragmentMenuGeneral;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.menu.FragmentMenuUserNew;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.pops.PopUpGeneric;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.Adapter_Item_list;

import java.util.ArrayList;
import java.util.List;

public class MainGivingBack extends AppCompatActivity implements View.OnClickListener, FragmentMenuHeader.OnItemHeaderSelected, GivingBackInterface {

    private DrawerLayout drawer_gb;
    private FrameLayout menu_user,menu_general_hamburguesa;
    private FragmentMenuUserNew fragmentMenuUser;
    private ImageView img_fondo,img_title_gb, img_anterior, img_siguiente,btn_cancelar;
    private TextView btn_anterior, txt_title_gb, txt_siguiente;
    private RelativeLayout btn_siguiente;
    private EditText caja_otro;
    private List<Fragment> fragments;
    /**
     * lastPosition is the index in fragments of the step now shown; documentType keeps the type
     * last passed to documentationType.
     */
    private int lastPosition = 0, documentType;
    private LinearLayout menu_general,layNavigation;
    private LinearLayout layBtnInfo,listGB;
    private ListView lista_data;
    private List<Item_list> dataList;
    /**
     * isActived gates the Next button. imgBack remembers the color scheme now applied, so
     * changeColors can skip repeats; because it starts false, a first call asking for the gray
     * scheme changes nothing.
     */
    private boolean isActived = false, imgBack = false;
    /**
     * Static receiver of drawer-list picks; FragmentGBDocRoles registers itself here.
     */
    private static OnItemSelectedList onItemSelectedList;

    public static void setOnItemSelectedList(OnItemSelectedList onItemSelectedList) {
        MainGivingBack.onItemSelectedList = onItemSelectedList;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language from AppConfig, so resources resolve in the
        // configured language.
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
        setContentView(R.layout.activity_main_giving_back);

        img_title_gb = (ImageView) findViewById(R.id.img_title_gb);
        txt_title_gb = (TextView) findViewById(R.id.txt_title_gb);
        btn_siguiente = findViewById(R.id.btn_siguiente);
        layNavigation = findViewById(R.id.layNavigation);
        layBtnInfo = findViewById(R.id.layBtnInfo);
        txt_siguiente = findViewById(R.id.txt_siguiente);
        btn_anterior = findViewById(R.id.btn_anterior);
        img_siguiente = findViewById(R.id.img_siguiente);
        img_anterior = findViewById(R.id.img_anterior);
        btn_cancelar = findViewById(R.id.btn_cancelar);

        img_fondo = (ImageView) findViewById(R.id.img_fondo);
        drawer_gb = (DrawerLayout) findViewById(R.id.drawer_gb);
        menu_general = (LinearLayout) findViewById(R.id.menu_general);
        menu_general_hamburguesa = (FrameLayout) findViewById(R.id.menu_general_hamburguesa);
        menu_user = (FrameLayout) findViewById(R.id.menu_user);
        listGB = (LinearLayout) findViewById(R.id.listGB);
        lista_data = (ListView) findViewById(R.id.lista_data);
        caja_otro = (EditText) findViewById(R.id.caja_otro);


        findViewById(R.id.btn_otro).setOnClickListener(this);
        btn_siguiente.setOnClickListener(this);
        btn_cancelar.setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);
        findViewById(R.id.btnAnterior).setOnClickListener(this);

        initComponents();

        // Only the opening step exists until documentationType builds the rest of the list.
        fragments = new ArrayList<>();
        fragments.add(new FragmentGBDoc0());
    }

    private void initComponents(){
        // Locked closed, the drawers cannot be opened by gestures; they open only through the
        // openDrawer calls below.
        drawer_gb.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,menu_general);
        drawer_gb.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,menu_user);

        dataList = new ArrayList<>();
        // One list item is built per entry of the lista_laboral string array, so a row's index
        // matches its position in that array.
        String[] list = getResources().getStringArray(R.array.lista_laboral);
        for(String value : list){
            Item_list item = new Item_list();
            item.setValue(value);
            dataList.add(item);
        }

        lista_data.setAdapter(new Adapter_Item_list(this, dataList));
        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the row text with its 0-based index, then toggles the drawer, which closes
                // it because it is open.
                sendResultList(dataList.get(position).getValue(),position);
                toggleDrawerListMain();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The header and menu fragments are installed here, and then step 0 is shown; selectView
        // relies on the fragments list that onCreate built.
        super.onPostCreate(savedInstanceState);
        fragmentMenuUser = FragmentMenuUserNew.getInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.conteiner_header, FragmentMenuHeader.getInstance(false, false)).commit();
        FragmentMenuHeader.setOnItemHeaderSelected(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_general_hamburguesa, FragmentMenuGeneral.getInstance(false)).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_user, fragmentMenuUser).commit();

        selectView(0);
    }

    private void selectView(int position) {
        // Must be a valid index into fragments, or get throws.
        lastPosition = position;
        Fragment f  = fragments.get(position);
        if(f instanceof FragmentGBDoc0){
            changeColors(true);
            mostrarBtnInfo();
            changeDataTop(R.string.giving_back, R.mipmap.gv_impartir_opcion2);
            FragmentGBDoc0.setInterface(this);
            layNavigation.setVisibility(View.VISIBLE);
        }else if(f instanceof FragmentGBDoc1){
            changeColors(true);
            ocultarBtnInfo();
            // This comes after ocultarBtnInfo, which made Next visible, so this step shows neither
            // Next nor the info button.
            btn_siguiente.setVisibility(View.GONE);
            changeDataTop(-1, -1);
            FragmentGBDoc1.setInterface(this);
        }else if(f instanceof FragmentGBDoc2){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(-1, -1);
            FragmentGBDoc2.setInterface(this);
        }else if(f instanceof FragmentGBDoc3){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(-1, -1);
            FragmentGBDoc3.setInterface(this);
        }else if(f instanceof FragmentGBDoc4){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(-1, -1);
            FragmentGBDoc4.setInterface(this);
        }else if(f instanceof FragmentGBDoc5){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(-1, -1);
            FragmentGBDoc5.setInterface(this);
        }else if(f instanceof FragmentGBDocRoles){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(-1, -1);
            FragmentGBDocRoles.setInterface(this);
        }else if(f instanceof FragmentGBDoc6){
            changeColors(false);
            ocultarBtnInfo();
            changeDataTop(R.string.giving_back, R.mipmap.gv_impartir_opcion2);
            FragmentGBDoc6.setInterface(this);
            // The final step hides the navigation row, and onBackPressed also refuses to leave it.
            layNavigation.setVisibility(View.GONE);
        }
        // Each step is put on the back stack; onBackPressed does not call super, so the Back key
        // moves between steps through selectView instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerGB, f).addToBackStack(null).setAllowOptimization(true)
                .setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out).commit();
    }

    private void changeDataTop(int text, int image){
        // The pair -1, -1 means the title comes from the circle selected in GivingBack; for
        // example, select 3 gives the compartir text and icon.
        if(text == -1 && image == -1){
            int select = GivingBack.getInstance().getCircleSelect();
            switch (select){
                case 1:
                    text = R.string.practicante_title;
                    image = R.mipmap.gv_practicante_icon;
                    break;
                case 2:
                    text = R.string.voluntario;
                    image = R.mipmap.gv_voluntario_icon;
                    break;
                case 3:
                    text = R.string.comparti_conocimiento;
                    image = R.mipmap.gv_compartir_icon;
                    break;
                case 4:
                    text = R.string.impartir_presentaciones;
                    image = R.mipmap.gv_impartir_icon;
                    break;
                case 5:
                    text = R.string.crear_contenido;
                    image = R.mipmap.gv_crear_icono;
                    break;
            }
        }

        // If the title already shows this text, the method returns before the image is set as
        // well.
        if(Utils.getText(txt_title_gb).equals(getString(text))){
            return;
        }
        img_title_gb.setImageResource(image);
        txt_title_gb.setText(text);
    }

    private void changeColors(boolean isWhite){
        // The call does nothing when the requested scheme is already applied.
        if(isWhite == imgBack){
            return;
        }

        imgBack = isWhite;

        if(isWhite) {
            img_fondo.setImageResource(R.mipmap.givingback_fondo);
            img_anterior.setImageResource(R.mipmap.general_btn_flecha_izq);
            btn_anterior.setTextColor(Color.WHITE);
            btn_cancelar.setImageResource(R.mipmap.general_btn_cancelar);
        }else{
            img_fondo.setImageResource(R.color.blanco);
            img_anterior.setImageResource(R.mipmap.gv_btn_flechagris_izq);
            btn_anterior.setTextColor(Color.GRAY);
            btn_cancelar.setImageResource(R.mipmap.gv_btn_cancelar_gris);
        }
    }

    private void ocultarBtnInfo(){
        btn_siguiente.setVisibility(View.VISIBLE);
        layBtnInfo.setVisibility(View.GONE);
    }

    private void mostrarBtnInfo(){
        btn_siguiente.setVisibility(View.GONE);
        layBtnInfo.setVisibility(View.VISIBLE);
    }

    private void sendResultList(String value,int position){
        // A pick made while no receiver is registered is dropped.
        if(onItemSelectedList!=null) {
            onItemSelectedList.onItemListSelected(value,position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_otro:
                // Only non-empty free text is sent; -1 tells the receiver that it is not a list
                // row. The box is then cleared and the drawer closed.
                if(!Utils.isEmpty(caja_otro)) {
                    sendResultList(Utils.getText(caja_otro),-1);
                    caja_otro.setText("");
                    toggleDrawerListMain();
                }
                break;
            case R.id.btn_siguiente:
                // Next works only after a step has enabled it through activeNext.
                if(isActived){
                    selectView(lastPosition+1);
                }
                break;
            case R.id.btnAnterior:
                // On the first step, Previous closes the activity.
                if(lastPosition == 0){
                    finish();
                    return;
                }
                selectView(lastPosition-1);
                break;
            case R.id.btn_cancelar:
                Intent i = new Intent(this, PopUpGeneric.class);
                // viewSelected 2 and request 1217 open the cancel confirmation, which
                // onActivityResult handles.
                i.putExtra("viewSelected",2);
                startActivityForResult(i,1217);
                break;
            case R.id.btn_info:
                Intent inf = new Intent(this, GivingBackIntro.class);
                startActivity(inf);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed pop-up restarts the wizard once past the first step, or closes it on the
        // first step; any other result goes to the user menu fragment.
        if(requestCode == 1217 && resultCode == Activity.RESULT_OK){
                if(lastPosition != 0) {
                    resetGivingBack();
                }else{
                    finish();
                }
        } else{
            if (fragmentMenuUser != null) {
                fragmentMenuUser.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onItemHeaderSelected(int value) {
        // Value 1 opens the user drawer. Value 2 shows the hamburger menu inside the menu_general
        // drawer and hides the list that shares that drawer.
        switch (value) {
            case 1:
                drawer_gb.openDrawer(menu_user);
                break;
            case 2:
                listGB.setVisibility(View.GONE);
                menu_general_hamburguesa.setVisibility(View.VISIBLE);
                drawer_gb.openDrawer(menu_general);
                break;
        }
    }

    @Override
    public void documentationType(int type){
        documentType = type;
        // New fragment instances replace the whole list. PRACTICANTE leaves out FragmentGBDoc1 and
        // puts FragmentGBDocRoles between Doc4 and Doc5; the other four types include Doc1 and
        // have no Roles step. Each list has seven steps.
        fragments = new ArrayList<>();
        fragments.add(new FragmentGBDoc0());
        switch (type){
            case PRACTICANTE:
                fragments.add(new FragmentGBDoc2());
                fragments.add(new FragmentGBDoc3());
                fragments.add(new FragmentGBDoc4());
                fragments.add(new FragmentGBDocRoles());
                fragments.add(new FragmentGBDoc5());
                fragments.add(new FragmentGBDoc6());
                break;
            case VOLUNTARIO:
            case COMPARTIR:
            case IMPARTIR:
            case CREAR:
                fragments.add(new FragmentGBDoc1());
                fragments.add(new FragmentGBDoc2());
                fragments.add(new FragmentGBDoc3());
                fragments.add(new FragmentGBDoc4());
                fragments.add(new FragmentGBDoc5());
                fragments.add(new FragmentGBDoc6());
                break;
        }
        // When called from the opening step at index 0, this shows index 1 of the new list.
        changeNextView();
    }

    @Override
    public void changeNextView() {
        selectView(lastPosition+1);
    }

    @Override
    public void activeNext(boolean value) {
        // Stores the flag that the Next handler checks and switches the arrow and text between the
        // on and off looks.
        isActived = value;
        if(value){
            txt_siguiente.setTextColor(Color.parseColor("#6d6e71"));
            img_siguiente.setImageResource(R.mipmap.gv_btn_flechagris_der_on);
        }else{
            txt_siguiente.setTextColor(Color.parseColor("#cdcfd0"));
            img_siguiente.setImageResource(R.mipmap.gv_btn_flechagris_der_off);
        }
    }

    @Override
    public void resetGivingBack() {
        // Starts a new instance of this same activity and finishes the current one, so the wizard
        // starts again from step 0.
        Intent i = new Intent();
        i.setClass(this, getClass());
        startActivity(i);
        finish();
    }

    @Override
    public void toggleDrawerListMain(){
        listGB.setVisibility(View.VISIBLE);
        menu_general_hamburguesa.setVisibility(View.GONE);
        if(drawer_gb.isDrawerOpen(menu_general)){
            drawer_gb.closeDrawer(menu_general);
        }else{
            drawer_gb.openDrawer(menu_general);
        }
    }

    @Override
    public void onBackPressed() {
        // Open drawers close first, start side before end. After that, Back closes the activity on
        // step 0, is ignored on the final step, and otherwise goes back one step.
        if (drawer_gb.isDrawerOpen(Gravity.START)) {
            drawer_gb.closeDrawer(Gravity.START);
        } else if (drawer_gb.isDrawerOpen(Gravity.END)) {
            drawer_gb.closeDrawer(Gravity.END);
        } else if(lastPosition == 0){
            finish();
        }else if(fragments.get(lastPosition) instanceof FragmentGBDoc6){
            return;
        }else{
            selectView(lastPosition-1);
        }
    }
}

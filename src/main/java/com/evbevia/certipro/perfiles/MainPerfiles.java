/*
 * Runs the multi-step profile questionnaire as a pager of fragments, each page named by an integer
 * code: -1 is the final page, 1 to 4 are the no-certificate steps and 5 to 11 are the certificate
 * steps. The profile type from the intent decides the first page and the branching. addViewAndShow
 * picks the next code from the stack top and the fragment's reported answer. addNextFragment then
 * appends the page and selectView shows it. Fragments call back through FragmentsView to enable
 * next and report yes or no. The experience path detours through education and work screens before
 * the final page.
 */
package com.evbevia.certipro.perfiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado1;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado2;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado3;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado4;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado5_No;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado5_Si;
import com.evbevia.certipro.perfiles.fragments.FragmentCertificado6;
import com.evbevia.certipro.perfiles.fragments.FragmentFinal;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificado1;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoList;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoNo;
import com.evbevia.certipro.perfiles.fragments.FragmentNoCertificadoSi;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.pops.PopUpTipoUsuario;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.view.CustomViewPager;
import com.evbevia.certipro.view.SlideFragmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MainPerfiles extends AppCompatActivity implements View.OnClickListener, FragmentsView {

    /**
     * Profile type codes, the same values InicioPerfiles stores in AppConfig and sends as the
     * "profileType" extra.
     */
    public static final int PERFIL_CERTIFICADO = 1;
    public static final int PERFIL_EXPERIENCIA = 2;
    public static final int PERFIL_NUEVO = 3;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to chain the education
     * screen and then the work screen.
     */
    public static final int RESULT_EDUCATION = 1217;
    public static final int RESULT_LABORAL = 1109;

    private ImageView img_perfiles_icon, btn_next, btn_back;
    private TextView nameUser, title_perfil;
    private LinearLayout navigator;

    private CustomViewPager container;
    private SlideFragmentAdapter adapter;

    /**
     * fragments and lastFragmentAdded grow and shrink together: the stack holds the code of each
     * page in the list, so its top names the last page.
     */
    private List<Fragment> fragments;
    private Stack<Integer> lastFragmentAdded;
    /**
     * lastView is the pager index of the page on screen, -1 before any page is added; adding a
     * page or going back moves it by one.
     */
    private int lastView = -1, profileType;

    /**
     * nextActived gates the next button; nextSiNo holds the last yes or no answer a fragment
     * reported and picks the branch in addViewAndShow.
     */
    private boolean nextActived = false, nextSiNo = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MyContextWrapper.wrap(base, AppConfig.getInstance().getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_perfiles);

        img_perfiles_icon  = (ImageView) findViewById(R.id.img_perfiles_icon);
        btn_next = (ImageView) findViewById(R.id.btn_next);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        nameUser = (TextView) findViewById(R.id.nameUser);
        title_perfil = (TextView) findViewById(R.id.title_perfil);
        navigator = (LinearLayout) findViewById(R.id.navigator);

        container = (CustomViewPager) findViewById(R.id.container);

        fragments = new ArrayList<>();
        lastFragmentAdded = new Stack<>();

        adapter = new SlideFragmentAdapter(getSupportFragmentManager(), fragments);
        container.setAdapter(adapter);

        btn_back.setOnClickListener(this);
        findViewById(R.id.btn_cancelar).setOnClickListener(this);
        btn_next.setOnClickListener(this);

        // Defaults to PERFIL_NUEVO when no type is passed.
        profileType = getIntent().getIntExtra("profileType", MainPerfiles.PERFIL_NUEVO);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        switch (profileType) {
            case PERFIL_CERTIFICADO:
                img_perfiles_icon.setImageResource(R.mipmap.perfiles_icono_perfil_certificado_small);
                // Only the certificate path resets the static perfil here.
                User_Perfil.resetPerfil();
                addNextFragment(6);
                break;
            case PERFIL_EXPERIENCIA:
                System.out.println("MainPerfiles.onPostCreate --> crear perfil experiencia");
                img_perfiles_icon.setImageResource(R.mipmap.perfiles_icono_perfil_experciencia_small);
                addNextFragment(1);
                break;
            case PERFIL_NUEVO:
                System.out.println("MainPerfiles.onPostCreate --> crear perfil nuevo");
                img_perfiles_icon.setImageResource(R.mipmap.perfiles_icono_perfil_nuevo_small);
                addNextFragment(1);
                break;
        }
        setTitles(AppConfig.getInstance().getKEY_USER_NAME(this), getString(R.string.title_formulario_nuevo));
    }

    private void setTitles(String name, String title){
        nameUser.setText(name);
        title_perfil.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                System.out.println("MainPerfiles.onClick next --> "+nextActived);
                // Clicks are ignored until a fragment has enabled next through activarNext.
                if(nextActived)
                    addViewAndShow();
                break;
            case R.id.btn_back:
                System.out.println("MainPerfiles.onClick back --> "+lastView);
                // Back removes a page only when past the first one. For example, with lastView 2
                // and three pages it pops the third code and removes the third fragment, then
                // shows index 1. That page's code is now on top, so selectView rebinds its
                // observer. On the first page back opens the cancel popup instead.
                if(!(lastView == -1 || lastView == 0 || fragments.size() == 0)) {
                    try {
                        lastFragmentAdded.pop();
                        fragments.remove(fragments.size() - 1);
                    }catch(Exception E){
                        // A failing pop or remove is only printed, and the view still moves back
                        // one index.
                        E.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    selectView(lastView-1);
                    return;
                }
                showCancelar();
                break;
            case R.id.btn_cancelar:
                showCancelar();
                break;
        }
    }

    /**
     * Branches on the code at the stack top. Certificate path: 6 to 7 to 8, then 9 on yes or 10 on
     * no; 9 to 10, 10 to 11, and 11 adds nothing. Experience path: 1 to 4 on yes or 2 on no, 2 or
     * 3 to 4, and 4 starts the education screen. New path: 1 to the final page on yes or 2 on no,
     * and 2 or 3 to the final page.
     */
    private void addViewAndShow(){
        switch (profileType) {
            case PERFIL_CERTIFICADO:
                if(lastFragmentAdded.peek() == 5)
                    addNextFragment(6);
                else if(lastFragmentAdded.peek() == 6)
                    addNextFragment(7);
                else if(lastFragmentAdded.peek() == 7)
                    addNextFragment(8);
                else if(lastFragmentAdded.peek() == 8)
                    if(nextSiNo)
                        addNextFragment(9);
                    else
                        addNextFragment(10);
                else if(lastFragmentAdded.peek() == 9)
                    addNextFragment(10);
                else if(lastFragmentAdded.peek() == 10)
                    addNextFragment(11);
                break;
            case PERFIL_EXPERIENCIA:
                if(lastFragmentAdded.peek() == 1)
                    if(nextSiNo)
                        addNextFragment(4);
                    else
                        addNextFragment(2); // FragmentNoCertificadoNo
                else if(lastFragmentAdded.peek() == 2 || lastFragmentAdded.peek() == 3)
                    addNextFragment(4); // FragmentNoCertificadoList
                else if(lastFragmentAdded.peek() == 4){
                    Intent next = new Intent(this, MainEducacion.class);
                    next.putExtra("isPerfil", true);
                    // No page is added here; the next step happens in onActivityResult once the
                    // education screen returns.
                    startActivityForResult(next, RESULT_EDUCATION);
                }
                break;
            case PERFIL_NUEVO:

                if(lastFragmentAdded.peek() == 1)
                    if(nextSiNo)
                        addNextFragment(-1);
                    else
                        addNextFragment(2); // FragmentNoCertificadoNo
                else if(lastFragmentAdded.peek() == 2 || lastFragmentAdded.peek() == 3)
                    addNextFragment(-1); // FragmentFinal
                break;
        }
    }

    /**
     * Receives the pager index to show and rebinds the static observer of the fragment class named
     * by the stack's top code to this activity before moving. It also makes next visible again,
     * undoing hideButtonNext. The final page hides the whole navigator.
     */
    private void selectView(int view){
        System.out.println("MainPerfiles.selectView --> "+view);
        lastView = view;
        btn_next.setVisibility(View.VISIBLE);
        switch (lastFragmentAdded.peek()) {
            case -1:
                FragmentFinal.setObserver(this);
                navigator.setVisibility(View.GONE);
                break;
            case 1:
                FragmentNoCertificado1.setObserver(this);
                break;
            case 2:
                FragmentNoCertificadoNo.setObserver(this);
                break;
            case 3:
                FragmentNoCertificadoSi.setObserver(this);
                break;
            case 4:
                FragmentNoCertificadoList.setObserver(this);
                break;
            case 5:
                FragmentCertificado1.setObserver(this);
                break;
            case 6:
                FragmentCertificado2.setObserver(this);
                break;
            case 7:
                FragmentCertificado3.setObserver(this);
                break;
            case 8:
                FragmentCertificado4.setObserver(this);
                break;
            case 9:
                FragmentCertificado5_Si.setObserver(this);
                break;
            case 10:
                FragmentCertificado5_No.setObserver(this);
                break;
            case 11:
                FragmentCertificado6.setObserver(this);
                break;
        }
        container.setCurrentItem(view);
    }

    /**
     * Pushes the code first so selectView sees it on top, then appends the matching fragment and
     * notifies the adapter before moving to lastView plus one.
     */
    private void addNextFragment(int fragment){
        System.out.println("MainPerfiles.addNextFragment --> "+fragment);
        lastFragmentAdded.push(fragment);
        switch (fragment) {
            case -1:
                fragments.add(new FragmentFinal());
                break;
            case 1:
                fragments.add(new FragmentNoCertificado1());
                break;
            case 2:
                // Codes 2 and 3 are built through getInstance with the profile type; the other
                // codes use plain constructors.
                fragments.add(FragmentNoCertificadoNo.getInstance(profileType));
                break;
            case 3:
                fragments.add(FragmentNoCertificadoSi.getInstance(profileType));
                break;
            case 4:
                fragments.add(new FragmentNoCertificadoList());
                break;
            case 5:
                fragments.add(new FragmentCertificado1());
                break;
            case 6:
                fragments.add(new FragmentCertificado2());
                break;
            case 7:
                fragments.add(new FragmentCertificado3());
                break;
            case 8:
                fragments.add(new FragmentCertificado4());
                break;
            case 9:
                fragments.add(new FragmentCertificado5_Si());
                break;
            case 10:
                fragments.add(new FragmentCertificado5_No());
                break;
            case 11:
                fragments.add(new FragmentCertificado6());
                break;
        }
        adapter.notifyDataSetChanged();
        selectView(lastView+1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("MainPerfiles.onActivityResult --> "+requestCode);
        // Only RESULT_OK moves on: a successful education screen opens the work screen, and a
        // successful work screen adds the final page. Any other result leaves the pager on code 4.
        if (requestCode == RESULT_EDUCATION && resultCode == RESULT_OK){
            Intent next = new Intent(this, MainLaboral.class);
            next.putExtra("isPerfil", true);
            startActivityForResult(next, RESULT_LABORAL);
        }else if(requestCode == RESULT_LABORAL && resultCode == RESULT_OK){
            addNextFragment(-1);
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page back closes the activity, on the final page it does nothing, and
        // otherwise it follows the same path as the back button.
        if(lastView == -1 || lastView == 0)
            finish();
        else if(lastFragmentAdded.peek() == -1)
            System.out.println("MainPerfiles.onBackPressed --> do nothing");
        else
            btn_back.performClick();
    }

    private void showCancelar(){
        startActivity(new Intent(this, PopUpTipoUsuario.class));
    }

    @Override
    public void activarNext(boolean active) {
        this.nextActived = active;
        Bitmap bitmap;
        if(active)
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.general_registro_btn_siguiente_on);
        else
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.general_registro_btn_siguiente_off);
        btn_next.setImageBitmap(bitmap);
    }

    @Override
    public void activarNext(boolean active, boolean siORno) {
        activarNext(active);
        // The answer is stored after the button state and is read only on the next click, when
        // addViewAndShow picks a branch.
        this.nextSiNo = siORno;
    }

    @Override
    public void otroMomento(int tipo) {
        // Lo dejamos para otro momento;
        addNextFragment(tipo);
    }

    @Override
    public void hideButtonNext() {
        // INVISIBLE keeps the button's layout space, and the next selectView call makes it visible
        // again.
        btn_next.setVisibility(View.INVISIBLE);
    }

    @Override
    public Context getMainContext(){
        return this;
    }
}

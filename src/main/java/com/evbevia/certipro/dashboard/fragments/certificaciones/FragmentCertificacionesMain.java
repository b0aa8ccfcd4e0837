/*
 * Shows the user's certifications as swipeable pages in a ViewPager, with left and right arrow
 * buttons and a title that follows the current page. onViewCreated reads three groups of
 * Certificacion records from Realm through fillCertis, turns each record into a child fragment
 * page, and hands the page list to the adapter. Swipes reach setView through onPageSelected, and
 * arrow taps move the pager one page from lastView. setView records the position and updates the
 * title and arrow visibility.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.view.DepthPageTransformer;
import com.evbevia.certipro.view.ScreenSlideFragments;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentCertificacionesMain extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Position last passed to setView; the arrow handlers step from it, so it must be updated on
     * every page change.
     */
    private int lastView = 0;
    /**
     * Pages in display order as built by fillCertis; the adapter receives this list, and setView
     * and onClick index into it.
     */
    private List<Fragment> certificaciones;
    private ImageView btn_flecha_izq;
    private ImageView btn_flecha_der;
    private ViewPager pagerCertis;
    private TextView title_certis;

    public static OnCertificationsListener listener;
    /**
     * Static, so it is shared by every instance; this class only resets it to false, in onAttach
     * and onDestroyView.
     */
    public static boolean isRecomendacionVisible;

    public FragmentCertificacionesMain() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isRecomendacionVisible = false;
    }

    public static void setListener(OnCertificationsListener listener) {
        FragmentCertificacionesMain.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_certificaciones, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        title_certis = (TextView) view.findViewById(R.id.title_certis);

        btn_flecha_izq = (ImageView) view.findViewById(R.id.btn_flecha_izq);
        btn_flecha_der = (ImageView) view.findViewById(R.id.btn_flecha_der);
        pagerCertis = (ViewPager) view.findViewById(R.id.pagerCertis);

        btn_flecha_izq.setOnClickListener(this);
        btn_flecha_der.setOnClickListener(this);

        // The list is filled before setAdapter so the pager has its pages when the adapter is
        // attached.
        certificaciones = new ArrayList<>();
        fillCertis();
        pagerCertis.setAdapter(new ScreenSlideFragments(getChildFragmentManager(), certificaciones));
        pagerCertis.setPageTransformer(true, new DepthPageTransformer());
        pagerCertis.addOnPageChangeListener(this);
        pagerCertis.setCurrentItem(0);
        // setView is called directly so the title and arrows match page 0 on first display, even
        // with no pages: position 0 hides the left arrow and 0 >= -1 hides the right.
        setView(0);
    }

    @Override
    public void onDestroyView() {
        System.out.println("FragmentCertificacionesMain.onDestroyView --> vista destruida");
        try {
            isRecomendacionVisible = false;
            // Sets the private mChildFragmentManager field of the support Fragment to null by
            // reflection before super.onDestroyView; any reflection failure, such as the field not
            // existing, is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onDestroyView();
    }

    private synchronized void fillCertis() {

        // Shared by all three loops, so only the first page across all groups gets true as the
        // second argument. Example: with no in-progress and two certified records, the first
        // certified page gets true and the other gets false.
        boolean first = false;
        // In progress means isProceso is set and neither isRecerti nor isCerti is set.
        List<Certificacion> enProgreso = RealmDB.getInstance().getRealm().where(Certificacion.class).equalTo("isProceso", true).equalTo("isRecerti", false).equalTo("isCerti", false).findAll();
        List<Certificacion> certificados = RealmDB.getInstance().getRealm().where(Certificacion.class).equalTo("isProceso", false).equalTo("isRecerti", false).equalTo("isCerti", true).findAll();
        // Recertified records match on isRecerti alone, whatever their other flags, and become
        // FragmentRecerti pages after all FragmentCerti pages.
        List<Certificacion> recertificados = RealmDB.getInstance().getRealm().where(Certificacion.class).equalTo("isRecerti", true).findAll();

        FragmentCerti fragmentCerti;
        FragmentRecerti fragmentRecerti;

        for (Certificacion certi : enProgreso) {
            if (!first) {
                fragmentCerti = FragmentCerti.getInstance(certi.getIdCertificacion(), true);
                certificaciones.add(fragmentCerti);
                first = true;
            } else {
                fragmentCerti = FragmentCerti.getInstance(certi.getIdCertificacion(), false);
                certificaciones.add(fragmentCerti);
            }
        }
        for (Certificacion certi : certificados) {
            if (!first) {
                fragmentCerti = FragmentCerti.getInstance(certi.getIdCertificacion(), true);
                certificaciones.add(fragmentCerti);
                first = true;
            } else {
                fragmentCerti = FragmentCerti.getInstance(certi.getIdCertificacion(), false);
                certificaciones.add(fragmentCerti);
            }
        }
        for (Certificacion certi : recertificados) {
            if (!first) {
                fragmentRecerti = FragmentRecerti.getInstance(certi.getIdCertificacion(), true);
                certificaciones.add(fragmentRecerti);
                first = true;
            } else {
                fragmentRecerti = FragmentRecerti.getInstance(certi.getIdCertificacion(), false);
                certificaciones.add(fragmentRecerti);
            }
        }
    }

    /**
     * The title depends on the page type. Arrows are hidden at the ends. Example with 3 pages:
     * position 0 hides the left arrow, position 2 hides the right one, and a single page or none
     * hides both.
     */
    private void setView(int position) {
        lastView = position;

        // With an empty list the short-circuit skips get, so no index is read and the
        // certifications title is shown.
        if (certificaciones.isEmpty() || certificaciones.get(position) instanceof FragmentCerti) {
            title_certis.setText(R.string.dashboard_de_certificaciones);
        } else {
            title_certis.setText(R.string.dashboard_de_recertificaciones);
        }

        if (position == 0) btn_flecha_izq.setVisibility(View.GONE);
        else btn_flecha_izq.setVisibility(View.VISIBLE);

        if (position >= (certificaciones.size() - 1)) btn_flecha_der.setVisibility(View.GONE);
        else btn_flecha_der.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flecha_izq:
                if (lastView != 0)
                    pagerCertis.setCurrentItem(lastView - 1);
                break;
            case R.id.btn_flecha_der:
                // Compared with the last index, so the right arrow does nothing on the final page.
                if (lastView != (certificaciones.size() - 1))
                    pagerCertis.setCurrentItem(lastView + 1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("FragmentCertificacionesMain.onPageSelected --> " + position);
        // Keeps lastView, the title and the arrows in step with swipes as well as arrow taps.
        setView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

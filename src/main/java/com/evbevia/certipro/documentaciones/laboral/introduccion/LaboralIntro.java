/*
 * Hosts an introduction carousel of five LaboralInfo pages in a ViewPager, with a dot indicator
 * and left and right arrows that wrap around. onViewCreated finds the views and calls init, which
 * fills the page list, attaches the adapter and page listener, and then builds one dot per page.
 * The arrow clicks and the page listener share last_position: arrows change it and request a page,
 * and each selected page writes the real index back. The start button hands control to a
 * statically registered LaboralInterface. A second button, shown only in profile mode, finishes
 * the host activity with a success result.
 */
package com.evbevia.certipro.documentaciones.laboral.introduccion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.laboral.LaboralInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.view.DepthPageTransformer;
import com.evbevia.certipro.view.ScreenSlideFragments;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LaboralIntro extends Fragment implements View.OnClickListener {

    private View v;
    private Button btn_en_otro;
    private int dotsCount;
    private ImageView[] dots;
    private LinearLayout pager_indicator;
    private List<Fragment> fragments;
    private ViewPager pager;
    private int last_position=0;
    /**
     * Static, so one listener is shared by every instance until it is replaced. While it is null
     * the start button does nothing.
     */
    private static LaboralInterface laboralInterface;
    private boolean isProfile;

    public static LaboralIntro getInstance(boolean isProfile) {
        Bundle args = new Bundle();
        args.putBoolean("isProfile", isProfile);

        LaboralIntro fragment = new LaboralIntro();
        fragment.setArguments(args);
        return fragment;
    }

    public static void setLaboralInterface(LaboralInterface lInterface) {
        laboralInterface = lInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_laboral_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        v = view;
        // Defaults to false when the flag is absent, and init then hides the second button.
        isProfile = getArguments().getBoolean("isProfile", false);
        Button btn_comenzar = (Button) view.findViewById(R.id.btn_labo_comenzar);
        btn_en_otro = (Button) view.findViewById(R.id.btn_labo_en_otro);
        pager = view.findViewById(R.id.pager);

        btn_en_otro.setOnClickListener(this);
        btn_comenzar.setOnClickListener(this);
        view.findViewById(R.id.flecha_izq).setOnClickListener(this);
        view.findViewById(R.id.flecha_der).setOnClickListener(this);

        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        fragments = new ArrayList<>();

        init();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support library's private child manager field by reflection, so the next
        // getChildFragmentManager call builds a new one if this fragment is attached again. If the
        // field does not exist, this throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change(v);
    }


    private void init() {

        if (!isProfile)
            btn_en_otro.setVisibility(View.GONE);


        fragments.add(LaboralInfo.getinstance(0));
        fragments.add(LaboralInfo.getinstance(1));
        fragments.add(LaboralInfo.getinstance(2));
        fragments.add(LaboralInfo.getinstance(3));
        fragments.add(LaboralInfo.getinstance(4));

        pager.setPageTransformer(true, new DepthPageTransformer());
        // Uses the child manager because the pages live inside this fragment.
        pager.setAdapter(new ScreenSlideFragments(getChildFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the arrow position in step with swipes; without this, the arrows would
                // move from a stale index.
                last_position=i;
                // Clears every dot, then marks the selected one. The dots must already exist,
                // which holds because setUiPageViewController runs before any page change.
                for (int r = 0; r < dotsCount; r++) {
                    dots[r].setImageResource(R.drawable.nonselecteditem_dot);
                }
                dots[i].setImageResource(R.drawable.selecteditem_dot);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setUiPageViewController();
    }

    private void setUiPageViewController() {


        // Builds one dot per page, so five pages give five dots, each with 10 px side margins.
        dotsCount = fragments.size();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            pager_indicator.addView(dots[i], params);
        }

        // Marks the first dot directly, because setCurrentItem(0) on a pager already at 0 may not
        // fire onPageSelected.
        dots[0].setImageResource(R.drawable.selecteditem_dot);
        pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_labo_en_otro:
                // Sends the activity's own launch intent back as the result data.
                Intent returnIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

                break;
            case R.id.btn_labo_comenzar:
                if (laboralInterface != null)
                    laboralInterface.changeView(LaboralInterface.VIEW_DOCUMENTACION);
                break;
            case R.id.flecha_der:
                // last_position changes before the call and may briefly fall out of range.
                // selectView wraps it, and onPageSelected then writes the real index back.
                selectView(++last_position);
                break;
            case R.id.flecha_izq:
                selectView(--last_position);
                break;
        }
    }

    private void selectView(int position) {

        // Wraps around: from the last page (index 4), 5 becomes 0, and from page 0, -1 becomes 4.
        if (position > fragments.size() - 1) {
            position = 0;
        } else if (position < 0) {
            position = fragments.size() - 1;
        }
        pager.setCurrentItem(position);
    }
}

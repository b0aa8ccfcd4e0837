/*
 * Introduction screen that pages through the nine EducationInfo panels in a ViewPager, with dot
 * indicators, arrow buttons and action buttons whose role depends on the isProfile argument.
 * onViewCreated binds the views and click listeners and then calls init, which builds the page
 * list, the adapter and the page listener; setUiPageViewController then adds one dot per page.
 * last_position is shared between the page listener, which records the page shown, and the arrow
 * clicks, which step from it and wrap around at either end. The start button reports to the static
 * EducationInterface, while the other button finishes the hosting activity with RESULT_OK.
 */
package com.evbevia.certipro.documentaciones.educacion.introduccion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.evbevia.certipro.documentaciones.educacion.EducationInterface;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.view.DepthPageTransformer;
import com.evbevia.certipro.view.ScreenSlideFragments;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EducationIntro extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one callback, which must be set through setEducation before
     * a click; while it is null the start button does nothing.
     */
    private static EducationInterface education;
    private Button btn_comenzar, btn_en_otro;
    private boolean isProfile;
    private List<Fragment> fragments;
    private ViewPager pager;
    private int dotsCount;
    /**
     * One indicator per page, built in setUiPageViewController; onPageSelected indexes it by page
     * position, so its length must match fragments.
     */
    private ImageView[] dots;
    private LinearLayout pager_indicator;
    /**
     * Last page reported by onPageSelected; the arrow clicks increment or decrement it before
     * passing it to selectView.
     */
    private int last_position = 0;
    private View v;

    public EducationIntro() {
    }

    public static void setEducation(EducationInterface education) {
        EducationIntro.education = education;
    }

    public static EducationIntro getInstance(boolean isProfile) {
        EducationIntro educationIntro = new EducationIntro();
        Bundle args = new Bundle();
        args.putBoolean("isProfile", isProfile);
        educationIntro.setArguments(args);
        return educationIntro;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;

        // Defaults to false when the argument is absent, which gives the non-profile buttons in
        // init.
        isProfile = getArguments().getBoolean("isProfile", false);

        btn_comenzar = (Button) view.findViewById(R.id.btn_edu_comenzar);
        btn_en_otro = (Button) view.findViewById(R.id.btn_edu_en_otro);
        pager = (ViewPager) view.findViewById(R.id.pager);

        btn_en_otro.setOnClickListener(this);
        btn_comenzar.setOnClickListener(this);

        view.findViewById(R.id.flecha_izq).setOnClickListener(this);
        view.findViewById(R.id.flecha_der).setOnClickListener(this);

        pager_indicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);

        // Must exist before init, which fills it.
        fragments = new ArrayList<>();

        init();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection after detach to set the support Fragment's private
            // mChildFragmentManager field to null; if the field is missing or cannot be written,
            // the exception is rethrown unchecked.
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
        // Outside the profile flow, the second button is hidden and the start button becomes a
        // back button with a back arrow. Its click still goes to changeView(VIEW_DOCUMENTACION).
        if (!isProfile) {
            btn_en_otro.setVisibility(View.GONE);
            btn_comenzar.setText(R.string.btn_regresar);
            Drawable left = getResources().getDrawable(R.mipmap.perfiles_flecha_circulo_blanca_back);
            btn_comenzar.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }

        // Nine pages with indices 0 to 8, matching the cases handled by EducationInfo.setData.
        fragments.add(EducationInfo.getInstance(0));
        fragments.add(EducationInfo.getInstance(1));
        fragments.add(EducationInfo.getInstance(2));
        fragments.add(EducationInfo.getInstance(3));
        fragments.add(EducationInfo.getInstance(4));
        fragments.add(EducationInfo.getInstance(5));
        fragments.add(EducationInfo.getInstance(6));
        fragments.add(EducationInfo.getInstance(7));
        fragments.add(EducationInfo.getInstance(8));

        pager.setPageTransformer(true, new DepthPageTransformer());
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pager.setAdapter(new ScreenSlideFragments(getChildFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the arrow buttons in step with swipes, since they start from this value.
                last_position = position;
                // Resets every dot and then highlights only the selected one.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                }
                dots[position].setImageResource(R.drawable.selecteditem_dot);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setUiPageViewController();
    }

    private void setUiPageViewController() {
        // dotsCount follows fragments.size(), so init must add the pages before calling this.
        dotsCount = fragments.size();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.nonselecteditem_dot);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 10 on each side, so neighbouring dots are 20 apart.
            params.setMargins(10, 0, 10, 0);

            pager_indicator.addView(dots[i], params);
        }

        // The pager starts on page 0, so the first dot is marked directly rather than through
        // onPageSelected.
        dots[0].setImageResource(R.drawable.selecteditem_dot);

        pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edu_comenzar:
                if (education != null)
                    education.changeView(MainEducacion.VIEW_DOCUMENTACION);
                break;
            case R.id.btn_edu_en_otro:
                // Hands the activity's own launching intent back as the result data.
                Intent intent = this.getActivity().getIntent();
                this.getActivity().setResult(Activity.RESULT_OK, intent);
                this.getActivity().finish();
                break;
            case R.id.flecha_der:
                // Example on the last page: last_position goes from 8 to 9, selectView wraps it to
                // 0, and onPageSelected(0) then sets the field back to 0.
                selectView(++last_position);
                break;
            case R.id.flecha_izq:
                selectView(--last_position);
                break;
        }
    }

    /**
     * The parameter shadows the field, so the wrap changes only the local copy; the field is
     * corrected when onPageSelected fires for the new page. With nine pages, -1 wraps to 8 and 9
     * wraps to 0.
     */
    private void selectView(int last_position) {
        if (last_position > fragments.size() - 1) {
            last_position = 0;
        } else if (last_position < 0) {
            last_position = fragments.size() - 1;
        }

        pager.setCurrentItem(last_position);
    }
}

package com.evbevia.certipro.fragment_slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class StepOne extends Fragment {

    public static final String ARG_PAGE = "page";

    private int mPageNumber;

    View v;

    ImageView image;
    TextView title;
    TextView txt_info;

    public StepOne() {
    }

    /**
     * The page goes in the arguments bundle rather than a constructor parameter, because the
     * framework re-creates fragments through the empty constructor.
     */
    public static StepOne create(int pageNumber) {
        StepOne fragment = new StepOne();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page comes from the arguments, so it survives re-creation. The fragment must be
        // built through create(), otherwise getArguments() returns null.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        return inflater.inflate(R.layout.step_one_intro, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;
        image =  (ImageView) view.findViewById(R.id.image_intro);
        title = (TextView) view.findViewById(R.id.title_step_intro);
        txt_info = (TextView) view.findViewById(R.id.info_step_intro);

        title.setTypeface(TypeFace.create().getTypeNormal(getActivity()));
        txt_info.setTypeface(TypeFace.create().getTypeNormal(getActivity()));

        // This runs after the lookups and typefaces because setData writes into those views.
        setData(getPageNumber());

    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * Fills the views for page index 0 to 4. Any other index leaves the layout's defaults
     * unchanged. This must run only after onViewCreated, because the view fields are assigned
     * there.
     */
    public void setData(int  i) {
        System.out.println("Step_one.setData: " + i);
        switch (i) {
            case 0:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.dash_header_logo);
                title.setText(getString(R.string.bienvenido_a_certipro));
                title.setVisibility(View.VISIBLE);
                txt_info.setText(R.string.step_one_intro);
                break;
            case 1:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.gv_icono_slide5);
                title.setText("");
                title.setVisibility(View.GONE);
                txt_info.setText(R.string.step_two_intro);
                break;
            case 2:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.logreg_intro_slide3);
                title.setText("");
                title.setVisibility(View.GONE);
                txt_info.setText(R.string.step_three);
                break;
            case 3:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.logreg_intro_slide4);
                title.setText("");
                title.setVisibility(View.GONE);
                txt_info.setText(R.string.step_four);
                break;
            // Only the last page shows txt_comenzar, which is looked up through the root view
            // saved in onViewCreated. Unlike pages 1 to 3, the title text is hidden here but not
            // cleared.
            case 4:
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.logreg_intro_slide5);
                title.setVisibility(View.GONE);
                txt_info.setText(R.string.step_five);
                ((TextView) v.findViewById(R.id.txt_comenzar)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.txt_comenzar)).setTypeface(TypeFace.create().getTypeNormal(getActivity()));
                break;
        }

    }

}

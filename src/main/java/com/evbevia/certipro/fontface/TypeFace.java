/*
 * Applies the app's two bundled fonts across a view tree, choosing a font for each text view from
 * its current style. Callers set the activity on the shared instance and then call change, either
 * for the activity's whole content or for one given view. Both versions walk the tree through
 * loadtTypeface and then pass the activity to Control_keyBoard.
 */
package com.evbevia.certipro.fontface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevia.certipro.utils.Control_keyBoard;

import java.lang.ref.WeakReference;

/**
 * Shared singleton. The activity is held (weakly) on it, so every caller must set it first; the last
 * caller wins.
 */
public class TypeFace {

    /**
     * Starts empty, so change only logs and returns until setActivity has been called.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private static TypeFace t = new TypeFace();
    public static TypeFace create() {
        return t;
    }

    private Activity getActivity() {
        return activity.get();
    }

    /**
     * Returns the shared instance so calls can be chained. The weak reference works only while the
     * activity is still held elsewhere.
     */
    public TypeFace setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return t;
    }

    private View getView() throws NullPointerException {
        // The first child of the content frame is the root view set by setContentView.
        return ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * change fonts of the layout
     */
    public void change() throws NullPointerException {
        if (getActivity() == null) {
            Log.e("TypeFaceChanger", "El Activity no puede ser null");
            return;
        }
        View vista = getView();
        loadtTypeface(vista);
        Control_keyBoard.getKontrol().set_keyBoard(getActivity());

    }

    public void change(View view)throws NullPointerException {

        if (getActivity() == null) {
            Log.e("TypeFaceChanger", "El Activity no puede ser null");
            return;
        }
        loadtTypeface(view);
        Control_keyBoard.getKontrol().set_keyBoard(getActivity());
    }

    private void loadtTypeface(View vista) {

        // EditText and Button both extend TextView, so all three branches do the same work. The
        // ViewGroup check is separate so that containers are walked depth first.
        if (vista instanceof EditText) {
            EditText edit = (EditText) vista;
            int style = getStyle(edit);
            edit.setTypeface(getFont(style), style);
        } else if (vista instanceof Button) {
            Button btn = (Button) vista;
            int style = getStyle(btn);
            btn.setTypeface(getFont(style), style);
        } else if (vista instanceof TextView) {
            TextView txt = (TextView) vista;
            int style = getStyle(txt);
            txt.setTypeface(getFont(style), style);
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View nextChild = ((ViewGroup) vista).getChildAt(i);
                loadtTypeface(nextChild);
            }
        }
    }

    private int getStyle(View vista) {
        // 0 equals Typeface.NORMAL. When a view has no typeface, getStyle throws, the catch
        // swallows it, and the view gets the normal font.
        int style = 0;
        try {
            if (vista instanceof EditText) {
                EditText edit = (EditText) vista;
                style = edit.getTypeface().getStyle();
            } else if (vista instanceof Button) {
                Button btn = (Button) vista;
                style = btn.getTypeface().getStyle();
            } else if (vista instanceof TextView) {
                TextView txt = (TextView) vista;
                style = txt.getTypeface().getStyle();
            }
        } catch (Exception e) {
        }
        return style;
    }

    private Typeface getFont(int style) {
        // Only the NORMAL style gets the light font; bold, italic and bold italic all get the
        // heavy one. setTypeface still receives the style, e.g. ITALIC (2) gets the heavy font
        // with style 2.
        return style == Typeface.NORMAL ? getTypeNormal(getActivity()) : getTypeBold(getActivity());
    }

    /**
     * Takes a Context argument, so it works even when setActivity has not been called.
     */
    public Typeface getTypeNormal(Context activity) {
        return Typeface.createFromAsset(activity.getAssets(), "fonts/MuseoSans-300.otf");
    }

    public Typeface getTypeBold(Context activity) {
        return Typeface.createFromAsset(activity.getAssets(), "fonts/MuseoSans_900.otf");
    }

}

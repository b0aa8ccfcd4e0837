/*
 * Builds toasts that show text, given either as a string or as a string resource id. The text uses
 * the app's normal font in a custom layout, pinned to the top of the screen across its full width
 * with no margin.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class CertiToast extends Toast {

    /**
     * Private so callers go through make. The two constructors differ only in how the text is
     * passed.
     */
    private CertiToast(Context context, String text, int duration) {
        super(context);

        setDuration(duration);
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        setMargin(0, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView tv = (TextView) layout.findViewById(R.id.msg_toast);
        // The custom view replaces the default toast layout. make does not show the toast, so the
        // caller still has to call show.
        setView(layout);
        tv.setText(text);
        tv.setTypeface(TypeFace.create().getTypeNormal(context));
    }

    private CertiToast(Context context, int text, int duration) {
        super(context);

        setDuration(duration);
        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        setMargin(0, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView tv = (TextView) layout.findViewById(R.id.msg_toast);
        setView(layout);
        tv.setText(text);
        tv.setTypeface(TypeFace.create().getTypeNormal(context));
    }

    public static CertiToast make(Context context, int text, int duration){
        return new CertiToast(context, text, duration);

    }

    public static CertiToast make(Context context, String text, int duration){
        return new CertiToast(context, text, duration);

    }
}

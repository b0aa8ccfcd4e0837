/*
 * Singleton that hides the soft keyboard of a given activity. It sets the window's soft-input mode
 * to hidden and, when some view has focus, asks the InputMethodManager to close the keyboard tied
 * to that view's window token.
 */
package com.evbevia.certipro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity (called by TypeFace after the fonts change).
 */
public class Control_keyBoard {

    private static Control_keyBoard kontrol = new Control_keyBoard();
    public static Control_keyBoard getKontrol() {
        return kontrol;
    }
    private Control_keyBoard() {}

    public void set_keyBoard(Activity activity) {
        // The mode governs the window's keyboard state; the explicit hide below closes a keyboard
        // that is already open.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so only the mode is set.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

package com.evbevia.certipro.perfiles.interfaces;

import android.content.Context;

/**
 * Callback of the profile pages to MainPerfiles: turn next on or off, jump to a page, hide next.
 */
public interface FragmentsView {
    void activarNext(boolean active);

    void activarNext(boolean active, boolean siORno);

    void otroMomento(int tipo);

    void hideButtonNext();

    Context getMainContext();
}

package com.evbevia.certipro.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps the base context so its resources use the language lang ("es", "en"); a blank lang keeps
 * the device's language.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String lang) {
        if (lang != null && !lang.trim().isEmpty()) {
            Locale locale = new Locale(lang.trim());
            Locale.setDefault(locale);
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        }
        return new MyContextWrapper(context);
    }
}

package com.calleza.freeislamicringtones;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over a private SharedPreferences file named CONST.PACKAGE_NAME + "1".
 */
public class Preference {

    private SharedPreferences pref;
    // Editor reference for pref data
    private SharedPreferences.Editor editor;

    Preference(Context context) {
        // Share pref mode
        // create/open pref file
        pref = context.getSharedPreferences(CONST.PACKAGE_NAME + "1", Context.MODE_PRIVATE);
        editor = pref.edit(); // pref.edit() will initialize
        // editor
    }
    void setBoolean(String key, Boolean val) {
        editor.putBoolean(key, val);
        // commit() writes synchronously and blocks the caller until the file is saved.
        editor.commit(); // commit edit
    }

    boolean getBoolean(String key) {
        // A key that was never set reads as false.
        return pref.getBoolean(key, false);
    }

}

/*
 * Captures List<Times> as a runtime Type for Gson through the generic superclass of this TypeToken
 * subclass.
 */
package com.welranix.gamecenter.api;

import com.google.gson.reflect.TypeToken;
import com.welranix.gamecenter.data.Times;

import java.util.List;

class TimesTypeToken extends TypeToken<List<Times>> {
    final TimesSyncTask owner;

    TimesTypeToken(TimesSyncTask ts) {
        owner = ts;
    }
}

/*
 * Stand-in for Flurry analytics (not served with init(Context, String)): the two calls
 * MyApplication makes, doing nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static void init(Context context, String apiKey) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members
 * the app calls. The login answers on the main looper by itself, so there is no
 * activity result to hand on.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

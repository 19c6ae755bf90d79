/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members
 * the app calls. The signed-in user is the one the settings name (system property
 * facebook.id); with none set the login reports cancel. Answers come on the main looper.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String id = System.getProperty("facebook.id", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (id.isEmpty()) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(id)));
                }
            }
        });
    }

    /** The stand-in keeps no session of its own. */
    public void logOut() {
    }
}

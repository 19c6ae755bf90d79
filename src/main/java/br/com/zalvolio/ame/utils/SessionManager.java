/*
 * Stores the logged-in user as one Gson-serialised UserData string under a single key in a private
 * preferences file. getUserData reads it back and logout removes it. The shared instance holds no
 * data; each call opens the preferences through the context it is given.
 */
package br.com.zalvolio.ame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import br.com.zalvolio.ame.rest.model.SignupInfo;
import br.com.zalvolio.ame.rest.model.UserData;

/**
 * Keeps the logged-in user in SharedPreferences.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static final String KEY_USER = "userData";

    private static SessionManager instance;

    /**
     * Lazy, synchronized creation of the one shared instance.
     */
    public static synchronized SessionManager instance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody is logged in.
     */
    public UserData getUserData(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // Parsed anew on each call, so changing the returned object does not change what is
        // stored.
        return json == null ? null : new Gson().fromJson(json, UserData.class);
    }

    /**
     * statePosition counts the spinner's prompt row, so the state code is at statePosition - 1.
     * An edit keeps the token already stored.
     */
    public void saveUserData(Context context, SignupInfo info, int statePosition, boolean isEdit) {
        UserData userData = new UserData();
        userData.name = info.name;
        userData.email = info.email;
        userData.birthday = info.birthday;
        userData.category = info.category;
        userData.city = info.city;
        userData.statePosition = statePosition;
        // Position 0 is the prompt and leaves selectedStateName null. Example: position 1 takes
        // the first key. The lookup relies on the state map iterating its keys in the same order
        // as the spinner.
        if (statePosition > 0) {
            userData.selectedStateName = new ArrayList<>(StatesBrazil.getAllStates().keySet()).get(statePosition - 1);
        }
        userData.token = info.token;
        // Read before the write below, since the new record replaces the old one.
        UserData current = getUserData(context);
        if (isEdit && current != null) {
            userData.token = current.token;
        }
        // apply writes to disk in the background, but getUserData sees the new value at once.
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(userData)).apply();
    }

    public void logout(Context context) {
        // After this, getUserData returns null until the next save.
        prefs(context).edit().remove(KEY_USER).apply();
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members
 * the app calls. The "me" request answers the signed-in profile from the
 * settings (system properties facebook.id, facebook.name, facebook.email, facebook.birthday
 * as MM/dd/yyyy) on the main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            for (String field : new String[]{"id", "name", "email", "birthday"}) {
                me.put(field, System.getProperty("facebook." + field, ""));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}

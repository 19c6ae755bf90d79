/*
 * Sets up process-wide services once, when the application is created. Flurry analytics starts
 * first with its logging turned off. Parse then starts with a local datastore. Last, the current
 * Parse installation for this device is saved so it can be reached by push notifications.
 */
package br.com.zalvolio.ame;

import android.support.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.parse.Parse;
import com.parse.ParseInstallation;

public class MyApplication extends MultiDexApplication {

    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        // The superclass setup must run before any library is initialized.
        super.onCreate();

        // init Flurry
        FlurryAgent.init(this, FLURRY_API_KEY);
        FlurryAgent.setLogEnabled(false);

        // enable Local Datastore.
        Parse.enableLocalDatastore(this);

        // The local datastore has to be enabled before this call, because Parse only allows it
        // ahead of initialize.
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
                "YOUR_PARSE_CLIENT_KEY");

        // Push Notification
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Saves in the background so startup does not wait on the network; nothing here checks
        // whether the save fails.
        installation.saveInBackground();

    }

}

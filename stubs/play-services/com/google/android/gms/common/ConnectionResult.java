/*
 * Stand-in for Google Play services (maps and location are a renderer and a device that cannot
 * run here): only the members the app calls. The reason a connection failed; this stand-in never fails.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}

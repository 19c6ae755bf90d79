/*
 * Stand-in for Google Play services (maps and location are a renderer and a device that cannot
 * run here): only the members the app calls. An API a client is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
}

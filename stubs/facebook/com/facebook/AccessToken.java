/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members
 * the app calls. The token of the signed-in user.
 */
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

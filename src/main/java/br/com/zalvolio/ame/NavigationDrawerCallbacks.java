/*
 * Callback contract that a host implements to learn which navigation drawer item was picked, given
 * by its position.
 */
package br.com.zalvolio.ame;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}

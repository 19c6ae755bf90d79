/*
 * Sets up the main screen once in onCreate: a toolbar, a side drawer whose rows come from the
 * drawer_items array, and a tab strip bound to a ViewPager whose pages come from ViewPagerAdapter
 * and whose titles come from the tabs array. Drawer taps all go through
 * onNavigationDrawerItemSelected, which maps the row position to a screen, a dialog or logout, so
 * the order of drawer_items must match its switch. Tab icons switch between their coloured and
 * plain drawables as the selection moves. The options menu handles one action, which shows the
 * emergency contacts.
 */
package br.com.zalvolio.ame;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.login.LoginManager;

import br.com.zalvolio.ame.rest.adapters.ViewPagerAdapter;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.ActivityGeneric;
import br.com.zalvolio.ame.views.ActivityMap;
import br.com.zalvolio.ame.views.Apoiadores;
import br.com.zalvolio.ame.views.EmergencyContacts;
import br.com.zalvolio.ame.views.Faq;
import br.com.zalvolio.ame.views.LoginActivity;
import br.com.zalvolio.ame.views.SendQuestionActivity;
import br.com.zalvolio.ame.views.SignupActivity;
import br.com.zalvolio.ame.views.Sobre;
import br.com.zalvolio.ame.views.SobreAEsclerose;
import br.com.zalvolio.ame.views.fragments.FeelingRatingFragment;

/**
 * Tela principal: as seis abas do ViewPagerAdapter e o menu lateral com as demais telas.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerCallbacks {
    /**
     * Kept so that a drawer selection can close the menu before leaving the screen.
     */
    private DrawerLayout drawer;
    /**
     * Drawer labels in row order; the default branch of the selection switch passes one of them on
     * by position, so this array and the switch must agree.
     */
    private String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window and layout are
        // created.
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Status bar colouring needs API 21; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>AME</font>"));

        //Menu lateral
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the toolbar's menu button to the drawer; syncState makes the icon match
        // the drawer's open or closed state, which matters after a restore.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.abrir_menu, R.string.fechar_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        sections = getResources().getStringArray(R.array.drawer_items);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sections));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List taps reuse the NavigationDrawerCallbacks handler, so both paths go through
                // one switch.
                onNavigationDrawerItemSelected(position);
            }
        });

        //Abas com o ícone colorido na aba escolhida
        String[] titles = getResources().getStringArray(R.array.tabs);
        // The page count is the number of tab titles, so adding a tab needs both a title and a
        // page in the adapter.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, titles, titles.length);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // The selection listener fires only on changes, so every tab gets its icon here, coloured
        // only for the page the pager shows now.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setIcon(adapter.getPageDrawable(i, i == pager.getCurrentItem()));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(adapter.getPageDrawable(tab.getPosition(), true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(adapter.getPageDrawable(tab.getPosition(), false));
            }

            // A reselected tab already shows its coloured icon.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * As seis primeiras entradas são as seções do ActivityGeneric, com o mesmo nome.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        drawer.closeDrawers();
        Intent intent = null;
        // Positions 6 to 15 are fixed screens or actions; any other position opens
        // ActivityGeneric. Example: row 8 opens SobreAEsclerose, and row 2 sends sections[2] as
        // "nameAc".
        switch (position) {
            case 6:
                intent = new Intent(this, ActivityMap.class);
                break;
            case 7:
                intent = new Intent(this, Sobre.class);
                break;
            case 8:
                intent = new Intent(this, SobreAEsclerose.class);
                break;
            case 9:
                intent = new Intent(this, Apoiadores.class);
                break;
            case 10:
                intent = new Intent(this, EmergencyContacts.class);
                break;
            case 11:
                intent = new Intent(this, Faq.class);
                break;
            case 12:
                intent = new Intent(this, SendQuestionActivity.class);
                break;
            case 13:
                // The rating is a dialog over this screen, so intent stays null and nothing is
                // started.
                FeelingRatingFragment.newInstance().show(getSupportFragmentManager(), "feeling");
                break;
            case 14:
                intent = new Intent(this, SignupActivity.class);
                intent.putExtra("isEditAccount", true);
                break;
            case 15:
                // logout starts its own activity and finishes this one; intent stays null, so
                // nothing else is started.
                logout();
                break;
            default:
                intent = new Intent(this, ActivityGeneric.class);
                intent.putExtra("nameAc", sections[position]);
        }
        // Null only for the rating dialog and logout branches.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Clears the stored session and the Facebook login first, then opens the login screen and
     * finishes this one so Back does not return here.
     */
    private void logout() {
        SessionManager.instance().logout(this);
        LoginManager.getInstance().logOut();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

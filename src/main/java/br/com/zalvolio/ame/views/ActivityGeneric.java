/*
 * Shows one content screen chosen by the "nameAc" string extra of the launching intent. onCreate
 * styles the status bar and toolbar, titles the toolbar with that string, then puts the matching
 * fragment into R.id.container. The options menu opens the emergency contacts list, and the
 * toolbar's home arrow closes the screen.
 */
package br.com.zalvolio.ame.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.fragments.Blog;
import br.com.zalvolio.ame.views.fragments.BlogdoViajanteFragment;
import br.com.zalvolio.ame.views.fragments.DoacoesFragment;
import br.com.zalvolio.ame.views.fragments.NovidadesFragment;
import br.com.zalvolio.ame.views.fragments.SoliciteCarteirinhaFragment;

public class ActivityGeneric extends AppCompatActivity {
    /**
     * Holds the fragment built for the two screens that need a flag set before commit; the other
     * screens create theirs inline.
     */
    Fragment fragment;
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and views are
        // created; the status bar colour call exists only from API 21 (Lollipop), hence the
        // version check.
        setTheme(R.style.defaultScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_generic);
        // Get the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        // This extra both titles the toolbar and picks the fragment, so it must be present: a null
        // value fails at the first equals call below.
        String nameAc = getIntent().getStringExtra("nameAc");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra is embedded in an HTML font tag to colour the title, so its text is read as
        // HTML.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + nameAc + "</font>"));

        // Names are matched exactly and case-sensitively; a name matching none of the six branches
        // leaves the container empty under the title.
        if(nameAc.equals("Novidades")){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // isMenu is set on the instance before the transaction commits, so the fragment
            // already carries it when its lifecycle starts; the same holds for
            // BlogdoViajanteFragment below.
            fragment = new NovidadesFragment();
            ((NovidadesFragment) fragment).isMenu = true;
            ft.replace(R.id.container, fragment);
            ft.commit();
        }

        if(nameAc.equals("TV AME")){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new TvAME())
                    .commit();
        }
        if(nameAc.equals("Viajante Esclerosado")){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fragment = new BlogdoViajanteFragment();
            ((BlogdoViajanteFragment) fragment).isMenu = true;
            ft.replace(R.id.container, fragment);
            ft.commit();
        }
        if(nameAc.equals("Solicite sua Carteirinha")){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new SoliciteCarteirinhaFragment())
                    .commit();
        }
        if(nameAc.equals("Doações")){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new DoacoesFragment())
                    .commit();
        }
        if(nameAc.equals("Blog")){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new Blog())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        //chamdas de emergência
        if(id == R.id.callEmergency){
            Utils.showEmergencyContacts(this);
            return true;
        }
        // fecha a tela quando clicamos no icone
        if (id == android.R.id.home){
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // activity, returning to the one beneath it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

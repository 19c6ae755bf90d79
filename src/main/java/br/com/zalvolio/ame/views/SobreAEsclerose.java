/*
 * Shows a screen whose body is an HTML string resource rendered into one TextView with tappable
 * links. The status bar, the toolbar with its Up button and the menu with emergency contacts are
 * handled the same way as on the about screen.
 */
package br.com.zalvolio.ame.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.utils.Utils;

public class SobreAEsclerose extends AppCompatActivity {
    private Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout is inflated with this theme.
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_a_esclerose);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            // The flag lets setStatusBarColor take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        //Actionbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Sobre Esclerose Múltipla</font>"));
        //Actionbar
        TextView sobre = (TextView)findViewById(R.id.txt_conteudo);
        // LinkMovementMethod makes links in the rendered text respond to taps; without it they
        // would show but do nothing.
        sobre.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the resource's markup into styled text before it is set.
        sobre.setText(Html.fromHtml(getResources().getString(R.string.conteudoSobre_aesclerose)));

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

        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        } else if(id == R.id.callEmergency){
            Utils.showEmergencyContacts(SobreAEsclerose.this);
            return true;
        } else if(id == android.R.id.home){
            // Up only finishes, returning to whichever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

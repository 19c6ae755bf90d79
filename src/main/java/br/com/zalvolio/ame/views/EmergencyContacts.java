/*
 * Lists the signed-in user's emergency contacts, fetched from the service with the session token,
 * and offers a button that opens the screen for registering a new contact. onCreate builds the
 * list and its adapter over the shared items list before calling requestEmergencyContacts, which
 * reads the adapter's count, so this order matters. Results are appended to items and the adapter
 * is refreshed. A failure removes the loader and alerts only on network errors.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.EmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.adapters.EmergencyContactsRecyclerViewAdapter;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmergencyContacts extends AppCompatActivity {
    private Toolbar mToolbar;
    List<EmergencyContactsResultVO.ResultsListItem> items;
    RecyclerView recyclerView;
    EmergencyContactsRecyclerViewAdapter adapter;

    final int totalPages = 1;
    final int itemsPerPage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contacts);

        // setStatusBarColor exists only from API 21; the flag lets the window paint the status bar
        // background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Contatos de Emergência</font>"));

        Button registerNewContact = (Button) findViewById(R.id.registerNewContact);
        registerNewContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen finishes itself when it opens the registration screen, so it is
                // not left behind on the back stack.
                Intent it = new Intent(EmergencyContacts.this, RegisterNewContact.class);
                startActivity(it);
                finish();
            }
        });

        items = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.myList);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The adapter wraps the same items list that the request callback appends to.
        adapter = new EmergencyContactsRecyclerViewAdapter(this, items);
        recyclerView.setAdapter(adapter);

        // This must run after the adapter exists, since the request reads its item count.
        requestEmergencyContacts();
    }


    public void requestEmergencyContacts() {

        // The token comes from the stored session's user data.
        UserData userData = SessionManager.instance().getUserData(this);
        String token = userData.token;

        Utils.showLoader(this, R.id.loadingContainer);

        int lastIndex = adapter.getItemCount();
        // The page index is floor(count / 10): the first call, with an empty list, asks for page
        // 0, and a list of 10 would ask for page 1.
        int pageIndex = (int)Math.floor(lastIndex / (double)itemsPerPage);

        RestClient.instance().getService().getEmergencyContacts(itemsPerPage, pageIndex, token, new Callback<EmergencyContactsResultVO>() {
            @Override
            public void success(EmergencyContactsResultVO result, Response response) {
                Log.d("result", "sucesso contato emergencia");

                // Results are appended rather than replacing the list, and the adapter is told
                // afterwards so the rows redraw.
                Collections.addAll(items, result.data.results);

                Utils.removeLoader(EmergencyContacts.this);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "erro contato emergencia");

                Utils.removeLoader(EmergencyContacts.this);

                Logger.d(error.getKind()+ " failure");
                // Only NETWORK failures reach the user, as a connection alert; other kinds are
                // only logged and the list keeps what it had.
                switch (error.getKind()) {
                    case NETWORK:
                        Utils.showAlert(EmergencyContacts.this, "Erro", "Falha de conexão com a internet.");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The emergency item opens the contacts helper, home closes the screen and other items go
        // to the superclass; handled items return true.
        int id = item.getItemId();
        boolean result = true;

        if (id == R.id.callEmergency) {
            Utils.showEmergencyContacts(this);
        } else if (id == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}

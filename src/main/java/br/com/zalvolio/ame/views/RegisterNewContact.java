/*
 * Lets the user create a new emergency contact, or edit one, through a form with name, email,
 * phone, message and a friend or family choice. onCreate picks the mode from the intent extras: an
 * "isEdit" flag of true pre-fills the form from the extras and wires the buttons to an edit
 * request keyed by the contact id; any other case wires the submit button to registraContato. Both
 * modes validate through isFormComplete, show a loader and send an asynchronous Retrofit request.
 * On success they clear the fields and show a dialog whose OK opens EmergencyContacts. The chosen
 * type lives in category for a new contact and in categoryEdit for an edit, and selecionarAba
 * keeps both buttons' look in step with it.
 */
package br.com.zalvolio.ame.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.EditEmergencyContactsRequestVO;
import br.com.zalvolio.ame.rest.EditEmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.NewEmergencyContactRequestVO;
import br.com.zalvolio.ame.rest.NewEmergencyContactResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.Mask;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterNewContact extends AppCompatActivity implements View.OnClickListener {

    Button registerNewContact;
    /**
     * Type for a new contact, "friend" or "family", set only by this activity's onClick. It stays
     * null until the user taps a button, and isFormComplete rejects null when not editing.
     */
    String category;
    /**
     * Type for an edit. It starts from the intent's contact_type, is replaced by the edit-mode
     * button listeners, and is sent as contact_type in the edit request.
     */
    String categoryEdit;
    EditText nameContact,emailContact,telefoneContact,mensagemEmail;
    Button btAmigo,btFamilia;
    private Toolbar mToolbar;
    /**
     * True only when the extras carry isEdit true. isFormComplete uses it to skip the category
     * check, since category is never set in edit mode.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it.
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_contact);

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml with a font tag is what gives the title text its grey colour. The edit
        // branch below overwrites the title the same way.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>"+"Novo Contato"+"</font>"));

        //set views
        nameContact = (EditText)findViewById(R.id.nameContact);
        emailContact = (EditText)findViewById(R.id.emailContact);
        telefoneContact = (EditText)findViewById(R.id.telefoneContact);
        //create mask on numbers text
        telefoneContact.addTextChangedListener(Mask.insert("(##)#########", telefoneContact));

        mensagemEmail = (EditText)findViewById(R.id.mensagemEmail);
        btAmigo = (Button)findViewById(R.id.btAmigo);
        // In create mode these clicks reach onClick below. The edit branch replaces both
        // listeners.
        btAmigo.setOnClickListener(this);
        btFamilia = (Button)findViewById(R.id.btFamilia);
        btFamilia.setOnClickListener(this);
        registerNewContact = (Button)findViewById(R.id.registerNewContact);

        // getExtras returns null when the intent has no extras, and that case falls to the final
        // else, which sets up create mode.
        Bundle extra = getIntent().getExtras();
        if(extra!=null) {
            if (extra.getBoolean("isEdit", false) == true) {
                getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + "Editar Contato" + "</font>"));

                isEdit = true;
                registerNewContact.setText("Salvar contato");

                Intent it = getIntent();

                // The id is turned into a string below and used as the path argument of the edit
                // call.
                int idContactEdit = it.getIntExtra("idContact", 420);
                final String nameContactEdit = it.getStringExtra("nameContact");
                String mailContactEdit = it.getStringExtra("mailContact");
                String messageEdit = it.getStringExtra("message");
                String contact_type = it.getStringExtra("contact_type");
                final String userTokenEdit = it.getStringExtra("userToken");
                String phoneContactEdit = it.getStringExtra("phoneContact");

            /*to edit*/
                final String idContactString = String.valueOf(idContactEdit);
                // These anonymous listeners replace the activity as the click handler, so onClick
                // never runs in edit mode. As a result category stays null while categoryEdit
                // holds the choice.
                btAmigo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categoryEdit = "friend";
                        selecionarAba(btAmigo);
                    }
                });
                btFamilia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categoryEdit = "family";
                        selecionarAba(btFamilia);
                    }
                });
                // Any value other than "friend", a missing one included, selects family.
                if ("friend".equals(contact_type)) {
                    categoryEdit = "friend";
                    selecionarAba(btAmigo);
                } else {
                    categoryEdit = "family";
                    selecionarAba(btFamilia);
                }

                nameContact.setText(nameContactEdit);
                //set cursor on last position from text
                nameContact.setSelection(nameContact.getText().length());
                emailContact.setText(mailContactEdit);
                // setText runs the mask watcher added above on the stored phone number.
                telefoneContact.setText(phoneContactEdit);
                mensagemEmail.setText(messageEdit);

                // This replaces the create-mode wiring; in edit mode registraContato is never
                // called.
                registerNewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isFormComplete()) {
                            String nameUpdate = nameContact.getText().toString();
                            String emailUpdate = emailContact.getText().toString();
                            String phoneUpdate = telefoneContact.getText().toString();
                            String messageUpdate = mensagemEmail.getText().toString();

                            // The loader shown here is removed in both callbacks, so each response
                            // path must keep its removeLoader call.
                            Utils.showLoader(RegisterNewContact.this, R.id.loadingContainer);
                            final EditEmergencyContactsRequestVO info = new EditEmergencyContactsRequestVO();
                            // An edit takes its token from the intent's userToken extra, not from
                            // SessionManager as a new contact does.
                            info.token = userTokenEdit;
                            info.name = nameUpdate;
                            info.email = emailUpdate;
                            info.contact_type = categoryEdit;
                            info.phone = phoneUpdate;
                            info.message = messageUpdate;

                            // Retrofit 1 runs this request in the background and delivers success
                            // or failure to the callback on the main thread, which is why the
                            // callbacks can touch views directly.
                            RestClient.instance().getService().editEmergencyContacts(idContactString, info, new Callback<EditEmergencyContactsResultVO>() {
                                @Override
                                public void success(EditEmergencyContactsResultVO result, Response response) {
                                    Log.d("result", "usuario editado com sucesso");
                                    Utils.removeLoader(RegisterNewContact.this);

                                    //clear fields
                                    nameContact.setText("");
                                    emailContact.setText("");
                                    telefoneContact.setText("");
                                    mensagemEmail.setText("");

                                    /*show dialog to user*/
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterNewContact.this);
                                    builder.setTitle("Sucesso").setMessage("Seu contato foi registrado com sucesso.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Finishing after starting the list means Back from
                                            // EmergencyContacts does not return to this emptied
                                            // form.
                                            Intent it = new Intent(RegisterNewContact.this, EmergencyContacts.class);
                                            startActivity(it);
                                            finish();
                                        }
                                    }).show();
                            }

                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure the form keeps its values and the user can tap
                                    // again.
                                    Utils.removeLoader(RegisterNewContact.this);
                                    Utils.showAlert(RegisterNewContact.this, getString(R.string.dialog_title_error), "Por favor, tente novamente.");
                                    Log.d("result", "falhou edit");
                                }
                            });
                        }
                    }
                });
            }else{
                // Extras that lack isEdit true give the same create mode as no extras at all.
                isEdit = false;
                registerNewContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isFormComplete()){
                            registraContato();
                        }
                    }
                });
            }

    }else{
        // Same create-mode wiring as above, for an intent with no extras bundle.
        isEdit = false;
            registerNewContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isFormComplete()){
                        registraContato();
                    }
                }
            });
    }

    }

    public void editaContato(){
        Toast.makeText(this,"edita",Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the form as a new contact. Needs a logged-in session, because the token comes from
     * SessionManager's stored user data. contact_type is the category that isFormComplete required.
     */
    public void registraContato(){

        //get user token
        UserData userData = SessionManager.instance().getUserData(this);
        final String token = userData.token;

        NewEmergencyContactRequestVO info = new NewEmergencyContactRequestVO();
        info.name = nameContact.getText().toString();
        info.email = emailContact.getText().toString();
        info.phone = telefoneContact.getText().toString();
        info.message = mensagemEmail.getText().toString();
        info.token = token;
        info.contact_type = category;

        // The loader goes up only after the request body is built, and each callback below removes
        // it.
        Utils.showLoader(this, R.id.loadingContainer);

        // Same flow as the edit path: on success clear, then dialog, then open the list; on
        // failure show an alert and keep the form as it is.
        RestClient.instance().getService().registerNewEmergencyContact(info, new Callback<NewEmergencyContactResultVO>() {
            @Override
            public void success(NewEmergencyContactResultVO result, Response response) {
                Log.d("result", "contato registrado");
                Utils.removeLoader(RegisterNewContact.this);

                //clear fields
                nameContact.setText("");
                emailContact.setText("");
                telefoneContact.setText("");
                mensagemEmail.setText("");

                /*show dialog to user*/
                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterNewContact.this);
                builder.setTitle("Sucesso").setMessage("Seu contato foi registrado com sucesso.").setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens the contact list and closes this screen.
                        Intent it = new Intent(RegisterNewContact.this,EmergencyContacts.class);
                        startActivity(it);
                        finish();
                    }
                }).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // The fields are not cleared here, so the user can retry with the same values.
                Utils.removeLoader(RegisterNewContact.this);
                Utils.showAlert(RegisterNewContact.this, getString(R.string.dialog_title_error), "Por favor, tente novamente.");
                Log.d("result", "contato erro não registrado");
            }
        });
    }

    /**
     * Resets both buttons to unselected with orange text, then marks only the chosen one selected
     * with white text. For example, after Amigo then Família, Amigo ends orange and unselected and
     * Família ends white and selected. The reset must come first, or both buttons could show as
     * selected.
     */
    private void selecionarAba(Button botaoSelecionado){
        btAmigo.setSelected(false);
        btFamilia.setSelected(false);

        btAmigo.setTextColor(getResources().getColor(R.color.orange));
        btFamilia.setTextColor(getResources().getColor(R.color.orange));

        botaoSelecionado.setSelected(true);
        botaoSelecionado.setTextColor(Color.WHITE);
    }

    /**
     * Checks run in order, and the first failure focuses that field, alerts and returns false.
     * Connectivity comes first, so no field errors appear while offline. The category is
     * checked last, for a new contact only; an edit always holds one.
     */
    public Boolean isFormComplete(){
        if(!Utils.isConnectionAvailable(this)){
            Utils.showAlert(this,getString(R.string.dialog_title_error),getString(R.string.sem_conexao));
            return false;
        }
        else if(Utils.isEmpty(nameContact)){
            nameContact.requestFocus();
            Utils.showAlert(this,getString(R.string.dialog_title_error),getString(R.string.signup_name));
            return false;
        }
        else if(Utils.isEmpty(emailContact)){
            emailContact.requestFocus();
            Utils.showAlert(this,getString(R.string.dialog_title_error),getString(R.string.signup_email));
            return false;
        }
        else if(!Utils.isValidEmail(emailContact.getText().toString())){
            emailContact.requestFocus();
            Utils.showAlert(this,getString(R.string.dialog_title_error),getString(R.string.signup_email_not_valid));
            return false;
        }
        else if(Utils.isEmpty(telefoneContact)){
            telefoneContact.requestFocus();
            Utils.showAlert(this,getString(R.string.dialog_title_error),"Campo telefone é obrigatório");
            return false;
        }
        else if(Utils.isEmpty(mensagemEmail)){
            mensagemEmail.requestFocus();
            Utils.showAlert(this,getString(R.string.dialog_title_error),"Campo mensagem é obrigatório");
            return false;
        }
        else if(!isEdit && category == null){
            Utils.showAlert(this,getString(R.string.dialog_title_error),"Escolha se o contato é amigo ou família");
            return false;
        }else{
            return true;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two category buttons are handled, and other views are ignored. The submit
        // button has its own listener.
        if(v.getId()==R.id.btAmigo){
            category = "friend";
            selecionarAba(btAmigo);
        }else if(v.getId()==R.id.btFamilia){
            category = "family";
            selecionarAba(btFamilia);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_new_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, closes the screen. Every other item goes to the
        // superclass.
        boolean result = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}

/*
 * Runs one screen in three modes, chosen from the launching intent. With no extras it is a blank
 * signup. With extras but no isEditAccount flag it is a signup prefilled from Facebook data. With
 * isEditAccount true it edits the user saved in SessionManager. Picking a state asks the server
 * for that state's cities and swaps the city spinner's placeholder list for the returned CityInfo
 * list, and in edit mode the saved state and city are then restored automatically. On submit,
 * getDataFromFields builds a SignupRequestVO from the form, and requestSignupUser posts it, saves
 * the returned user and opens MainActivity.
 */
package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.zalvolio.ame.MainActivity;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.CitiesResultVO;
import br.com.zalvolio.ame.rest.SignupRequestVO;
import br.com.zalvolio.ame.rest.SignupResultVO;
import br.com.zalvolio.ame.rest.handler.LoginErrorVO;
import br.com.zalvolio.ame.rest.model.CityInfo;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.Mask;
import br.com.zalvolio.ame.utils.NothingSelectedSpinnerAdapter;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.StatesBrazil;
import br.com.zalvolio.ame.utils.Utils;

import com.facebook.login.LoginManager;
import com.orhanobut.logger.Logger;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles clicks for the three category tabs and the register button through onClick; in edit mode
 * the register button gets its own listener instead.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {
    Button paciente;
    Button amigo;
    Button familiar;
    Button cadastrar;
    /**
     * Sent as is when no tab is tapped; the tabs and the edit-mode load overwrite it with patient,
     * professional or family.
     */
    private String category = "Amigo";
    EditText FieldconfirmacaoSenha;
    EditText Fieldsenha;
    EditText Fieldemail;
    EditText Fieldname;
    EditText FielddataNascimento;
    String dataNascimento;
    String nameCity;
    String formattedDate;
    String formattedDate_edit;
    String siglaEstado;
    String selectedStateName;
    String idUser;
    int selectedStatePosition;
    /**
     * False until autoSelecteCity restores the saved city on the current list; requestCityList
     * resets it for each new list.
     */
    private boolean cityHasChanged = false;
    public boolean isEdit =false;
    /**
     * City id sent in the request; stays 0 until a CityInfo row is selected.
     */
    int cidadeId;
    /**
     * Saved city id in edit mode; a value of 0 or below skips the automatic city selection.
     */
    int userCity;
    Spinner cidadeSpinner;
    Spinner statesSpinner;
    /**
     * One blank row shown under the nothing-selected placeholder until a state's cities arrive.
     */
    String[] itemsCity={""};
    //OAuth token = idUserFacebook
    String idUserFacebook;
    int stateCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the layout is inflated with this
        // theme.
        setTheme(R.style.defaultScreen);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.font_form));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        //Actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title goes through Html.fromHtml so the font tag colors it.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Cadastro</font>"));
        //Actionbar

        //Buttons
        paciente = (Button) findViewById(R.id.btPaciente);
        paciente.setOnClickListener(this);
        amigo = (Button) findViewById(R.id.btAmigo);
        amigo.setOnClickListener(this);
        familiar = (Button) findViewById(R.id.btFamilia);
        familiar.setOnClickListener(this);
        cadastrar = (Button) findViewById(R.id.cadastrar);
        cadastrar.setOnClickListener(this);
        //Buttons
        //Fields
        Fieldname = (EditText) findViewById(R.id.Fieldnome);
        Fieldemail = (EditText) findViewById(R.id.Fieldemail);
        Fieldsenha = (EditText) findViewById(R.id.Fieldsenha);
        FieldconfirmacaoSenha = (EditText) findViewById(R.id.FieldConfirmaSenha);
        FielddataNascimento = (EditText) findViewById(R.id.data_nascimento);
        //Mascara
        FielddataNascimento.addTextChangedListener(Mask.insert("##/##/####", FielddataNascimento));
        //Mascara

        //Spinners
        cidadeSpinner = (Spinner) findViewById(R.id.cities);
        statesSpinner = (Spinner) findViewById(R.id.suporte_spinner_state_name);
        //Spinners

        Bundle extras = getIntent().getExtras();
        // No extras means a blank signup: both spinners start behind nothing-selected rows, and
        // the city spinner stays blocked until a list loads.
        if(extras == null) {

            ArrayAdapter<String> dataSpinnerCidades = new ArrayAdapter<String>(this, R.layout.spinner_row, itemsCity);
            cidadeSpinner.setAdapter(
                    new NothingSelectedSpinnerAdapter(
                            dataSpinnerCidades,
                            R.layout.contact_spinner_row_nothing_selected_city,

                            this));
            // State names are the map's values; the state listener below looks up the matching key
            // by position, so key order must follow this list's order.
            ArrayAdapter<String> dataSpinnerStates = new ArrayAdapter<String>(this, R.layout.spinner_row, new ArrayList<String>(StatesBrazil.getAllStates().values()));
            statesSpinner.setAdapter(
                    new NothingSelectedSpinnerAdapter(
                            dataSpinnerStates,
                            R.layout.contact_spinner_row_nothing_selected,
                            this));
            //Exibe alerta caso tente clicar no spinner de cidades antes de selecionar o estado
            //Ao tocar, desativa atividade para o mesmo continuar sendo o valor padrão
            cidadeSpinner.setOnTouchListener(Spinner_OnTouch);
        }else {


            // Extras without isEditAccount carry Facebook profile data; the edit case is set up
            // after the listeners are attached.
            if (extras != null && !extras.getBoolean("isEditAccount", false)) {

                ArrayAdapter<String> dataSpinnerStates = new ArrayAdapter<String>(this, R.layout.spinner_row, new ArrayList<String>(StatesBrazil.getAllStates().values()));
                statesSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                dataSpinnerStates,
                                R.layout.contact_spinner_row_nothing_selected,
                                this));
                ArrayAdapter<String> dataSpinnerCidades = new ArrayAdapter<String>(this, R.layout.spinner_row, itemsCity);
                cidadeSpinner.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                dataSpinnerCidades,
                                R.layout.contact_spinner_row_nothing_selected_city,

                                this));
                //Exibe alerta caso tente clicar no spinner de cidades antes de selecionar o estado
                //Ao tocar, desativa atividade para o mesmo continuar sendo o valor padrão
                cidadeSpinner.setOnTouchListener(Spinner_OnTouch);
                Intent in = this.getIntent();
                String nomeUserFacebook = in.getStringExtra("user_name");
                String emailUserFacebook = in.getStringExtra("user_mail");
                String birthdayUserFacebook = in.getStringExtra("user_birthday");
                // Kept for getDataFromFields, which sends it as the request's oauthToken; it stays
                // null in the other modes.
                idUserFacebook = in.getStringExtra("facebookId");
                //Convertendo data de nascimento FaceBook
                SimpleDateFormat formatFacebook = new SimpleDateFormat("MM/dd/yyyy");
                SimpleDateFormat formatJoinText = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    // Facebook gives MM/dd/yyyy and the field shows dd/MM/yyyy, so 03/05/1990
                    // becomes 05/03/1990.
                    date = formatFacebook.parse(birthdayUserFacebook);
                    formattedDate = formatJoinText.format(date);
                } catch (ParseException e) {
                    Utils.showAlert(this, "Error", "Preencha a data no formato indicado");
                    // Returning here also leaves onCreate before the spinner listeners below are
                    // attached.
                    return;
                }
                //Fiedls Value
                Fieldname.setText(nomeUserFacebook);
                Fieldemail.setText(emailUserFacebook);
                FielddataNascimento.setText(formattedDate);
                // Only the hint changes; isFormComplete never checks the password fields, so empty
                // passwords go out as empty strings.
                Fieldsenha.setHint("Senha (opcional)");
                FieldconfirmacaoSenha.setHint("Confirmar Senha (opcional)");
            }
        }

        statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stored as the raw spinner position, which the signup success handler passes to
                // saveUserData.
                selectedStatePosition = position;
                // Skips rows with a negative id. A selected row at position p reads key p-1, so
                // position 1 gives the first key of the map.
                if(id >= 0){
                    selectedStateName = (String) StatesBrazil.getAllStates().keySet().toArray()[position-1];
                    // The key, not the displayed name, is what the cities request receives.
                    requestCityList(selectedStateName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cidadeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // In edit mode every selection first tries to restore the saved city;
                // autoSelecteCity acts only once per loaded list.
                if(isEdit) {
                    autoSelecteCity();
                }

                if(cidadeSpinner.getSelectedItem() instanceof CityInfo) {
                    // Only the CityInfo list that requestCityList installs holds cities, its first
                    // row included. nameCity is whatever CityInfo.toString returns.
                    nameCity = cidadeSpinner.getSelectedItem().toString();
                    cidadeId = ((CityInfo) cidadeSpinner.getSelectedItem()).id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//Resgatando dados pelo Edit/update/save
        if(extras != null && extras.getBoolean("isEditAccount", false)){
            // In edit mode only the state spinner gets a placeholder adapter. The city spinner has
            // none until requestCityList installs the CityInfo list, so the casts in
            // autoSelecteCity see CityInfo rows.
            ArrayAdapter<String> dataSpinnerStates = new ArrayAdapter<String>(this, R.layout.spinner_row, new ArrayList<String>(StatesBrazil.getAllStates().values()));
            statesSpinner.setAdapter(
                    new NothingSelectedSpinnerAdapter(
                            dataSpinnerStates,
                            R.layout.contact_spinner_row_nothing_selected,
                            this));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>Editar Usuário</font>"));
            isEdit = true;
            // Form values come from the session user saved by an earlier requestSignupUser
            // success.
            UserData userData = SessionManager.instance().getUserData(this);
            String nameUser = userData.name;
            String mailUser = userData.email;
            String dataNascimentoUser_edit = userData.birthday;
            int statePosition = userData.statePosition;
            siglaEstado = userData.selectedStateName;
            userCity = userData.city;
            category = userData.category;
            //token para editar o usuário
            final String token = userData.token;

            // The saved category picks the highlighted tab, with professional mapped to the amigo
            // button as in onClick; any other value highlights no tab but is still sent.
            if(category != null) {

                if (category.equals("family") ) {
                    category = "family";
                    selecionarAba(familiar);
                } else if(category.equals("professional")){
                    category = "professional";
                    selecionarAba(amigo);
                } else if(category.equals("patient")) {
                    category = "patient";
                    selecionarAba(paciente);
                }
            }

            /** Convertendo Date Format - String yyyy-MM-dd To String dd/MM/yyyy **/
            SimpleDateFormat formatEdit = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatJoinText_edit = new SimpleDateFormat("dd/MM/yyyy");
            Date date_edit = null;
            try {
                // Stored birthdays are yyyy-MM-dd and are shown as dd/MM/yyyy, so 1990-03-05
                // becomes 05/03/1990.
                date_edit = formatEdit.parse(dataNascimentoUser_edit);
                formattedDate_edit = formatJoinText_edit.format(date_edit);
            } catch (ParseException e) {
                Logger.e(e.getMessage());
                Utils.showAlert(this, "Error", "Preencha a data no formato indicado");
                return;
            }
            Fieldname.setText(nameUser);
            Fieldemail.setText(mailUser);
            FielddataNascimento.setText(formattedDate_edit);
            Fieldsenha.setHint("Senha (opcional)");
            FieldconfirmacaoSenha.setHint("Confirmar Senha (opcional)");
            // Loads the saved state's cities so that autoSelecteCity can find userCity among them.
            requestCityList(siglaEstado);
            // Selecting the state row can also fire the state listener, which requests that
            // state's city list again.
            autoSelecteState(siglaEstado);
            cadastrar.setText("Salvar");
            // Replaces the register listener. Save skips isFormComplete and sends the session
            // token, while new signups send an empty token.
            cadastrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSignupUser(getDataFromFields(),token);
                }
            });

        }

    }

    /**
     * Maps a state abbreviation to its spinner row, starting at 1 to match the listener's
     * position-1 lookup: AC is 1 and TO is 27. The order must match the state names given to the
     * adapter, and an unknown abbreviation selects row 0.
     */
    public void autoSelecteState(String siglaEstado){
        int statePosition = 0;
        switch (siglaEstado) {
            case "AC":
                statePosition = 1;
                break;
            case "AL":
                statePosition = 2;
                break;
            case "AP":
                statePosition = 3;
                break;
            case "AM":
                statePosition = 4;
                break;
            case "BA":
                statePosition = 5;
                break;
            case "CE":
                statePosition = 6;
                break;
            case "DF":
                statePosition = 7;
                break;
            case "ES":
                statePosition = 8;
                break;
            case "GO":
                statePosition = 9;
                break;
            case "MA":
                statePosition = 10;
                break;
            case "MT":
                statePosition = 11;
                break;
            case "MS":
                statePosition = 12;
                break;
            case "MG":
                statePosition = 13;
                break;
            case "PA":
                statePosition = 14;
                break;
            case "PB":
                statePosition = 15;
                break;
            case "PR":
                statePosition = 16;
                break;
            case "PE":
                statePosition = 17;
                break;
            case "PI":
                statePosition = 18;
                break;
            case "RJ":
                statePosition = 19;
                break;
            case "RN":
                statePosition = 20;
                break;
            case "RS":
                statePosition = 21;
                break;
            case "RO":
                statePosition = 22;
                break;
            case "RR":
                statePosition = 23;
                break;
            case "SC":
                statePosition = 24;
                break;
            case "SP":
                statePosition = 25;
                break;
            case "SE":
                statePosition = 26;
                break;
            case "TO":
                statePosition = 27;
                break;
        }
        statesSpinner.setSelection(statePosition);
    }
    /**
     * Restores the saved city once per loaded list by scanning for the CityInfo whose id equals
     * userCity. With ids 10, 42 and 7 and userCity 42, row 1 is selected without animation, and
     * later selections are left alone.
     */
    public void autoSelecteCity(){

        if((userCity > 0) && !cityHasChanged){
            ArrayAdapter adapter_city = (ArrayAdapter) cidadeSpinner.getAdapter();
            for(int position=0;position<adapter_city.getCount();position++){
                CityInfo city = (CityInfo)adapter_city.getItem(position);
                if(city.id == userCity){
                    Logger.d("setSelection %d", userCity);
                    cidadeSpinner.setSelection(position, false);
                    // Restored once per list; a city picked after it stays.
                    cityHasChanged = true;
                    return;
                }
            }
        }
    }

    //Recuperar lista de Cidades
    private void requestCityList(String selectedStateName) {
        // The loader stays up until one of the two callbacks removes it.
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().getCities(selectedStateName, new Callback<CitiesResultVO>() {

            @Override
            public void success(CitiesResultVO result, Response response) {
                Log.d("result", "deu certo");
                // The CityInfo list replaces the nothing-selected adapter, so from here on the
                // city spinner holds only cities.
                ArrayAdapter nameCidades = new ArrayAdapter<CityInfo>(SignupActivity.this, R.layout.spinner_row, result.data);
                nameCidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cidadeSpinner.setAdapter(nameCidades);
                // Each new list needs the saved city restored again in edit mode.
                cityHasChanged = false;
                // Drops Spinner_OnTouch so the spinner opens normally once cities exist.
                cidadeSpinner.setOnTouchListener(null);
                Utils.removeLoader(SignupActivity.this);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "deu errado");
                Utils.removeLoader(SignupActivity.this);
                // A failed request leaves the previous city list and the touch blocker in place.
                Utils.showAlert(SignupActivity.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });

    }

    /**
     * Blocks the city spinner until a state is chosen. Returning true consumes every touch so the
     * spinner never opens, and the alert fires only on ACTION_UP, so one tap shows it once.
     */
    private View.OnTouchListener Spinner_OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP ) {

                Utils.showAlert(SignupActivity.this, "Erro","Escolha o estado primeiro...");


            }

            return true;
        }
    };

    /**
     * Keeps one tab highlighted: all three are reset to unselected orange text before the given
     * button is marked selected in white.
     */
    private void selecionarAba(Button botaoSelecionado) {
        amigo.setSelected(false);
        familiar.setSelected(false);
        paciente.setSelected(false);
        amigo.setTextColor(getResources().getColor(R.color.orange));
        familiar.setTextColor(getResources().getColor(R.color.orange));
        paciente.setTextColor(getResources().getColor(R.color.orange));
        botaoSelecionado.setSelected(true);
        botaoSelecionado.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the category string that getDataFromFields sends.
        if (v.getId() == R.id.btPaciente) {
            category = "patient";
            selecionarAba(paciente);
        } else if (v.getId() == R.id.btAmigo) {
            category = "professional";
            selecionarAba(amigo);
        } else if (v.getId() == R.id.btFamilia) {
            category = "family";
            selecionarAba(familiar);
        } else if (v.getId() == R.id.cadastrar) {
            // Reached only in the signup modes, since edit mode swaps the register button's
            // listener.
            onClickSignupUser();
        }

    }

    /**
     * New signups are validated first and are sent without a session token.
     */
    public void onClickSignupUser() {
        if (isFormComplete()) {
            requestSignupUser(getDataFromFields(),"");

        }
    }

    /**
     * Builds the request from the form, converting the birthday from dd/MM/yyyy to yyyy-MM-dd, so
     * 05/03/1990 becomes 1990-03-05. It returns null after an alert when the date does not parse,
     * and requestSignupUser then sends nothing.
     */
    private SignupRequestVO getDataFromFields(){

        /** Convertendo Date Format to String dd/MM/yyyy To yyyy-MM-dd **/
        SimpleDateFormat formatJoinText = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatJoinText2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatJoinText.parse(FielddataNascimento.getText().toString());
            // Overwrites formattedDate, which the Facebook path had set in dd/MM/yyyy.
            formattedDate = formatJoinText2.format(date);
        } catch (ParseException ex){
            Logger.e(ex.getMessage());
            Utils.showAlert(this, "Error", "Preencha a data no formato indicado");
            // Nada é enviado: o formulário fica para o usuário corrigir a data
            return null;
        }
        SignupRequestVO info = new SignupRequestVO();
        info.category = category;
        info.name = Fieldname.getText().toString();
        info.email = Fieldemail.getText().toString();
        info.password =Fieldsenha.getText().toString();
        info.password_confirmation = FieldconfirmacaoSenha.getText().toString();
        info.birthday = formattedDate;
        // Still 0 if no city was ever selected.
        info.city = cidadeId;
        //OAuth token = idUserFacebook
        info.oauthToken = idUserFacebook;
        return info;
    }

    /**
     * Posts the request with the given token and handles the outcome. Success saves the returned
     * user and opens MainActivity; failure shows the server's message or a no-connection alert.
     */
    private void requestSignupUser(SignupRequestVO info, String token) {
        // A null request means getDataFromFields has already shown the date alert.
        if (info == null) {
            return;
        }
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().signupUser(info, token, new Callback<SignupResultVO>() {

            @Override
            public void success(SignupResultVO result, Response response) {
                Log.d("log", result.data + "");
                Utils.removeLoader(SignupActivity.this);
                //Persistir usuário na sessão
                if(isEdit){
                    Toast.makeText(SignupActivity.this,"Cadastro Atualizado com Sucesso.", Toast.LENGTH_LONG).show();
                    // The last argument tells saveUserData whether this was an edit; the raw state
                    // spinner position is saved along with the user.
                    SessionManager.instance().saveUserData(SignupActivity.this, result.data,selectedStatePosition,true);
                }else {
                    Toast.makeText(SignupActivity.this,"Cadastro Realizado com Sucesso.", Toast.LENGTH_LONG).show();
                    SessionManager.instance().saveUserData(SignupActivity.this, result.data,selectedStatePosition,false);
                }
                // Subscription runs in the background and only logs its result, and MainActivity
                // opens without waiting for it.
                ParsePush.subscribeInBackground("User", new SaveCallback() {
                    @Override
                    public void done(com.parse.ParseException e) {
                        if (e == null) {
                            Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
                        } else {
                            Log.e("com.parse.push", "failed to subscribe for push", e);
                        }
                    }
                });
                Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                // This activity is not finished, so it stays on the back stack under MainActivity.
                startActivity(intent);
            }

            @Override
            public void failure(RetrofitError error) {
                // Recusado pelo servidor (e-mail já cadastrado, senhas diferentes): mostra o motivo
                Utils.removeLoader(SignupActivity.this);
                // getBodyAs is tried only when there is an HTTP response; network failures have
                // none and fall through to the no-connection alert.
                LoginErrorVO body = error.getResponse() == null ? null : (LoginErrorVO) error.getBodyAs(LoginErrorVO.class);
                if (body != null && body.errors != null) {
                    // The email error wins, and the password error is shown only when there is no
                    // email error.
                    Utils.showAlert(SignupActivity.this, getString(R.string.dialog_title_error), body.errors.email != null ? body.errors.email : body.errors.password);
                } else {
                    Utils.showAlert(SignupActivity.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
                }
            }
        });
    }

    /**
     * Checks in a fixed order and stops at the first failure, focusing that field: connection,
     * then name, email present, email valid and birthday present. Passwords and the selected city
     * are not checked here.
     */
    public Boolean isFormComplete() {
        if (!Utils.isConnectionAvailable(this)) {
            Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            return false;
        } else {
            if (Utils.isEmpty(Fieldname)) {
                Fieldname.requestFocus();
                Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.signup_name));
                return false;
            } else if (Utils.isEmpty(Fieldemail)) {
                Fieldemail.requestFocus();
                Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.signup_email));
                return false;
            } else if (!Utils.isValidEmail(Fieldemail.getText().toString())) {
                Fieldemail.requestFocus();
                Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.signup_email_not_valid));
                return false;
            } else if (Utils.isEmpty(FielddataNascimento)) {
                FielddataNascimento.requestFocus();
                Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.signup_signupNascimento));
                return false;
            }
            return true;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_signup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        } else if(id == android.R.id.home){
            // Going Up from this screen also logs out of Facebook, opens LoginActivity and
            // finishes this screen.
            LoginManager.getInstance().logOut();
            Intent it = new Intent(SignupActivity.this, LoginActivity.class);
            startActivity(it);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

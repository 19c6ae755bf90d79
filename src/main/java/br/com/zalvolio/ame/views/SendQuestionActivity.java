/*
 * Sends a user's question with a name, a yes/no flag and the question text, and shows the outcome
 * in a dialog. The send button checks that the name and the question are filled, in that order,
 * before sendDuvida posts the request with the session user's email. onCallSim and onCallNao are
 * public View handlers that set IsEsclerotic and uncheck the other radio button. A successful
 * response shows a confirmation and clears both text fields; a failure shows an error and keeps
 * them.
 */
package br.com.zalvolio.ame.views;

import android.content.DialogInterface;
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
import android.widget.RadioButton;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.QuestionResultVO;
import br.com.zalvolio.ame.rest.SendDuvidaRequest;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.UserData;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendQuestionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * The two buttons are made exclusive only by onCallSim and onCallNao, each of which unchecks
     * the other.
     */
    RadioButton Sim, Nao;
    EditText FieldNome, FieldDuvida;
    /**
     * The flag starts false, so the request sends false when neither button is tapped.
     */
    Boolean IsEsclerotic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_question);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.top_transparent));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>"+"Enviar Dúvida"+"</font>"));

        Sim = (RadioButton) findViewById(R.id.sim);
        Nao = (RadioButton) findViewById(R.id.nao);
        FieldNome = (EditText) findViewById(R.id.nome);
        FieldDuvida = (EditText) findViewById(R.id.value_duvida);

        Button sendDuvida = (Button) findViewById(R.id.sendDuvida);
        sendDuvida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most one alert is shown per tap, and nothing is sent unless both fields have
                // text.
                if(Utils.isEmpty(FieldNome)){
                    showAlert("Erro", "O campo nome está em branco");
                }else if(Utils.isEmpty(FieldDuvida)){
                    showAlert("Erro", "O campo dúvida está em branco");
                }else{
                    sendDuvida();
                }
            }
        });
    }

    /**
     * Sets the flag and unchecks Nao. The tapped button's own checked state is left to the widget.
     */
    public void onCallSim(View view) {
        IsEsclerotic = true;

        Nao.setChecked(false);
    }

    public void onCallNao(View view) {
        IsEsclerotic = false;

        Sim.setChecked(false);
    }

    public void sendDuvida(){

        UserData userData = SessionManager.instance().getUserData(this);
        // The email comes from the stored session, not from the form, so a logged-in session must
        // exist.
        final String emailUser = userData.email;

        SendDuvidaRequest info = new SendDuvidaRequest();
        info.name = FieldNome.getText().toString();
        info.sclerotic = IsEsclerotic;
        info.email = emailUser;
        info.description = FieldDuvida.getText().toString();

        // No loader is shown. On failure the user is told and the fields keep their text.
        RestClient.instance().getService().sendQuestion(info, new Callback<QuestionResultVO>() {
            @Override
            public void success(QuestionResultVO questionResultVO, Response response) {
                Log.d("resultDuvida", "deu certo send duvida");

                showAlert("Sucesso","Sua dúvida foi enviada com sucesso, aguarde que entraremos em contato.");

                FieldNome.setText("");
                FieldDuvida.setText("");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("resultDuvida","deu errado send duvida");
                showAlert("Erro", "Por favor, tente novamente.");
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
        // The result starts true, so settings, callEmergency and home all report the item as
        // handled. Only other items take the superclass result.
        boolean ok = true;
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            ok = true;
        }
        else if(id == R.id.callEmergency){
            // Opens the emergency contacts through a shared helper and stays on this screen.
            Utils.showEmergencyContacts(this);
        }
        else if (id == android.R.id.home) {
            finish();
        }
        else {
            ok = super.onOptionsItemSelected(item);
        }

        return ok;
    }

    /**
     * Builds a dialog with one neutral OK button that only dismisses it. Every result and
     * validation message on this screen goes through it.
     */
    public void showAlert(String title, String content) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }
}

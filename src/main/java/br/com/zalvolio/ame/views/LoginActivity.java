package br.com.zalvolio.ame.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import br.com.zalvolio.ame.MainActivity;
import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.LoginResultVO;
import br.com.zalvolio.ame.rest.handler.LoginErrorVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.rest.model.SignupInfo;
import br.com.zalvolio.ame.utils.SessionManager;
import br.com.zalvolio.ame.utils.StatesBrazil;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.fragments.ForgotPassDialog;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Tela inicial: login por e-mail e senha ou pelo Facebook. Com uma sessão salva vai direto
 * para a MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText loginEmail;
    EditText loginSenha;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        if (SessionManager.instance().getUserData(this) != null) {
            abrirMain();
            return;
        }
        setContentView(R.layout.activity_login);
        loginEmail = (EditText) findViewById(R.id.loginEmail);
        loginSenha = (EditText) findViewById(R.id.loginSenha);
        findViewById(R.id.entrar).setOnClickListener(this);
        findViewById(R.id.entrarFacebook).setOnClickListener(this);
        findViewById(R.id.cadastrese).setOnClickListener(this);
        findViewById(R.id.esqueciSenha).setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        requestFacebookUser(me);
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("facebook", "login cancelado");
            }

            @Override
            public void onError(FacebookException error) {
                Utils.showAlert(LoginActivity.this, getString(R.string.dialog_title_error), "Não foi possível entrar com o Facebook.");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.entrar) {
            if (Utils.isEmpty(loginEmail)) {
                Utils.showAlert(this, getString(R.string.dialog_title_error), getString(R.string.signup_email));
            } else if (Utils.isEmpty(loginSenha)) {
                Utils.showAlert(this, getString(R.string.dialog_title_error), "O campo senha é obrigatório.");
            } else {
                login(loginEmail.getText().toString(), loginSenha.getText().toString());
            }
        } else if (v.getId() == R.id.entrarFacebook) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
        } else if (v.getId() == R.id.cadastrese) {
            startActivity(new Intent(this, SignupActivity.class));
        } else if (v.getId() == R.id.esqueciSenha) {
            ForgotPassDialog.newInstance().show(getSupportFragmentManager(), "forgot");
        }
    }

    private void login(String email, String senha) {
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().loginUSer(email, senha, new Callback<LoginResultVO>() {
            @Override
            public void success(LoginResultVO result, Response response) {
                Utils.removeLoader(LoginActivity.this);
                entrar(result.data);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.removeLoader(LoginActivity.this);
                LoginErrorVO body = error.getResponse() == null ? null : (LoginErrorVO) error.getBodyAs(LoginErrorVO.class);
                if (body != null && body.errors != null) {
                    Utils.showAlert(LoginActivity.this, getString(R.string.dialog_title_error), body.errors.password);
                } else {
                    Utils.showAlert(LoginActivity.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
                }
            }
        });
    }

    /**
     * Um id do Facebook já cadastrado entra; um novo vai para o cadastro com os dados do perfil.
     */
    private void requestFacebookUser(final JSONObject me) {
        Utils.showLoader(this, R.id.loadingContainer);
        RestClient.instance().getService().requestFacebookUser(me.optString("id"), new Callback<LoginResultVO>() {
            @Override
            public void success(LoginResultVO result, Response response) {
                Utils.removeLoader(LoginActivity.this);
                entrar(result.data);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.removeLoader(LoginActivity.this);
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                    intent.putExtra("user_name", me.optString("name"));
                    intent.putExtra("user_mail", me.optString("email"));
                    intent.putExtra("user_birthday", me.optString("birthday"));
                    intent.putExtra("facebookId", me.optString("id"));
                    startActivity(intent);
                } else {
                    Utils.showAlert(LoginActivity.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
                }
            }
        });
    }

    /**
     * Salva o usuário na sessão, com a posição do seu estado no spinner de estados.
     */
    private void entrar(SignupInfo user) {
        int statePosition = new ArrayList<>(StatesBrazil.getAllStates().keySet()).indexOf(user.state) + 1;
        SessionManager.instance().saveUserData(this, user, statePosition, false);
        abrirMain();
    }

    private void abrirMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

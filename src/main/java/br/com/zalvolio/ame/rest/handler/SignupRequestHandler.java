/*
 * Registers a user by posting the signup data as soon as the handler is built, acting as its own
 * Retrofit callback. Success only logs; any failure shows the no-connection alert in the activity
 * passed in.
 */
package br.com.zalvolio.ame.rest.handler;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.SignupRequestVO;
import br.com.zalvolio.ame.rest.SignupResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignupRequestHandler implements Callback<SignupResultVO> {


    SignupRequestVO info;
    protected AppCompatActivity responseContext;
    public SignupRequestHandler(AppCompatActivity responseContext, SignupRequestVO info) {

        this.info = info;
        this.responseContext = responseContext;
        doRequest();
    }

    protected void doRequest() {
        // Retrofit rejects a null path value, so a missing token becomes an empty string and the
        // request goes to /api/users/; info itself must not be null here.
        RestClient.instance().getService().signupUser(this.info, this.info.token == null ? "" : this.info.token, this);
    }

    @Override
    public void success(SignupResultVO signupResultVO, Response response) {
        Log.d("result", "deu certo");

    }

    @Override
    public void failure(RetrofitError error) {
        Utils.showAlert(responseContext, responseContext.getString(R.string.dialog_title_error), responseContext.getString(R.string.sem_conexao));
    }
}

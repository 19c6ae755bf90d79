/*
 * Retrofit callback for a login typed on LoginRequestVO. It only stores the activity and payload,
 * and building it sends nothing, so whoever creates it must pass it to a service call as the
 * callback; success just logs.
 */
package br.com.zalvolio.ame.rest.handler;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.zalvolio.ame.rest.LoginRequestVO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginRequestHandler implements Callback<LoginRequestVO> {


    LoginRequestVO payload;
    protected AppCompatActivity responseContext;
    public LoginRequestHandler(AppCompatActivity responseContext, LoginRequestVO payload) {
        this.payload = payload;
        this.responseContext = responseContext;
    }

    @Override
    public void success(LoginRequestVO loginRequestVO, Response response) {
        Log.d("result", "deu certo login");

    }

    @Override
    public void failure(RetrofitError error) {

    }
}

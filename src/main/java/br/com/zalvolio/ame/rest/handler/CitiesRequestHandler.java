/*
 * Loads the cities of one state from the remote API and fills a city spinner with them. Building
 * the handler sends the request at once, and the handler is its own Retrofit callback: success
 * replaces the spinner's adapter, failure shows a no-connection alert.
 */
package br.com.zalvolio.ame.rest.handler;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.CitiesResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CitiesRequestHandler  implements Callback<CitiesResultVO> {
    String stateId;
    protected AppCompatActivity responseContext;
    Spinner cidade;

    /**
     * Fields are assigned before doRequest runs because the request reads stateId and the
     * callbacks later use the activity and spinner.
     */
    public CitiesRequestHandler(AppCompatActivity responseContext, String stateId, Spinner cidade) {
        this.stateId = stateId;
        this.responseContext = responseContext;
        this.cidade = cidade;
        this.doRequest();
    }

    protected void doRequest() {
        RestClient.instance().getService().getCities(this.stateId, this);
    }

    @Override
    public void success(CitiesResultVO result, Response response) {
        Log.d("result", "deu certo");
        // ArrayAdapter shows each entry of result.data through its toString() in the standard
        // spinner row.
        ArrayAdapter nameCidades = new ArrayAdapter<>(this.responseContext, android.R.layout.simple_spinner_item, result.data);
        nameCidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cidade.setAdapter(nameCidades);


    }

    @Override
    public void failure(RetrofitError error) {
        Log.d("result", "deu errado");
        // Any RetrofitError ends here with the same alert.
        Utils.showAlert(responseContext, responseContext.getString(R.string.dialog_title_error), responseContext.getString(R.string.sem_conexao));

    }
}

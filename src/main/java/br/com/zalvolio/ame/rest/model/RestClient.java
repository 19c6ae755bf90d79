package br.com.zalvolio.ame.rest.model;

import br.com.zalvolio.ame.rest.interfaces.RemoteService;

import retrofit.RestAdapter;

/**
 * Gives the Retrofit service of the app's API. The base URL comes from the system property
 * "ame.api.url".
 */
public class RestClient {

    private static final String BASE_URL = "http://api.ame.example";

    private static RestClient instance;

    private RemoteService service;

    private RestClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("ame.api.url", BASE_URL))
                .build();
        service = restAdapter.create(RemoteService.class);
    }

    public static synchronized RestClient instance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public RemoteService getService() {
        return service;
    }
}

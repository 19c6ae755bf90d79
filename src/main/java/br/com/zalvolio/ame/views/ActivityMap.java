/*
 * Shows points of interest on a Google map and in a list fragment, loaded from the app's REST
 * service. onCreate sets up the map, the list fragment and a Play Services location client; once
 * connected, it takes a location fix, centres the map and asks for places ordered by distance.
 * Results go through processLocationResults, which stores them, draws category pins and refreshes
 * the list. The tab buttons switch between that nearby search, a category picker dialog, a
 * typed-address search via Geocoder and a suggestion screen, sharing latitude, longitude,
 * lastResults, the category caches and markerHash.
 */
package br.com.zalvolio.ame.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiCategoriesResulttVO;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.fragments.MapListFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityMap extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback, LocationListener, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;

    /**
     * Order value sent with every place request so the server sorts places by distance from the
     * given point.
     */
    public final static String ORDER_BY_DISTANCE = "distance";

    private EditText busca_texto;
    private Button location;
    private Button sugerir;
    private Button categorias;
    private Button busca;
    private RelativeLayout layout;
    private Toolbar mToolbar;
    private GoogleMap map;
    /**
     * Last user coordinates set by showLocationOnMap; requestInicialPOI reads these fields instead
     * of taking parameters, so they must be set before it runs.
     */
    private double latitude;
    private double longitude;

    /**
     * Maps each drawn marker back to its place so an info-window tap can open that place; rebuilt
     * for every result set.
     */
    private HashMap<Marker, PoiResultVO.ResultsListItem> markerHash;

    /**
     * The most recent places array, kept after the markers and list are updated from it.
     */
    public PoiResultVO.ResultsListItem[] lastResults;

    /**
     * Parallel arrays filled by requestPoiCategories: index i holds one category's id here and its
     * display name in categoryCache, so the dialog's tapped row index finds the id.
     */
    private String[] idCache;
    private String[] categoryCache;

    /**
     * fm, fragment and ft are used only inside createListFragment.
     */
    FragmentManager fm;
    Fragment fragment;
    FragmentTransaction ft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the content view is
        // inflated.
        setTheme(R.style.defaultScreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_transparent));
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#464444'>" + "Mapa" + "</font>"));
        layout = (RelativeLayout)findViewById(R.id.layout_busca);
        busca_texto = (EditText)findViewById(R.id.busca_text);

        // The location tab starts highlighted with orange text and icon because the first search
        // shown is the nearby one.
        Drawable img = getResources().getDrawable( R.drawable.location_orange);
        location = (Button)findViewById(R.id.location);
        location.setOnClickListener(this);
        location.setTextColor(getResources().getColor(R.color.orange));
        location.setCompoundDrawablesWithIntrinsicBounds (null,img,null,null);

        sugerir = (Button)findViewById(R.id.sugerir);
        sugerir.setOnClickListener(this);

        categorias = (Button)findViewById(R.id.categorias);
        categorias.setOnClickListener(this);

        busca = (Button)findViewById(R.id.busca);
        busca.setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady. Until then `map` is null: showLocationOnMap skips
        // the camera, and createMarkersForResults runs only when the places arrive.
        mapFragment.getMapAsync(this);

        //cria lista
       createListFragment();

        //cria cliente API
        buildGoogleApiClient();

        //conecta na API
        mGoogleApiClient.connect();

        //chama metodo para request do google
        createLocationRequest();

    }

    /**
     * Registers this activity for both connection outcomes and adds only LocationServices.API, the
     * API the fused location calls below need.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Play Services calls this after connect() succeeds; a failure goes to the empty
        // onConnectionFailed instead.
        requestOrShowUserLocation();
    }

    //solicita localizacao
    private void requestOrShowUserLocation(){

        // getLastLocation may return null when no cached fix exists; the map then waits for the
        // update requested below, which arrives in onLocationChanged.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        if (mLastLocation != null) {
            showLocationOnMap(mLastLocation);
        }
        // With setNumUpdates(1), each registration yields at most one onLocationChanged. When a
        // cached fix was found, the fresh fix centres the map and searches places a second time.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //recebe o mapa do Google
        map = googleMap;
        // Draws the device's own position on the map once the map object exists.
        map.setMyLocationEnabled(true);
    }

    private void showLocationOnMap(Location location){
        //recebe a localizacao
        latitude = location.getLatitude();
        // These fields feed requestInicialPOI, which takes no coordinates of its own.
        longitude = location.getLongitude();
        LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
        if (map != null) {
            // Zoom 17 is street scale; the camera jumps without animation. Before onMapReady, only
            // the place search runs.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 17));
        }
        // Every fix, cached or fresh, starts a new place search around it.
        requestInicialPOI();
    }


    /**
     * Nothing is done on suspension or connection failure, so the screen keeps whatever it last
     * showed.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        //recebe a localizacao correta
        showLocationOnMap(location);
    }

    //seta configuracoes da solicitacao da localizacao
    private void createLocationRequest() {
        // This runs in onCreate after connect(). connect() is asynchronous and onConnected arrives
        // later on the main thread, so mLocationRequest is already set when
        // requestOrShowUserLocation passes it.
        mLocationRequest = new LocationRequest();
        // After one fix the request ends; the location tab registers again whenever it needs a
        // fresh fix.
        mLocationRequest.setNumUpdates(1);//seta pra qntd vezes achara a posicao
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);//tipo

    }

    /**
     * Nearby search using the stored latitude and longitude with distance ordering; the loader
     * shown in R.id.loadingContainer stays until success or failure removes it.
     */
    public void requestInicialPOI(){
        //mostra mensagem de aguarde
        Utils.showLoader(ActivityMap.this, R.id.loadingContainer);
        //aciona service
        RestClient.instance().getService().requestInicialPoi(latitude, longitude, ORDER_BY_DISTANCE, new Callback<PoiResultVO>() {
            @Override
            public void success(PoiResultVO result, Response response) {
                // processLocationResults also removes the loader before this line does.
                processLocationResults(result.data.results);
                Utils.removeLoader(ActivityMap.this);//remove o loading

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "mapa falha");
                Utils.removeLoader(ActivityMap.this);
                // On any network or parsing failure, the loader is removed and a no-connection
                // alert is shown.
                Utils.showAlert(ActivityMap.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });
    }

    /**
     * Sends the given point and category id with the fixed arguments 0, an empty string, true and
     * 1. The address search passes category 0; the category dialog passes point 0,0.
     */
    public void requestPOI(double latitude, double longitude, int category){
        //mostra mensagem de aguarde
        Utils.showLoader(ActivityMap.this, R.id.loadingContainer);

        //aciona service
        RestClient.instance().getService().requestPoi(0, latitude, longitude, category, "", true, ORDER_BY_DISTANCE, 1, new Callback<PoiResultVO>() {
            @Override
            public void success(PoiResultVO result, Response response) {
                if(!result.data.results.equals("")) {
                    //se recebeu algo processa resultados
                    processLocationResults(result.data.results);
                }
                //remove mensagem de load
                Utils.removeLoader(ActivityMap.this);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "mapa falha");
                Utils.removeLoader(ActivityMap.this);
                Utils.showAlert(ActivityMap.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });
    }

    //salva resultados e atualisa tela
    private void processLocationResults(PoiResultVO.ResultsListItem[] results) {
        //remove mensagem de carregamento
        Utils.removeLoader(ActivityMap.this);

        //pega resultados no array global
        lastResults = results;

        //cria pins no mapa
        boolean animateMap = lastResults!=null;
        // The pins are redrawn before the list so both show the same lastResults.
        createMarkersForResults(results, animateMap);

        //cria lista
        MapListFragment listFragment = getListFragment();
        // The list is updated only once its fragment has a view; a result that arrives earlier
        // updates only the map.
        if(listFragment!= null && listFragment.getView() != null ) {
            //oculta lista para que o google maps apareça
            listFragment.hide();
            //cria lista para resultados
            listFragment.updateList(lastResults);
        }
    }

    //request POI CATEGORIES
    public void requestPoiCategories(){
        Utils.showLoader(ActivityMap.this, R.id.loadingContainer);
        RestClient.instance().getService().requestPoiCategories(new Callback<PoiCategoriesResulttVO>() {
            @Override
            public void success(PoiCategoriesResulttVO result, Response response) {
                // Each category's name and id are copied to the same index, e.g. results[2] fills
                // categoryCache[2] and idCache[2], so a tapped row maps back to its id. An empty
                // data array gives an empty dialog.
                PoiCategoriesResulttVO.PostResults[] results = result.data;
                categoryCache = new String[results.length];
                idCache = new String[results.length];
                for(int i = 0; i < results.length;i++){
                    categoryCache[i] = results[i].name;
                    idCache[i] = results[i].id;
                }

                Utils.removeLoader(ActivityMap.this);
                // The dialog opens only after both caches are filled, which its click handler
                // relies on.
                showCategoryDialog(categoryCache);
                Log.d("result", "sucesso categorias");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("result", "falha categorias");
                Utils.removeLoader(ActivityMap.this);
                Utils.showAlert(ActivityMap.this, getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
            }
        });
    }


    private void showCategoryDialog(final String[] categoryArr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Escolha a categoria")
                .setItems(categoryArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index; the id string must parse as an int, or
                        // Integer.parseInt throws NumberFormatException. The search then runs at
                        // point 0,0 with that category.
                        String selectedId = idCache[which];
                        Integer categorySelected = Integer.parseInt(selectedId);
                        requestPOI(0,0,categorySelected);
                    }
                });
        builder.create();
        // show() builds and displays the dialog by itself.
        builder.show();
    }

   /*
    *    MENU
    *
    * */

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_generic, menu);
        return true;
    }

    /**
     * Only the emergency and home items are handled here; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();

        //chamdas de emergência
        if(id == R.id.callEmergency){
           Utils.showEmergencyContacts(ActivityMap.this);
           return true;
        }
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
         // Back only hides the search bar and does not call super, so the Back key never closes
         // this screen; the toolbar's home arrow does.
         layout.setVisibility(View.GONE);
    }

    //SELETOR MAPAS
    @Override
    public void onClick(View v) {
        // Get the list fragment
        MapListFragment listFragment = getListFragment();

        //COR PREENCHIMENTO DAS IMAGENS
        Drawable location_color = getResources().getDrawable( R.drawable.location_orange);
        // All six icons are loaded on every click so the active branch can mark its own tab orange
        // and reset the other two to the plain icon and tab_color.
        Drawable location_pb = getResources().getDrawable( R.drawable.location);
        Drawable categorias_color = getResources().getDrawable( R.drawable.filte_orange);
        Drawable categorias_pb = getResources().getDrawable( R.drawable.filter);
        Drawable busca_color = getResources().getDrawable( R.drawable.search_orange);
        Drawable busca_pb = getResources().getDrawable( R.drawable.search);

        //busca por localização
        if(v.getId() == R.id.location) {
           //fecha opcoes
            layout.setVisibility(View.GONE);

            //oculta lista para que o google maps apareça
            if(listFragment!= null && listFragment.getView() != null ) {
                // The location, suggest, categories and search branches all call
                // expandOrRetraiList(0, true) on the list before acting, when the list has a view.
                listFragment.expandOrRetraiList(0, true);
            }

            //desenha de novo
            location.setTextColor(getResources().getColor(R.color.orange));
            location.setCompoundDrawablesWithIntrinsicBounds(null, location_color, null, null);
            categorias.setTextColor(getResources().getColor(R.color.tab_color));
            categorias.setCompoundDrawablesWithIntrinsicBounds(null, categorias_pb, null, null);
            busca.setTextColor(getResources().getColor(R.color.tab_color));
            // The location tab then reads the cached fix and requests one fresh update, and each
            // of these starts a new nearby search.
            busca.setCompoundDrawablesWithIntrinsicBounds(null, busca_pb, null, null);

            //cria mapa
            requestOrShowUserLocation();
        }
        //SUGERIR LOCALIZACAO
        if(v.getId() == R.id.sugerir){
            //fecha opcoes
            if(listFragment!= null && listFragment.getView() != null ) {
                listFragment.expandOrRetraiList(0, true);
            }
            //abre activity de sugestao
            Intent it = new Intent(ActivityMap.this, PoiSuggest.class);
            // The suggestion screen opens on top; the search bar's visibility and the tab colours
            // stay as they were.
            startActivity(it);
        }
        //busca por categorias LOCALIZACAO
        if(v.getId() == R.id.categorias){
            //fecha opcoes
            layout.setVisibility(View.GONE);

            //oculta lista para que o google maps apareça
            if(listFragment!= null && listFragment.getView() != null ) {
                listFragment.expandOrRetraiList(0, true);
            }

            //desenha de novo
            categorias.setTextColor(getResources().getColor(R.color.orange));
            categorias.setCompoundDrawablesWithIntrinsicBounds(null, categorias_color, null, null);
            location.setTextColor(getResources().getColor(R.color.tab_color));
            location.setCompoundDrawablesWithIntrinsicBounds(null, location_pb, null, null);
            busca.setTextColor(getResources().getColor(R.color.tab_color));
            busca.setCompoundDrawablesWithIntrinsicBounds(null, busca_pb, null, null);
            // The category search starts with a network call for the category list; the picker
            // appears only after that call succeeds.
            requestPoiCategories();
        }

        //BUSCA POR LOCALIZACAO DIGITADA
        if(v.getId() == R.id.busca) {
            //se estiver aberta, fechar lista
            if(listFragment!= null && listFragment.getView() != null ) {
                listFragment.expandOrRetraiList(0, true);
                // Only this branch also calls hide() on the list.
                listFragment.hide();
            }
            // Tapping the search bar's layout hides it.
            layout.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                }
            });
            // Each press of the search tab toggles the bar: hidden becomes visible, and visible
            // becomes hidden.
            if(layout.getVisibility() == View.GONE){
                //mostra campo de busca
                layout.setVisibility(View.VISIBLE);
            }
            else
                layout.setVisibility(View.GONE);
            // The key listener is replaced on every press. Only an Enter key-down is consumed;
            // key-ups and other keys still reach the EditText.
            busca_texto.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                      String address_chose = busca_texto.getText().toString();
                        // The returned LatLng is not used here, because getLocationFromAddress
                        // moves the camera and starts the search itself.
                        getLocationFromAddress(address_chose);
                        return true;
                    }

                    return false;
                }

            });

            //desenha de novo
            busca.setTextColor(getResources().getColor(R.color.orange));
            busca.setCompoundDrawablesWithIntrinsicBounds(null, busca_color, null, null);
            categorias.setTextColor(getResources().getColor(R.color.tab_color));
            categorias.setCompoundDrawablesWithIntrinsicBounds(null, categorias_pb, null, null);
            location.setTextColor(getResources().getColor(R.color.tab_color));
            location.setCompoundDrawablesWithIntrinsicBounds(null, location_pb, null, null);
        }
    }


    //TRANSFORMA ENDEREÇO EM LATITUDE E LONGITUDE
    public LatLng  getLocationFromAddress(String strAddress){
        // getFromLocationName can throw IOException, which ends in the catch below with the camera
        // and search bar unchanged. An empty list is told to the user.
        Geocoder coder = new Geocoder( this );
        List<Address> address;
        LatLng p1 = null;
        try {
            // May throw an IOException

            address = coder.getFromLocationName( strAddress, 5 );
            // A null or empty match list shows an alert and returns null, leaving the typed text
            // and the bar open so the user can edit the address.
            if ( address == null || address.isEmpty() ) {
                Utils.showAlert(this, getString(R.string.dialog_title_error), "Endereço não encontrado.");
                return null;
            }
            // Up to five matches are requested, but only the first is used.
            Address location = address.get( 0 );

            p1 = new LatLng( location.getLatitude(), location.getLongitude() );
            double endLatitude = location.getLatitude();
            double endLongitude = location.getLongitude();
            //centralizar mapa localizacao buscada
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(p1, 17));
            // The place search uses the geocoded point with category 0.
            requestPOI(endLatitude,endLongitude,0);

            //oculta teclado
            View view = this.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                // Hiding the keyboard needs the focused view's window token; with no focused view,
                // the keyboard is left as it is.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            //limpa edit text
            busca_texto.setText("");
            //oculta busca
            layout.setVisibility(View.GONE);
        }catch (Exception ex)
        {
            // Any exception skips the remaining steps. The method then returns p1, which is
            // non-null if the failure came after the first match was read.
            ex.printStackTrace();
        }
        return p1;
    }

    //CRIA LISTA
    private void createListFragment() {
        fm = getSupportFragmentManager();
        // The tag lookup is overwritten on the next line, so every onCreate puts a new
        // MapListFragment into R.id.content.
        fragment = fm.findFragmentByTag("myFragmentTag");
        ft = fm.beginTransaction();
        fragment = new MapListFragment();
        ft.replace(R.id.content, fragment, "myFragmentTag");
        // commit() is asynchronous, so getListFragment can return null until the transaction runs;
        // every caller checks for null and for a view.
        ft.commit();
    }

    private MapListFragment getListFragment() {
        // Looks the fragment up by container id rather than by tag, and casts whatever
        // R.id.content holds to MapListFragment.
        return (MapListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    }

    //FUNCAO DE ENCONTRAR PINS ESPECIFICOS PARA CATEGORIAS
    private void createMarkersForResults(PoiResultVO.ResultsListItem[] results, Boolean zoomToPosition) {
        // Clearing first removes the previous pins, so each result set replaces the last, and
        // markerHash is rebuilt to match. This dereferences map, so it needs onMapReady to have
        // run.
        map.clear();
        markerHash = new HashMap<>();
        for (PoiResultVO.ResultsListItem item : results) {
            BitmapDescriptor icon;
            int idCategory = item.category_id;
            // Odd category ids from 1 to 31 have their own pin_N drawable; any other id, e.g. 2 or
            // 33, gets pin_33.
            switch(idCategory) {
                case 1:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_1);
                    break;
                case 3:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_3);
                    break;
                case 5:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_5);
                    break;
                case 7:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_7);
                    break;
                case 9:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_9);
                    break;
                case 11:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_11);
                    break;
                case 13:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_13);
                    break;
                case 15:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_15);
                    break;
                case 17:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_17);
                    break;
                case 19:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_19);
                    break;
                case 21:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_21);
                    break;
                case 23:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_23);
                    break;
                case 25:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_25);
                    break;
                case 27:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_27);
                    break;
                case 29:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_29);
                    break;
                case 31:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_31);
                    break;
                default:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_33);
            }

            String latitude = item.address.latitude;
            String longitude = item.address.longitude;
            // Coordinates arrive as strings. Double.valueOf throws NumberFormatException on a
            // non-numeric value, which leaves this method and skips the remaining pins.
            Double doubleLatitude = Double.valueOf(latitude);
            Double doubleLongitude = Double.valueOf(longitude);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position( new LatLng(doubleLatitude, doubleLongitude) )
                    .title( item.name )
                    .icon( icon )
                    .snippet( item.address.name );

            Marker myMarker = map.addMarker(markerOptions);
            // Keyed by the Marker object so the info-window handler can find the place behind the
            // tapped marker.
            markerHash.put( myMarker , item );

            // The map holds a single info-window listener, so each iteration replaces the previous
            // one; the remaining listener looks the tapped marker up in markerHash at click time.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // The chosen place is handed over through the static PoiResultVO.selectedItem
                    // rather than through the intent.
                    PoiResultVO.selectedItem = markerHash.get(marker);
                    //INICIA ACTIVITY
                    Intent intent = new Intent(ActivityMap.this, PoiActivityViewver.class);
                    startActivity(intent);
                }
            });
        }
    }



}

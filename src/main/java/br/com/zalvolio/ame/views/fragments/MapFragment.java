/*
 * Shows points of interest on a Google map around the device's location, a geocoded address, or a
 * category the user picks. onCreateView starts loading the map, builds and connects a
 * GoogleApiClient with the location API, and prepares a single-update high-accuracy location
 * request. Once connected, the last known fix or the next update moves the camera and fires the
 * initial POI request. Each successful POI response clears the map and rebuilds the markers,
 * keeping a marker-to-item map that the info-window listener reads before opening
 * PoiActivityViewver. The tab buttons in onClick switch the highlight styling and start the
 * location, category-dialog or address-search flow.
 */
package br.com.zalvolio.ame.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiCategoriesResulttVO;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.model.RestClient;
import br.com.zalvolio.ame.utils.Utils;
import br.com.zalvolio.ame.views.PoiActivityViewver;
import br.com.zalvolio.ame.views.PoiSuggest;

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

/**
 * The fragment is its own listener for button clicks, API client connection events, map readiness
 * and location updates, so all of these callbacks arrive in this class.
 */
public class MapFragment extends Fragment implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback, LocationListener,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Null until onMapReady runs, which happens after getMapAsync in onCreateView.
	 */
	private GoogleMap map;
	private GoogleApiClient mGoogleApiClient;
	private Button location, categorias, busca, sugerir;
	private EditText busca_texto;
	private Marker myMarker;
	private RelativeLayout layout;
	/**
	 * Replaced by a new map on every successful POI response, so only markers from the latest
	 * response resolve to an item when their info window is tapped.
	 */
	private HashMap<Marker, PoiResultVO.ResultsListItem> markerHash;
	/**
	 * Built in createLocationRequest just after connect() is called; the connection callback that
	 * reads it comes later, on the main thread.
	 */
	protected LocationRequest mLocationRequest;
	protected Location mCurrentLocation;
	/**
	 * Read only in onCreateView, so it must be set before the view is created; true hides the tab
	 * bar.
	 */
	public boolean isBlog = false;
	/**
	 * Parallel to idCache: index i holds the name and the id of the same category, and the dialog
	 * row index is used to pick the id.
	 */
	private String[] categoryCache;
	private String[] idCache;
	/**
	 * Set from the latest fix in showLocationOnMap and read by requestInicialPOI; they stay 0
	 * until a fix arrives.
	 */
	double latitude;
	double longitude;
	View rootView;

	/**
	 * Passed as the ordering argument to both POI requests.
	 */
	public static final String ORDER_BY_DISTANCE = "distance";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_map, container, false);

		// Get the map to perform some basic tasks with it
		SupportMapFragment map_frag = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		// The GoogleMap arrives later in onMapReady, which may run before or after the first
		// location fix.
		map_frag.getMapAsync(this);
		// Connecting leads to onConnected, which reads mLocationRequest, so createLocationRequest
		// must run before control returns to the main looper.
		buildGoogleApiClient();
		mGoogleApiClient.connect();
		createLocationRequest();

		layout = (RelativeLayout) rootView.findViewById(R.id.layout_busca);
		busca_texto = (EditText) rootView.findViewById(R.id.busca_text);
		LinearLayout tabs = (LinearLayout) rootView
				.findViewById(R.id.tab_buttons);
		if (isBlog)
			tabs.setVisibility(View.GONE);
		// The location tab starts highlighted, with the same orange text and icon that the
		// location branch of onClick applies.
		Drawable img_local = getResources().getDrawable(R.drawable.location_orange);
		location = (Button) rootView.findViewById(R.id.location);
		location.setOnClickListener(this);
		location.setTextColor(getResources().getColor(R.color.orange));
		location.setCompoundDrawablesWithIntrinsicBounds(null, img_local, null,
				null);

		sugerir = (Button) rootView.findViewById(R.id.sugerir);
		sugerir.setOnClickListener(this);
		categorias = (Button) rootView.findViewById(R.id.categorias);
		categorias.setOnClickListener(this);

		busca = (Button) rootView.findViewById(R.id.busca);
		busca.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Registers this fragment for both connection success and failure and adds only the
	 * LocationServices API, which requestOrShowUserLocation needs.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Starts the location flow only once the client is connected, since the FusedLocationApi
		// calls below need a connected client.
		requestOrShowUserLocation();
	}

	/**
	 * Also called again from the location tab. With no cached fix, getLastLocation returns null
	 * and the camera move and the POI request wait for the update in onLocationChanged.
	 */
	private void requestOrShowUserLocation() {
		Location mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (mLastLocation != null) {
			showLocationOnMap(mLastLocation);
		}
		// Every call registers a new request; with setNumUpdates(1), each one delivers at most one
		// fix to onLocationChanged. With a cached fix, one tap can therefore trigger two POI
		// requests: one now and one when the update arrives.
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);
	}

	/**
	 * Turns on the map's my-location layer as soon as the map exists.
	 */
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMyLocationEnabled(true);
	}

	private void showLocationOnMap(Location location) {
		// Stored in fields because requestInicialPOI reads the fields rather than taking
		// parameters.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
		// A cached fix can come before onMapReady; the camera then stays where it is.
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 17));
		}

		// Runs for every fix, cached or fresh, so each new location replaces the markers with
		// results around it.
		requestInicialPOI();
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Receives the single update from the request set up in requestOrShowUserLocation.
	 */
	@Override
	public void onLocationChanged(Location location) {
		//recebe a localizacao correta
		showLocationOnMap(location);
	}

	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		// One update per requestLocationUpdates call: after the first fix, that request stops by
		// itself.
		mLocationRequest.setNumUpdates(1);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	// Metodo de requisicao inicial de POI
	public void requestInicialPOI() {
		// The loader is shown before the asynchronous call and removed first thing in both success
		// and failure.
		Utils.showLoader(getActivity(), R.id.loadingContainer);
		RestClient.instance().getService()
				.requestInicialPoi(latitude, longitude, ORDER_BY_DISTANCE, new Callback<PoiResultVO>() {

							@Override
							public void success(PoiResultVO result,
									Response response) {
								Utils.removeLoader(getActivity());
								// Clearing first makes each response replace the previous markers
								// instead of adding to them.
								map.clear();
								markerHash = new HashMap<Marker, PoiResultVO.ResultsListItem>();
								int idCategory;
								// Each result item becomes one marker, styled by category and
								// placed at its address coordinates.
								for (PoiResultVO.ResultsListItem item : result.data.results) {
									idCategory = item.category_id;
									BitmapDescriptor icon;
									// Odd category ids from 1 to 31 each have their own pin
									// drawable; any other value, including even ids or ids above
									// 31, falls to default and gets pin_33. For example,
									// category_id 4 gives pin_33.
									switch (idCategory) {
									case 1:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_1);
										break;
									case 3:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_3);
										break;
									case 5:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_5);
										break;
									case 7:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_7);
										break;
									case 9:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_9);
										break;
									case 11:
										 icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_11);
										break;
									case 13:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_13);
										break;
									case 15:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_15);
										break;
									case 17:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_17);
										break;
									case 19:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_19);
										break;
									case 21:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_21);
										break;
									case 23:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_23);
										break;
									case 25:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_25);
										break;
									case 27:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_27);
										break;
									case 29:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_29);
										break;
									case 31:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_31);
										break;
									default:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_33);
										break;
									}

									// Coordinates arrive as strings; Double.valueOf throws
									// NumberFormatException for text that is not a number, and
									// that exception leaves this callback.
									String latitude = item.address.latitude;
									String longitude = item.address.longitude;
									Double dLatitude = Double
											.valueOf(latitude);
									Double dLongitude = Double.valueOf(longitude);
									MarkerOptions markerOptions;
									Marker myMarker;
									markerOptions = new MarkerOptions()
											.position(
													new LatLng(dLatitude,
															dLongitude))
											.title(item.name).icon(icon)
											.snippet(item.address.name);

									// The marker returned by addMarker is the key, because the
									// info-window callback receives that same marker object.
									myMarker = map.addMarker(markerOptions);
									markerHash.put(myMarker, item);
									// The map keeps one info-window listener, so each iteration
									// replaces the previous one; all of them read markerHash at
									// click time, so the last one set behaves the same as any
									// other.
									map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
										@Override
										public void onInfoWindowClick(
												Marker marker) {
											// The chosen item goes to PoiActivityViewver through
											// this static field; the Intent carries no extras.
											PoiResultVO.selectedItem = markerHash
													.get(marker);
											Intent intent = new Intent(
													getActivity(),
													PoiActivityViewver.class);
											startActivity(intent);
										}
									});
								}
							}

							@Override
							public void failure(RetrofitError error) {
								Utils.removeLoader(getActivity());
								// The fragment may be detached by the time the response arrives,
								// so the alert is shown only while an activity is attached.
								if (getActivity() != null) {
									Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
								}
							}
						});
	}

	// Metodo de requisicao default de POI
	public void requestPOI(double latitude, double longitude, int category) {
		// Used by the category dialog with coordinates 0, 0 and by the address search with
		// category 0; the other literal arguments are the same on every call.
		Utils.showLoader(getActivity(), R.id.loadingContainer);
		RestClient
				.instance()
				.getService()
				.requestPoi(0, latitude, longitude, category, "", true, ORDER_BY_DISTANCE, 1,
						new Callback<PoiResultVO>() {

							@Override
							public void success(PoiResultVO result,
									Response response) {
								Utils.removeLoader(getActivity());
								// As in requestInicialPOI, the old markers are cleared and
								// markerHash is rebuilt, so only this response's items can be
								// opened.
								map.clear();
								markerHash = new HashMap<Marker, PoiResultVO.ResultsListItem>();
								int idCategory;
								for (PoiResultVO.ResultsListItem item : result.data.results) {
									idCategory = item.category_id;
									BitmapDescriptor icon;
									switch (idCategory) {
									case 1:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_1);
										break;
									case 3:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_3);
										break;
									case 5:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_5);
										break;
									case 7:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_7);
										break;
									case 9:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_9);
										break;
									case 11:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_11);
										break;
									case 13:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_13);
										break;
									case 15:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_15);
										break;
									case 17:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_17);
										break;
									case 19:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_19);
										break;
									case 21:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_21);
										break;
									case 23:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_23);
										break;
									case 25:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_25);
										break;
									case 27:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_27);
										break;
									case 29:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_29);
										break;
									case 31:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_31);
										break;
									default:
										icon = BitmapDescriptorFactory
												.fromResource(R.drawable.pin_33);
										break;
									}

									String latitude = item.address.latitude;
									String longitude = item.address.longitude;
									Double dLatitude = Double
											.valueOf(latitude);
									Double dLongitude = Double.valueOf(longitude);
									MarkerOptions markerOptions;
									Marker myMarker;
									markerOptions = new MarkerOptions()
											.position(
													new LatLng(dLatitude,
															dLongitude))
											.title(item.name).icon(icon)
											.snippet(item.address.name);

									myMarker = map.addMarker(markerOptions);
									markerHash.put(myMarker, item);
									map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
										@Override
										public void onInfoWindowClick(
												Marker marker) {
											PoiResultVO.selectedItem = markerHash
													.get(marker);
											Intent intent = new Intent(
													getActivity(),
													PoiActivityViewver.class);
											startActivity(intent);
										}
									});
								}
								// Here latitude and longitude are this method's parameters, since
								// the loop's String variables go out of scope after the loop. The
								// camera moves only when both are non-zero: requestPOI(0, 0, 5)
								// from the category dialog leaves the camera where it is, while a
								// geocoded address moves it there at zoom 17.
								if (latitude != 0 && longitude != 0) {
									LatLng latLng = new LatLng(latitude,
											longitude);
									map.moveCamera(CameraUpdateFactory
											.newLatLngZoom(latLng, 17));
								}
								Log.d("result", "mapa sucesso");
							}

							@Override
							public void failure(RetrofitError error) {
								Log.d("result", "mapa falha");
								Utils.removeLoader(getActivity());
								if (getActivity() != null) {
									Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
								}
							}
						});
	}

	// Consulta as categorias
	public void requestPoiCategories() {
		Utils.showLoader(getActivity(), R.id.loadingContainer);
		RestClient.instance().getService()
				.requestPoiCategories(new Callback<PoiCategoriesResulttVO>() {

					@Override
					public void success(PoiCategoriesResulttVO result,
							Response response) {
						Utils.removeLoader(getActivity());

						// The category arrays are rebuilt from scratch on each response, so their
						// lengths always match the latest result.
						PoiCategoriesResulttVO.PostResults[] arrayResults = result.data;
						categoryCache = new String[arrayResults.length];
						idCache = new String[arrayResults.length];
						for (int i = 0; i < arrayResults.length; i++) {
							categoryCache[i] = arrayResults[i].name;
							idCache[i] = arrayResults[i].id;
						}
						// Only the names are shown; the ids stay in idCache so a pick can be
						// mapped back by position.
						showCategoryDialog(categoryCache);
						Log.d("result", "sucesso categorias");
					}

					@Override
					public void failure(RetrofitError error) {
						Log.d("result", "falha categorias");
						Utils.removeLoader(getActivity());
						if (getActivity() != null) {
							Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), getString(R.string.sem_conexao));
						}
					}
				});
	}

	private void showCategoryDialog(String[] categoryArr) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The which index passed to onClick is a position in categoryArr, and the same position in
		// idCache gives that category's id.
		builder.setTitle("Escolha a categoria").setItems(categoryArr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String categoryString = idCache[which];
						// The id is kept as a string and parsed here; a non-numeric id throws
						// NumberFormatException.
						Integer category = Integer.parseInt(categoryString);
						// Coordinates 0, 0 make requestPOI skip its camera move, so only the
						// markers change.
						requestPOI(0, 0, category);
					}
				});
		builder.create();
		// show() builds the dialog from the builder and displays it.
		builder.show();
	}

	// Trata as respostas dos cliques
	@Override
	public void onClick(View v) {
		// All six tab icons, in their orange and plain forms, are loaded on every click, whichever
		// button was pressed.
		Drawable img_local_color = getResources().getDrawable(
				R.drawable.location_orange);
		Drawable img_local_pb = getResources()
				.getDrawable(R.drawable.location);
		Drawable img_categorias_color = getResources().getDrawable(
				R.drawable.filte_orange);
		Drawable img_categorias_pb = getResources().getDrawable(
				R.drawable.filter);
		Drawable img_busca_color = getResources().getDrawable(
				R.drawable.search_orange);
		Drawable img_busca_pb = getResources()
				.getDrawable(R.drawable.search);

		// Funcao responsavel por atualizar a busca a partir
		// de um click na opcao Location
		if (v.getId() == R.id.location) {
			// Leaving the search tab hides its address panel, and the other two tabs get the plain
			// color and icon.
			layout.setVisibility(View.GONE);
			location.setTextColor(getResources().getColor(R.color.orange));
			location.setCompoundDrawablesWithIntrinsicBounds(null,
					img_local_color, null, null);
			categorias.setTextColor(getResources()
					.getColor(R.color.tab_color));
			categorias.setCompoundDrawablesWithIntrinsicBounds(null,
					img_categorias_pb, null, null);
			busca.setTextColor(getResources().getColor(R.color.tab_color));
			busca.setCompoundDrawablesWithIntrinsicBounds(null, img_busca_pb,
					null, null);
			// Runs the same path as on first connection: show the cached fix if there is one, then
			// request a fresh one.
			requestOrShowUserLocation();
		}
		// The suggest button opens PoiSuggest and leaves the tab highlighting as it is.
		if (v.getId() == R.id.sugerir) {
			Intent it = new Intent(getActivity(), PoiSuggest.class);
			startActivity(it);
		}
		// Funcao responsavel por atualizar a busca a partir
		// de um click na opcao Categorias
		if (v.getId() == R.id.categorias) {
			// Only the tab styling and the panel change here; the markers change after the user
			// picks a category in the dialog.
			layout.setVisibility(View.GONE);
			categorias.setTextColor(getResources().getColor(R.color.orange));
			categorias.setCompoundDrawablesWithIntrinsicBounds(null,
					img_categorias_color, null, null);

			location.setTextColor(getResources().getColor(R.color.tab_color));
			location.setCompoundDrawablesWithIntrinsicBounds(null,
					img_local_pb, null, null);
			busca.setTextColor(getResources().getColor(R.color.tab_color));
			busca.setCompoundDrawablesWithIntrinsicBounds(null, img_busca_pb,
					null, null);
			requestPoiCategories();
		}
		// Funcao responsavel por atualizar a busca a partir
		// de um click na opcao Busca
		if (v.getId() == R.id.busca) {

			// Tapping the search panel itself hides it; this listener and the key listener below
			// are set again on every tap of busca.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layout.setVisibility(View.GONE);
				}
			});
			// Toggle visibilidade do layout de busca
			// Mostra o campo texto do geocoder
			if (layout.getVisibility() == View.GONE) {
				// A second tap on busca while the panel is visible hides it again.
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			// Enter on key-down starts the geocoding; returning true consumes the event, and every
			// other key event returns false so the text field handles it.
			busca_texto.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If the event is a key-down event on the "enter" button
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						String address_chose = busca_texto.getText()
								.toString();
						// The returned point is not needed here, because getLocationFromAddress
						// makes the POI request itself.
						getLocationFromAddress(address_chose);

						return true;
					}
					return false;
				}
			});
			busca.setTextColor(getResources().getColor(R.color.orange));
			busca.setCompoundDrawablesWithIntrinsicBounds(null,
					img_busca_color, null, null);
			categorias.setTextColor(getResources()
					.getColor(R.color.tab_color));
			categorias.setCompoundDrawablesWithIntrinsicBounds(null,
					img_categorias_pb, null, null);
			location.setTextColor(getResources().getColor(R.color.tab_color));
			location.setCompoundDrawablesWithIntrinsicBounds(null,
					img_local_pb, null, null);
		}
	}

	// Metodo para geocoder
	public LatLng getLocationFromAddress(String strAddress) {

		// getFromLocationName is synchronous, so the results are available when the call returns
		// and before the POI request is made.
		Geocoder coder = new Geocoder(getActivity());
		List<Address> address;
		LatLng point = null;
		try {
			// Up to 5 matches are asked for, but only the first one is used.
			address = coder.getFromLocationName(strAddress, 5);
			// An empty result list is told to the user, and null is returned.
			if (address == null || address.isEmpty()) {
				Utils.showAlert(getActivity(), getString(R.string.dialog_title_error), "Endereço não encontrado.");
				return null;
			}
			Address location = address.get(0);
			point = new LatLng(location.getLatitude(), location.getLongitude());
			double endLatitude = location.getLatitude();
			double endLongitude = location.getLongitude();
			// Category 0 together with the geocoded coordinates, which are usually non-zero, makes
			// requestPOI move the camera to the address after drawing the markers.
			requestPOI(endLatitude, endLongitude, 0);

			// The keyboard is hidden through the focused view's window token, when a view has
			// focus.
			View view = getActivity().getCurrentFocus();
			// The input manager is always fetched, but used only when a focused view provides a
			// window token.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// The text is cleared and the panel hidden only after a match; when nothing is found,
			// the early return leaves both for the user to edit.
			busca_texto.setText("");
			layout.setVisibility(View.GONE);

		} catch (Exception ex) {

			// Any exception thrown inside the try, for example when the geocoder service fails, is
			// printed and not rethrown. The method returns null if point was not set yet, or the
			// point if the exception came after it was set.
			ex.printStackTrace();
		}

		// Non-null only when an address matched; callers get null when nothing was found or the
		// lookup failed early.
		return point;
	}
}

/*
 * Shows the details of one theater passed in the launching intent. On resume, when the theater id
 * changes, it asks TheaterService to look the theater up, using a TheaterDetailTask for the
 * download. The service's delegate callbacks store either the theater list or an Erro in fields
 * and stop the loading indicator. The task's onPostExecute then reads those fields to fill the
 * text views and build the per-location document lists, or to show an error, and finally requests
 * the map. When the map is ready, the address is geocoded and marked, and the call icon dials the
 * phone after a confirmation dialog.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.GoogleHandler;
import br.eti.faces.ingresso.service.ITheaterService;
import br.eti.faces.ingresso.service.TheaterService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.FavoriteCheckBox;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Acts as its own service delegate for theater lookups and as the map-ready callback; the marker
 * listener methods are implemented but do nothing.
 */
public class TheaterDetailActivity extends BaseFragment implements ITheaterService,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener,
		OnMapReadyCallback {

	private TextView cinema;
	private TextView bairro;
	private TextView tel;
	private TextView endereco;
	private TextView endereco2;
	private TextView cidade;

	private FavoriteCheckBox favorito;
	/**
	 * Id of the theater last requested; onResume compares it with the intent's theater so that
	 * resuming with the same theater does not fetch it again.
	 */
	private String theaterId = "";
	private Theater theater;
	/**
	 * Set by didNotFoundTheaters; TheaterDetailTask checks it first and, when it is non-null,
	 * shows it instead of the theater list.
	 */
	private Erro erro;
	/**
	 * Set by didFoundTheaters and read by TheaterDetailTask, which uses only element 0.
	 */
	private List<Theater> theaters;
	private GoogleMap mMap;
	private ActivityDecorator decorator;
	private ErrorView errorView;

	private TextView tvError;

	private LinearLayout linearAlvara;
	private LinearLayout linearCinemaDetail;

	/**
	 * Returns the last known fix with the smallest accuracy radius across all providers, or null
	 * when none has a fix. A candidate replaces the current best only when its accuracy value is
	 * strictly smaller. For example, gps at 20 m followed by network at 50 m keeps gps, and an
	 * equal value keeps the earlier provider.
	 */
	public static Location getBestLastGeolocation(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getAllProviders();
		Location bestLocation = null;
		for (String provider : providers) {
			Location myLocation = locationManager.getLastKnownLocation(provider);
			if ((myLocation == null) || ((bestLocation != null)
					&& (myLocation.getAccuracy() >= bestLocation.getAccuracy()))) {
				continue;
			}
			bestLocation = myLocation;
		}

		return bestLocation;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The detail layout is inflated and added to the base frame before any findViewById call
		// below, because those lookups find its children only once it is attached.
		View activityView = inflater.inflate(R.layout.cinema_detail, null, false);


		frameLayout.addView(activityView);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.theater);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		errorView = new ErrorView(this);
		final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mPublisherAdView.loadAd(adRequest);

		// The close icon becomes visible only after an ad has loaded; tapping it hides both the
		// banner and itself.
		final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);

		mPublisherAdView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				closeBanner.setVisibility(View.VISIBLE);
			}
		});

		closeBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPublisherAdView.setVisibility(View.GONE);
				closeBanner.setVisibility(View.GONE);
			}
		});

		decorator = new ActivityDecorator(this);
		cinema = (TextView) findViewById(R.id.cinema);
		bairro = (TextView) findViewById(R.id.bairro);
		tel = (TextView) findViewById(R.id.tel);
		endereco = (TextView) findViewById(R.id.endereco);
		endereco2 = (TextView) findViewById(R.id.endereco2);
		cidade = (TextView) findViewById(R.id.cidade);
		favorito = (FavoriteCheckBox) findViewById(R.id.favorito);
		linearAlvara = (LinearLayout) findViewById(R.id.alvara_documento);
		linearCinemaDetail = (LinearLayout) findViewById(R.id.linear_cinema_detail);
		tvError = (TextView) findViewById(R.id.tv_error);
		NewRelic.startInteraction(this.getClass().getSimpleName());

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// A missing extras bundle or a missing "theater" entry throws here and goes to the
			// catch below, which restarts and finishes the screen.
			theater = (Theater) getIntent().getExtras()
					.getParcelable("theater");
			Ingresso app = (Ingresso) getApplication();
			EventType event = app.getEventType();

			// A fetch runs only for a theater id not already requested, so a plain resume keeps
			// the views filled by the earlier result.
			if (!theater.getId().equals(theaterId)) {
				this.theaterId = this.theater.getId();
				decorator.startNetworkActivity(R.string.loading_info_location_message);
				TheaterService service = new TheaterService();
				service.setDelegate(this);
				service.setTask(new TheaterDetailTask());
				service.findTheaterById(this.theater.getId(), event);
				favorito = (FavoriteCheckBox) findViewById(R.id.favorito);
			}

			// The title switches to the teatro string only for this fixed event id; every other
			// event type uses the theater title.
			if ("00000002".equalsIgnoreCase(event.getId())) {
				setTitle(getResources().getString(R.string.teatro));
			} else {
				setTitle(getResources().getString(R.string.theater));
			}
		} catch (Exception e) {
			e.getMessage();
			restart();
			finish();

		}

	}


	private class TheaterDetailTask extends DownloadTask {

		/**
		 * The downloaded stream is not read here; the outcome comes from the erro and theaters
		 * fields that the delegate callbacks have set.
		 */
		protected void onPostExecute(InputStream result) {

			if (erro == null) {
				if (theaters.size() > 0) {
					theater = theaters.get(0);
					String stringEndereco = "";
					String numero = "";
					String complemento = "";
					String stringCidade = "";
					String stringUF = "";

					if (theater.getEndereco() != null)
						stringEndereco = theater.getEndereco();

					// A missing number becomes a single space while the other parts become empty.
					// For example, street "Rua A" with no number or complement is shown as "Rua A"
					// followed by three spaces.
					if (theater.getNumero() != null)
						numero = theater.getNumero();
					else
						numero = " ";

					if (theater.getCompl() != null)
						complemento = theater.getCompl();
					if (theater.getCidade() != null)
						stringCidade = theater.getCidade();
					if (theater.getUF() != null)
						stringUF = theater.getUF();

					cinema.setText((theater.getName() != null ? theater.getName() : ""));
					bairro.setText((theater.getNeighborhood() != null ? theater
							.getNeighborhood() : ""));
					tel.setText((theater.getTel() != null ? theater.getTel() : ""));
					endereco.setText(stringEndereco + " " + numero + " " + complemento);
					endereco2.setText((theater.getNeighborhood() != null ? theater.getNeighborhood()
							: ""));
					// Shown as city followed by the state in parentheses; when both are missing
					// the text is " ()".
					cidade.setText(stringCidade + " (" + stringUF + ")");

					favorito = (FavoriteCheckBox) findViewById(R.id.favorito);
					favorito.setTheater(theater);
					SpannableString spanDoc;
					SpannableString spanString;
					SpannableString spanValidate;
					// The italic number and validity labels are built once and reused as the
					// prefix of every document row below.
					spanDoc = new SpannableString(getResources().getString(R.string.number));
					spanDoc.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
							spanDoc.length(), 0);
					spanValidate = new SpannableString(getResources().getString(R.string.validate));
					spanValidate.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
							spanValidate.length(), 0);

					LinearLayout alvaraDoc = (LinearLayout) findViewById(R.id.alvara_documento);
					LinearLayout alvaraBomb = (LinearLayout) findViewById(R.id.alvara_bomb);
					LinearLayout linearAlvara = (LinearLayout) findViewById(R.id.linear_doc);
					LinearLayout linearBomb = (LinearLayout) findViewById(R.id.linear_bomb);

					// Three layouts are possible: the first location has documents and drives the
					// rows, the first location has none and every location gets two not-informed
					// rows, or there are no locations and both sections are hidden.
					if (theater.getLocais().size() != 0) {

						if (theater.getLocais().get(0).getDocumentos().size() != 0) {

							// One pass per document of the first location: index 0 fills linearBomb, the rest linearAlvara
							for (int j = 0; j < theater.getLocais().get(0).getDocumentos()
									.size(); j++) {
								// The sections are made visible on the first pass; later passes
								// find them already visible and skip this.
								if (alvaraDoc.getVisibility() == View.GONE) {
									alvaraDoc.setVisibility(View.VISIBLE);
									alvaraBomb.setVisibility(View.VISIBLE);
								}

								TextView txDoc = (TextView) findViewById(R.id.txtdoc);
								// The alvara header takes the type of the first location's second
								// document, and the bombeiros header takes the type of its first
								// document; with a single document, txtdoc keeps its layout text.
								if (theater.getLocais().get(0).getDocumentos().size() > 1)
									txDoc.setText((theater.getLocais().get(0).getDocumentos().get(1)
											.getTipo()));

								TextView txtbomb = (TextView) findViewById(R.id.txtbomb);
								txtbomb.setText((theater.getLocais()
										.get(0)
										.getDocumentos()
										.get(0)
										.getTipo()));

								// For document index j, every location adds one row group. The
								// number of j values comes from the first location only, so a
								// location's documents beyond that count are not shown.
								for (int k = 0; k < theater.getLocais().size(); k++) {
									// A location without a document at index j gets a "not
									// informed" line in place of number and validity.
									if (theater.getLocais().get(k).getDocumentos().size() <= j) {

										TextView text = new TextView(
											TheaterDetailActivity.this);
										spanString = new SpannableString(theater.getLocais()
											.get(k).getNome());
										spanString.setSpan(new StyleSpan(
										android.graphics.Typeface.BOLD), 0,
										spanString.length(), 0);
										TextView noInform = new TextView(
										TheaterDetailActivity.this);
										noInform.setText("Não informado pelo estabelecimento");
										text.setText(spanString);

										// The first two locations get a top padding of 5 on the
										// name line; later ones keep the default top padding. The
										// not-informed line gets a left inset of 15 in both
										// branches.
										if (k <= 1) {
											text.setPadding(7, 5,
													text.getPaddingRight(),
													text.getPaddingBottom());
											noInform.setPadding(15, noInform.getPaddingTop(),
													noInform.getPaddingRight(),
													noInform.getPaddingBottom());
										} else {
											text.setPadding(7, text.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
											noInform.setPadding(15, noInform.getPaddingTop(),
													noInform.getPaddingRight(),
													noInform.getPaddingBottom());
										}

										if (j != 0) {
											linearAlvara.addView(text);
											linearAlvara.addView(noInform);
										} else {
											linearBomb.addView(text);
											linearBomb.addView(noInform);
										}
									} else {


										TextView text = new TextView(
											TheaterDetailActivity.this);
										spanString = new SpannableString(theater.getLocais()
											.get(k).getNome());
										spanString.setSpan(new StyleSpan(
										android.graphics.Typeface.BOLD), 0,
										spanString.length(), 0);

										// The first ten characters of the validity are split on
										// "-" and shown in reverse order, so a value starting
										// yyyy-mm-dd appears as dd/mm/yyyy. A value shorter than
										// ten characters throws StringIndexOutOfBoundsException
										// here.
										String[] selectedGridDate = (theater.getLocais()
										.get(k).getDocumentos()
										.get(j).getValidade().substring(0, 10)).split("-");
										TextView numeroDoc = new TextView(
										TheaterDetailActivity.this);
										TextView validade = new TextView(
										TheaterDetailActivity.this);
										numeroDoc.setText(TextUtils.concat(spanDoc, ": "
											+ theater.getLocais()
											.get(k).getDocumentos()
											.get(j).getNumero()));
										validade.setText(TextUtils.concat(spanValidate, ": "
											+ selectedGridDate[2] + "/" + selectedGridDate[1]
											+ "/" + selectedGridDate[0]));
										text.setText(spanString);

										if (k <= 1) {
											text.setPadding(7, 5,
													text.getPaddingRight(),
													text.getPaddingBottom());
											numeroDoc.setPadding(15,
													numeroDoc.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
											validade.setPadding(15,
													validade.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
										} else {
											text.setPadding(7, text.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
											numeroDoc.setPadding(15,
													numeroDoc.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
											validade.setPadding(15,
													validade.getPaddingTop(),
													text.getPaddingRight(),
													text.getPaddingBottom());
										}

										// Rows for document index 0 go to the bombeiros section;
										// rows for every later index, not just index 1, go to the
										// alvara section.
										if (j != 0) {
											linearAlvara.addView(text);
											linearAlvara.addView(numeroDoc);
											linearAlvara.addView(validade);
										} else {
											linearBomb.addView(text);
											linearBomb.addView(numeroDoc);
											linearBomb.addView(validade);
									    }
									}
								}
							}
						} else {
							// When the first location lists no documents, fixed headers are used
							// and each location gets two not-informed rows: j = 0 goes to the
							// bombeiros section and j = 1 to the alvara section.
							if (alvaraDoc.getVisibility() == View.GONE)
							 {
							 alvaraDoc.setVisibility(View.VISIBLE);
							 alvaraBomb.setVisibility(View.VISIBLE);
							}

							TextView txDoc = (TextView) findViewById(R.id.txtdoc);
							txDoc.setText(("Alvará de Funcionamento"));

							TextView txtbomb = (TextView) findViewById(R.id.txtbomb);
							txtbomb.setText(("Auto de Vistoria do Corpo de Bombeiros"));

							for (int i = 0; i < theater.getLocais().size(); i++) {

								for (int j = 0; j < 2; j++) {
									TextView text = new
											TextView(TheaterDetailActivity.this);
									spanString = new SpannableString(theater.getLocais()
											.get(i).getNome());
									spanString.setSpan(new StyleSpan(
											android.graphics.Typeface.BOLD), 0,
											spanString.length(), 0);

									TextView noInform = new
											TextView(TheaterDetailActivity.this);
									noInform.setText("Não informado pelo estabelecimento");
									text.setText(spanString);

									if (i <= 1) {
										text.setPadding(7, 5,
												text.getPaddingRight(),
												text.getPaddingBottom());
										noInform.setPadding(15, noInform.getPaddingTop(), noInform.getPaddingRight(),
												noInform.getPaddingBottom());

									} else {
										text.setPadding(7, text.getPaddingTop(),
												text.getPaddingRight(),
												text.getPaddingBottom());
										noInform.setPadding(15, noInform.getPaddingTop(), noInform.getPaddingRight(),
												noInform.getPaddingBottom());
									}

									if (j % 2 != 0 ) {
										linearAlvara.addView(text);
										linearAlvara.addView(noInform);
									} else {
										linearBomb.addView(text);
										linearBomb.addView(noInform);
									}
								}
							}
						}
					} else
					{
					alvaraDoc.setVisibility(View.GONE);
					alvaraBomb.setVisibility(View.GONE);
					}
					// The map is requested only after theater has been replaced with the fetched
					// record, because onMapReady geocodes its address fields.
					setUpMapIfNeeded();
					ImageView ligar = (ImageView) findViewById(R.id.ligar);
					ligar.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no phone number the tap does nothing, so ligar never receives
							// null.
							if (theater.getTel() != null) {
								ligar(theater.getTel());
							}
						}
					});
				} else {
					errorView.callView(tvError, getResources().getString(R.string.no_theaters_found));
				}
			} else { // Erro não nulo, pode exibir a mensagem
				// An Erro with id 0 is shown from its resource id; any other id shows its name
				// text in tvError.
				if (erro.getId() == 0 ) {
					errorView.callView(erro.getRedId());
				} else {
					errorView.callView(tvError, erro.getName(TheaterDetailActivity.this));
				}
			}

		}


	}

	/**
	 * Dials only after confirmation; the back button just dismisses. Parentheses are stripped from
	 * the number, so "(12) 3456" becomes "tel:12 3456". ACTION_CALL places the call directly and
	 * needs the CALL_PHONE permission.
	 */
	public void ligar(final String phone) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setMessage(getResources().getString(R.string.message_call));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent dialIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone.replace("(", "").replace(")", "")));
						startActivity(dialIntent);
					}
				});
		alertDialog.show();
	}

	@Override
	public void didFoundTheaters(List<Theater> theaters) {
		this.theaters = theaters;
		decorator.stopNetworkActivity();
	}

	@Override
	public void didNotFoundTheaters(Erro erro) {
		this.erro = erro;
		decorator.stopNetworkActivity();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onMarkerDrag(Marker arg0) {

	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {

	}

	@Override
	public void onMarkerDragStart(Marker arg0) {

	}

	/**
	 * Returning false keeps the map's default behaviour of centering on the marker and opening its
	 * info window.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {

		return false;
	}

	/**
	 * Builds a geocoding request URL and delegates fetching and parsing to
	 * GoogleHandler.getLatestArticles. URLEncoder encodes spaces as "+", which are rewritten to
	 * "%20", so "Rua A 1" becomes "Rua%20A%201". If the encoding is unsupported, feed stays empty
	 * and is still passed to the handler.
	 */
	public Address getAddress(String endereco) {
		String feed = "";
		try {
			feed = "http://maps.googleapis.com/maps/api/geocode/xml?sensor=false&address="
					+ URLEncoder.encode(endereco, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		GoogleHandler handler = new GoogleHandler();
		Address address = handler.getLatestArticles(feed);

		return address;

	}

	/**
	 * Geocodes "street, number, city" with at most one result, then drops the pin icon at that
	 * point and centers the camera on it at zoom 15.5 with a north-up bearing. Null parts are
	 * concatenated as the text "null". An empty result shows a toast, and any exception, such as a
	 * geocoder I/O failure, shows the address-problem error view.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;

		Geocoder geo = new Geocoder(TheaterDetailActivity.this);
		try {

			List<Address> addresses = geo.getFromLocationName(theater.getEndereco()
							+ ", " + theater.getNumero()
							+ ", " + theater.getCidade() ,
					1);
			if (addresses.size() == 0) {
				Toast.makeText(this,
						getString(R.string.address_not_found),
						Toast.LENGTH_LONG).show();
			} else {
				mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(addresses.get(0).getLatitude(),
										addresses.get(0).getLongitude()))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.pino)));

				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(addresses.get(0).getLatitude(),
								addresses.get(0).getLongitude())) // Centra da Camera
						.zoom(15.5f) // Nível do Zooms
						.bearing(0) // Direção em graus
						.build();

				mMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			}
		} catch (Exception e) {
			errorView.callView(R.string.address_with_problem);
		}

	}

	/**
	 * The map is requested only while mMap is null; onMapReady sets it, so calls after the map is
	 * ready skip the fragment lookup.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			SupportMapFragment mapFragment =
					(SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map);
			mapFragment.getMapAsync(TheaterDetailActivity.this);
	}

	}


}

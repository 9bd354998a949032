/*
 * Shows the details of the movie or event held on the application object, with its user comments
 * listed below. onCreate inflates the layout, loads a closable ad banner, picks the rate label and
 * toolbar title from the event type id, and starts a comments request through CommentsService. The
 * service reports back through the ICommentsService callbacks, which only store the comment list
 * or the error in fields. CommentsTask.onPostExecute then reads those fields to build the header
 * and list, or skips building them on error. A menu item sends signed-in users to RateActivity and
 * shows a login prompt to everyone else.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.model.Comments;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Genero;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.CommentsService;
import br.eti.faces.ingresso.service.ICommentsService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.AutoResizeTextView;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.CommentsAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.List;

/**
 * Acts as its own comments delegate, so service results land in this activity's fields.
 */
public class DetailMovieActivity extends GoogleAnalyticsFragmentActivity implements ICommentsService {

	private Movie movie;
	public ProgressDialog progressDialog;
	private List<Comments> comments;
	private ErrorView errorView;
	/**
	 * Set by didNotFounComments and cleared at the end of every onPostExecute, so an error from
	 * one load does not block the next one.
	 */
	private Erro erro;
	private ListView list;
	private ActivityDecorator decorator;
	private AlertDialog.Builder builder;
	/**
	 * String resource id for the rate menu item. onCreate sets it and onCreateOptionsMenu reads
	 * it, so if it is never set, getString throws inside the menu's try block.
	 */
	private Integer rateText;
	/**
	 * Header view built by carregaView; txtcomments points into it so onPostExecute can toggle it
	 * once the header exists.
	 */
	private View v;
	private TextView txtcomments;
	private String event;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The base activity's layout supplies activity_frame, and this screen's content is
		// inflated into it rather than set with setContentView.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View activityView = inflater.inflate(R.layout.about_movie, null, false);
		frameLayout.addView(activityView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.about_theater);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
        errorView = new ErrorView(this);
        try {
            // Publisher ad view
            final PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);

            // The close icon stays hidden until onAdLoaded, so it is only offered while a banner
            // is shown; clicking it hides both the ad and itself.
            final ImageView closeBanner = (ImageView) findViewById(R.id.close_banner);
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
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

            Ingresso app = ((Ingresso) getApplication());
            // The selected movie comes from the application object, not from the intent.
            movie = app.getMovie();
            // Must exist before loadComments, which calls decorator.startNetworkActivity.
            decorator = new ActivityDecorator(this);
            loadComments(movie);

            event = app.getEventType().getId();
            // Each known event type id selects both the rate label and the toolbar title; any
            // other id falls back to the movie strings.
            if ("00000001".equalsIgnoreCase(event)) {
                rateText = R.string.rate_movie;
                toolbar.setTitle(R.string.about_movie);
            } else if ("00000002".equalsIgnoreCase(event)) {
                rateText = R.string.rate_theater;
                toolbar.setTitle(R.string.about_pecas);

            } else if ("00000003".equalsIgnoreCase(event)) {
                rateText = R.string.rate_show;
                toolbar.setTitle(R.string.about_show);
            } else if ("00000004".equalsIgnoreCase(event)) {
                rateText = R.string.rate_esporte;
                toolbar.setTitle(R.string.about_esporte);
            } else if ("00000005".equalsIgnoreCase(event)) {
                rateText = R.string.rate_parque;
                toolbar.setTitle(R.string.about_parque);
            } else if ("00000006".equalsIgnoreCase(event)) {
                rateText = R.string.rate_evento;
                toolbar.setTitle(R.string.about_evento);
            } else if ("00000007".equalsIgnoreCase(event)) {
                rateText = R.string.rate_concerto;
                toolbar.setTitle(R.string.about_concerto);
            } else if ("00000008".equalsIgnoreCase(event)) {
                rateText = R.string.rate_circo;
                toolbar.setTitle(R.string.about_circo);
            } else {
                rateText = R.string.rate_movie;
                toolbar.setTitle(R.string.about_movie);
            }


        }catch(Exception e){
            // Any exception during setup calls restart and then closes this screen.
            e.printStackTrace();
            restart();
		    finish();
        }
        // The New Relic interaction is named after this class's simple name.
        NewRelic.startInteraction(this.getClass().getSimpleName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

        try {

            MenuItem m1 = menu.add(getResources().getString(rateText));
            m1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Signed in here means UserSession holds a non-null, non-empty signature.
                    if (UserSession.getSignature(DetailMovieActivity.this) != null && !"".equals(UserSession.getSignature(DetailMovieActivity.this))) {
                        Intent intent = new Intent(DetailMovieActivity.this, RateActivity.class);
                        startActivity(intent);
                    } else {

                        progressDialog = new ProgressDialog(DetailMovieActivity.this);

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        builder = new AlertDialog.Builder(DetailMovieActivity.this);
                        builder.setTitle(R.string.ingresso_com);
                        builder.setMessage(R.string.please_login)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    // Returning false leaves the click unconsumed, so normal menu handling still
                    // runs after this listener.
                    return false;
                }
            });
            m1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }catch (Exception e){
            e.getMessage();
            restart();
            finish();
        }

	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Wires this activity in as delegate and CommentsTask as the download task, then shows the
	 * loading indicator that onPostExecute later stops.
	 */
	private void loadComments(Movie movie) {

	    CommentsService service = new CommentsService();
	    service.setDelegate(this);
	    service.setTask(new CommentsTask());
	    service.findComments(movie);
	    decorator.startNetworkActivity(R.string.load_detail);
	}

    private View carregaView(Movie selectedMovie) {

    	// Inflated with no parent, so list layout params are set explicitly for use as a ListView
    	// header.
    	v =  LayoutInflater.from(this).inflate(R.layout.detail_movie_header, null);
    	v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

    	txtcomments = (TextView) v.findViewById(R.id.txtcomments);

	    ((AutoResizeTextView) v.findViewById(R.id.title)).setText(selectedMovie.getName());
	    ((TextView) v.findViewById(R.id.directors)).setText(selectedMovie.getDirector());
	    ((TextView) v.findViewById(R.id.cats)).setText(selectedMovie.getCast());

        // A null or empty duration hides both the value and its label, and INVISIBLE keeps their
        // space in the layout. Because "".equals(null) is false, a null duration still reaches the
        // second check.
        if("".equals(selectedMovie.getDuracao()) || selectedMovie.getDuracao() == null) {
            ((TextView) v.findViewById(R.id.duracao)).setVisibility(View.INVISIBLE);
            ((TextView) v.findViewById(R.id.txtduracao)).setVisibility(View.INVISIBLE);
        }else {
            ((TextView) v.findViewById(R.id.duracao)).setText(selectedMovie.getDuracao() + " mim");
        }
        ((TextView) v.findViewById(R.id.classifi)).setText(selectedMovie.getStringRating());

        // Starts from the single genre string. When the Genero list has entries, that string is
        // replaced by their names joined with " - ", so Drama and Comedy give "Drama - Comedy". An
        // empty list keeps the single genre.
        String genero = movie.getGenre();
        for(int i = 0; i != movie.getGeneros().size() ; i++) {
            if (i == 0) {
                genero = movie.getGeneros().get(i).getNome();
            }else{
                genero = genero + " - "+ movie.getGeneros().get(i).getNome();
            }

        }
        ((TextView) v.findViewById(R.id.genre)).setText(genero);
	    RatingBar rating = (RatingBar) v.findViewById(R.id.ratingBar1);
    	// Disabled and unclickable, so the bar only displays a value; the 0.1 step allows
    	// fractional fills.
    	rating.setStepSize(0.1f);
        rating.setEnabled(false);
    	rating.setClickable(false);
    	rating.setMax(5);
    	rating.setNumStars(5);
	    // The rating text may use a comma decimal, which parseFloat rejects, so the comma is
	    // swapped for a dot. For example, "7,5" becomes 7.5, and after subtracting 5 the bar shows
	    // 2.5 stars.
	    rating.setRating(Float.parseFloat(selectedMovie.getAvaliacao().replace(',', '.'))-5);
	    ((TextView) v.findViewById(R.id.sinopse)).setText(Html.fromHtml(selectedMovie.getSynopsis()));
	    return v;
	    
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void didNotFounComments(Erro erro) {
		this.erro = erro;
	}
	@Override
	public void didFoundComments(List<Comments> comments) {
		this.comments = comments;
	}
	
	/**
	 * Download task given to CommentsService; its onPostExecute builds the screen from the results
	 * the delegate callbacks stored.
	 */
	private class CommentsTask extends DownloadTask {
		
		@Override
		protected void onPostExecute(InputStream result) {

			if (erro == null) {
				try {
				    list = (ListView) findViewById(R.id.list);
                    // The header is added before setAdapter, which ListView on older Android
                    // versions requires.
                    list.addHeaderView(carregaView(movie));
					CommentsAdapter adapter = new CommentsAdapter(DetailMovieActivity.this, comments);

					// The comments heading is shown only when the list is non-null and non-empty
					// and its first entry's total is not "0".
					if ((comments != null) && (comments.size() != 0) && !comments.get(0).getTotal().equals("0") ){
						txtcomments.setVisibility(View.VISIBLE);
					}else {
						txtcomments.setVisibility(View.GONE);
					}
                    list.setAdapter(adapter);
	        		
				} catch (final Exception e) {
				    // Any failure while building the header or list hands the list to ErrorView
				    // with the erro_3 message instead.
				    errorView.callView((ListView) list, getResources().getString(R.string.erro_3));
				}				
			}
			
			// Runs whether or not there was an error and closes the indicator started in
			// loadComments; erro is then cleared for the next load.
			decorator.stopNetworkActivity();
			erro = null;
		}
	}
}

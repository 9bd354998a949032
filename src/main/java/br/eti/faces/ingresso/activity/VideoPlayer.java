/*
 * Plays a trailer full screen, using either a YouTube player or a Dailymotion web view depending
 * on the trailer type stored on the application. onCreate extracts a video id from the stored URL,
 * shows one view and hides the other, and any failure there finishes the activity. On the YouTube
 * path the video loads through the base class's initialization callback. The web view instead
 * loads at once and closes the activity when playback ends. After setup, an "assistiu-trailer"
 * event with movie and city details is sent to the Dito SDK.
 */
package br.eti.faces.ingresso.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Trailer;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.util.YouTubeFailureRecoveryActivity;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;

public class VideoPlayer extends YouTubeFailureRecoveryActivity {
	
	private DMWebVideoView dailyView;
	private YouTubePlayerView youTubeView;
	/**
	 * Starts as the whole trimmed URL and is then replaced by the bare video id for the chosen
	 * player.
	 */
	private String trailerUrl;
	private String trailerType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {		
			setContentView(R.layout.videoplayer);
			
			dailyView = (DMWebVideoView) findViewById(R.id.daily_view);
			youTubeView  = (YouTubePlayerView) findViewById(R.id.youtube_view);
			
	        final Ingresso app = (Ingresso) getApplication();
	        
	        this.trailerUrl = app.getMovieURL().trim();
	        this.trailerType = app.getTrailerType();
			
			if ("youtube".equalsIgnoreCase(trailerType)) {
				// Keeps the text between the first and second '=', so "x?v=abc&t=5" gives "abc&t".
				// A URL without '=' throws here, and the catch finishes the activity.
				this.trailerUrl = this.trailerUrl.split("=")[1]; 
				dailyView.setVisibility(View.GONE);
				youTubeView.setVisibility(View.VISIBLE);
				
				youTubeView.initialize(
						"YOUR_YOUTUBE_API_KEY", this);
			} else {
				
		        // Drops the first 33 characters of the untrimmed URL and trims what remains; a URL
		        // shorter than that throws, and the activity finishes.
		        this.trailerUrl = app.getMovieURL().substring(33,app.getMovieURL().length()).trim();
		        
		        dailyView.setVisibility(View.VISIBLE);
		        youTubeView.setVisibility(View.GONE);
		        
		        dailyView.setVideoId(this.trailerUrl);
		        dailyView.setAutoPlay(true);
		        dailyView.load();
		        // Both "video_end" and "end" close the player, and other events are ignored.
		        dailyView.setEventListener(new DMWebVideoView.Listener() {
		            public void onEvent(String eventName) {
		                switch (eventName) {
		                    case "video_end":
		                        finish(); // Finish activity
		                        break;
		                    case "end":
		                        finish(); // Finish activity
		                        break;
		                }
		            }
		        });
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		NewRelic.startInteraction(this.getClass().getSimpleName());
		
		// Runs even when setup failed and finish was called above.
		callEventsDito();
	}
	
	@Override
	public void onBackPressed() {
		// On the web view path, back presses go through the view's own handler; the YouTube path
		// simply finishes.
		if("youtube".equalsIgnoreCase(this.trailerType)) {
			finish();
		} else {
			dailyView.handleBackPress(this);
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Hides the status bar each time the activity becomes visible.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		// Lets the recovery base class reach the same player view that onCreate initialized.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// Only a fresh player loads the extracted id; a restored one is left as it is.
		if (!wasRestored) {
			player.loadVideo(trailerUrl);
		}
	}	

	//Configurando Eventos para DITO - SDK
    	public void callEventsDito(){
		// Sends one tracking event with the user id as credentials, "action" as a plain property,
		// and "data" as a single string of JSON text built by concatenation rather than as a
		// nested object. Only DitoSDKException is caught, and its message is discarded.
		try {
		    DitoSDK.configure(this , "YOUR_DITO_API_KEY" , "YOUR_DITO_SECRET");
		    DitoCredentials credentials = new DitoCredentials(UserSession.getUserId(this),null,null,null,null);

		    JsonObject event = new JsonObject();

		    Preferences pre = Preferences.getInstance(this);

		    City city = pre.getCity();
		    Movie movie = ((Ingresso) getApplication()).getMovie();

		    Ingresso app = (Ingresso) getApplication();

		    event.addProperty("action", "assistiu-trailer");

		    String trailerURL = "";

		    // The string stays empty when the movie has no trailers; it fills the first trailerExt
		    // entry.
		    if(movie.getTrailers().size()>0){
		        trailerURL = movie.getTrailers().get(0).getUrl();
		    }
		    // Values are concatenated as they are, the synopsis without its newlines and with its
		    // quotes escaped. Both trailerExt and trailer appear twice: the
		    // later pair holds the first and second trailer URLs, empty when fewer exist.
		    String data = "{\n" +
		    "        \"uf\": \""+city.getUf()+"\",\n" +
		    "        \"cidade\": \""+city.getName()+"\",\n" +
		    "        \"parceria\": \""+app.getParceria()+"\",\n" +
		    "        \"categoria\": \""+movie.getTipoEvento()+"\",\n" +
		    "        \"palavra-chave\": \"\",\n" +
		    "        \"espetaculo\": \""+movie.getName()+"\",\n" +
		    "        \"genero\": \""+movie.getGenre()+"\",\n" +
		    "        \"sinopse\": \""+String.valueOf(movie.getSynopsis()).replace("\n", "").replace("\"", "\\\"")+"\",\n" +
		    "        \"diretor\": \""+movie.getDirector()+"\",\n" +
		    "        \"elenco\": \""+movie.getCast()+"\",\n" +
		    "        \"duracao\": \""+movie.getDuracao()+"\",\n" +
		    "        \"classificacao\": \""+movie.getStringRating()+"\",\n" +
		    "        \"avaliacoes\": \""+movie.getAvaliacao()+"\",\n" +
		    "        \"trailer\": \"\",\n" +
		    "        \"trailerExt\": \""+trailerURL+"\",\n" +
		    "        \"imgHorizontal\": \""+movie.getThumbnail()+"\",\n" +
		    "        \"imgVertical\": \""+movie.getPoster()+"\",\n" +
		    "        \"dtEstreia\": \"\",\n" +
		    "        \"distribuidor\": \"\",\n" +
		    "        \"local\": \"\",\n" +
		    "        \"bairro\": \"\",\n" +
		    "        \"vlInteira\": \"\",\n" +
		    "        \"vlTaxa\": \"\",\n" +
		    "        \"dtSessao\": \"\",\n" +
		    "        \"hrSessao\": \"\",\n" +
		    "        \"tpLegenda\": \"\",\n" +
		    "        \"vlTotIng\": \"\",\n" +
		    "        \"bomboniere\": \"\",\n" +
		    "        \"setor\": \"\",\n" +
		    "        \"qtdIngresso\": \"\",\n" +
		    "        \"tpEntrega\": \"\",\n" +
		    "        \"tpIngresso\": \"\",\n" +
		    "        \"cupom\": \"\",\n" +
		    "        \"lugar\": \"\",\n" +
		    "        \"formaPgto\": \"\",\n" +
		    "        \"bandeira\": \"\",\n" +
		    "        \"trailerExt\": \""+((movie.getTrailers().size() > 0) ? movie.getTrailers().get(0).getUrl() : "")+"\",\n" +
		    "        \"trailer\": \""+((movie.getTrailers().size() > 1) ? movie.getTrailers().get(1).getUrl() : "")+"\"\n" +
		    "    }";

		    event.addProperty("data", data);
		    DitoSDK.track(credentials, event, null);
		} catch (DitoSDKException e) {
		    e.getMessage();
		}
	}

}

/*
 * Shows a rating form for the current item, checks the star rating and comment, and submits them
 * through RateService with this activity as its delegate. onCreate adds the rate layout to the
 * frame, picks the toolbar title from the application's event type, and wires up the submit button
 * and tap-to-hide-keyboard. The service reports back through didSendRate or didNotSendRate. Each
 * of these stops the network indicator and posts to RateSendHandler. The handler reads the shared
 * errosend field to choose between a success dialog that closes the screen and an error view, then
 * clears it.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.IRateSenderService;
import br.eti.faces.ingresso.service.RateService;
import br.eti.faces.ingresso.view.ErrorView;

import com.newrelic.agent.android.NewRelic;

public class RateActivity extends GoogleAnalyticsFragmentActivity implements IRateSenderService{
    public ProgressDialog progressDialog;
    private ActivityDecorator decorator;
    private RateSendHandler handler;
    private AlertDialog.Builder builder;
    private ErrorView errorView;
    /**
     * Set by didNotSendRate before the handler message is posted, then read and cleared by
     * RateSendHandler; null means the last send succeeded.
     */
    private Erro errosend;
    private RatingBar rating;
    private EditText text;
    private String event;
    private RelativeLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rate layout is inflated into the activity_frame container, so the findViewById calls
        // after addView find its views.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.rate_layout, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        decorator = new ActivityDecorator(this);
        handler = new RateSendHandler();
        progressDialog = new ProgressDialog(this);
        errorView = new ErrorView(this);
        Ingresso app = (Ingresso) getApplication();
        rating = (RatingBar) findViewById(R.id.ratingRate);
        layout = (RelativeLayout) findViewById(R.id.layout);

        // The event type id is matched case-insensitively against eight fixed codes, each
        // selecting its own title; any other id falls back to the rate_movie title.
        event = app.getEventType().getId();
        if("00000001".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_movie);
        else if("00000002".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_theater);
        else if("00000003".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_show);
        else if("00000004".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_esporte);
        else if("00000005".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_parque);
        else if("00000006".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_evento);
        else if("00000007".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_concerto);
        else if("00000008".equalsIgnoreCase(event))
            toolbar.setTitle(R.string.rate_circo);
        else
            toolbar.setTitle(R.string.rate_movie);

        rating.setNumStars(5);
        text = (EditText) findViewById(R.id.txtAlaviacao);
        String nota = text.getText().toString();
        Button button = (Button) findViewById(R.id.buttonAvaliar);
        button.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View arg0) {
                        sendRate();
                    }
                });
        layout.setOnClickListener(
                new View.OnClickListener() {
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Tapping the outer layout hides the soft keyboard opened by the comment
                    // field.
                    imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                }
            });
        NewRelic.startInteraction(this.getClass().getSimpleName());
    }

    /**
     * Checks run in order: zero stars shows select_rate; a null or whitespace-only comment shows
     * type_rate_comment; only when both pass is the rate sent.
     */
    public void sendRate() {
        if(rating.getRating() == 0) {
            errorView.callView(R.string.select_rate);
        } else if(text.getText() == null || text.getText().toString().trim().equals("")) {
            errorView.callView(R.string.type_rate_comment);
        } else{
            Ingresso app = (Ingresso)getApplication();
            app.getMovie();
            // The sent score is the star rating plus five, truncated: 3.5 stars gives 8.5 and then
            // 8, and 5 stars gives 10.
            Float rawScore = rating.getRating()+5;
            Integer score = rawScore.intValue();
            // Started here and stopped in whichever callback the service invokes.
            decorator.startNetworkActivity(R.string.message_login);
            RateService service = new RateService();
            service.setDelegate(this);
            // Sends the session signature, the current movie id, the comment text and the score as
            // a string.
            service.rateMovie(this.getApplicationContext(),UserSession.getSignature(this),app.getMovie().getId(),text.getText().toString(),score.toString());
        }
    }

    @Override
    public void didSendRate(String conta) {
        decorator.stopNetworkActivity();
        // Posting to the handler moves the dialog work onto the looper it bound to when it was
        // created in onCreate.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void didNotSendRate(Erro erro) {
        decorator.stopNetworkActivity();
        // Must be assigned before the message is posted so the handler sees the error.
        errosend = erro;
        handler.sendEmptyMessage(0);
    }

    public class RateSendHandler extends Handler {
        public void handleMessage(Message msg) {
            if(errosend==null){
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                builder = new AlertDialog.Builder(RateActivity.this);
                builder.setTitle("Ingresso.com");
                String mensagem = getResources().getString(R.string.sended_rate);
                builder.setMessage(mensagem)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // The dialog cannot be cancelled, so the screen only closes after
                                // the user presses OK.
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                errorView.callView(R.string.not_sended_rate);
            }
            // Cleared after every message so a later send counts as a success unless a new error
            // arrives.
            errosend = null;
        }
    }
}

/*
 * Shows the chosen session's details and lets the user pick how many tickets of each type to buy,
 * then opens seat selection or delivery. onCreate reads the movie, theater, session, show, room,
 * sector and event type from the Ingresso application object, fills the header and asks
 * TicketTypeService for the ticket types. The delegate callbacks store the result in tickets or
 * erro, and TicketTypeTask.onPostExecute reads those fields to build one row per type with a
 * quantity spinner, or to show an error. Each spinner change writes the quantity into the shared
 * TicketType and calls recalcula, which rebuilds ticketSelecionados and the totals. The ok
 * listener checks the count and the document fields, then stores the tickets on the application
 * before starting the next screen.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dito.ditosdk.DitoSDK;
import br.com.dito.ditosdk.exception.DitoSDKException;
import br.com.dito.ditosdk.interfaces.DitoSDKCallback;
import br.com.dito.ditosdk.model.DitoCredentials;
import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.ITicketTypeService;
import br.eti.faces.ingresso.service.TicketTypeService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.util.Data;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.TicketTypeAdapter;
import br.eti.faces.ingresso.widget.adapter.TicketTypeSpinnerAdapter;

import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ITicketTypeService to receive the fetch results, and
 * TicketTypeAdapter.OnQtdChangeListener so that a quantity change reruns recalcula.
 */
public class TicketTypeActivity extends BaseFragment implements ITicketTypeService, TicketTypeAdapter.OnQtdChangeListener{
	
	private MovieSession session;
	private Show show;
    private Room room;
	private ActivityDecorator decorator;
    private Erro erro;
    private ListView lv;
    /**
     * Types returned by the service; the spinners write each chosen quantity straight into these
     * objects. It starts as an empty list so size checks work before the fetch ends.
     */
    private List<TicketType> tickets;
    /**
     * One Ticket per selected unit, rebuilt from scratch by recalcula and handed to the
     * application when ok passes validation.
     */
    private Tickets ticketSelecionados;
    private ImageLoader imageLoader2;
    private Theater theater;
    private Movie movie;
    private EventType event;
    private Ingresso ingressoApplication;
    private DisplayImageOptions options;
    private ErrorView errorView;
    /**
     * quantidade, valor and linearList are bound only in onPostExecute after a non-empty result,
     * and recalcula and the ok listener write to or read them.
     */
    private TextView quantidade;
    private TextView valor;
    private LinearLayout linearList;
    private Sector sector;
    /**
     * Static, so it is shared by every instance: it counts consecutive empty results and is reset
     * to 0 after a non-empty one.
     */
    private static int countErros=0;
    private boolean newCheckout;
    private int quantSelected=0;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
    	super.onCreate( savedInstanceState );

    	// The tickettype layout is inflated into the activity_frame container that the base layout
    	// provides.
    	FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = inflater.inflate(R.layout.tickettype, null, false);
		frameLayout.addView(activityView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		toolbar.setTitle(R.string.quantity_and_tickettype);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        this.errorView = new ErrorView( this );
        imageLoader2 = ImageLoader.getInstance();
        this.ticketSelecionados = new Tickets();
        this.tickets = new ArrayList<TicketType>();

        ingressoApplication = ( ( Ingresso ) this.getApplication() );
        
        options = new DisplayImageOptions.Builder()
		   .showStubImage( R.drawable.cartaz000 )          // Display Stub Image
		   .showImageForEmptyUri( R.drawable.cartaz000 )  // If Empty image found
		   .showImageOnFail( R.drawable.cartaz000 )       // If something fails to load
		   .cacheInMemory()
		   .cacheOnDisc()
		   .bitmapConfig( Bitmap.Config.RGB_565 )
		   .build();
        
		// These are snapshots of the choices made on earlier screens; if one is null, a later
		// dereference throws inside the try below.
		this.movie = this.ingressoApplication.getMovie();
		this.theater = this.ingressoApplication.getTheater();
		this.session = this.ingressoApplication.getSession();
		this.show = this.ingressoApplication.getShow();
		this.room = this.ingressoApplication.getRoom();
		this.sector = this.ingressoApplication.getSector();
		this.event = this.ingressoApplication.getEventType();

		// Any exception during setup, such as a missing movie or session, calls restart() and
		// finish(), so the screen is abandoned.
		try{ 
			
			String movieName = movie.getNamePai();
			((TextView)this.findViewById(R.id.title)).setText(movieName);
			TextView sala = (TextView)this.findViewById(R.id.sala);
			sala.setText(session.getRoom().getName()); 
			((TextView)this.findViewById(R.id.cinema)).setText(theater.getName());
			((TextView)this.findViewById(R.id.data)).setText(Data.getDataEEEE(session.getDate(),this));
			((TextView)this.findViewById(R.id.horario)).setText(getResources().getString(R.string.session_time)+""+Data.getHHMM(session.getDate(),this));
			
			// Hides the room label when it would only repeat the theater name.
			if(session.getRoom().getName().equalsIgnoreCase(theater.getName())) sala.setVisibility( View.GONE );
			
			Button ok = ( Button ) this.findViewById( R.id.ok );
			// The label follows the session's numbered-seats flag, while the ok listener chooses
			// the next screen from the sector's flag.
			if(!session.getHasNumberedSeats()){
				ok.setText(R.string.message_choose_delivery);
			} else {
				ok.setText(R.string.choose_seats);
			}
			
			ImageView cartaz = ( ImageView ) this.findViewById( R.id.cartaz );
			// The tag takes the poster value before the thumbnail fallback, so it stays null when
			// only a thumbnail exists.
			cartaz.setTag(movie.getPoster());
			
			// The fallback is written back into the shared Movie, so later readers such as
			// imgVertical in callEventsDito see the thumbnail.
			if (movie.getPoster() == null) {
				movie.setPoster(movie.getThumbnail());
			}
			
			imageLoader2.displayImage(movie.getPoster()!= null ? movie.getPoster() : movie.getThumbnail(), cartaz, options );
			
			LinearLayout linearType = (LinearLayout) this.findViewById( R.id.linearLayout1 );
			
			// The session getters return drawable resource ids, and 0 means there is no icon.
			if(session.getImagemTipoLegenda() != 0){ 
				ImageView img1 = new ImageView(getApplicationContext());
				img1.setImageResource(session.getImagemTipoLegenda());
				linearType.addView(img1);
			}
			// Each non-zero id becomes an icon appended to the row with 10px of left padding.
			if(session.getSessionTypes() != null) {
				for(Integer type : session.getSessionTypes()) {
					if(type != 0) {
						ImageView img1 = new ImageView(getApplicationContext());
						img1.setImageResource(type);
						linearType.addView( img1 );
						img1.setPadding(10,0,0,0);						
					}
					
				}
			}
			
			TextView preOrderTag = (TextView)this.findViewById(R.id.pre_order_tag);
			if(movie.isPreOrder()) preOrderTag.setVisibility( View.VISIBLE );
			else preOrderTag.setVisibility( View.GONE );
			
			
			// Earlier selections kept on the application let onPostExecute restore the quantities
			// by type id when the user comes back to this screen.
			this.ticketSelecionados = this.ingressoApplication.getTickets();
			if (this.ticketSelecionados == null) ticketSelecionados = new Tickets();
			
			this.session = this.ingressoApplication.getSession();
			this.show = this.ingressoApplication.getShow();
			// The show is attached to the session before the session is passed to the service.
			this.session.setShow( show );
			
			// Results reach this activity through the delegate, and TicketTypeTask turns them into
			// the UI once the download ends.
			final TicketTypeService service = new TicketTypeService();
			service.setDelegate( this );
			service.setTask( new TicketTypeTask() );
			
			final Account account = Preferences.getInstance( this ).getAccount();
				decorator = new ActivityDecorator( this );

                // Cancelling the progress dialog also cancels the request and closes the screen,
                // so no result arrives for a finished screen.
                decorator.progressDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
	
					@Override
					public void onCancel( DialogInterface dialog ) {
						decorator.progressDialog.dismiss();
						service.cancel();
						finish();
					}
				} );
			decorator.startNetworkActivity( R.string.loading_tickets );
                // More than one sector uses the sector-specific query; with one sector or none,
                // the session-wide query runs.
                if(this.session.getSectors().size()>1){
                    service.findTicketTypesForSession( this.session, account.getMobile(),UserSession.getCpf(this),this.sector,event );
                }else{
				    service.findTicketTypes( this.session, account.getMobile(),UserSession.getCpf(this),event );
                }
			
			final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.relative_tickets);
			// esconde os botões enquanto o teclado ocupa mais de 15% da tela
			linearLayout.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					linearLayout.getWindowVisibleDisplayFrame(r);
					int screenHeight = linearLayout.getRootView().getHeight();
					// Keypad height is the root height minus the bottom of the visible frame. For
					// example, a root of 1920 with a bottom of 1100 gives 820, which is above 288
					// (15% of 1920), so the buttons hide.
					int keypadHeight = screenHeight - r.bottom;

					LinearLayout layoutVisible = (LinearLayout) findViewById(R.id.layout_button_ticket);
					if (keypadHeight > screenHeight * 0.15) {
						layoutVisible.setVisibility(View.GONE);
					} else {
						layoutVisible.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch ( Exception e ) {
			e.getMessage();
			restart();
			finish();
		}
		
		// Starts a New Relic interaction named after the class's simple name.
		NewRelic.startInteraction(getClass().getSimpleName());
    }

    @Override
    public void didFoundTicketType( List< TicketType > tickets, boolean newCheckout ) {
        // Only stores the result and the newCheckout flag; the rows are built later in
        // TicketTypeTask.onPostExecute.
        this.tickets = tickets;
        this.ingressoApplication.setNewCheckout( newCheckout );
        decorator.stopNetworkActivity();
    }

    @Override
    public void didNotFoundTicketType( Erro erro ) {
        // A non-null erro sends onPostExecute down its error branch.
        this.erro = erro;
        decorator.stopNetworkActivity();
    }

    /**
     * Sums (price + tax + fee) × qtd per type. For example, type A at 20 + 1 + 2 with qtd 2 and
     * type B at 10 with qtd 1 give 46 + 10 = 56, a count of 3 and three Tickets. The decimal
     * separator follows the default locale.
     */
    public void recalcula(){
    	double soma = 0;
        int qtd = 0;
        // Clearing first makes the list reflect only the current quantities, since the ok listener
        // reads it directly.
        ticketSelecionados.clear();
       
        for(int i = 0 ; i < tickets.size() ; i++){
        	soma = soma + ((tickets.get(i).getPrice() + tickets.get(i).getTax() + tickets.get(i).getFee()) * tickets.get(i).getQtd()); 
        	qtd = qtd + tickets.get(i).getQtd();
        	for(int x = 0; x < tickets.get(i).getQtd();x++){
        		
        		// Each unit gets its own TicketType copy, and the ninth argument is the type's
        		// whole quantity, not 1. The computed tenth argument is a double in (MIN_VALUE−1,
        		// MIN_VALUE], and the int cast saturates, so it always becomes Integer.MIN_VALUE.
        		TicketType t = new TicketType(tickets.get(i).getId() ,
    					      tickets.get(i).getName(),
    					      tickets.get(i).getPrice(),
    					      tickets.get(i).getFee(),
    					      tickets.get(i).getTax(),
    					      tickets.get(i).getRemarks(),
    					      tickets.get(i).getAllowedQtd(),
                                tickets.get(i).getMaxQtd(),
    					      tickets.get(i).getQtd(),
    					      (int)(Math.random() * -1 + (Integer.MIN_VALUE)),
    					      tickets.get(i).getdBox(),
    					      tickets.get(i).getdBoxMais(),
                                tickets.get(i).getInfoExtra2(),
                                tickets.get(i).getIdTipoInfoExtra()
                                ,tickets.get(i).getEnviaInformacao(),
                                tickets.get(i).getObs());

        		Ticket ticket = new Ticket();
    			// Math.random() × −1 lies in (−1, 0], and truncation makes it 0.
    			t.setSelecionado((int)(Math.random() * -1));
    			ticket.setTicketType(t);
        		ticketSelecionados.add(ticket);
        			
        	}
        }
        
        DecimalFormat formater = new DecimalFormat("R$ 0.00");
		valor.setText(formater.format(soma));
		
		this.quantSelected = qtd;
		
        // The count text is the "none" string for 0, the singular string for 1 and the plural
        // string above that.
        switch ( qtd ) {
            case 0:
            	quantidade.setText( R.string.ticket_none );
                break;
            case 1:
            	quantidade.setText( qtd + " " + getResources().getString(R.string.ticket) );
                break;
            default:
            	quantidade.setText( qtd + " " + getResources().getString(R.string.tickets) );
                break;
        }
        
        // The full type list, with its quantities, is published on the application.
        this.ingressoApplication.setTicketsType(tickets);
    }

	@Override
	public void changeQtd(List<TicketType> tkts) {
		// The list passed in is ignored; the totals come from the tickets field.
		recalcula();
		
	}
	
	/**
	 * Returns the last inflated row, or null for an empty list; the caller in onPostExecute
	 * ignores the return value.
	 */
	private View carregaView(List<TicketType> listticketType,LinearLayout linear){
		// cria uma linha do layout para cada tipo de ingresso
		View v = null;
		
		for (int i = 0; i < listticketType.size(); i++){
			
			LayoutInflater mInflater = LayoutInflater.from(this);
			v = mInflater.inflate(R.layout.tickettype_item, null);
			
			TextView descricao = (TextView)v.findViewById(R.id.descricao);
			TextView ingresso = (TextView) v.findViewById(R.id.ingresso);
			ImageView imageView = (ImageView)v.findViewById(R.id.img_info);
			LinearLayout layoutInfo = (LinearLayout)v.findViewById(R.id.linear_info);
			

			
			
			final Spinner listaItens = (Spinner) v.findViewById(R.id.spinner1);

			final TextView valorItem = (TextView)v.findViewById(R.id.valorTipoTicket);
			
			List<String> qtd = new ArrayList<String>();
			final TicketType tkt = listticketType.get(i);
			
			layoutInfo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the popup only when remarks or obs has text, the same condition that
					// shows the info icon below.
					if((tkt.getRemarks() != null && !"".equals(tkt.getRemarks())) || (tkt.getObs() != null && !"".equals(tkt.getObs())))
					showPopup(TicketTypeActivity.this, tkt);
				}
			});

			if((tkt.getRemarks() != null && !"".equals(tkt.getRemarks())) || (tkt.getObs() != null && !"".equals(tkt.getObs()))){
				imageView.setVisibility(View.VISIBLE);
				layoutInfo.setClickable(true);
			} else {
				imageView.setVisibility( View.GONE );
				layoutInfo.setClickable(false);
			}
			

			// The options run from "0" to allowedQtd inclusive, so allowedQtd 4 gives five
			// entries, and option j sits at index j.
			for(int j = 0 ; j <= tkt.getAllowedQtd(); j++){
				qtd.add(""+j);
			}
			
			final TicketTypeSpinnerAdapter adapter = new TicketTypeSpinnerAdapter( this, TicketTypeActivity.this,qtd);
			
			ingresso.setText(tkt.getName());
			String detalheValor = "";
			// Only non-zero parts are shown. A price and fee with no tax give "price + fee".
			detalheValor += (tkt.getPrice() > 0) ? tkt.getPriceFormated() : "";
			detalheValor += (tkt.getFee() > 0) ? " + " + tkt.getFeeFormated() : "";
			detalheValor += (tkt.getTax() > 0) ? " + " + tkt.getTaxFormated() + " " : "";
			descricao.setText(detalheValor);
			final View itemView = v;
			listaItens.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l ) {
					// Parses the chosen string into the shared tkt, so recalcula and onPostExecute
					// see the new quantity, and updates the row subtotal.
					if(listaItens.getItemAtPosition(i)  != null){
					new TicketType();
					final TicketType tqtd = tkt;
					Object obj = listaItens.getItemAtPosition(i);
					tkt.setQtd( Integer.parseInt( ( String )obj ));
					
					DecimalFormat formater = new DecimalFormat("R$ 0.00");
					valorItem.setText(formater.format((tqtd.getPrice()+tqtd.getFee()+tqtd.getTax()) * tqtd.getQtd()));
					recalcula();

					// No document fields are built when the type's extra-info id equals this
					// literal or sending info is disabled.
					if("00000000".equals(tkt.getIdTipoInfoExtra()) || !tkt.getEnviaInformacao()) {
						LinearLayout linearCarteiraSocio  = (LinearLayout)itemView.findViewById(R.id.carteira_torcedor) ;
					} else {
						LinearLayout linearCarteiraSocio = (LinearLayout)itemView.findViewById(R.id.carteira_torcedor);

						// The fields are rebuilt on every change. Because the index equals the
						// quantity, choosing 3 gives three rows labelled infoExtra2 followed by 1,
						// 2 and 3.
						linearCarteiraSocio.removeAllViews();

						// A quantity of 0 hides the empty container.
						if(i == 0) {

							linearCarteiraSocio.setVisibility( View.GONE );
						}
						for (int k = 0; k < i; k++) {
							View v = LayoutInflater.from( TicketTypeActivity.this ).inflate( R.layout.layout_carteira_socio, null );

							TextView text = (TextView) v.findViewById( R.id.carteira_socio );
							text.setText( tkt.getInfoExtra2() + " " + ( k + 1 ) );
							linearCarteiraSocio.setVisibility( View.VISIBLE );
							linearCarteiraSocio.addView(v);
						}
					}
					adapter.notifyDataSetChanged();
					}

				}

				@Override
				public void onNothingSelected( AdapterView<?> adapterView ) {
						
					}
				
		    });
			// The adapter is set after the listener, and the selection restores the earlier
			// quantity, clamped to allowedQtd; the spinner's selection callback then writes it
			// back and recalculates.
			listaItens.setAdapter(adapter);
			listaItens.setSelection(Math.min(tkt.getQtd(), tkt.getAllowedQtd()));
			linear.addView(v);
		}
		return v;
	}

    /**
     * Builds an "acessou-escolha-ingressos" event with session, movie and theater details and
     * sends it with DitoSDK.track under the user id. Every exception is caught, so a tracking
     * failure never reaches the screen.
     */
    public void callEventsDito() {
        try {

	        DitoSDK.configure(this, "YOUR_DITO_API_KEY", "YOUR_DITO_API_SECRET");

			DitoCredentials credentials = new DitoCredentials( UserSession.getUserId( this ), null, null, null, null );
            JsonObject event = new JsonObject();

            EventType eventType = ( ( Ingresso ) getApplication() ).getEventType();
            City preferredCity = Preferences.getInstance(this).getCity();
            Movie movie = ( ( Ingresso ) getApplication() ).getMovie();

			Ingresso app = ( ( Ingresso ) this.getApplication() );

            event.addProperty("action", "acessou-escolha-ingressos");
            // The data value is hand-built JSON text. Only the synopsis is escaped (newlines
            // removed, quotes escaped), and the other values go in as they are. imposto is the
            // first type's tax, or empty when there are no types.
            event.addProperty("data", "{\n" +
                    "        \"tpLegenda\": \"" + session.getLegendaString() + "\",\n" +
                    "        \"uf\": \"" + preferredCity.getUf() + "\",\n" +
                    "        \"cidade\": \"" + theater.getCidade() + "\",\n" +
                    "        \"dtSessao\": \"" + Data.getddMMyyyy(session.getDate()) + "\",\n" +
                    "        \"distribuidor\": \"\",\n" +
                    "        \"setor\": \"" + sector.getName() + "\",\n" +
                    "        \"avaliacoes\": \"" + movie.getAvaliacao() + "\",\n" +
                    "        \"elenco\": \"" + movie.getCast() + "\",\n" +
                    "        \"categoria\": \"" + eventType.getNome() + "\",\n" +
                    "        \"sinopse\": \"" + movie.getSynopsis().replace("\n", "").replace("\"", "\\\"") + "\",\n" +
                    "        \"parceria\": \"" + app.getParceria() + "\",\n" +
                    "        \"classificacao\": \"" + movie.getStringRating() + "\",\n" +
                    "        \"imgVertical\": \"" + movie.getPoster() + "\",\n" +
                    "        \"duracao\": \"" + movie.getDuracao() + "\",\n" +
                    "        \"diretor\": \"" + movie.getDirector() + "\",\n" +
                    "        \"bairro\": \"" + theater.getNeighborhood() + "\",\n" +
                    "        \"espetaculo\": \"" + movie.getName() + "\",\n" +
                    "        \"local\": \"" + theater.getName() + "\",\n" +
                    "        \"genero\": \"" + movie.getGenre() + "\",\n" +
                    "        \"imgHorizontal\": \"" + movie.getThumbnail() + "\",\n" +
                    "        \"hrSessao\": \"" + Data.getHHMM(session.getDate(), this) + "\",\n" +
                    "        \"trailerExt\": \"\",\n" +
                    "        \"imposto\": \"" + ( tickets.size() > 0 ? tickets.get(0).getTax() : "" ) + "\"\n" +
                    "    }");
			// Both callbacks are empty, so the tracking result is ignored.
			DitoSDK.track( credentials, event, new DitoSDKCallback() {
				@Override
				public void onSuccess( String s ) {
				}

				@Override
				public void onError( Exception e ) {
				}
			} );

        } catch(DitoSDKException e) {
            e.getMessage();
        } catch ( Exception e ) {
			e.getMessage();
		}


    }
	    

    /**
     * Ignores the downloaded stream and relies on the delegate callbacks having already set erro
     * or tickets.
     */
    private class TicketTypeTask extends DownloadTask {
		@Override
		protected void onPostExecute( InputStream result ) {
			  if (TicketTypeActivity.this.erro == null ) {
				  try{
                    	callEventsDito();
                    	// The ok listener is attached only after a successful fetch, so before
                    	// that the button does nothing.
                    	final Button ok = ( Button ) TicketTypeActivity.this.findViewById( R.id.ok );
               
                    	ok.setOnClickListener( listener );
                    	
                    	if(tickets.size() > 0){
                    		
                    		// Restores quantities from earlier selections by type id. Every Ticket
                    		// of a type carries that type's full quantity, so any match gives the
                    		// same value.
                    		for (TicketType t :tickets){
                    			for(int i = 0; i < ticketSelecionados.size(); i++){
                    			if(t.getId().equals(ticketSelecionados.get(i).getTicketType().getId())){
                    				t.setQtd(ticketSelecionados.get( i ).getTicketType().getQtd());
                    				}
                    			}
                    		}
                    		
                    		// These views must be bound before carregaView and recalcula, which
                    		// write to them.
                    		quantidade = ( TextView ) findViewById( R.id.quantidade );
                            valor = ( TextView ) findViewById( R.id.valor );
                            linearList = ( LinearLayout ) findViewById( R.id.list_ticketstype );
                            
                            carregaView(tickets,linearList);
                            recalcula();
                            TicketTypeActivity.countErros=0;
                    	}else{
                    		// An empty list triggers a refetch while countErros is 0, 1 or 2. The
                    		// fourth consecutive empty result shows result_none. The static
                    		// counter carries over across screen instances until a non-empty
                    		// result resets it.
                    		if(TicketTypeActivity.countErros < 3){
                    			TicketTypeActivity.countErros++;
                    			final TicketTypeService service = new TicketTypeService();
                   				service.setDelegate( TicketTypeActivity.this );
                   				service.setTask( new TicketTypeTask() );
                   				final Account account = Preferences.getInstance( TicketTypeActivity.this ).getAccount();
                   				decorator.startNetworkActivity( R.string.loading_tickets );
                   			if(session.getSectors().size()>1){
                   				service.findTicketTypesForSession( session, account.getMobile(),UserSession.getCpf(TicketTypeActivity.this),sector,event );
                   			}else{
                   				service.findTicketTypes( session, account.getMobile(),UserSession.getCpf(TicketTypeActivity.this),event );
                   			}

                    		}else {
                    			lv = ( ListView ) findViewById( R.id.list );
                    			errorView.callView( ( ListView ) lv, getString( R.string.result_none ) );
                    		}
                          
                    	}
				  }catch(Exception e){
					   e.getMessage();
                    }
			  }else{
				  // Replaces the content view before showing the error. An erro id of 0 shows a
				  // resource message; any other id shows its localized name in the list.
				  setContentView( R.layout.tickettype );
				  lv = ( ListView ) findViewById( R.id.list );
				  if (erro.getId() == 0) {
					  errorView.callView(erro.getRedId());
				  } else {
					  errorView.callView( ( ListView ) lv, erro.getName(TicketTypeActivity.this) );
				  }
			  }
		}
    }

	/**
	 * Shows the type name plus obs and remarks rendered as HTML, hiding whichever is empty. The Ok
	 * button only closes the dialog.
	 */
	private void showPopup(Context context, TicketType ticketType) {

		LayoutInflater factory = LayoutInflater.from(context);
	    final View view = factory.inflate(R.layout.popup_ticket_info, null);

		TextView infoTitle = (TextView) view.findViewById( R.id.info_title );
		infoTitle.setText(ticketType.getName());

		TextView infoMgs = (TextView) view.findViewById( R.id.info_msg );
		if(ticketType.getObs() != null && !"".equals(ticketType.getObs())) {
			infoMgs.setVisibility(View.VISIBLE);
			infoMgs.setText(Html.fromHtml(ticketType.getObs()));
		} else {
			infoMgs.setVisibility(View.GONE);
		}
		TextView infoExtra = (TextView) view.findViewById( R.id.info_extra );
		if(ticketType.getRemarks() != null && !"".equals(ticketType.getRemarks())) {
			infoExtra.setVisibility(View.VISIBLE);
			infoExtra.setText(Html.fromHtml(ticketType.getRemarks()));
		} else {
			infoExtra.setVisibility(View.GONE);
		}

	    AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
	    alertadd.setView(view);
	    alertadd.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {

	        }
	    });
	    alertadd.show();
	}

	 /**
	  * Handles voltar (back) and ok; ok proceeds only when 1 to 8 tickets are selected and the
	  * document fields pass checks.
	  */
	 View.OnClickListener listener = new View.OnClickListener() {
        public void onClick( View v ) {
            switch ( v.getId() ) {
                case R.id.voltar :
                    onBackPressed();
                    break;
                case R.id.ok :
                	if(ticketSelecionados.size() != 0 && ticketSelecionados.size() <=8){
                		boolean erro=false;
                		boolean erroigual=false;
                		List<String> documentos = new ArrayList<String>();
		        		documentos.clear();
                		// Documents are cleared first so that every field is reassigned from the
                		// current input.
                		for(int i = 0;i  < ticketSelecionados.size(); i++){
		        			ticketSelecionados.get( i ).setDocumento( null );
                		}
                		// Relies on the row layout: each row is a RelativeLayout whose child 1
                		// holds the field rows, and in each field row the path child 0, then child
                		// 1, then child 0 reaches the EditText. Changing those layouts breaks
                		// these casts.
                		for(int i = 0; i < linearList.getChildCount(); i++) {
		        			RelativeLayout el =(RelativeLayout)linearList.getChildAt( i );
		        			
		        			LinearLayout linearDocumento = (LinearLayout) el.getChildAt(1);
		        			if(linearDocumento != null){
	                			for(int j = 0; j< linearDocumento.getChildCount(); j++) {
		        					LinearLayout linearCarteiraSocio = (LinearLayout) linearDocumento.getChildAt(j);
		        					LinearLayout relativeEdit = (LinearLayout) linearCarteiraSocio.getChildAt(0);
				        			RelativeLayout relativeCarteira = (RelativeLayout)relativeEdit.getChildAt(1);
				        			EditText documento = (EditText)relativeCarteira.getChildAt(0);
				        				// Each field's text goes to the first ticket that needs
				        				// info and has no document yet. Empty text sets erro and
				        				// stops that scan, and text already used sets erroigual.
				        				for(int k = 0; k < ticketSelecionados.size(); k++){
		        				            if(!("00000000".equals(ticketSelecionados.get( k ).getTicketType().getIdTipoInfoExtra())) && (ticketSelecionados.get( k ).getTicketType().getEnviaInformacao())) {
							        			if("".equals(documento.getText().toString())){
							        				erro=true;
							        				break;
							        			}
							        			if(!documentos.contains( documento.getText().toString())){
							        				if(ticketSelecionados.get( k ).getDocumento() == null){
							        					ticketSelecionados.get( k ).setDocumento( documento.getText().toString());
							        					documentos.add( documento.getText().toString() );
							        					break;
							        				}
							        			}else{
							        				erroigual=true;
							        			}
                                            }
		        				}
	                	}
		        		}
                		}
                		// Missing fields are reported before repeated ones. Either break leaves
                		// the switch without navigating.
                		if(erro){
                			errorView.callView("Um ou mais campos obrigatórios não foram preenchidos.");
                			break;
                		}
                		if(erroigual){
                			errorView.callView("Os campos não podem conter valores repetidos.");
                			break;
                		}
                        // The validated tickets are stored on the application before the next
                        // screen starts and reads them.
                        Ingresso app = (( Ingresso ) TicketTypeActivity.this.getApplication() );
		        		app.setTickets( ticketSelecionados );
		        		
		        		// The sector's numbered-seats flag chooses SeatsActivity; otherwise
		        		// DeliveryActivity opens.
		        		if(sector.isHasNumberedSeats()){
		        			
		        			Intent intent = new Intent( TicketTypeActivity.this, SeatsActivity.class );
	            			TicketTypeActivity.this.startActivity( intent );
		        		} else {
		        			Intent intent = new Intent( TicketTypeActivity.this, DeliveryActivity.class );
	            			TicketTypeActivity.this.startActivity( intent );
		        		}
	                	break;
                	}else{
                		// Zero tickets asks the user to choose a quantity; more than 8 shows the
                		// maximum message.
                		if(ticketSelecionados.size() == 0)
                		errorView.callView("Por favor, escolha a quantidade de ingressos.");
                		else
                			errorView.callView("Voce deve selecionar no maximo 8 lugares");
                		break;
                	}
                default :
                    break;
            }
        }
    };
}

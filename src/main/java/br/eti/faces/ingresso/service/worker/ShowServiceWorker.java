/*
 * Builds a list of Shows, each tying a Movie to a Theater with its Rooms, Sessions and Sectors,
 * from an event schedule for an IShowService delegate. Each ProgramacaoEventos element creates a
 * Theater, Movie and Room, and it reuses an existing Show when findShowForMovie matches. Following
 * Sessao elements go into that Room, and Setor elements into the last Sessao. When the event
 * closes, the Room is added, the Show is listed once, and every room is split by session subtitle
 * and session type. endDocument reports the list or an id 3 error.
 */
package br.eti.faces.ingresso.service.worker;

import android.content.Context;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.model.Sessions;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.IShowService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShowServiceWorker extends XMLServiceWorker implements IDownloadTask {
	private static final String TAG = "ShowServiceWorker";
	private IShowService delegate;
	private final String EVENT_TAG = "ProgramacaoEventos";
	private final String SESSION_TAG = "Sessao";
	protected final String ERROR_TAG = "DetalhesErro";
	private final String SECTOR_TAG = "Setor";


	private MovieSession session;
	private Sector sector;
	private Show show = null;
	private Room room1;
	private int prevTipoLegenda;
	private int prevIdTpSessoes;
	boolean roomTest;
	private Context context;
	MovieSession primeiraSessao;
	MovieSession movieSession;
	
	private Room room;
	private EventType event;

	private List<Show> shows;

	public ShowServiceWorker(Context context) {
		super();
		shows = new ArrayList<Show>();
		// The event type is read once here, and findShowForMovie compares its id on every lookup.
		Ingresso app = (Ingresso) context.getApplicationContext();
		event = app.getEventType();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		if (localName.equals(ERROR_TAG)) {
			shows = null;
			delegate.didNotFoundShows(new Erro(attributes));
			throw new StopSAXException();
		}

		if (localName.equals(EVENT_TAG)) {
			
			Theater theater = new Theater(attributes);
			Movie movie = new Movie(attributes);
			room = new Room(attributes);
			
			// Rows for the same movie and theater share one Show, so each further
			// ProgramacaoEventos adds another Room to it instead of creating a new Show.
			show = findShowForMovie(movie, theater);
			

			if (show == null) {
				show = new Show(attributes);
			}

			show.setTheater(theater);
			show.setMovie(movie);
		}
		
		// A Sessao must follow a ProgramacaoEventos, because it goes into room, the Room from the
		// last event element.
		if (localName.equals(SESSION_TAG)){
			session = new MovieSession(attributes);
			room.addSession(session);
		}
		
		if (localName.equals(SECTOR_TAG)){
			sector = new Sector(attributes);
			session.addSector(sector);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		if (localName.equals(EVENT_TAG)){
			show.addRoom(room);
			
			
			// The contains check keeps a reused Show, returned by findShowForMovie, from being
			// listed twice.
			if(!shows.contains(show))
				shows.add(show);
			
			// Moves sessions whose subtitle or session type differ from the reference session into separate rooms
			for(int i=0;i<shows.size();i++){
				// Example: a room with session A (subtitle 1, type 1) and session B (subtitle 2,
				// type 1). B differs from A, so it is removed and placed in a new Room with the
				// same name on the same Show. The loop re-reads the room count, so that new Room
				// is scanned later in the same pass.
				Show espetaculo;
				espetaculo = shows.get(i);
				
				for(int j=0;j<shows.get(i).getRooms().size();j++){
					Room sala;
					int count=0;
					sala = shows.get(i).getRooms().get(j);
					roomTest = false;
					
					for(int l=0;l<shows.get(i).getRooms().get(j).getSessions().size();l++){
						MovieSession movieSession = shows.get(i).getRooms().get(j).getSessions().get(l);
						// The reference session is index 0 when the room has exactly two sessions.
						// Otherwise it is index count, which starts at 0 and becomes the position
						// of the last session moved out.
						if(shows.get(i).getRooms().get(j).getSessions().size()==2)
							primeiraSessao = shows.get(i).getRooms().get(j).getSessions().get(0);
						else
							primeiraSessao = shows.get(i).getRooms().get(j).getSessions().get(count);
						
						if( movieSession.getTipoLegenda() == primeiraSessao.getTipoLegenda() && movieSession.getIdTpSessoes() == primeiraSessao.getIdTpSessoes()){
							// A matching session joins room1 only right after a split (roomTest)
							// and only if it also equals the split session's subtitle and type.
							// roomTest is then cleared, so each new room takes at most one such
							// follower.
							if(roomTest && (movieSession.getTipoLegenda() == prevTipoLegenda && movieSession.getIdTpSessoes() == prevIdTpSessoes) ){
								sala.getSessions().remove(l);
								room1.addSession(movieSession);
								roomTest = false;
								l--;
							}
							
						}else{
							// l-- makes the next pass read the session that slid into the removed
							// slot.
							prevTipoLegenda = movieSession.getTipoLegenda();
							prevIdTpSessoes = movieSession.getIdTpSessoes();
							room1 = new Room();
							room1.setName(sala.getName());
							sala.getSessions().remove(l);
							count=l;
							l--;
							room1.setSessions(new Sessions());
							room1.addSession(movieSession);
							espetaculo.addRoom(room1);
							roomTest=true;
						}
					}
				}
				
			}
			
		}
		if (localName.equals("DetalhesErro")){
			
		}
	}

	/**
	 * For event id 00000001, shows match on IdEspPai and theater id; for 00000002, on movie id and
	 * theater id. Any other id never matches, so every event element then creates a new Show. A
	 * null movie or theater returns null.
	 */
	private Show findShowForMovie(Movie movie, Theater theater) {
		Show show = null;

		if (movie != null && theater != null) {
			Movie m;
			Theater t;

			int s1 = shows.size();
			for (int i = 0; i < s1; i++) {
				m = shows.get(i).getMovie();
				t = shows.get(i).getTheater();

				if ("00000001".equalsIgnoreCase(event.getId())) {
					if (m.getIdEspPai().equals(movie.getIdEspPai())
							&& t.getId().equals(theater.getId())) {
						show = shows.get(i);
						break;
					}
				} else if ("00000002".equalsIgnoreCase(event.getId())) {
					if (m.getId().equals(movie.getId())
							&& t.getId().equals(theater.getId())) {
						show = shows.get(i);
						break;
					}
				}
			}
		}

		return show;
	}

	@Override
	public void endDocument() throws SAXException {
		if (shows.size() > 0) {
			delegate.didFoundShows(shows);
		} else {
			Erro e = new Erro();
			e.setId(3);
			e.setRedId(R.string.erro_3);
			delegate.didNotFoundShows(e);
		}
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundShows(e);
	}

	public void setDelegate(IShowService delegate) {
		this.delegate = delegate;
	}
}

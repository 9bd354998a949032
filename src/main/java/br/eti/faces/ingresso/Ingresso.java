/*
 * Android creates this Application subclass once per process. onCreate saves the application
 * context in a static field and sets up the image loader before any screen runs. The other fields
 * are shared flow state: screens store their choices with setters and later screens read them
 * back. Nothing is cleared between purchases, so each value stays until it is overwritten. The
 * analytics tracker is created on first request, and the partner code is read from preferences on
 * every call.
 */
package br.eti.faces.ingresso;

import android.app.Application;
import android.content.Context;

import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.DeliveryType;
import br.eti.faces.ingresso.model.EventType;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Room;
import br.eti.faces.ingresso.model.Seats;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.model.Show;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The application object: holds what the screens pass along the buying flow (event type, movie,
 * theater, session, sector, tickets, order...) and the shared analytics tracker.
 */
public class Ingresso extends Application {

	private static final String GOOGLE_ANALITICS_KEY = "UA-XXXXXXX-X";

	/**
	 * Set in onCreate; getContext returns null if it is called before the application is created.
	 */
	private static Context context;

	private Tracker mTracker;

	/**
	 * MoviesActivity reads this for the top band's color, the navigation labels and the shows
	 * request.
	 */
	private EventType eventType;
	private List<EventType> eventTypeList;
	private Movie movie;
	private String movieURL;
	private String trailerType;
	/**
	 * MainActivity stores a theater built from a push notification here, with only its id set.
	 */
	private Theater theater;
	private Show show;
	/**
	 * DeliveryActivity passes this session to the service to fetch its delivery types.
	 */
	private MovieSession session;
	private Room room;
	private Sector sector;
	private Seats seats;
	private Tickets tickets;
	private List<TicketType> ticketsType;
	private boolean newCheckout;
	/**
	 * Set when a delivery type is tapped in DeliveryActivity, and passed back into that screen's
	 * adapter as the current choice the next time the list is built.
	 */
	private DeliveryType delivery;
	private Creditcard creditCard;
	private Order order;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// ImageLoader must be initialised once with a configuration before any screen loads images
		// through it; this uses the library's default configuration.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Synchronized so that two concurrent first calls cannot both create a tracker. After the
	 * first call, the same tracker is always returned.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(GOOGLE_ANALITICS_KEY);
		}
		return mTracker;
	}

	public String getParceria() {
		// Not cached: each call reads the preferences again, so a changed partner code is seen at
		// once.
		return Preferences.getInstance(this).getParceria();
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public List<EventType> getEventTypeList() {
		return eventTypeList;
	}

	public void setEventTypeList(List<EventType> eventTypeList) {
		this.eventTypeList = eventTypeList;
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}

	public String getMovieURL() {
		return movieURL;
	}

	public void setMovieURL(String movieURL) {
		this.movieURL = movieURL;
	}

	public String getTrailerType() {
		return trailerType;
	}

	public void setTrailerType(String trailerType) {
		this.trailerType = trailerType;
	}

	public Theater getTheater() {
		return theater;
	}

	public void setTheater(Theater theater) {
		this.theater = theater;
	}

	public Show getShow() {
		return show;
	}

	public void setShow(Show show) {
		this.show = show;
	}

	public MovieSession getSession() {
		return session;
	}

	public void setSession(MovieSession session) {
		this.session = session;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Sector getSector() {
		return sector;
	}

	public void setSector(Sector sector) {
		this.sector = sector;
	}

	public Seats getSeats() {
		return seats;
	}

	public void setSeats(Seats seats) {
		this.seats = seats;
	}

	public Tickets getTickets() {
		return tickets;
	}

	public void setTickets(Tickets tickets) {
		this.tickets = tickets;
	}

	public List<TicketType> getTicketsType() {
		return ticketsType;
	}

	public void setTicketsType(List<TicketType> ticketsType) {
		this.ticketsType = ticketsType;
	}

	public boolean isNewCheckout() {
		return newCheckout;
	}

	public void setNewCheckout(boolean newCheckout) {
		this.newCheckout = newCheckout;
	}

	public DeliveryType getDelivery() {
		return delivery;
	}

	public void setDelivery(DeliveryType delivery) {
		this.delivery = delivery;
	}

	public Creditcard getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(Creditcard creditCard) {
		this.creditCard = creditCard;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}

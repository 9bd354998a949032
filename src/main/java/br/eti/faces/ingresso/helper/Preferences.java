/*
 * Keeps the user's current choices and data (card, theater, movie, city, neighbourhood, account,
 * several dates and flags) in the private SharedPreferences file named by DEFAULT_NAME.
 * getInstance builds a new object over that file on each call. Each getter of an object type reads
 * its keys once and then returns the object cached in a field. Each setter writes with commit,
 * which blocks until the file is written, and then replaces the cache with the argument itself.
 * Caches are per instance, so a value written through one instance is not seen by another that
 * already cached its own copy, while string flags such as local and parceria are reread on every
 * call.
 */
package br.eti.faces.ingresso.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Neighborhood;
import br.eti.faces.ingresso.model.Theater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Preferences {

	public static final String DEFAULT_NAME = "defaults";

	/**
	 * Set only by getInstance; every method reads or writes through it.
	 */
	private SharedPreferences data;

	/**
	 * This and the other object fields hold the last value read or written by this instance; null
	 * means the next getter loads it from data.
	 */
	private Creditcard card;

	private Theater theater;

	private Movie movie;
	
	private City city;
	
	private Neighborhood neighborhood;

	
	private String local;
	private String parceria;
	
	private String showRatePopup;

	private Account account;

	private Date dataMinimize;

	private Date date;

	private Date nextDate;
	
	SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Written by setKeyStore, but hasKeyStore reads the stored key rather than this field.
	 */
	private boolean hasKeyStore;

	private String PublicKey;
	
	/**
	 * A Boolean so that null can mean not yet loaded.
	 */
	private Boolean showOverlay;
	
	/**
	 * Each call gives a fresh instance with empty caches over the same shared file.
	 */
	public static Preferences getInstance(Context context) {
		Preferences preferences = new Preferences();
		preferences.data = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return preferences;
	}

	public Creditcard getCreditCard() {
		if(card != null) {
			return card;
		}
		// Association -1 and empty strings stand for no stored card, and persistable defaults to
		// true.
		card = new Creditcard(data.getInt("card.association", -1));
		card.setExpiration(data.getString("card.expiration", ""));
		card.setHolderName(data.getString("card.holdername", ""));
		card.setNumber(data.getString("card.number", ""));
		card.setPersistable(data.getBoolean("card.persistable", true));
		return card;
	}
	
	public boolean hasKeyStore() {
		return data.getBoolean("keystore", false);
	}
	
	public void setKeyStore(boolean hasKeyStore) {
		this.hasKeyStore = hasKeyStore;
		
		Editor editor = data.edit();
		editor.putBoolean("keystore", hasKeyStore);
		editor.commit();
	}

	/**
	 * The given object is cached as is, so later changes to it show up in getCreditCard without
	 * being written.
	 */
	public void setCreditcard(Creditcard creditcard) throws Exception {
		Editor editor = data.edit();
		editor.putInt("card.association", creditcard.getCreditCardAssociation());
		editor.putString("card.expiration", creditcard.getExpiration());
		editor.putString("card.holdername", creditcard.getHolderName());
		editor.putString("card.number", creditcard.getNumber());
		editor.putBoolean("card.persistable", creditcard.getPersistable());
		editor.commit();
		this.card = creditcard;
	}

	public void setTheater(Theater theater) {
		Editor editor = data.edit();
		editor.putString("theater.id", theater.getId());
		editor.putString("theater.name", theater.getName());
		editor.putString("theater.tel", theater.getTel());
		editor.putString("theater.num", theater.getNumero());
		editor.putString("theater.comp", theater.getCompl());
		editor.putString("theater.bairro", theater.getNeighborhood());
		editor.putString("theater.cidade", theater.getCidade());
		editor.putString("theater.uf", theater.getUF());
		editor.putString("theater.pais", theater.getPais());
		editor.putString("theater.cep", theater.getCep());
		editor.putString("theater.endereco", theater.getEndereco());
		editor.putBoolean("theater.venda", theater.isVenda());
		editor.commit();
		this.theater = theater;
	}

	/**
	 * With nothing stored, every text field comes back empty and venda false.
	 */
	public Theater getTheater() {
		if(theater != null) {
			return theater;
		}
		theater = new Theater();
		theater.setId(data.getString("theater.id", ""));
		theater.setName(data.getString("theater.name", ""));
		theater.setTel(data.getString("theater.tel", ""));
		theater.setNumero(data.getString("theater.num", ""));
		theater.setCompl(data.getString("theater.comp", ""));
		theater.setNeighborhood(data.getString("theater.bairro", ""));
		theater.setCidade(data.getString("theater.cidade", ""));
		theater.setUF(data.getString("theater.uf", ""));
		theater.setPais(data.getString("theater.pais", ""));
		theater.setCep(data.getString("theater.cep", ""));
		theater.setEndereco(data.getString("theater.endereco", ""));
		theater.setVenda(data.getBoolean("theater.venda", false));
		return theater;
	}

	public Movie getMovie() {
		if(movie != null) {
			return movie;
		}
		movie = new Movie();
		movie.setCast(data.getString("movie.cast", ""));
		movie.setDescription(data.getString("movie.description", ""));
		movie.setDirector(data.getString("movie.director", ""));
		movie.setGenre(data.getString("movie.genre", ""));
		movie.setId(data.getString("movie.id", ""));
		movie.setName(data.getString("movie.name", ""));
		movie.setPoster(data.getString("movie.poster", ""));
		// Rating -1 marks no stored rating; the other fields default to empty strings.
		movie.setRating(data.getInt("movie.rating", -1));
		movie.setSynopsis(data.getString("movie.synopsis", ""));
		movie.setThumbnail(data.getString("movie.thumb", ""));
		return movie;
	}

	public City getCity() {
		if(city != null) {
			return city;
		}
		city = new City();
		city.setId(data.getString("city.id", ""));
		// With nothing stored the name falls back to a prompt text instead of an empty string, so
		// that prompt is what shows as the city name.
		city.setName(data.getString("city.name", "Escolha uma cidade"));
		city.setUf(data.getString("city.uf", ""));
		return city;
	}
	
	public void setMovie(Movie movie) {
		Editor editor = data.edit();
		editor.putString("movie.id", movie.getId());
		editor.putString("movie.cast", movie.getCast());
		editor.putString("movie.description", movie.getDescription());
		editor.putString("movie.director", movie.getDirector());
		editor.putString("movie.genre", movie.getGenre());
		editor.putString("movie.name", movie.getName());
		editor.putString("movie.poster", movie.getPoster());
		editor.putString("movie.synopsis", movie.getSynopsis());
		editor.putString("movie.thumb", movie.getThumbnail());
		editor.putInt("movie.rating", movie.getRating());
		editor.commit();
		this.movie = movie;
	}

	/** Another city than the stored one forgets the stored neighbourhood, which belongs to its city. */
	public void setCity(City city) {
		Editor editor = data.edit();
		// city.getId() must be non-null. When no city is stored the lookup yields null, so the
		// first call also clears any neighbourhood, and dropping the cached one makes
		// getNeighborhood reload the now-empty keys.
		if (!city.getId().equals(data.getString("city.id", null))) {
			editor.remove("neighborhood.id").remove("neighborhood.name");
			neighborhood = null;
		}
		editor.putString("city.id", city.getId());
		editor.putString("city.name", city.getName());
		editor.putString("city.uf", city.getUf());
		editor.commit();
		this.city = city;
	}
	
	
	public String getLocal() {
		
		// Read from data on every call, giving S when nothing is stored; the field only mirrors
		// the last value.
		local = data.getString("local.id", "S");
		
		return local;
	}

	public void setLocal(String local) {
		
		Editor editor = data.edit();
		editor.putString("local.id", local);
		editor.commit();
		this.local = local;
		
	}
	
	public String getShowRatePopup() {
		
		// Same pattern as getLocal, also defaulting to S.
		showRatePopup = data.getString("showRatePopup.id", "S");
		
		return showRatePopup;
	}

	public void setShowRatePopup(String showRatePopup) {
		
		Editor editor = data.edit();
		editor.putString("showRatePopup.id", showRatePopup);
		editor.commit();
		this.showRatePopup = showRatePopup;
		
	}
	
	/**
	 * Reads the neighborhood stored by setNeighborhood; empty id and name when none is stored.
	 */
	public Neighborhood getNeighborhood() {
		
		if(neighborhood != null) {
			return neighborhood;
		}
		neighborhood = new Neighborhood();
		neighborhood.setId(data.getString("neighborhood.id", ""));
		neighborhood.setName(data.getString("neighborhood.name", ""));
		return neighborhood;
	}

	public void setNeighborhood(Neighborhood neighborhood) {
		
		Editor editor = data.edit();
		editor.putString("neighborhood.id", neighborhood.getId());
		editor.putString("neighborhood.name", neighborhood.getName());
		editor.commit();
		this.neighborhood = neighborhood;
		
	}
		
	public String getParceria() {
			
		// Empty string when no partnership is stored.
		parceria = data.getString("parceria", "");
			
			return parceria;
		}
		
	public void setParceria(String parceria) {
				
		Editor editor = data.edit();
		editor.putString("parceria", parceria);
		editor.commit();
		this.parceria= parceria;
				
	}
	
	/**
	 * Writes empty strings instead of removing keys, so a later getAccount builds an Account whose
	 * fields are all empty; clearing the cache forces that reload.
	 */
	public void resetAccount() {
		Editor editor = data.edit();
		editor.putString("account.id", "");
		editor.putString("account.name", "");
		editor.putString("account.nameMother", "");
		editor.putString("account.login", "");
		editor.putString("account.passWord", "");
		editor.putString("account.birthDate", "");
		editor.putString("account.rg", "");
		editor.putString("account.cpf", "");
		editor.putString("account.genre", "");
		editor.putString("account.ddd", "");
		editor.putString("account.phone", "");
		editor.putString("account.mobile", "");
		editor.putString("account.passWordAnswer", "");
		editor.putString("account.reminder", "");
		
		editor.commit();
		this.account = null;
	}
	
	public Account getAccount() {
		if(account != null) {
			return account;
		}
		account = new Account();
		account.setId(data.getString("account.id", ""));
		account.setName(data.getString("account.name", ""));
		account.setNameMother(data.getString("account.nameMother", ""));
		account.setLogin(data.getString("account.login", ""));
		account.setPassWord(data.getString("account.passWord", ""));
		account.setBirthDate(data.getString("account.birthDate", ""));
		account.setRg(data.getString("account.rg", ""));
		account.setCpf(data.getString("account.cpf", ""));
		account.setGenre(data.getString("account.genre", ""));
		account.setDdd(data.getString("account.ddd", ""));
		account.setPhone(data.getString("account.phone", ""));
		account.setMobile(data.getString("account.mobile", ""));
		account.setPassWordAnswer(data.getString("account.passWordAnswer", ""));
		account.setReminder(data.getString("account.reminder", ""));
		return account;
	}

	public void setAccount(Account account) {
		Editor editor = data.edit();
		editor.putString("account.id", account.getId());
		editor.putString("account.name", account.getName());
		editor.putString("account.nameMother", account.getNameMother());
		editor.putString("account.login", account.getLogin());
		editor.putString("account.passWord", account.getPassWord());
		editor.putString("account.birthDate", account.getBirthDate());
		editor.putString("account.rg", account.getRg());
		editor.putString("account.cpf", account.getCpf());
		// Stores the formatted genre and mobile values, and getAccount hands these stored
		// formatted values back to setGenre and setMobile.
		editor.putString("account.genre", account.getGenreFormated());
		editor.putString("account.ddd", account.getDdd());
		editor.putString("account.phone", account.getPhone());
		editor.putString("account.mobile", account.getMobileFormated());
		editor.putString("account.passWordAnswer", account.getPassWordAnswer());
		editor.putString("account.reminder", account.getReminder());
		editor.commit();
		this.account = account;
	}

	public Date getDate() {
		if(date != null) {
			return date;
		}
		// The fallback is today with hours, minutes and seconds cleared in the default time zone
		// but milliseconds kept: at 14:35:12.345 it becomes 00:00:00.345 of that day. Any stored
		// value of 0 or more replaces it, and -1 marks nothing stored, so a stored time before
		// 1970 would also be ignored.
		date = new Date();
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);

		if(data.getLong("date.dialog", -1) > -1) {
			date.setTime(data.getLong("date.dialog", -1));
		}
		return date;
	}

	public void setDate(Date date) {
		Editor editor = data.edit();
		editor.putLong("date.dialog", date.getTime());
		editor.commit();
		this.date = date;
	}

	public Date getNextDate() {
		if(nextDate != null) {
			return nextDate;
		}
		// Same fallback as getDate, under the key date.next.
		nextDate = new Date();
		nextDate.setHours(0);
		nextDate.setMinutes(0);
		nextDate.setSeconds(0);

		if(data.getLong("date.next", -1) > -1) {
			nextDate.setTime(data.getLong("date.next", -1));
		}
		return nextDate;
	}
	
	public void setNextDate(Date date) {
		Editor editor = data.edit();
		editor.putLong("date.next", date.getTime());
		editor.commit();
		this.nextDate = date;
	}
	
	/**
	 * Points the dialog date at midnight today, milliseconds included, and removes movie.id, since
	 * a null value in putString removes the key. The cached date and movie of this instance are
	 * left as they are, so this instance keeps returning them until they are replaced.
	 */
	public void resetPreferences() {
		Editor editor = data.edit();

		// data do dialogo volta para o inicio do dia atual
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		editor.putLong("date.dialog", c.getTime().getTime());

		editor.putString("movie.id", null);

		editor.commit();
	}

	public void setMinimizeDate(Date date) {
		Editor editor = data.edit();
		editor.putLong("date.minimize", date.getTime());
		editor.commit();
		this.dataMinimize = date;
	}

	public Date getMinimizeDate() {
		if(dataMinimize != null) {
			return dataMinimize;
		}
		// Same fallback pattern as getDate, for the key date.minimize.
		dataMinimize = new Date();
		dataMinimize.setHours(0);
		dataMinimize.setMinutes(0);
		dataMinimize.setSeconds(0);
		if(data.getLong("date.minimize", -1) > -1) {
			dataMinimize.setTime(data.getLong("date.minimize", -1));
		}
		return dataMinimize;
	}
	
	/**
	 * show is unboxed for putBoolean, so null fails before anything is written.
	 */
	public void setShowOverlay(Boolean show) {
		Editor editor = data.edit();
		
		editor.putBoolean("overlay", show);
		editor.commit();
		showOverlay = show;
	}

	public Boolean getShowOverlay() {
		if(showOverlay != null) {
			return showOverlay;
		}
		
		// Defaults to true when the key was never written.
		showOverlay = data.getBoolean("overlay", true);
		
		return showOverlay;
	}
}

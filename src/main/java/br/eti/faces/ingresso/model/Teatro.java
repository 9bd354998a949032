/*
 * Holds one show's descriptive data, read from SAX attributes or from a Parcel, with the age
 * classification turned into a drawable resource id. The text getters for synopsis, genre,
 * director and cast return an empty string in place of null, and the synopsis also has its line
 * breaks converted. writeToParcel and readFromParcel share one fixed field order: ten strings, the
 * rating int, then duracao.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import org.xml.sax.Attributes;

public class Teatro implements Parcelable {

	/**
	 * Attribute names matching the literals used in the attributes constructor.
	 */
	private final String ID = "IdEspetaculo";
	private final String NAME = "NmEspetaculo";
	private final String DESCRIPTION = "Descricao";
	private final String CAST = "Elenco";
	private final String THUMBNAIL = "Figura";
	private final String POSTER = "FiguraDestaque";
	private final String POSTER_HOR = "FiguraHorizontal";
	private final String DIRECTOR = "Diretoria";
	private final String GENRE = "Genero";
	private final String SINOPSYS = "ConteudoSinopse";
	private final String RATING = "NmClassif";
	private final String DURACAO = "Duracao";

	private String id;
	private String name;
	private String synopsis;
	private String description;
	private String genre;
	private String director;
	private String cast;
	/**
	 * Holds an R.drawable id, not the classification text, and stays 0 when no NmClassif attribute
	 * was present.
	 */
	private int rating;
	private String poster;
	private String posterHorizontal;
	private String thumbnail;
	private String duracao;

	public Teatro() {
	}

	public Teatro(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Each getValue returns null for an absent attribute, so missing fields stay null and fall
	 * back to empty strings only in the getters that check for it.
	 */
	public Teatro(Attributes attributes) {
		id = attributes.getValue("IdEspetaculo");
		name = attributes.getValue("NmEspetaculo");
		synopsis = attributes.getValue("ConteudoSinopse");
		description = attributes.getValue("Descricao");
		genre = attributes.getValue("Genero");
		director = attributes.getValue("Diretoria");
		cast = attributes.getValue("Elenco");
		poster = attributes.getValue("FiguraDestaque");
		posterHorizontal = attributes.getValue("FiguraHorizontal");
		thumbnail = attributes.getValue("Figura");
		duracao = attributes.getValue("Duracao");

		// Maps the classification to a censura drawable. "Livre" and ages 4 to 8 share
		// censura_livre, 10 through 18 each get their own drawable, and any other text also falls
		// back to censura_livre. For example, "14 anos" gives R.drawable.censura_14, while "14"
		// gives censura_livre.
		String classification = attributes.getValue("NmClassif");
		if(classification != null) {
			if(classification.equals("Livre")) {
				rating = R.drawable.censura_livre;
			} else if(classification.equals("4 anos")) {
				rating = R.drawable.censura_livre;
			} else if(classification.equals("6 anos")) {
				rating = R.drawable.censura_livre;
			} else if(classification.equals("7 anos")) {
				rating = R.drawable.censura_livre;
			} else if(classification.equals("8 anos")) {
				rating = R.drawable.censura_livre;
			} else if(classification.equals("10 anos")) {
				rating = R.drawable.censura_10;
			} else if(classification.equals("12 anos")) {
				rating = R.drawable.censura_12;
			} else if(classification.equals("14 anos")) {
				rating = R.drawable.censura_14;
			} else if(classification.equals("16 anos")) {
				rating = R.drawable.censura_16;
			} else if(classification.equals("18 anos")) {
				rating = R.drawable.censura_18;
			} else {
				rating = R.drawable.censura_livre;
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String name) {
		this.description = name;
	}

	/**
	 * Replaces each CRLF pair with an HTML br tag, so "a\r\nb" becomes "a<br>b"; a lone \n or \r
	 * is left unchanged.
	 */
	public String getSynopsis() {
		if (synopsis != null) {
			return synopsis.replace("\r\n", "<br>");
		} else {
			return "";
		}
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	/**
	 * Returns an empty string for null, as getDirector and getCast also do.
	 */
	public String getGenre() {
		if (genre != null) {
			return genre;
		} else {
			return "";
		}
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDirector() {
		if (director != null) {
			return director;
		} else {
			return "";
		}
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getCast() {
		if (cast != null) {
			return cast;
		} else {
			return "";
		}
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPosterHorizontal() {
		return posterHorizontal;
	}

	public void setPosteHorizontalr(String posterHorizontal) {
		this.posterHorizontal = posterHorizontal;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getDuracao() {
		return duracao;
	}

	public void setDuracao(String duracao) {
		this.duracao = duracao;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public Teatro createFromParcel(Parcel in) {
			return new Teatro(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The rating is written as the resource id itself, and the order here must match
	 * readFromParcel field for field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(cast);
		dest.writeString(description);
		dest.writeString(director);
		dest.writeString(genre);
		dest.writeString(poster);
		dest.writeString(posterHorizontal);
		dest.writeString(synopsis);
		dest.writeString(thumbnail);
		dest.writeInt(rating);
		dest.writeString(duracao);
	}

	/**
	 * Reads the raw synopsis, so the br conversion happens only when getSynopsis is called.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		cast = in.readString();
		description = in.readString();
		director = in.readString();
		genre = in.readString();
		poster = in.readString();
		posterHorizontal = in.readString();
		synopsis = in.readString();
		thumbnail = in.readString();
		rating = in.readInt();
		duracao = in.readString();
	}

}

/*
 * Holds one event listing built from the attributes of a SAX XML element, and carries part of it
 * between Android components as a Parcelable. The Attributes constructor copies raw attribute
 * strings into fields, then derives three values from them: a drawable resource id for the age
 * rating, a display label for the event type, and a colour string for that type. writeToParcel and
 * readFromParcel move fourteen fields in one fixed order, and the Parcel constructor used by
 * CREATOR relies on that order; every other field comes back at its initial value. Trailers and
 * genres are gathered through the add methods after construction.
 */
package br.eti.faces.ingresso.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.eti.faces.ingresso.R;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class Movie implements Parcelable {

    /**
     * Attribute names looked up in the XML element; they are instance constants, so each Movie
     * carries its own copies. RATING is read twice, once as raw text and once to pick a drawable.
     */
    private final String ID = "IdEspetaculo";
    private final String VALORPAI = "ValorPai";
    private final String ID_ESPETACULO_PAI = "IdEspetaculoPai";
    private final String NAME = "NmEspetaculo";
    private final String NAME_PAI = "NmEspetaculoPai";
    private final String DESCRIPTION = "Descricao";
    private final String CAST = "Elenco";
    private final String THUMBNAIL = "Figura";
    private final String POSTER = "FiguraDestaque";
    private final String POSTER_HOR = "FiguraHorizontal";
    private final String DIRECTOR = "Diretoria";
    private final String GENRE = "Genero";
    private final String SINOPSYS = "ConteudoSinopse";
    private final String AVALIACAO = "MediaAvaliacao";
    private final String RATING = "NmClassif";
    private final String RATING_HIGH = "Classificacao";
    private final String DURACAO = "Duracao";
    private final String TIPO_EVENTO = "TipoEvento";
    private final String TIPO_LEGENDA = "IdTpLegenda";
    private final String DISTRIBUIDOR = "Distribuidor";
    private final String URL_OFICIAL = "UrlOficial";
    private final String PRE_VENDA = "FlPreVenda";


    /**
     * Every text field starts as "", so a Movie made with the no-arg constructor never returns
     * null. The Attributes constructor can still overwrite any of them with null when an attribute
     * is absent.
     */
    private String id = "", idPai = "", idEspPai = "", name = "", namePai = "",
            synopsis = "", description = "", genre = "", director = "",
            cast = "", avaliacao = "", stringRating = "", poster = "", posterHorizontal = "",
            thumbnail = "", duracao = "", tipoEvento = "", tipoEventoId = "", corEvento = "",
            tipoLegenda = "";

    /**
     * Starts empty and grows only through addTrailers; the getter hands out this same list, so
     * callers' changes show here. Neither list is written to the Parcel.
     */
    private List<Trailer> trailers = new ArrayList<Trailer>();
    private List<Genero> generos = new ArrayList<Genero>();
    private String ordem = "";
    private String distribuidor = "";
    private String urlOficial = "";
    private String preVenda = "";
    /**
     * Holds a drawable resource id, not an age; it stays 0 when neither rating attribute is
     * present.
     */
    private int rating;

    public Movie() {
    }

    public Movie(Parcel source) {
        // Field initializers run before this call, so fields the Parcel does not carry keep their
        // "" or empty-list defaults.
        readFromParcel(source);
    }

    /**
     * SAX Attributes.getValue returns null for a missing attribute, so any of these fields may end
     * up null. The null-safe getters for synopsis, genre, director and cast return "" in that
     * case.
     */
    public Movie(Attributes attributes) {
        id = attributes.getValue(ID);
        idPai = attributes.getValue(VALORPAI);
        idEspPai = attributes.getValue(ID_ESPETACULO_PAI);
        name = attributes.getValue(NAME);
        namePai = attributes.getValue(NAME_PAI);
        synopsis = attributes.getValue(SINOPSYS);
        description = attributes.getValue(DESCRIPTION);
        genre = attributes.getValue(GENRE);
        director = attributes.getValue(DIRECTOR);
        avaliacao = attributes.getValue(AVALIACAO);
        cast = attributes.getValue(CAST);
        poster = attributes.getValue(POSTER);
        posterHorizontal = attributes.getValue(POSTER_HOR);
        thumbnail = attributes.getValue(THUMBNAIL);
        duracao = attributes.getValue(DURACAO);
        tipoEventoId = attributes.getValue(TIPO_EVENTO);
        tipoLegenda = attributes.getValue(TIPO_LEGENDA);
        stringRating = attributes.getValue(RATING);
        preVenda = attributes.getValue(PRE_VENDA);
        distribuidor = attributes.getValue(DISTRIBUIDOR);
        urlOficial = attributes.getValue(URL_OFICIAL);

        // The same value already stored in stringRating; it is mapped here to a drawable id. The
        // 4, 6, 7 and 8 year ratings share the "Livre" drawable, and any unlisted text gives
        // sem_classificacao.
        String _rating = attributes.getValue(RATING);
        if (_rating != null) {
            if (_rating.equals("Livre")) {
                rating = R.drawable.censura_livre;
            } else if (_rating.equals("4 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_rating.equals("6 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_rating.equals("7 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_rating.equals("8 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_rating.equals("10 anos")) {
                rating = R.drawable.censura_10;
            } else if (_rating.equals("12 anos")) {
                rating = R.drawable.censura_12;
            } else if (_rating.equals("14 anos")) {
                rating = R.drawable.censura_14;
            } else if (_rating.equals("16 anos")) {
                rating = R.drawable.censura_16;
            } else if (_rating.equals("18 anos")) {
                rating = R.drawable.censura_18;
            } else rating = R.drawable.sem_classificacao;
        }

        // Runs after the NmClassif mapping, so when both attributes exist this one decides the
        // drawable. For example, NmClassif "12 anos" with Classificacao "16 anos" leaves rating as
        // censura_16.
        String _ratingHigh = attributes.getValue(RATING_HIGH);
        if (_ratingHigh != null) {
            if (_ratingHigh.equals("Livre")) {
                rating = R.drawable.censura_livre;
            } else if (_ratingHigh.equals("4 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_ratingHigh.equals("6 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_ratingHigh.equals("7 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_ratingHigh.equals("8 anos")) {
                rating = R.drawable.censura_livre;
            } else if (_ratingHigh.equals("10 anos")) {
                rating = R.drawable.censura_10;
            } else if (_ratingHigh.equals("12 anos")) {
                rating = R.drawable.censura_12;
            } else if (_ratingHigh.equals("14 anos")) {
                rating = R.drawable.censura_14;
            } else if (_ratingHigh.equals("16 anos")) {
                rating = R.drawable.censura_16;
            } else if (_ratingHigh.equals("18 anos")) {
                rating = R.drawable.censura_18;
            } else rating = R.drawable.sem_classificacao;
        }

        // Maps the eight-digit event type code to a label. An unknown code falls back to "Outros
        // Eventos", the same as 00000006, while a missing attribute leaves tipoEvento as "".
        String _tipoEvento = attributes.getValue(TIPO_EVENTO);
        if (_tipoEvento != null) {
            if (_tipoEvento.equals("00000001")) {
                tipoEvento = "Cinema";
            } else if (_tipoEvento.equals("00000002")) {
                tipoEvento = "Teatro";
            } else if (_tipoEvento.equals("00000003")) {
                tipoEvento = "Show";
            } else if (_tipoEvento.equals("00000004")) {
                tipoEvento = "Esporte";
            } else if (_tipoEvento.equals("00000005")) {
                tipoEvento = "Parque";
            } else if (_tipoEvento.equals("00000006")) {
                tipoEvento = "Outros Eventos";
            } else if (_tipoEvento.equals("00000007")) {
                tipoEvento = "Concertos";
            } else if (_tipoEvento.equals("00000008")) {
                tipoEvento = "Circo";
            } else
                tipoEvento = "Outros Eventos";
        }

        // Same code again, now choosing corEvento. Codes 00000005 and 00000007 give an empty
        // string, and an unknown code gets the same value as 00000001. A missing attribute leaves
        // corEvento as "".
        _tipoEvento = attributes.getValue(TIPO_EVENTO);
        if (_tipoEvento != null) {
            if (_tipoEvento.equals("00000001")) {
                corEvento = "#a74502";
            } else if (_tipoEvento.equals("00000002")) {
                corEvento = "#8b3f5b";
            } else if (_tipoEvento.equals("00000003")) {
                corEvento = "#79861b";
            } else if (_tipoEvento.equals("00000004")) {
                corEvento = "#000000";
            } else if (_tipoEvento.equals("00000005")) {
                corEvento = "";
            } else if (_tipoEvento.equals("00000006")) {
                corEvento = "#53488a";
            } else if (_tipoEvento.equals("00000007")) {
                corEvento = "";
            } else if (_tipoEvento.equals("00000008")) {
                corEvento = "#dadd00";
            } else
                corEvento = "#a74502";
        }
    }

    /**
     * True only for the exact text "true". Null, "True" or "1" all give false, and calling equals
     * on the literal avoids a null dereference.
     */
    public boolean isPreOrder() {
        boolean isPreOrder = false;
        if ("true".equals(preVenda)) {
            isPreOrder = true;
        }
        return isPreOrder;
    }

    /**
     * Returns the raw rating text from NmClassif, unlike getRating, which returns the drawable id
     * chosen from it.
     */
    public String getStringRating() {
        return stringRating;
    }

    public void setStringRating(String stringRating) {
        this.stringRating = stringRating;
    }

    public List<Trailer> getTrailers() {
        return trailers;
    }

    /**
     * Appends one trailer per call; duplicates are kept.
     */
    public void addTrailers(Trailer trailers) {
        this.trailers.add(trailers);
    }

    public String getOrdem() {
        return ordem;
    }

    public void setOrdem(String ordem) {
        this.ordem = ordem;
    }

    public String getAvaliacao() {
        return avaliacao;
    }

    public void setAvaliacao(String avaliacao) {
        this.avaliacao = avaliacao;
    }

    /**
     * Only the Attributes constructor sets this value; it has no setter and is not written to the
     * Parcel.
     */
    public String getCorEvento() {
        return corEvento;
    }

    public String getIdEspPai() {
        return idEspPai;
    }

    public void setIdEspPai(String idEspPai) {
        this.idEspPai = idEspPai;
    }

    public String getNamePai() {
        return namePai;
    }

    public void setNamePai(String namePai) {
        this.namePai = namePai;
    }

    public String getTipoLegenda() {
        return tipoLegenda;
    }

    public void setTipoLegenda(String tipoLegenda) {
        this.tipoLegenda = tipoLegenda;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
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

    public String getSynopsis() {
        // Turns each CRLF pair into an HTML line break, so "a\r\nb" becomes "a<br>b". A lone \n is
        // left as it is, and a null synopsis gives "".
        return synopsis != null ? synopsis.replace("\r\n", "<br>") : "";
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getGenre() {
        return genre != null ? genre : "";
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDirector() {
        return director != null ? director : "";
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getCast() {
        return cast != null ? cast : "";
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    /**
     * Returns the drawable id set in the Attributes constructor or through setRating, or 0 if
     * neither set it.
     */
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

    public String getDistribuidor() {
        return distribuidor;
    }

    public void setDistribuidor(String distribuidor) {
        this.distribuidor = distribuidor;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data contains no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field to rebuild a Movie from a Parcel. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Movie createFromParcel(Parcel source) {
            return new Movie(source);
        }

        @Override
        public Object[] newArray(int size) {
            return null;
        }
    };

    public String getTipoEventoId() {
        return tipoEventoId;
    }

    public void setTipoEventoId(String tipoEventoId) {
        this.tipoEventoId = tipoEventoId;
    }

    public String getIdPai() {
        return idPai;
    }

    public void setIdPai(String idPai) {
        this.idPai = idPai;
    }

    public List<Genero> getGeneros() {
        return generos;
    }

    /**
     * Replaces the list instead of copying it; if null is passed, a later addGeneros call throws
     * NullPointerException.
     */
    public void setGeneros(List<Genero> generos) {
        this.generos = generos;
    }

    /**
     * Appends to whatever list setGeneros last installed, or to the initial empty list.
     */
    public void addGeneros(Genero generos) {
        this.generos.add(generos);
    }

    public String getUrlOficial() {
        return urlOficial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these fourteen values are carried. idPai, idEspPai, namePai, avaliacao,
        // stringRating, duracao, the event type fields, tipoLegenda, ordem and both lists are not,
        // so a received copy shows them as "" or empty.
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
        dest.writeString(distribuidor);
        // The only int in the sequence; the reader must call readInt at the same position, or
        // every later string is read out of step.
        dest.writeInt(rating);
        dest.writeString(urlOficial);
        dest.writeString(preVenda);

    }

    // Must read in the same order as writeToParcel writes.
    private void readFromParcel(Parcel in) {
        // readString returns null where a null was written, so a null field from the XML stays
        // null after the round trip.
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
        distribuidor = in.readString();
        rating = in.readInt();
        urlOficial = in.readString();
        preVenda = in.readString();
    }

}

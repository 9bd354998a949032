/*
 * Builds Movie objects from Espetaculo, EspetaculoPai and Conteudo elements and reports them to an
 * IMovieService delegate. A movie is created from its attributes at the start tag and held in the
 * movie field. Trailer and Generos elements met meanwhile are attached to it. The close tag
 * appends it to the list. endDocument reports the list, or an Erro with id 3 if it is empty. A
 * DetalhesErro element reports its error and aborts.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Genero;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.Trailer;
import br.eti.faces.ingresso.service.IMovieService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MovieServiceWorker extends XMLServiceWorker {

	private static final String TAG = "MovieServiceWorker";

	private final String MOVIE_PAI_TAG = "EspetaculoPai";
	private final String MOVIE_TAG = "Espetaculo";
	private final String ERROR_TAG = "DetalhesErro";
	private final String MOVIE_HIGH_TAG = "Conteudo";
	private final String TRAILER = "Trailer";
	private final String GENERO = "Generos";

	private IMovieService delegate;
	private List<Movie> movies;
	/**
	 * The movie most recently opened; Trailer and Generos children attach to it, so they must
	 * appear after a movie start tag or the call fails on null.
	 */
	private Movie movie;

	public MovieServiceWorker() {
		this.movies = new ArrayList<Movie>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {

		if (localName.equals(ERROR_TAG)) {
			this.delegate.didNotFoundMovies(new Erro(attributes));
			throw new StopSAXException();
		} else if (localName.equals(MOVIE_TAG) || localName.equals(MOVIE_PAI_TAG) || localName.equals(MOVIE_HIGH_TAG)) {			
			movie = new Movie(attributes);
		}
		// Checked with its own if rather than else-if, matched case-insensitively, so trailer or
		// TRAILER also count.
		if (localName.equalsIgnoreCase(TRAILER)) {					
			movie.addTrailers(new Trailer(attributes));
			
		} 
		if(localName.equalsIgnoreCase(GENERO)) {		
			movie.addGeneros(new Genero(attributes));
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Adding at the close tag ensures every Trailer and Generos child has been attached before
		// the movie enters the list.
		if (localName.equals(MOVIE_TAG) || localName.equals(MOVIE_PAI_TAG) || localName.equals(MOVIE_HIGH_TAG)) {
			this.movies.add(movie);		
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Zero movies is reported as a failure with id 3, not as an empty success.
		if (this.movies.size() > 0) {
			this.delegate.didFoundMovies(this.movies);
		} else {
			Erro erro = new Erro();
			erro.setId(3);
			erro.setRedId(R.string.erro_3);
			this.delegate.didNotFoundMovies(erro);
		}
	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotFoundMovies(erro);
	}

	public void setDelegate(IMovieService delegate) {
		this.delegate = delegate;
	}

}

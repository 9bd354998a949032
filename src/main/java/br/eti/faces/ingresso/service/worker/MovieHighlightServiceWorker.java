/*
 * Builds MovieHighlights objects from the attributes of each Conteudo element and reports them to
 * an IMovieHighlightService delegate. The parse ends in one of three ways. A DetalhesErro element
 * gives its error immediately and stops. A document with at least one Conteudo gives the list. A
 * document with none gives an Erro with id 3. didNotDownload reports a missing download as id 0.
 * setDelegate must be called first.
 */
package br.eti.faces.ingresso.service.worker;

import android.util.Log;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.MovieHighlights;
import br.eti.faces.ingresso.service.IMovieHighlightService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MovieHighlightServiceWorker extends XMLServiceWorker {

	private static final String TAG = "MovieServiceWorker";

	private final String MOVIE_TAG = "Conteudo";
	private final String ERROR_TAG = "DetalhesErro";

	private IMovieHighlightService delegate;
	private List<MovieHighlights> movies;

	public MovieHighlightServiceWorker() {
		this.movies = new ArrayList<MovieHighlights>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {

		if (localName.equals(ERROR_TAG)) {
			this.delegate.didNotFoundMoviesHightlight(new Erro(attributes));
			// Ending the parse here stops endDocument from sending a second, conflicting callback.
			throw new StopSAXException();

		} else if (localName.equals(MOVIE_TAG)) {
			MovieHighlights movie = new MovieHighlights(attributes);
			this.movies.add(movie);
			Log.i("filmes", "Resposta do serviço de filmes");

		}

	}

	@Override
	public void endDocument() throws SAXException {
		// Only a non-empty list counts as success, so a well-formed but empty response still fails
		// with erro_3.
		if (this.movies.size() > 0) {
			this.delegate.didFoundMoviesHightlight(this.movies);
		} else {
			Erro erro = new Erro();
			erro.setId(3);
			erro.setRedId(R.string.erro_3);
			this.delegate.didNotFoundMoviesHightlight(erro);
		}
	}

	@Override
	public void didNotDownload() {
		Erro erro = new Erro();
		erro.setId(0);
		erro.setRedId(R.string.no_network_found);
		this.delegate.didNotFoundMoviesHightlight(erro);
	}

	public void setDelegate(IMovieHighlightService delegate) {
		this.delegate = delegate;
	}

}

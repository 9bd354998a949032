/*
 * Rebuilds a tree of Theater, Local and Documento objects from nested XML and reports the finished
 * theaters to the delegate. startElement creates each object from its attributes, and endElement
 * attaches it to its parent when its closing tag arrives. The Id, Tipo, Numero and Validade child
 * elements fill the current Documento from text gathered in the inherited chars buffer. The
 * current object of each level is kept in a field, so the nesting Grupo, then Local, then
 * Documento must hold.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Local;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.service.ITheaterService;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TheaterServiceWorker extends XMLServiceWorker {

	private final String THEATER_TAG = "Grupo";
	private final String LOCAIS_TAG = "Local";
	private final String DOCUMENTO_TAG = "Documento";

	
	private final String ID_TAG = "Id";
	private final String TIPO_TAG = "Tipo";
	private final String NUMERO_TAG = "Numero";
	private final String VALIDADE_TAG = "Validade";

	/**
	 * Element currently open at each nesting level, replaced on every new start tag of that name.
	 */
	Theater theater;
	Local local;
	Documento documento;
	private List<Theater> theaters;
	private static final String TAG = "TheaterServiceWorker";
	
	private ITheaterService delegate;

	public TheaterServiceWorker() {
		theaters = new ArrayList<Theater>();
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qualifiedName,
			Attributes attributes) throws SAXException {
		// Resetting the buffer at every start tag means that, at a closing tag, it holds only what
		// was gathered after the latest start tag.
		chars = new StringBuffer();
		if (localName.equals("DetalhesErros")) {
			delegate.didNotFoundTheaters(new Erro(attributes));
			throw new StopSAXException();
		}
		if(localName.equals(THEATER_TAG)){
			theater = new Theater(attributes);
		}
		if(localName.equals(LOCAIS_TAG)){
			local = new Local(attributes);
		}
		if(localName.equals(DOCUMENTO_TAG)){
			documento = new Documento(attributes);
		}

	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// A Local closing tag needs an open Grupo before it, and a Documento or field closing tag
		// needs an open Local or Documento. Otherwise the field is still null. An element of the
		// same name that appears later replaces the earlier one.
		if(localName.equals(THEATER_TAG)){
			theaters.add(theater);
		}
		if(localName.equals(LOCAIS_TAG)){
			theater.addLocais(local);
		}
		if(localName.equals(DOCUMENTO_TAG)){
			local.addDocumentos(documento);
		}
		
		// For example, <Numero>123</Numero> inside a Documento sets its numero to "123".
		if(localName.equals(ID_TAG)){
			documento.setId(chars.toString());
		}
		if(localName.equals(TIPO_TAG)){
			documento.setTipo(chars.toString());
		}
		if(localName.equals(NUMERO_TAG)){
			documento.setNumero(chars.toString());
		}
		if(localName.equals(VALIDADE_TAG)){
			documento.setValidade(chars.toString());
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
		// Zero Grupo elements lead to error id 3 rather than an empty list.
		if (theaters.size() > 0) {
			delegate.didFoundTheaters(theaters);
		} else {
			Erro e = new Erro();
			e.setId(3);
			e.setRedId(R.string.erro_3);
			delegate.didNotFoundTheaters(e);
		}
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundTheaters(e);
	}

	public void setDelegate(ITheaterService delegate) {
		this.delegate = delegate;
	}
}

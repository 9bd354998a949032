/*
 * Builds a Seats seat map from an XML response for an ISeatService delegate. Planta supplies the
 * grid size, each Cadeira adds a Seat and each Preco adds a PriceSeat, all into the one Seats
 * object created in the constructor. endDocument always delivers that object through
 * didFoundSeats. A DetalhesErros element or a failed download reports an Erro instead.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.PriceSeat;
import br.eti.faces.ingresso.model.Seat;
import br.eti.faces.ingresso.model.Seats;
import br.eti.faces.ingresso.service.ISeatService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SeatServiceWorker extends XMLServiceWorker implements IDownloadTask {
	private static final String TAG = "CityServiceWorker";
	private ISeatService delegate;

	private final String PLANTA_TAG = "Planta";
	private final String ASSENTO_TAG = "Cadeira";
	private final String PRECO_TAG = "Preco";

	private int rows;
	private int columns;

	private Seats seats;

	public SeatServiceWorker() {
		super();
		seats = new Seats();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {

		if (localName.equals("DetalhesErros")) {
			delegate.didNotFoundSeats(new Erro(attributes));
			throw new StopSAXException();
		}

		// The attribute-count check skips a Planta with no attributes, leaving rows and columns at
		// 0. When attributes are present, Linhas and Colunas must be integer text, for example
		// Linhas="12" gives 12 rows; otherwise Integer.valueOf throws NumberFormatException.
		if (localName.equals(PLANTA_TAG)&&attributes.getLength()>0) {
			rows = Integer.valueOf(attributes.getValue("Linhas"));
			columns = Integer.valueOf(attributes.getValue("Colunas"));
			seats.setRows(rows);
			seats.setColumns(columns);
		}

		if (localName.equals(ASSENTO_TAG)) {
			Seat seat = new Seat(attributes);
			seats.add(seat);
		}
		
		if (localName.equals(PRECO_TAG)) {
			PriceSeat priceSeat = new PriceSeat(attributes);
			seats.addPriceSeats(priceSeat);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		delegate.didFoundSeats(seats);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFoundSeats(e);
	}

	public void setDelegate(ISeatService delegate) {
		this.delegate = delegate;
	}
}

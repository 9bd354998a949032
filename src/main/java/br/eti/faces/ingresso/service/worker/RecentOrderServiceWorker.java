/*
 * Builds a list of recent Orders from a sales XML response for an IRecentOrderService delegate.
 * startElement creates one Order per Venda and attaches each voucher element to the Order opened
 * last. Local and Documento elements create objects that endElement fills from the text of Id,
 * Tipo, Numero and Validade. A DetalhesErros element reports an error and stops the parse;
 * otherwise endDocument hands over the order list, even when it is empty.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Local;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.StatusRetorno;
import br.eti.faces.ingresso.model.Voucher;
import br.eti.faces.ingresso.service.IRecentOrderService;
import br.eti.faces.ingresso.task.IDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecentOrderServiceWorker extends XMLServiceWorker implements IDownloadTask{
	private IRecentOrderService delegate;
	private static final String TAG = "RecentOrderServiceWorker";
	private final String RECENT_TAG = "Venda";
	private final String VOUCHER_TAG = "voucher";
	private final String ERRO_TAG = "DetalhesErros";
	private final String LOCAIS_TAG = "Local";
	private final String DOCUMENTO_TAG = "Documento";
	private final String ID_TAG = "Id";
	private final String TIPO_TAG = "Tipo";
	private final String NUMERO_TAG = "Numero";
	private final String VALIDADE_TAG = "Validade";
	
	private List<Order> orders;
	
	private Voucher currentVoucher;
	private Order currentOrder;
	private Local local;
	/**
	 * documento and statusRetorno are both replaced at each Documento start tag. The Id, Tipo,
	 * Numero and Validade setters write into whichever Documento was opened last.
	 */
	Documento documento;
	StatusRetorno statusRetorno;
	
	public RecentOrderServiceWorker(){
		super();
		orders = new ArrayList<Order>();
	}

	@Override
	public void startElement(String namespaceUri, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		if (localName.equals(ERRO_TAG)) {
			delegate.didNotFound(new Erro(attributes));
			throw new StopSAXException();
		}
		
		if (localName.equals(RECENT_TAG)){
			currentOrder = new Order(attributes);
			orders.add(currentOrder);
			
		}
		
		// A voucher element must come after a Venda, since it is added to currentOrder, the last
		// order created.
		if(localName.equals(VOUCHER_TAG)){
				currentVoucher = new Voucher(attributes);
				currentOrder.addVouchers(currentVoucher);
			}
			
			
		if(localName.equals(LOCAIS_TAG)){
				local = new Local(attributes);
				
			}
		
		if(localName.equals(DOCUMENTO_TAG)){
			documento = new Documento();
			
		}
		
		if(localName.equals(DOCUMENTO_TAG)){
			statusRetorno = new StatusRetorno();
			
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(localName.equals(LOCAIS_TAG)){
			// The Documento is attached when Local closes, not when Documento closes. Each Local
			// therefore receives the last Documento opened before its end tag.
			local.addDocumentos(documento);
		}
		
		if (localName.equals(ID_TAG)){
			documento.setId(chars.toString());
		}
		
		if(localName.equals(VOUCHER_TAG)){
			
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
		delegate.didFound(orders);
	}

	@Override
	public void didNotDownload() {
		Erro e = new Erro();
		e.setId(0);
		e.setRedId(R.string.no_network_found);
		delegate.didNotFound(e);

	}

	public void setDelegate(IRecentOrderService delegate) {
		this.delegate = delegate;
	}

}

/*
 * Parses an order XML response into the Order given through setOrder. It fills a Tickets
 * collection with Ticket, TicketType and Seat objects and attaches Documento entries to a Local.
 * startElement creates objects from attributes, and endElement copies buffered text into whichever
 * object is current, so child elements rely on their parents having opened first. An error-details
 * or HTML element notifies the IOrderService delegate and stops parsing; otherwise endDocument
 * delivers the order. setOrder and setDelegate must be called before parsing.
 */
package br.eti.faces.ingresso.service.worker;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Local;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Seat;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.model.Voucher;
import br.eti.faces.ingresso.service.IOrderService;
import br.eti.faces.ingresso.task.IDownloadTask;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OrderServiceWorker extends XMLServiceWorker implements
		IDownloadTask {

	private static final String TAG = "OrderServiceWorker";

	private final String HTML_TAG="HTML";
	private final String ORDER_TAG="Venda";
	private final String TICKETS_TAG = "ListaCodBarra";
	private final String TICKET_TAG = "CodBarra";
	private final String BARCODE_TAG = "IdCodBarra";
	private final String TICKETTYPE_TAG = "IdTpIngresso";
	private final String TICKETTYPENAME_TAG = "NmTpIngresso";
	private final String IMAGE_TAG = "Base64";
	private final String SEATLABEL_TAG = "Lugar";
	private final String URL_PASSBOOK_TAG = "UrlPassbook";
	private final String PRICE_TAG = "ValorIng";
	private final String STATUS_TAG = "Retorno";
	private final String TIPO_LUGAR ="TipoLugar";
	private final String SUB_TIPO_LUGAR ="SubTipoLugar";
	private final String VOUCHER_TAG = "voucher";
	private final String LOCAIS_TAG = "Local";
	private final String DOCUMENTO_TAG = "Documento";
	private final String ID_TAG = "Id";
	private final String TIPO_TAG = "Tipo";
	private final String NUMERO_TAG = "Numero";
	private final String VALIDADE_TAG = "Validade";
	

	
	private Local local;
	private IOrderService delegate;
    private Order order;
    private Tickets tickets;
    private Ticket ticket;
    private Seat seat;
    private Voucher currentVoucher;
    private Documento documento;

	public OrderServiceWorker() {		
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}
	
    @Override
    public void startElement(String namespaceUri, String localName, String qualifiedName, Attributes attributes) throws SAXException {
        // Resets the text buffer at each opening tag, so endElement sees only the text gathered
        // since the most recent element started.
        this.chars = new StringBuffer();
        
    	// Either error element ends the parse: the delegate gets an Erro built from its
    	// attributes, and StopSAXException unwinds the parser, so endDocument and didFoundOrders
    	// are not reached.
    	if (localName.equals("DetalhesErros") || localName.equals("DetalhesErro")) {
            this.delegate.didNotFoundOrders(new Erro(attributes));
            throw new StopSAXException();
            
    	}  else if (localName.equals(ORDER_TAG)) {
    		// Each Venda replaces tickets with a new Tickets built from its attributes, so tickets
    		// from an earlier Venda are dropped; an absent attribute gives null from getValue.
    		this.order.setIdVendaGuid(attributes.getValue("IdGrVendaGuid"));
    		this.tickets = new Tickets();
    		this.tickets.setOrderid(attributes.getValue("IdGrVenda"));    		
    		this.tickets.setLocator(attributes.getValue("CodBusca"));
    		this.tickets.setRoom(attributes.getValue("NmLocal"));
    		this.tickets.setTheater(attributes.getValue("NmGrupo"));
    		this.tickets.setSector(attributes.getValue("NmSetor"));
    		this.tickets.setSessionType(attributes.getValue("IdTpSessao"));
    		this.tickets.setLegendType(attributes.getValue("IdTpLegenda"));
    		this.tickets.setQuantity(attributes.getValue("QtdIngressos"));
    		this.tickets.setStatusPagamento(attributes.getValue("StatusPagamento"));
    		this.tickets.setUrlPassbook(attributes.getValue("UrlPassbook"));    		
		} 
    	if (localName.equalsIgnoreCase(STATUS_TAG)) {
			// Integer.valueOf throws NumberFormatException on a non-numeric or absent Codigo, and
			// tickets must already exist from a Venda.
			this.tickets.setStatus(Integer.valueOf(attributes.getValue("Codigo")));
			this.tickets.setMessage(attributes.getValue("Descricao"));
		}
    	if (localName.equalsIgnoreCase(TICKETS_TAG)) {
		} 
    	if (localName.equalsIgnoreCase(TICKET_TAG)) {
    		this.ticket = new Ticket();
		} 
    	
    	
		if (localName.equals(VOUCHER_TAG)) {
			this.currentVoucher = new Voucher(attributes);
			// Only the first voucher goes into the order's list, but every voucher overwrites
			// image and URL, so with two vouchers the list holds the first while VoucherImg and
			// VoucherUrl come from the second.
			if (this.order.getVouchers().size() == 0)
				this.order.addVouchers(currentVoucher);
			this.order.setVoucherImg(this.currentVoucher.getImage());
			this.order.setVoucherUrl(this.currentVoucher.getUrl());
			
		}
		
		if (localName.equals(HTML_TAG)) {
			 // An HTML element is reported as error 500 with the erro_500 string, and parsing
			 // stops the same way as for the error-details elements.
			 Erro erro = new Erro();
	         erro.setId(500);
	         erro.setRedId(R.string.erro_500);
	         this.delegate.didNotFoundOrders(erro);
	         throw new StopSAXException();
		}
		
		if (localName.equals(LOCAIS_TAG)) {
			// Each Local replaces the previous one, so later Documento elements attach to the most
			// recent Local.
			this.local = new Local(attributes);			
		} 
		
		if (localName.equals(DOCUMENTO_TAG)) {			
			this.documento = new Documento(); 
		} 
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(TICKETS_TAG)) {
		}
    	
    	if (localName.equalsIgnoreCase(TICKET_TAG)) {
    		// The seat comes from the Lugar of this ticket and is reset afterwards. A ticket without
    		// Lugar gets null.
    		this.ticket.setSeat(this.seat);
    		this.tickets.add(this.ticket);
    		this.seat = null;
		}
    	
    	if (localName.equalsIgnoreCase(PRICE_TAG)) {
    		// Decimal commas become dots before parsing, so 12,50 gives 12.5; an IdTpIngresso must
    		// have closed earlier in the same ticket, and an empty price throws
    		// NumberFormatException.
    		this.ticket.getTicketType().setPrice(Double.valueOf(this.chars.toString().replace(",", ".")));
		}
        if (localName.equalsIgnoreCase(URL_PASSBOOK_TAG)) {
        	this.ticket.setUrlPassTicket(this.chars.toString());
        }
        if (localName.equalsIgnoreCase(BARCODE_TAG)) {
        	this.ticket.setBarCode(this.chars.toString());
        	this.ticket.setCodeId(this.chars.toString());
        }
        if (localName.equalsIgnoreCase(TICKETTYPE_TAG)) {
        	TicketType ticketType = new TicketType();
        	ticketType.setId(this.chars.toString());
        	this.ticket.setTicketType(ticketType);
        } 
        if (localName.equalsIgnoreCase(TICKETTYPENAME_TAG)) {
        	this.ticket.getTicketType().setName(this.chars.toString());
        }
        if (localName.equalsIgnoreCase(IMAGE_TAG)) {
        	// Base64 also writes barCode, so whichever of IdCodBarra or Base64 closes last decides
        	// the barcode value, while codeId keeps the IdCodBarra text.
        	this.ticket.setBarCode(this.chars.toString());
        	this.ticket.setBarCodeImage(this.chars.toString());        	
        }
        if (localName.equalsIgnoreCase(SEATLABEL_TAG)) {
        	// Held until the enclosing CodBarra closes; TipoLugar and SubTipoLugar must follow
        	// Lugar so that seat is not null.
        	this.seat = new Seat();
        	this.seat.setId(this.chars.toString());            
		}  
        
        if (localName.equals(DOCUMENTO_TAG)) {
            // Adds each Documento to the Local when it closes. Id, Tipo, Numero and Validade need a
            // Documento started first.
            this.local.addDocumentos(this.documento);
        } 
        if (localName.equals(ID_TAG)) {
        	this.documento.setId(this.chars.toString());
        }
        if (localName.equals(TIPO_TAG)) {
        	this.documento.setTipo(this.chars.toString());
        }
        if (localName.equals(NUMERO_TAG)) {
        	this.documento.setNumero(this.chars.toString());
        }
        if (localName.equals(VALIDADE_TAG)) {
        	this.documento.setValidade(this.chars.toString());	        	 
        }        
        
        //preencher dados do assento
        if (localName.equals(TIPO_LUGAR)) {        	
        	this.seat.setType(this.chars.toString());	        	 
         }
        if (localName.equals(SUB_TIPO_LUGAR)) {
        	// An empty SubTipoLugar leaves the subtype unset.
        	if (!"".equals(this.chars.toString()))
        		this.seat.setSubtype(this.chars.toString());	        	 
         }
        
        
       
    }
    

 
	@Override
	public void endDocument() throws SAXException {
		// When the supplied order has no id, the id and locator come from the IdGrVenda and
		// CodBusca attributes of the Venda.
		if (this.order.getId() == null){
			this.order.setId(this.tickets.getOrderid());
			this.order.setId(this.tickets.getOrderid());
			this.order.setLocator(this.tickets.getLocator());
		}
		// Attaches the Tickets of the last Venda parsed before handing the order to the delegate.
		this.order.setTickets(this.tickets);
		delegate.didFoundOrders(this.order);
		
	}


	@Override
	public void didNotDownload() {
        // A failed download is reported to the delegate as error id 0 with the no_network_found
        // string.
        Erro erro = new Erro();
        erro.setId(0);
        erro.setRedId(R.string.no_network_found);
		delegate.didNotFoundOrders(erro);
	}
	
	public void setDelegate(IOrderService delegate) {
		this.delegate = delegate;
	}

}

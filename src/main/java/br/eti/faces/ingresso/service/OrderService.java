/*
 * Builds requests to a ticket web service for listing data and for placing a purchase, and runs
 * them on tasks supplied from outside. Each request wraps the stored delegate in a new
 * OrderServiceWorker and sets it as the task's delegate, so results reach the delegate through
 * that worker. Then the task is executed through AsyncTaskInstrumentation. setTask and
 * setOrderTask must be called before the matching request method, or the setDelegate call on the
 * task fails with a null reference.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.TicketType;
import br.eti.faces.ingresso.service.worker.OrderServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.task.OrderTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderService extends BaseService {

	private static final String TAG = "OrderService";
	
	private IOrderService delegate;
	
	private DownloadTask task;
	private OrderTask orderTask;
	
	/**
	 * Fills fixed query parameters and the app version into the URL, then starts the download task
	 * with it.
	 */
	public void findOrders() {
		
		OrderServiceWorker orderServiceWorker = new OrderServiceWorker();
		orderServiceWorker.setDelegate(delegate);
		task.setDelegate(orderServiceWorker);

		try {
			String userAgent = "3.1.7";
			URL orderServiceUrl = new URL(String.format("%s/ListarCidade?WAP=false&cidade=0&Todas=false&Parceria=&idPdv=%s&Pais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest","00000355","1",userAgent));
			AsyncTaskInstrumentation.execute(task, orderServiceUrl);
		} catch (MalformedURLException e) {
		}
	}
	
	/**
	 * Turns the order into semicolon-separated strings and a positional parameter array for the
	 * order task.
	 */
	public void orderWithSecureCode(Order order) {
		
		OrderServiceWorker orderServiceWorker = new OrderServiceWorker();
		orderServiceWorker.setDelegate(delegate);
		orderServiceWorker.setOrder(order);
		orderTask.setDelegate(orderServiceWorker);

		String ticketsIds = "";
		String quantities = "";
		String assentos = "";
		String documentos = "";

		// The first ticket decides the mode for the whole order, so the list must not be empty.
		if (order.getTickets().get(0).getSeat() == null) {

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < order.getTickets().size(); i++){
				// A null document still adds ";", so the position of each entry matches its
				// ticket.
				if (order.getTickets().get(i).getDocumento() != null)
					documentos += order.getTickets().get(i).getDocumento() + ";";
				else
					documentos += ";";
			}

			// Unseated mode sends one id and one count for each type with qtd above zero; types
			// A=2, B=0, C=1 give ticketsIds "A;C;" and quantities "2;1;".
			for (int i = 0; i < order.getTicketTypes().size(); i++){
				int qtd = order.getTicketTypes().get(i).getQtd();
				if (qtd > 0){
					quantities += String.valueOf(qtd) + ";";
					ticketsIds += order.getTicketTypes().get(i).getId() + ";";
				}
			}

		} else {

			for (int i = 0; i < order.getTickets().size(); i++){
				if (order.getTickets().get(i).getDocumento() != null)
					documentos += order.getTickets().get(i).getDocumento() + ";";
				else
					documentos += ";";
			}

			// This loop expects every ticket to have a seat once the first one does.
			for (int i = 0; i < order.getTickets().size(); i++)
				assentos += order.getTickets().get(i).getSeat().getId() + ";";

			// Seated mode repeats each id once per unit instead of sending counts, so the same
			// types give "A;A;C;" and quantities stays empty.
			for (int i = 0; i < order.getTicketTypes().size(); i++) {
				int qtd = order.getTicketTypes().get(i).getQtd();
				for (int q = 0; q < qtd; q++)
					ticketsIds += order.getTicketTypes().get(i).getId() + ";";
			}
		}

		// Gives a 14-digit timestamp in the device's local time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		String ip = "127.0.0.1";

		String orderUrl = "";

		orderUrl = String.format("%s/CompraCliente?DataCompra=%s&idCliente=" + order.getCustomer(),
				"https://cart.tickets.example/iphone/ws/TicketService.svc/rest",
				dateFormat.format(new Date())
				);

		// Values are matched by position, so reordering them changes which field each value fills.
		// The phone number loses "(", ")" and "-", so "(11)9999-0000" becomes "1199990000".
		String[] params = {orderUrl,
				order.getShow().getId(),
				order.getSession().getRoom().getIdEvento(),
				order.getCustomer(),
				order.getSession().getId(),
				ticketsIds,
				quantities,
				assentos,
				order.getDeliveryType().getId(),
				ip,
				String.valueOf(order.getValor()),
				order.getCreditcard().getAssociationId(),
				order.getCreditcard().getCreditNumber(),
				order.getCreditcard().getCode(),
				order.getCreditcard().getHolderName(),
				order.getCreditcard().getExpirationMonth(),
				order.getCreditcard().getExpirationCompleteYear(),
				"1",
				(order.getMobile().replace("(","")).replace(")","").replace("-",""),
				"1",
				order.getMovie().getTipoEventoId(),
				order.getSector().getId(),
				order.getGUID(),
				order.getSesisonId(),
				documentos,
				order.getSignature(),
				order.getVerificaCompraSessao().toString(),
				order.getEncKey(),
				order.getEncPaymentData(),
				order.getVisaCheckoutCallID()
		};

		AsyncTaskInstrumentation.execute(orderTask, params);
	}
	
	public void setDelegate(IOrderService delegate) { this.delegate = delegate; }
	
	public void setTask(DownloadTask task) { this.task = task; }
	
	public void setOrderTask(OrderTask orderTask) { this.orderTask = orderTask; }
}

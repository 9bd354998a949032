/*
 * Builds REST query URLs for a customer's recent-order list and for one order's detail, and runs
 * each on a RecentOrderTask. Each request wraps the current delegate in a new worker that becomes
 * the task's delegate before execution, so results pass from the task to the worker to the
 * delegate. The list request reuses the task given to setTask, while both detail requests replace
 * it with a new one.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.service.worker.OrderServiceWorker;
import br.eti.faces.ingresso.service.worker.RecentOrderServiceWorker;
import br.eti.faces.ingresso.task.RecentOrderTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

public class RecentOrderService extends BaseService {
	private static final String TAG = "RecentOrderService";
	
	/**
	 * Handed to a RecentOrderServiceWorker for each list request.
	 */
	private IRecentOrderService delegateRecentOrder;
	/**
	 * Handed to an OrderServiceWorker for each detail request.
	 */
	private IOrderService delegateOrder;

	private RecentOrderTask task;
	
	public void cancel() {	
		// Acts on whichever task the last request or setTask left in this field.
		task.cancel(true);
	}
	
	public void findRecentOrders(String idCliente, String assinaturaCliente) {
		RecentOrderServiceWorker listener = new RecentOrderServiceWorker();
		listener.setDelegate(this.delegateRecentOrder);
		
		// setTask must have been called first, since this method uses the held task without
		// creating one.
		task.setDelegate(listener);
		try {
			// assinaturaCliente is passed as a format argument, so String.format keeps any '%'
			// in it as plain text.
			URL[] urls = {new URL(String.format("%s/Lista_Venda_Geral_Cliente?IdCliente=%s&assinaturaCliente=%s&pagas=true&IdPais=%s&versaoAppMovel=%s&idPDV=%s&todas=true", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", idCliente, assinaturaCliente, "1", "3.1.7", "00000355"))};
			// AsyncTask instances are started through the AsyncTaskInstrumentation wrapper with
			// the same URLs; any other task is executed directly.
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}

	}
	
	public void findRecentOrderDetail(String idOrder, Order order) {
		OrderServiceWorker listener = new OrderServiceWorker();
		listener.setDelegate(this.delegateOrder);
		listener.setOrder(order);
		
		// Any held task, including one from an earlier request, is replaced, so this request runs
		// on a new instance.
		if (this.task == null || this.task instanceof RecentOrderTask)
			task = new RecentOrderTask();
		
		task.setDelegate(listener);
		try {
			URL[] urls = {new URL(String.format("%s/ListaVendaDetalhe?IdGrVenda=%s&vendatmp=false&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", idOrder, "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
		
	}
	
	public void findRecentOrderDetailGUID(String idOrder, Order order) {
		OrderServiceWorker listener = new OrderServiceWorker();
		listener.setDelegate(this.delegateOrder);
		listener.setOrder(order);
		
		if (this.task == null || this.task instanceof RecentOrderTask)
			task = new RecentOrderTask();
		
		task.setDelegate(listener);
		try {
			// Braces are stripped from the id, so "{A1B2}" is sent as IdGrVendaGuid=A1B2.
			URL[] urls = {new URL(String.format("%s/ListaVendaDetalhe?IdGrVendaGuid=%s&vendatmp=false&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest", idOrder.replace("{","").replace("}",""), "1", "3.1.7"))};
			if (!(task instanceof AsyncTask)) {
				task.execute(urls);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, urls);
			}
		} catch (MalformedURLException e) {
		}
		
	}

	/* BEAN GETTERS AND SETTERS */
	
	public void setDelegate(IRecentOrderService delegate) {
		this.delegateRecentOrder = delegate;
	}
	
	public void setDelegateOrder(IOrderService delegate) {
		this.delegateOrder = delegate;
	}

	public void setTask(RecentOrderTask task) {
		this.task = task;
	}

}

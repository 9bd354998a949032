/*
 * Sends a ticket e-mail through a new EmailTask created on each call, with an
 * EmailSenderServiceWorker relaying the outcome to the delegate. The worker receives the delegate
 * held at call time, so setDelegate must come before enviarEmailIngresso.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.City;
import br.eti.faces.ingresso.model.Email;
import br.eti.faces.ingresso.service.worker.EmailSenderServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.task.EmailTask;

public class EmailSenderService extends BaseService {
	
	private IEmailSenderService delegate;
	private DownloadTask task;

	public void cancel() {
		task.cancel(true);
	}
	
	public void enviarEmailIngresso(Email ingresso, City city) {
		EmailSenderServiceWorker worker = new EmailSenderServiceWorker();
    	worker.setDelegate(delegate);
    	EmailTask emailTask = new EmailTask();
    	emailTask.setDelegate(worker);
		// EmailTask receives the endpoint URL first, then the sale group, recipient, sender and
		// city id, followed by three fixed values.
		emailTask.execute(String.format("%s/EnviarIngresso", 
				"https://carrinho.ingresso.com/iphone/ws/IngressoService.svc/rest"), 
				ingresso.getGrupoVenda(),
				ingresso.getDestinatario(), 
				ingresso.getRemetente(),
				city.getId(),
				"1",
				"00000355",
				"3.1.7"
				);
	}
	
	public void setDelegate(IEmailSenderService delegate) { 
    	this.delegate = delegate;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

}

/*
 * Sends a new customer's data as query parameters of a GET. Each call makes a new worker carrying
 * the current delegate and a new DownloadTask, so calls can overlap, and setDelegate must come
 * before addAccount for the reply to reach it.
 */
package br.eti.faces.ingresso.service;

import br.eti.faces.ingresso.model.Account;
import br.eti.faces.ingresso.service.worker.AccountServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Creates a customer account from the Account's fields, under the XML keys Account reads back.
 * Each call runs its own task.
 */
public class AccountService extends BaseService {

	private IAccountService delegate;

	public void addAccount(Account account) {
		AccountServiceWorker worker = new AccountServiceWorker();
		worker.setDelegate(delegate);

		DownloadTask task = new DownloadTask();
		task.setDelegate(worker);

		// Each pair is a query key and the account value sent under it; this order is the order in
		// the URL.
		String[][] fields = {
				{"NmUsuario", account.getName()}, {"NmMae", account.getNameMother()},
				{"login", account.getLogin()}, {"senha", account.getPassWord()},
				{"niver", account.getBirthDate()}, {"rg", account.getRg()}, {"cpf", account.getCpf()},
				{"genre", account.getGenre()}, {"ddd", account.getDdd()}, {"telefone", account.getPhone()},
				{"mobile", account.getMobile()}, {"passwordReminderAnswer", account.getPassWordAnswer()},
				{"address", account.getEndereco()}, {"addressNumber", account.getEnderecoNumero()},
				{"addressComplement", account.getEnderecoComplemento()}, {"neighborhood", account.getBairro()},
				{"city", account.getCidade()}, {"state", account.getEstado()}, {"cep", account.getCep()},
				{"privacypolicy", account.getPrivacyPolicy()}, {"receiveEmail", account.getReceiveEmail()}};
		StringBuilder query = new StringBuilder();
		for (String[] field : fields) {
			// Values are URL-encoded, a null one becoming empty, and every pair ends with '&', so
			// the fixed parameters follow directly; e.g. the value "x y" gives "NmUsuario=x+y&".
			query.append(field[0]).append('=').append(AuthService.encode(field[1])).append('&');
		}
		try {
			URL url = new URL(String.format("%s/CadastrarCliente?%sidPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest",
					query, "00000355", "1", "3.1.7"));
			// The worker receives the reply on the task's background thread.
			AsyncTaskInstrumentation.execute(task, url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	public void setDelegate(IAccountService delegate) {
		this.delegate = delegate;
	}

}

/*
 * Builds the login GET with URL-encoded credentials and runs it on a new DownloadTask for each
 * call; the worker receives the reply on the background thread.
 */
package br.eti.faces.ingresso.service;

import android.content.Context;

import br.eti.faces.ingresso.service.worker.AuthServiceWorker;
import br.eti.faces.ingresso.task.DownloadTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Logs a customer in. Each call runs its own task; the worker saves the session and tells the
 * delegate.
 */
public class AuthService extends BaseService {

	private IAuthService delegate;

	/**
	 * The delegate is read here, so setDelegate must precede this call for the result to reach it.
	 */
	public void authUser(Context context, String login, String pass, String mobile, String group) {
		AuthServiceWorker worker = new AuthServiceWorker(context);
		worker.setDelegate(delegate);

		DownloadTask task = new DownloadTask();
		task.setDelegate(worker);
		try {
			URL url = new URL(String.format("%s/LoginCliente?login=%s&senha=%s&celular=%s&grupo=%s&idPdv=%s&IdPais=%s&versaoAppMovel=%s", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest",
					encode(login), encode(pass), encode(mobile), encode(group), "00000355", "1", "3.1.7"));
			AsyncTaskInstrumentation.execute(task, url);
		} catch (MalformedURLException e) {
			// invalid URL: the request is not sent
		}
	}

	/**
	 * Shared with AccountService: null becomes "", and any other value is form-encoded in UTF-8,
	 * e.g. "a b&c" gives "a+b%26c".
	 */
	static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void setDelegate(IAuthService delegate) {
		this.delegate = delegate;
	}

}

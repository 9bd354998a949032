/*
 * Sends the AceitaPoliticaPrivacidade endpoint and the stored user id to a new PrivacyPolicyTask
 * on each call. The task's PrivacyPolicyWorker forwards the outcome to the delegate.
 */
package br.eti.faces.ingresso.service;

import android.content.Context;

import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.worker.PrivacyPolicyWorker;
import br.eti.faces.ingresso.task.PrivacyPolicyTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

public class PrivacyPolicyService extends BaseService {

	private static final String TAG = "PrivacyPolicyService";

	private IPrivacyPolicyService delegate;

	/**
	 * Returning true only means the task was started; the server's answer comes later through the
	 * worker. Any exception while preparing or starting it returns false.
	 */
	public boolean isPrivacyMarked(Context context) {

		try {
			PrivacyPolicyWorker worker = new PrivacyPolicyWorker();
			worker.setDelegate(delegate);

			PrivacyPolicyTask task = new PrivacyPolicyTask();
			task.setDelegate(worker);

			String baseUrlString = String.format("%s/AceitaPoliticaPrivacidade", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest");

			String[] params = {baseUrlString, UserSession.getUserId(context)};

			AsyncTaskInstrumentation.execute(task, params);

			return true;
		}catch (Exception e) {
			e.getMessage();
		}

		return false;
	}

	public void setDelegate(IPrivacyPolicyService delegate) { this.delegate = delegate; }

}

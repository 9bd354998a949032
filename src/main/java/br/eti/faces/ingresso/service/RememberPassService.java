/*
 * Sends a forgotten-password request for an email address through an injected RememberPassTask,
 * with a RememberPassServiceWorker passing the outcome to the delegate. Unlike the URL-based
 * services, it gives the task plain strings and leaves building the request to the task, so
 * setTask must come first.
 */
package br.eti.faces.ingresso.service;

import android.os.AsyncTask;

import br.eti.faces.ingresso.service.worker.RememberPassServiceWorker;
import br.eti.faces.ingresso.task.RememberPassTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

public class RememberPassService extends BaseService {
    private static final String TAG = "RememberEmailService";

    private IRememberPassService delegate;

    private RememberPassTask task;

    /**
     * Throws NullPointerException when called before setTask.
     */
    public void cancel() {
        task.cancel(true);
    }

    public void findEmail(String email) {
        RememberPassServiceWorker listener = new RememberPassServiceWorker();
        listener.setDelegate(this.delegate);

        task.setDelegate(listener);
        // params[0] is the endpoint and params[1] the email; no URL is parsed here, so there is no
        // MalformedURLException to handle.
        String[] params = {String.format("%s/EsqueciMinhaSenha", "https://cart.tickets.example/iphone/ws/TicketService.svc/rest"), email};
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /* BEAN GETTERS AND SETTERS */

    public void setDelegate(IRememberPassService delegate) {
        this.delegate = delegate;
    }

    public void setTask(RememberPassTask task) {
        this.task = task;
    }
}

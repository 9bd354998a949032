/*
 * Shows the order held by the application and sends its tickets by e-mail on request. onCreate
 * fills the order's tickets from DBHelper when the order has none. It builds the screen through
 * ViewTicketActivity's shared inflate and rate-popup helpers and hooks the button to an
 * EmailSendDialog. The dialog answers through enteremail, which starts EmailSenderService. Both
 * the success and the failure callback stop the progress indicator and show a message on the UI
 * thread.
 */
package br.eti.faces.ingresso.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Email;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.service.EmailSenderService;
import br.eti.faces.ingresso.service.IEmailSenderService;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.EmailSendDialog;
import br.eti.faces.ingresso.widget.adapter.HomeTicketAdapter;

/**
 * The voucher of a print-at-home order (delivery 00000272 or 00000003): one summary of the
 * application's order, and a button that sends the tickets by e-mail for printing.
 */
public class ViewHomeTicketActivity extends GoogleAnalyticsFragmentActivity
		implements IEmailSenderService, EmailSendDialog.OnEmailSendListener {

	private ActivityDecorator decorator;
	private ErrorView errorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Order order = ((Ingresso) getApplication()).getOrder();
		// Tickets are read from the local database by order id before HomeTicketAdapter builds the
		// voucher from the order.
		if (order.getTickets() == null) {
			order.setTickets(DBHelper.getInstance(this).getTickets(order.getId()));
		}
		errorView = new ErrorView(this);
		decorator = new ActivityDecorator(this);

		View view = ViewTicketActivity.inflate(this, R.layout.view_home_ticket, R.string.app_name);
		// HomeTicketAdapter binds its summary in the row at position 0 only.
		LinearLayout voucher = (LinearLayout) view.findViewById(R.id.voucher_home);
		voucher.addView(new HomeTicketAdapter(this, order).getView(0, null, voucher));

		view.findViewById(R.id.btnEmail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new EmailSendDialog(ViewHomeTicketActivity.this, ViewHomeTicketActivity.this, order).show();
			}
		});

		ViewTicketActivity.showRatePopup(this);
	}

	@Override
	public void enteremail(String email, Order order) {
		// A null address shows the invalid-address message and sends nothing.
		if (email == null) {
			errorView.callView(R.string.buy_email_invalid);
			return;
		}
		Email ingresso = new Email();
		// The request names the order by its id as the sale group; the sender is the logged-in
		// account's login.
		ingresso.setGrupoVenda(order.getId());
		ingresso.setDestinatario(email);
		ingresso.setRemetente(Preferences.getInstance(this).getAccount().getLogin());
		EmailSenderService service = new EmailSenderService();
		service.setDelegate(this);
		// Stopped in didSendEmail or didNotSendEmail.
		decorator.startNetworkActivity(R.string.buy_sending_email);
		service.enviarEmailIngresso(ingresso, Preferences.getInstance(this).getCity());
	}

	@Override
	public void didSendEmail() {
		// Posted to the UI thread so the views are touched there, whatever thread the service
		// answers on.
		runOnUiThread(new Runnable() {
			public void run() {
				decorator.stopNetworkActivity();
				errorView.callView(R.string.buy_email_sent);
			}
		});
	}

	@Override
	public void didNotSendEmail(final Erro error) {
		runOnUiThread(new Runnable() {
			public void run() {
				decorator.stopNetworkActivity();
				errorView.callView(error.getName(ViewHomeTicketActivity.this));
			}
		});
	}
}

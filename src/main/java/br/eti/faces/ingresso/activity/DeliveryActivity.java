/*
 * Inflates the delivery layout into the base screen's frame, shows a loading indicator and asks
 * DeliveryService for the delivery types of the session stored in the application. The service
 * callbacks only store the list or the error. DeliveryTask then stops the indicator and either
 * shows the error or fills the list, passing the delivery already kept in the application to the
 * adapter. A tap records the choice in both the adapter and the application, then opens the card
 * form.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.model.DeliveryType;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.DeliveryService;
import br.eti.faces.ingresso.service.IDeliveryService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.DeliveryAdapter;

import java.io.InputStream;
import java.util.List;

/**
 * Delivery types of the application's session. A tap keeps the choice in the application and
 * opens the payment step (the card form).
 */
public class DeliveryActivity extends BaseFragment implements IDeliveryService {

	private Ingresso app;
	private List<DeliveryType> deliveries;
	private Erro erro;
	private ActivityDecorator decorator;
	private ErrorView errorView;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.delivery, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.buy_choose_delivery);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		app = (Ingresso) getApplication();
		errorView = new ErrorView(this);
		decorator = new ActivityDecorator(this);
		list = (ListView) findViewById(R.id.list);

		DeliveryService service = new DeliveryService();
		service.setDelegate(this);
		service.setTask(new DeliveryTask());
		// Started before the request, and stopped by DeliveryTask's onPostExecute whatever the
		// outcome.
		decorator.startNetworkActivity(R.string.buy_loading_delivery);
		// Relies on an earlier screen having stored the session in the application.
		service.findDeliveryTypesForSession(app.getSession());
	}

	@Override
	public void didFoundDelivery(List<DeliveryType> modelObject) {
		this.deliveries = modelObject;
	}

	@Override
	public void didNotFoundDelivery(Erro error) {
		this.erro = error;
	}

	private class DeliveryTask extends DownloadTask {
		@Override
		protected void onPostExecute(InputStream result) {
			decorator.stopNetworkActivity();
			// A stored error takes precedence even if a list also arrived. The return skips
			// setting the adapter and the click handler.
			if (erro != null) {
				errorView.callView(list, erro.getName(DeliveryActivity.this));
				return;
			}
			// The application's current delivery is passed in as the adapter's choice, so a choice
			// from an earlier visit carries over.
			final DeliveryAdapter adapter = new DeliveryAdapter(DeliveryActivity.this, deliveries, app.getDelivery());
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setDelivery(adapter.getItem(position));
					// The application's copy is the one later purchase steps can read back with
					// getDelivery.
					app.setDelivery(adapter.getItem(position));
					// This screen is not finished, so pressing back on the card form returns to
					// this list.
					startActivity(new Intent(DeliveryActivity.this, NewCreditCardActivity.class));
				}
			});
		}
	}
}

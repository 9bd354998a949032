/*
 * Lists the stored credit cards and lets the user delete one or mark one as preferred through a
 * context menu. onCreate places the card layout inside the base frame and sets up the toolbar and
 * the new-card button. onResume queries DBHelper again each time the screen comes to the front, so
 * cards added on the new-card screen show up on return. The menu handler writes to the database
 * and then rebuilds the adapter from fresh queries.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.widget.adapter.CartaoAdapter;

import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class CreditCardMenuActivity extends BaseFragment {

	private ListView lv;
	private Button bt_newCard;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout baseView = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the view is not attached on inflation, so it is added to
		// activity_frame by hand on the next line.
		View activityView = inflater.inflate(R.layout.creditcard_menu, null, false);
		baseView.addView(activityView);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.select_creditcard);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// The toolbar arrow acts exactly like the device back button.
				onBackPressed();
			}
		});

		bt_newCard = (Button) findViewById(R.id.btnNewCreditCard);
		bt_newCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Intent edit = new Intent(CreditCardMenuActivity.this, NewCreditCardMenuActivity.class);
				startActivity(edit);
			}
		});

		// The interaction is named by the simple class name, for example "CreditCardMenuActivity".
		NewRelic.startInteraction(this.getClass().getSimpleName());
	}

	@Override
	public void onResume () {
		super.onResume();
		// Loading here rather than in onCreate keeps the list current after another screen changes
		// cards; the placeholder below is added to this same list, so it must be modifiable.
		List<Creditcard> creditCard = DBHelper.getInstance(this).getCreditCards();

		lv = (ListView) findViewById(R.id.list);
		if (creditCard.size() == 0) {
			// Placeholder entry shown when no card is stored
			Creditcard c = new Creditcard();
			c.setNumberDecrypted("Voc\u00ea n\u00e3o possui cart\u00e3o cadastrado!");
			creditCard.add(c);
		} else {
			// A short tap opens the same menu as a long press; it is attached only when real cards
			// exist.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
					CreditCardMenuActivity.this.openContextMenu(view);
				}
			});
		}

		Creditcard preferred = DBHelper.getInstance(this).getPreferredCreditcard();

		// The preferred card may be null when none is set; it is handed to the adapter along with
		// the list.
		lv.setAdapter(new CartaoAdapter(CreditCardMenuActivity.this, creditCard, preferred));

		// Registering makes a long press on a row call onCreateContextMenu.
		registerForContextMenu(lv);
	}

	public void setCreditCard (Creditcard creditCard) {
		Ingresso ingresso = (Ingresso) getApplication();
		ingresso.setCreditCard(creditCard);
	}

	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected (MenuItem item) {
		// info.position is the row index used to pick the card from the current adapter.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		CartaoAdapter adapter = (CartaoAdapter) lv.getAdapter();

		switch (item.getItemId()) {
			case R.id.delete:
				DBHelper.getInstance(this).deleteCreditCard(adapter.getItem(info.position));
				List<Creditcard> list = DBHelper.getInstance(this).getCreditCards();
				// If three cards exist and the preferred one is deleted, none remains preferred,
				// so the first of the two left is promoted both in the database and on the
				// in-memory object.
				if (list.size() >= 1) {
					// Make the first remaining card preferred if none is
					Creditcard preferred = DBHelper.getInstance(this).getPreferredCreditcard();
					if (preferred == null) {
						DBHelper.getInstance(this).setPreferredCreditcard(list.get(0).getNumber());
						list.get(0).setPreferred(true);
					}
				}
				lv.setAdapter(new CartaoAdapter(CreditCardMenuActivity.this, list, DBHelper.getInstance(this).getPreferredCreditcard()));
				return true;

			case R.id.preferred:
				DBHelper.getInstance(this).setPreferredCreditcard(adapter.getItem(info.position).getNumber());
				lv.setAdapter(new CartaoAdapter(CreditCardMenuActivity.this, DBHelper.getInstance(this).getCreditCards(), DBHelper.getInstance(this).getPreferredCreditcard()));
				// Choosing a preferred card closes the screen right after the list is redrawn.
				this.finish();
				return true;

			default:
				return super.onContextItemSelected(item);

		}
	}
}

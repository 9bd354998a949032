package br.eti.faces.ingresso.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.widget.adapter.TicketAdapter;

/**
 * The tickets of the application's order shown on the phone (delivery 00000114), one row per
 * ticket with its code. Tickets missing from the order are read from the local database.
 */
public class ViewTicketActivity extends GoogleAnalyticsFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Order order = ((Ingresso) getApplication()).getOrder();
		if (order.getTickets() == null) {
			order.setTickets(DBHelper.getInstance(this).getTickets(order.getId()));
		}

		View view = inflate(this, R.layout.view_ticket, R.string.buy_your_tickets);
		((ListView) view.findViewById(R.id.list)).setAdapter(new TicketAdapter(this, order));

		showRatePopup(this);
	}

	/**
	 * Puts the layout into the base screen's frame and titles the toolbar, with back navigation.
	 */
	static View inflate(final Activity activity, int layout, int title) {
		FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layout, null, false);
		frameLayout.addView(view);

		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
		return view;
	}

	/**
	 * The rate-the-app invitation of the voucher screens: only after a purchase (extra popup=true)
	 * and while the preference showRatePopup is "S". "Yes" and "no thanks" store "N".
	 */
	static void showRatePopup(final Activity activity) {
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null || !extras.getBoolean("popup")
				|| !Preferences.getInstance(activity).getShowRatePopup().equalsIgnoreCase("S")) {
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View layout = LayoutInflater.from(activity).inflate(R.layout.vertical_buttons_dialog_layout, null);
		layout.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Preferences.getInstance(activity).setShowRatePopup("N");
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
				if (activity.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
					activity.startActivity(rateAppIntent);
				dialog.cancel();
			}
		});
		layout.findViewById(R.id.not_now).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.no_thanks).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Preferences.getInstance(activity).setShowRatePopup("N");
				dialog.dismiss();
			}
		});
		dialog.setView(layout);
		dialog.setTitle(R.string.ingresso_com);
		dialog.setMessage(activity.getString(R.string.want_rate_app));
		dialog.setCancelable(false);
		dialog.show();
	}
}

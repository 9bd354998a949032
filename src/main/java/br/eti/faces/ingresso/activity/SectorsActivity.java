/*
 * The application object is the only state shared with the surrounding screens. onCreate reads the
 * session and the current sector from it to build and mark a SectorAdapter. The tap handler writes
 * the picked sector back into it before the next screen starts.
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
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.widget.adapter.SectorAdapter;

/**
 * Lists the sectors of the application's session, with the application's current sector checked.
 * A tap stores the sector in the application and opens the ticket types.
 */
public class SectorsActivity extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.sectors, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.buy_choose_sector);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		final Ingresso app = (Ingresso) getApplication();
		MovieSession session = app.getSession();

		final SectorAdapter adapter = new SectorAdapter(this, session.getSectors());
		// indexOf gives -1 when the current sector is not among the session's sectors, and that -1
		// is passed on as is.
		adapter.setPosition(session.getSectors().indexOf(app.getSector()));

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sector is stored before TicketTypeActivity starts, so the application
				// already holds it when that screen opens.
				app.setSector(adapter.getItem(position));
				// Moving the mark and refreshing keeps the checked row correct when the user comes
				// back to this screen.
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				startActivity(new Intent(SectorsActivity.this, TicketTypeActivity.class));
			}
		});
	}
}

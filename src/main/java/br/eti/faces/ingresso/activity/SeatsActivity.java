package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.BaseFragment;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.MovieSession;
import br.eti.faces.ingresso.model.PriceSeat;
import br.eti.faces.ingresso.model.Seat;
import br.eti.faces.ingresso.model.Seats;
import br.eti.faces.ingresso.model.Sector;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.service.ISeatService;
import br.eti.faces.ingresso.service.ISelectSeat;
import br.eti.faces.ingresso.service.SeatService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.SeatView;
import br.eti.faces.ingresso.widget.adapter.ImageAdapter;
import br.eti.faces.ingresso.widget.adapter.SeatSubPopupAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Seat map of the application's session and sector. One seat is picked per selected ticket; on
 * OK each ticket gets its seat (and the seat's own price when it differs), the application keeps
 * the picked Seats and the delivery step opens.
 */
public class SeatsActivity extends BaseFragment implements ISeatService, ISelectSeat {

	private Ingresso app;
	private Tickets tickets;
	private Seats seats;
	private Erro erro;
	private Seats selected = new Seats();
	private List<SeatView> cells = new ArrayList<SeatView>();
	private ImageAdapter adapter;
	private ActivityDecorator decorator;
	private ErrorView errorView;
	private TextView textSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		frameLayout.addView(inflater.inflate(R.layout.seats, null, false));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.choose_seats);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		errorView = new ErrorView(this);
		decorator = new ActivityDecorator(this);
		textSelected = (TextView) findViewById(R.id.seats_selected);

		app = (Ingresso) getApplication();
		tickets = app.getTickets();
		MovieSession session = app.getSession();
		Sector sector = app.getSector();
		showSelected();

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		findViewById(R.id.legend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLegend();
			}
		});

		SeatService service = new SeatService();
		service.setDelegate(this);
		service.setTask(new SeatTask());
		decorator.startNetworkActivity(R.string.buy_loading_seats);
		if (session.getSectors().size() > 1) {
			service.findSeatsForSessionAndSector(session, sector);
		} else {
			service.findSeatsForSession(session);
		}
	}

	@Override
	public void didFoundSeats(Seats modelObject) {
		this.seats = modelObject;
	}

	@Override
	public void didNotFoundSeats(Erro error) {
		this.erro = error;
	}

	@Override
	public void onSelectSeat(Seat seat) {
		selected.add(seat);
		showSelected();
	}

	@Override
	public void onDeselectSeat(Seat seat) {
		selected.remove(seat);
		showSelected();
	}

	private void showSelected() {
		String ids = "";
		for (Seat s : selected) {
			ids += (ids.length() > 0 ? ", " : "") + s.getId();
		}
		textSelected.setText(getString(R.string.buy_seats_count, tickets.size(), ids));
	}

	/**
	 * Lays the plan out row by row: the seat at row r, column c (both from 1) takes cell
	 * (r - 1) * columns + (c - 1); cells without a seat stay empty.
	 */
	private void drawPlan() {
		for (int i = 0; i < seats.getRows() * seats.getColumns(); i++) {
			cells.add(new SeatView(this));
		}
		for (Seat seat : seats) {
			cells.get((seat.getRow() - 1) * seats.getColumns() + seat.getColumn() - 1).setSeat(seat);
		}
		int size = getResources().getDisplayMetrics().widthPixels / Math.max(seats.getColumns(), 1) - 4;
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setNumColumns(seats.getColumns());
		grid.setColumnWidth(size);
		adapter = new ImageAdapter(this, cells, size);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tap(cells.get(position));
			}
		});
	}

	private void tap(SeatView cell) {
		if (cell.getSeat() == null) {
			return;
		}
		if (cell.getStatus() == Seat.SeatStatusOccupied) {
			errorView.callView(R.string.buy_seat_taken);
		} else if (cell.getStatus() == Seat.SeatStatusSelected) {
			cell.setStatus(Seat.SeatStatusAvailable);
			onDeselectSeat(cell.getSeat());
		} else if (selected.size() < tickets.size()) {
			cell.setStatus(Seat.SeatStatusSelected);
			onSelectSeat(cell.getSeat());
		} else {
			errorView.callView(getString(R.string.buy_seats_must_match, tickets.size()));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One seat per ticket, in the order picked. A seat with its own price takes price, fee and
	 * tax from the plan's Preco of its type and subtype.
	 */
	private void confirm() {
		if (selected.size() != tickets.size()) {
			errorView.callView(getString(R.string.buy_seats_must_match, tickets.size()));
			return;
		}
		for (int i = 0; i < tickets.size(); i++) {
			Seat seat = selected.get(i);
			if (seat.getPrecoDif()) {
				for (PriceSeat price : seats.getPriceSeats()) {
					if (seat.getType().equals(price.getTpLugar()) && seat.getSubtype().equals(price.getSubTpLugar())) {
						seat.setPrice(price.getValor());
						seat.setFee(price.getTaxa());
						seat.setTax(price.getServico());
					}
				}
			}
			tickets.get(i).setSeat(seat);
		}
		app.setSeats(selected);
		startActivity(new Intent(this, DeliveryActivity.class));
	}

	/**
	 * One row per seat kind (type and subtype) found in the plan, drawn as available.
	 */
	private void showLegend() {
		if (seats == null) {
			return;
		}
		List<SeatView> kinds = new ArrayList<SeatView>();
		List<String> keys = new ArrayList<String>();
		for (Seat seat : seats) {
			String key = seat.getType() + "_" + seat.getSubtype();
			if (!keys.contains(key)) {
				keys.add(key);
				Seat sample = new Seat();
				sample.setType(seat.getType());
				sample.setSubtype(seat.getSubtype());
				sample.setNmSubType(seat.getNmSubType() != null ? seat.getNmSubType() : seats.getDescription(seat));
				SeatView view = new SeatView(this);
				view.setSeat(sample);
				kinds.add(view);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new SeatSubPopupAdapter(this, kinds));
		new AlertDialog.Builder(this).setTitle(R.string.buy_legend).setView(list)
				.setPositiveButton(R.string.ok_value, null).show();
	}

	private class SeatTask extends DownloadTask {
		@Override
		protected void onPostExecute(InputStream result) {
			decorator.stopNetworkActivity();
			if (erro != null) {
				errorView.callView(erro.getName(SeatsActivity.this));
			} else if (seats != null) {
				drawPlan();
			}
		}
	}
}

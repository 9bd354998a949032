/*
 * Stores and reads the app's local data in SQLite: purchased orders with their tickets and
 * documents, favourite theaters, and saved credit cards. getInstance raises the stored version of
 * an existing database file to at least 2, then keeps a writable connection from
 * IngressoSQLiteHelper in db. Each table has methods that turn model objects into rows and rows
 * back into objects. Most methods close db when they finish; addTickets and addDocuments(List)
 * leave it open, so addOrder can run them on the same connection and close it once at the end.
 */
package br.eti.faces.ingresso.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import br.eti.faces.ingresso.model.Creditcard;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Theater;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.util.Data;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	private static final String DATABASE_NAME = "ingresso.db";
	private static final String TAG = "DBIngresso";
	/**
	 * Absolute path to the database file, used only by the version check in getInstance; the
	 * connection kept in db comes from IngressoSQLiteHelper instead.
	 */
	private static final String DATABASE_PATH = "/data/data/br.eti.faces.ingresso/databases/";
	private static final String DB_ORDER = "orderticket";
	private static final String DB_DOCUMENTS = "documents";
	private static final String DB_TICKET = "tickets";
	private static final String DB_PREFERRED = "preferred";
	private static final String DB_CREDITCARD = "creditcard";

	/**
	 * Connection opened in getInstance; most methods close it when they finish, so later calls on
	 * the same instance meet a closed database.
	 */
	private SQLiteDatabase db;

	/**
	 * In-memory list set and read only through setFavoritos and getFavoritos; no method here
	 * writes it to or loads it from the database.
	 */
	private List<String> favoritos;

	public static DBHelper getInstance(Context context) {

		try {

			// Opening the file directly with OPEN_READWRITE fails with SQLiteException when the
			// file does not exist yet; that is logged and skipped, so the version bump only
			// touches a database that is already there.
			SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH
					+ DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

			// Versions 0 and 1 become 2 before IngressoSQLiteHelper opens the file; higher
			// versions are left unchanged.
			if (checkDB.getVersion() <= 1)
				checkDB.setVersion(2);
			checkDB.close();
		} catch (SQLiteException e) {
			Log.e(TAG, e.getMessage());
		}

		DBHelper imps = new DBHelper();

		IngressoSQLiteHelper banco = new IngressoSQLiteHelper(context);
		// The context is used only to build the helper; the returned instance owns this writable
		// connection.
		imps.db = banco.getWritableDatabase();
		return imps;
	}

	/**
	 * Empties the order, ticket and document tables completely, with no filter, then closes the
	 * connection.
	 */
	public void deleteOrder() {

		// For any non-null db this test is false, so the call goes through the instrumentation
		// wrapper, which runs the same delete; every database call below uses this pattern.
		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_ORDER, null, null);
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_ORDER, null, null);

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_TICKET, null, null);
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_TICKET, null, null);

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_DOCUMENTS, null, null);
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_DOCUMENTS, null, null);

		// Fechamos a base de dados
		db.close();

	}

	/**
	 * Writes one row per ticket and copies the shared fields of objTickets (order id, theater,
	 * room, legend and session type, quantity, status, sector) onto every row. It does not close
	 * db, so addOrder can follow it with addDocuments on the same connection.
	 */
	public void addTickets(Tickets objTickets) {

		// An SQLException from any insert ends the loop silently: rows already inserted stay, and
		// the remaining tickets are skipped.
		try {
			for (Ticket ticket : objTickets) {
				ContentValues valores = new ContentValues();

				valores.put("orderid", objTickets.getOrderid());
				valores.put("id", ticket.getCodeId());
				valores.put("type", ticket.getTicketType().getName());
				// The price is stored as its String.valueOf text.
				valores.put("price", String.valueOf(ticket.getTicketType().getPrice()));

				// Without a seat, both seat columns are left out of the insert, so the row takes
				// those columns' defaults.
				if (ticket.getSeat() != null) {
					valores.put("seatid", ticket.getSeat().getId());
					valores.put("seat_subtype",	ticket.getSeat().getSubtype());
				}

				// Theater and room come from the Tickets object; addOrder sets both from the order
				// just before it calls this method.
				valores.put("theater", objTickets.getTheater());
				valores.put("room", objTickets.getRoom());

				valores.put("barcode", ticket.getBarCode());
				valores.put("legendtype", objTickets.getLegendType());
				valores.put("sessiontype", objTickets.getSessionType());
				valores.put("quantity", objTickets.getQuantity());
				valores.put("codigo_retorno", objTickets.getStatus());
				valores.put("sector", objTickets.getSector());
				
				// Insere a linha com valores
				if (! (db instanceof SQLiteDatabase))
					db.insertOrThrow(DB_TICKET, null, valores);
				else
					com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_TICKET, null, valores);
				
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * List overload used by addOrder; like addTickets it leaves db open.
	 */
	public void addDocuments(List<Documento> objDocuments) {

		try {
			for (Documento documento : objDocuments) {
				ContentValues valores = new ContentValues();

				valores.put("id", documento.getId());
				valores.put("orderid", documento.getIdOrder());
				valores.put("type", documento.getTipo());
				valores.put("number", documento.getNumero());
				// Only the first 10 characters of the validity text are stored. A shorter string
				// throws StringIndexOutOfBoundsException, which the SQLException handler does not
				// catch.
				valores.put("validity", documento.getValidade().substring(0, 10));

				// Insere a linha com valores
				if (! (db instanceof SQLiteDatabase))
					db.insertOrThrow(DB_DOCUMENTS, null, valores);
				else
					com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_DOCUMENTS, null, valores);
				
			}
		} catch (SQLException e) {
			e.getMessage();
		}
	}

	/**
	 * Inserts the order row, then its tickets and documents, all on one connection that is closed
	 * once in the finally block.
	 */
	public void addOrder(Order objOrder) {

		ContentValues valores = new ContentValues();

		valores.put("id", objOrder.getId());
		valores.put("movie", objOrder.getMovie().getName());
		valores.put("theater", objOrder.getTheater().getName());
		valores.put("locator", objOrder.getLocator());
		// quantidade holds the number of tickets in the order's Tickets collection.
		valores.put("quantidade", objOrder.getTickets().size());
		valores.put("date", Data.getDateFull(objOrder.getSession().getDate()));
		valores.put("delivery", objOrder.getDeliveryType().getId());
		valores.put("image", objOrder.getMovie().getPosterHorizontal());
		valores.put("room", objOrder.getSession().getRoom().getName());
		valores.put("status_pagamento", objOrder.getTickets().getStatusPagamento());

		// These two setters must run before addTickets below, because addTickets copies the
		// Tickets object's room and theater into each ticket row.
		objOrder.getTickets().setRoom(objOrder.getSession().getRoom().getName());
		objOrder.getTickets().setTheater(objOrder.getTheater().getName());

		// The voucher columns are written only when the order has at least one voucher; otherwise
		// they keep their defaults.
		if (objOrder.getVouchers().size() != 0) {
			valores.put("voucher_img", objOrder.getVoucherImg());
			valores.put("voucher_url", objOrder.getVoucherUrl());
		}
		try {
			// Insere a linha com valores
			if (! (db instanceof SQLiteDatabase))
				db.insertOrThrow(DB_ORDER, null, valores);
			else
				com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_ORDER, null, valores);
			
			// These run only if the order insert succeeded; an SQLException from that insert skips
			// both. Neither closes db, so the finally block closes it after all three writes.
			addTickets(objOrder.getTickets());
			addDocuments(objOrder.getDocuments());

		} catch (SQLException e) {
			e.getMessage();
		} finally {
			db.close();
		}
	}

	/**
	 * Single-document overload: unlike the list version it stores validity untruncated and closes
	 * db afterwards.
	 */
	public void addDocuments(Documento objDocuments) {

		ContentValues valores = new ContentValues();

		valores.put("id", objDocuments.getId());
		valores.put("orderid", objDocuments.getIdOrder());
		valores.put("type", objDocuments.getTipo());
		valores.put("number", objDocuments.getNumero());
		valores.put("validity", objDocuments.getValidade());

		try {
			// Insere a linha com valores
			if (! (db instanceof SQLiteDatabase))
				db.insertOrThrow(DB_DOCUMENTS, null, valores);
			else
				com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_DOCUMENTS, null, valores);
		} catch (SQLException e) {
			e.getMessage();
		} finally {
			db.close();
		}
	}

	// metodos que restornam objetos do sistema //////////////////////////////

	public Tickets getTickets(String orderid) {

		Tickets tickets = new Tickets();
		try {

			// Rows are read by position below, so the indices follow this array: 5 theater, 6
			// room, 8 legendtype, 9 sessiontype, 10 quantity, 12 codigo_retorno, 13 sector.
			String colunas[] = { "orderid", "id", "type", "price", "seatid", "theater", "room",
					"barcode", "legendtype", "sessiontype", "quantity", "seat_subtype", "codigo_retorno", "sector" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_TICKET, colunas, "orderid = ?",
						new String[] { orderid }, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_TICKET, colunas, "orderid = ?",
						new String[] { orderid }, null, null, null);

			// The count is taken before moveToFirst so the loop runs once per row; with no match
			// the count is 0, the loop is skipped and an empty Tickets is returned.
			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < qtdeRegistros; i++) {

				// Ticket reads its own fields from the cursor's current row. The shared fields are
				// set again on each pass, so the values from the last row are the ones kept.
				Ticket ticket = new Ticket(cursor);
				tickets.setRoom(cursor.getString(6));
				tickets.setTheater(cursor.getString(5));
				tickets.setLegendType(cursor.getString(8));
				tickets.setSessionType(cursor.getString(9));
				tickets.setQuantity(cursor.getString(10));
				tickets.setStatus(cursor.getInt(12));
				tickets.setSector(cursor.getString(13));
				tickets.add(ticket);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return tickets;
	}

	public List<Documento> getDocuments(String orderid) {

		List<Documento> documentos = new ArrayList<Documento>();
		try {

			String colunas[] = { "id", "orderid", "type", "number", "validity" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_DOCUMENTS, colunas, "orderid = ?", new String[] { orderid }, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_DOCUMENTS, colunas, "orderid = ?", new String[] { orderid }, null, null, null);

			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			// Each row becomes one Documento; an order with no documents yields an empty list.
			for (int i = 0; i < qtdeRegistros; i++) {

				Documento documento = new Documento(cursor);
				documentos.add(documento);
				cursor.moveToNext();

			}

			cursor.close();

		} catch (SQLException e) {
			e.getMessage();
		} finally {
			db.close();
		}

		return documentos;
	}

	/**
	 * Returns every stored order, in whatever order the query yields, since no sort is given.
	 */
	public List<Order> getOrders() {

		List<Order> ListOrder = new ArrayList<Order>();
		try {

			// Seleciona todas as linhas na tabela
			String colunas[] = { "id", "movie", "theater", "locator",
					"quantidade", "date", "delivery", "image", "room",
					"status_pagamento", "voucher_img", "voucher_url" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_ORDER, colunas, null, null, null, null,
						null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_ORDER, colunas, null, null, null, null, null);

			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < qtdeRegistros; i++) {

				Order order = new Order(cursor);
				ListOrder.add(order);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (SQLException e) {
		} finally {
			db.close();
		}

		return ListOrder;
	}

	/**
	 * Closes the connection for callers that ran no other method; the others already close it
	 * themselves.
	 */
	public void close() {
		
		db.close();

	}

	// ############################## Favoritos ###################################

	public boolean isPreferred(String id) {

		boolean preferred = false;

		try {

			String colunas[] = { "id" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_PREFERRED, colunas, "id = ?", new String[] { id }, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_PREFERRED, colunas, "id = ?", new String[] { id }, null, null, null);

			// A theater counts as preferred when at least one row has its id; an SQLException
			// leaves the answer false.
			if (cursor.getCount() > 0)
				preferred = true;

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return preferred;
	}

	/**
	 * Returns only ids, sorted by name in descending order, so a theater named Z comes before one
	 * named A.
	 */
	public List<String> getPreferredTheatersId() {

		List<String> preferredTheaters = new ArrayList<String>();
		try {

			// Seleciona todas as linhas na tabela
			String colunas[] = { "id" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_PREFERRED, colunas, null,
						null, null, null, "name desc");
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_PREFERRED, colunas, null,
						null, null, null, "name desc");

			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < qtdeRegistros; i++) {

				String id;
				id = cursor.getString(0);
				preferredTheaters.add(id);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return preferredTheaters;
	}

	/**
	 * Builds full Theater objects with no sort; fields are read by position in colunas (0 id, 1
	 * name, 2 neighborhood, 3 city).
	 */
	public List<Theater> getPreferredTheaters() {

		List<Theater> preferredTheaters = new ArrayList<Theater>();
		try {

			// Seleciona todas as linhas na tabela
			String colunas[] = { "id", "name", "neighborhood", "city" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_PREFERRED, colunas, null, null, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_PREFERRED, colunas, null, null, null, null, null);

			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < qtdeRegistros; i++) {

				Theater theater = new Theater();
				theater.setId(cursor.getString(0));
				theater.setName(cursor.getString(1));
				theater.setNeighborhood(cursor.getString(2));
				theater.setCidade(cursor.getString(3));
				preferredTheaters.add(theater);
				cursor.moveToNext();

			}

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return preferredTheaters;

	}

	/**
	 * Removes every favourite row with this id, then closes the connection.
	 */
	public void removePreferredTheater(String id) {

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_PREFERRED, "id=?", new String[] { id });
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_PREFERRED, "id=?", new String[] { id });
		

		db.close();
	}

	public void addPreferredTheater(Theater theater) {

		ContentValues valores = new ContentValues();

		valores.put("id", theater.getId());
		valores.put("name", theater.getName());
		valores.put("neighborhood", theater.getNeighborhood());
		valores.put("city", theater.getCidade());

		// An SQLException from the insert is swallowed, so the caller gets no sign that the
		// theater was not added.
		try {
			// Insere a linha com valores
			if (! (db instanceof SQLiteDatabase))
				db.insertOrThrow(DB_PREFERRED, null, valores);
			else
				com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_PREFERRED, null, valores);
			
		} catch (SQLException e) {

		} finally {
			db.close();
		}
	}

	// #############################cartoes de credito
	private Creditcard getCreditCardFromCursor(Cursor cursor) {
		// Columns are found by name, so this works both with the all-columns queries of
		// getCreditCards and getPreferredCreditcard and with the explicit projection of
		// getCreditcard. Flags are true only when stored as 1, which is what addCreditCard writes.
		Creditcard cartao = new Creditcard(cursor.getInt(cursor.getColumnIndex("association")));

		cartao.setNumber(cursor.getString(cursor.getColumnIndex("number")));
		cartao.setHolderName(cursor.getString(cursor.getColumnIndex("holdername")));
		cartao.setExpiration(cursor.getString(cursor.getColumnIndex("expiration")));
		cartao.setPersistable(cursor.getInt(cursor.getColumnIndex("persistable")) == 1);
		cartao.setPreferred(cursor.getInt(cursor.getColumnIndex("preferred")) == 1);
		int index = cursor.getColumnIndex("encrypted");
		// getColumnIndex returns -1 when the cursor has no encrypted column; the flag then keeps
		// the Creditcard's own default.
		if(index != -1)
			cartao.setEncrypted(cursor.getInt(index) == 1);
		return cartao;
	}

	/**
	 * Removes only cards stored with persistable 1; deleteCreditCardNotPersistable removes the 0
	 * ones, and deleteCreditCard() removes all of them.
	 */
	public void resetCreditCard() {

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_CREDITCARD, "persistable=?", new String[] { "1" });
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_CREDITCARD, "persistable=?", new String[] { "1" });
		
		db.close();
	}

	/**
	 * Returns the new row id from insertOrThrow, or -1 when the insert throws; any exception is
	 * logged and swallowed. Booleans are stored as 1 or 0.
	 */
	public long addCreditCard(Creditcard cartao) {
		long id = -1;

		ContentValues valores = new ContentValues();

		valores.put("number", cartao.getNumber());
		valores.put("association", cartao.getCreditCardAssociation());
		valores.put("expiration", cartao.getExpiration());
		valores.put("holdername", cartao.getHolderName());
		valores.put("persistable", cartao.getPersistable() ? 1 : 0);
		valores.put("preferred", cartao.getPreferred() ? 1 : 0);
		valores.put("encrypted", cartao.isEncrypted() ? 1 : 0);
		try {
			// Insere a linha com valores
			if (! (db instanceof SQLiteDatabase))
				id =  db.insertOrThrow(DB_CREDITCARD, null, valores);
			else
				id =  com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.insertOrThrow(db, DB_CREDITCARD, null, valores);
		} catch (Exception e) {
			Log.d("A", e.getMessage());
		} finally {
			db.close();
		}
		
		return id;
	}

	/**
	 * Deletes every row whose number equals this card's number.
	 */
	public void deleteCreditCard(Creditcard cartao) {

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_CREDITCARD, "number=?", new String[] { cartao.getNumber() });
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_CREDITCARD, "number=?", new String[] { cartao.getNumber() });

		db.close();
	}

	public void deleteCreditCard() {

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_CREDITCARD, null, null);
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_CREDITCARD, null, null);

		db.close();
	}

	public void deleteCreditCardNotPersistable() {

		if (! (db instanceof SQLiteDatabase))
			db.delete(DB_CREDITCARD, "persistable=?", new String[] { "0" });
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.delete(db, DB_CREDITCARD, "persistable=?", new String[] { "0" });

		db.close();
	}

	public List<Creditcard> getCreditCards() {

		List<Creditcard> cartoes = new ArrayList<Creditcard>();
		try {

			Cursor cursor = null;
			// A null projection returns every column, including encrypted where the table has it.
			// An exception partway through leaves the cards already added in the returned list.
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_CREDITCARD, null, null, null, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_CREDITCARD, null, null, null, null, null, null);
			
			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			for (int i = 0; i < qtdeRegistros; i++) {

				Creditcard cartao = getCreditCardFromCursor(cursor);

				cartoes.add(cartao);
				cursor.moveToNext();

			}

			cursor.close();

		} catch (Exception e) {
			Log.d("A", e.getMessage());
		} finally {
			db.close();
		}

		return cartoes;
	}

	/**
	 * Clears preferred on every row, then sets it on rows matching number. If nothing matches, no
	 * card is preferred afterwards; the two updates are separate statements, not one transaction.
	 */
	public void setPreferredCreditcard(String number) {

		ContentValues valores = new ContentValues();
		valores.put("preferred", false);
		if (! (db instanceof SQLiteDatabase))
			db.update(DB_CREDITCARD, valores, null, null);
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.update(db, DB_CREDITCARD, valores, null, null);
		
		// The same ContentValues is reused; this put replaces the false value under the same key.
		valores.put("preferred", true);

		if (! (db instanceof SQLiteDatabase))
			db.update(DB_CREDITCARD, valores, "number = ?", new String[] { number });
		else
			com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.update(db, DB_CREDITCARD, valores, "number = ?", new String[] { number });

		db.close();

	}

	public Creditcard getPreferredCreditcard() {

		Creditcard cartao = null;
		try {

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_CREDITCARD, null, "preferred = ?", new String[] { "1" }, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_CREDITCARD, null, "preferred = ?", new String[] { "1" }, null, null, null);


			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			// If several rows are marked preferred, the last one read is kept; with none, the
			// method returns null.
			for (int i = 0; i < qtdeRegistros; i++) {

				cartao = getCreditCardFromCursor(cursor);

				cursor.moveToNext();

			}

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return cartao;
	}

	public Creditcard getCreditcard(String number) {

		Creditcard cartao = null;
		try {

			String colunas[] = { "association", "number", "holdername",
					"expiration", "persistable", "preferred" , "encrypted" };

			Cursor cursor = null;
			if (! (db instanceof SQLiteDatabase))
				cursor = db.query(DB_CREDITCARD, colunas, "number = ?",
						new String[] { number }, null, null, null);
			else
				cursor = com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.query(db, DB_CREDITCARD, colunas, "number = ?",
						new String[] { number }, null, null, null);
			
			
			int qtdeRegistros = cursor.getCount();
			cursor.moveToFirst();

			// Cards sharing a number leave the last row read; no match returns null.
			for (int i = 0; i < qtdeRegistros; i++) {

				cartao = getCreditCardFromCursor(cursor);

				cursor.moveToNext();

			}

			cursor.close();

		} catch (SQLException e) {

		} finally {
			db.close();
		}

		return cartao;
	}

	public void setFavoritos(List<String> favoritos) {
		// Keeps the caller's list reference itself, not a copy.
		this.favoritos = favoritos;
	}

	public List<String> getFavoritos() {
		return favoritos;
	}

}

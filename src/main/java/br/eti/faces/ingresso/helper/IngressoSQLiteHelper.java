/*
 * Creates and migrates the local SQLite schema for credit cards, preferred places, ticket orders,
 * tickets and documents. On a fresh database SQLiteOpenHelper calls onCreate, which builds every
 * table in its current shape, so no migration runs. On an older stored version it calls onUpgrade,
 * which adds only the columns and tables that version lacks.
 */
package br.eti.faces.ingresso.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class IngressoSQLiteHelper extends SQLiteOpenHelper {

	// variaveis de configuracao do banco de dados
	private static final String DATABASE_NAME = "ingresso.db";
	/**
	 * Raising this number makes existing databases run onUpgrade; a new column must be added both
	 * to its create string and to a new migration step.
	 */
	private static final int DATABASE_VERSION = 9;

	private Context context;

	// String cartao de credito
	private static final String CREATE_CC = "create table if not exists creditcard( number text primary key , association integer, expiration text, holdername text,persistable integer, preferred integer, encrypted integer);";

    // String cidades 
	private static final String CREATE_PREF = "create table if not exists preferred( id text primary key, name text, neighborhood text, city text);";
    
	// String pedidos
	private static final String CREATE_ORDER = "create table if not exists orderticket( id text primary key, movie text, theater text, locator text, quantidade integer, date text, delivery text, image text, room text, status_pagamento text, voucher_img text, voucher_url text);";

	// String tickets
	
	private static final String CREATE_TICKET = "create table if not exists tickets( id text primary key, orderid text, type string, price text, seatid text, theater text, room text, barcode text, legendtype text, sessiontype text, quantity text, seat_subtype text, codigo_retorno text,sector text);";

	// String documentos
	
	private static final String CREATE_DOCUMENTS = "create table if not exists documents( id text primary key, orderid text, type text, number text, validity text);";

	//Construtor
	public IngressoSQLiteHelper(Context context) {
		// The null argument selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement uses "if not exists", so running it on a database that already has the
		// table does not fail.
		db.execSQL(CREATE_CC);
		db.execSQL(CREATE_PREF);
		db.execSQL(CREATE_ORDER);
		db.execSQL(CREATE_TICKET);
		db.execSQL(CREATE_DOCUMENTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	    // Steps are cumulative and check only oldVersion, so a version 3 database runs every step
	    // from migracao 3 onward, in order.
	    if (oldVersion < newVersion) {

	    	Log.i("IngressoSQLiteHelper", "Atualizando banco de dados");

	    	// migracao 1
	        if (oldVersion < 2) {
    			// ADD COLUMN fails if the column already exists, so each step must run only for
    			// versions that lack its columns.
    			db.execSQL("ALTER TABLE preferred ADD COLUMN city text");
	        }

	        // migracao 2
	        if (oldVersion < 3) {
    			db.execSQL("ALTER TABLE tickets ADD COLUMN legendtype text");
    			db.execSQL("ALTER TABLE tickets ADD COLUMN sessiontype text");
    			db.execSQL("ALTER TABLE tickets ADD COLUMN quantity text");
	        }

	        // migracao 3
	        if (oldVersion < 4) {
    			db.execSQL("ALTER TABLE orderticket ADD COLUMN image text");
    			db.execSQL("ALTER TABLE orderticket ADD COLUMN room text");
	        }

	        // migracao 4
	        if (oldVersion < 5) {
    			// Tables created here already have their current columns, so later steps must not
    			// add them again.
    			db.execSQL(CREATE_DOCUMENTS);
	        }

	        // migracao 5
	        if (oldVersion < 6) {
    			db.execSQL("ALTER TABLE tickets ADD COLUMN seat_subtype text");
	        }

	        // migracao 6
	        if (oldVersion < 7) {
	        	db.execSQL("ALTER TABLE orderticket ADD COLUMN status_pagamento text");
	        	db.execSQL("ALTER TABLE tickets ADD COLUMN codigo_retorno text");
	        }

	        // migracao 7
	        if (oldVersion < 8) {
    			db.execSQL("ALTER TABLE tickets ADD COLUMN sector text");
	        }

	        // migracao 8
	        if (oldVersion <= 8) {
	        	//Encrypted
	            db.execSQL("ALTER TABLE creditcard ADD COLUMN encrypted integer");
	        }
	        
	        // migracao 9
	        if (oldVersion <= 8) {
	            // The test "<= 8" equals "< 9", so a version 8 database gains encrypted and both
	            // voucher columns in one upgrade.
	            db.execSQL("ALTER TABLE orderticket ADD COLUMN voucher_img text");
	            db.execSQL("ALTER TABLE orderticket ADD COLUMN voucher_url text");
	        }
	    }
	}
}

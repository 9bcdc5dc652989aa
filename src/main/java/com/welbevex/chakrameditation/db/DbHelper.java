/*
 * Opens or creates the app's SQLite database file through SQLiteOpenHelper, which calls onCreate
 * only when the file does not yet exist, building the single sessione table whose inizio and fine
 * columns hold epoch milliseconds.
 */
package com.welbevex.chakrameditation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	// nome del database
	private static String NOME_DB = "KDBCHAKRAMEDITATION.db";
	// versione del database
	private static int DB_VERSIONE = 1;
	// contesto
	private Context context;
	
	// costruttore
	public DbHelper(Context context)
	{
		super(context, NOME_DB, null, DB_VERSIONE);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

        // Column names here must match those DbClass puts and queries.
        String sessioneTB = "create table sessione (id integer primary key autoincrement,inizio integer default 0,fine integer default 0,idchakra int default 0);";
		db.execSQL(sessioneTB);			//creazione tabella delle sessioni
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

package com.welbevex.chakrameditation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbevex.chakrameditation.data.Sessione;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wraps the sessione table. open() must be called before any insert, delete or query, since they
 * all use sqlDb directly.
 */
public class DbClass {

	private static final String SESSIONE_TAB         = "sessione";			// tabella delle sessioni
	private static final String LOG_TAG 			 = "DbClass"; 			// log
	// colonne della tabella sessione
	private static final String ID_SESSIONE 		 = "id";				// (PK) identificativo unico delle sessioni
	private static final String INIZIO_SESSIONE      = "inizio";			// data/ora di inizio della sessione
	private static final String FINE_SESSIONE        = "fine";				// data/ora di fine della sessione
	private static final String ID_CHAKRA_SESSIONE   = "idchakra";			// id del chakra relativo alla sessione
	
	private Context context;				// contesto da cui accedere ai dati
	private DbHelper dbHelper;				// helper per gestione db
	private SQLiteDatabase sqlDb;			// oggetto per accedere al db
	
	/**
	 * Costruttore di default della classe
	 */
	public DbClass(Context c)
	{
		dbHelper = new DbHelper(c);
		context = c;
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Apre la connessione con il db
	 */
	public void open() 
	{
		// apertura del database in modalita' di scrittura
		if(sqlDb == null) 	// oggetto db inesistente
		{
			// On first use this may create the database file and run DbHelper.onCreate.
			sqlDb = dbHelper.getWritableDatabase();
		}
		else	// oggetto db gia' creato
		{
			// An open handle is kept, so repeated calls reuse the same connection. A closed one is
			// replaced with a fresh one.
			if(sqlDb.isOpen())
			{	// connessione al db gia' aperta
				return;
			}
			else
			{	// creo una connessione
				sqlDb = dbHelper.getWritableDatabase();
			}
		}		
	}

	public void close() 
	{
		if(sqlDb == null)		return;
		if(sqlDb.isOpen())		sqlDb.close();
	}

	// ///////////////////////////////////////////////////////////////////////////
	/**
	 * Inserisce una nuova sessione di meditazione nel database.
	 * 
	 * @param s oggetto Sessione di cui salvare i dati nel db
	 */
	public void insertSessione(Sessione s)
	{
		      // Create a new map of values, where column names are the keys
		      ContentValues values = new ContentValues();
		      // Times are stored as epoch milliseconds. Both inizio and fine must be non-null
		      // here. The id comes from the table's autoincrement.
		      values.put(INIZIO_SESSIONE, s.getInizio().getTimeInMillis());
		      values.put(FINE_SESSIONE, s.getFine().getTimeInMillis());
		      values.put(ID_CHAKRA_SESSIONE, s.getIdChakra());

		      // Insert the new row
		      sqlDb.insert(SESSIONE_TAB, null, values);
	}
		
	/**
	 * Cancella una riga relativa alla sessione di meditazione dal database
	 * 
	 * @param id identificativo id della sessione da cancellare dal database
	 */
	public void deleteSessione(long id)
	{
		// where statement 
		String sessioneWhere = ID_SESSIONE + "=\'" + id + "\'";
			// delete record in the db accounting the whereStatement
		sqlDb.delete(SESSIONE_TAB, sessioneWhere, null);
	}

    /**
     * ritorna una lista di sessioni in un determinato periodo
     * @param startCal calendario con data/ora di inizio
     * @param endCal calendario con data/ora di fine
     * @return restituisce un array list di sessioni
     */
    public List<Sessione> getSessioni(long startCal, long endCal)
    {
        // -1 means no chakra filter, so it cannot serve as a real chakra id.
        return getSessioni(startCal, endCal, -1);
    }
	/**
	 * ritorna una lista di sessioni in un determinato periodo solamente relative ad un chakra opzionalmente
	 * 
	 * @param startCal calendario con data/ora di inizio
	 * @param endCal calendario con data/ora di fine
	 * @param idChakra id (application specific) del chakra con cui filtrare le sessioni del periodo
	 * @return restituisce un array list di sessioni
	 */
	public List<Sessione> getSessioni(long startCal, long endCal, int idChakra)
	{
		List<Sessione> mySessioni = new ArrayList<Sessione>();
		
		Cursor c;
		// Only sessions lying entirely inside the range are returned: they start at or after
		// startCal and end at or before endCal, both in epoch milliseconds. The newest ids come
		// first.
		if(idChakra == -1)	// non filtro per id chakra
			c = sqlDb.rawQuery("select * from " + SESSIONE_TAB + " where " + INIZIO_SESSIONE + " >= " + startCal + " and " + FINE_SESSIONE + " <= " + endCal + " order by " + ID_SESSIONE + " DESC", null);
		else 				// filtro per id chakra
			c = sqlDb.rawQuery("select * from " + SESSIONE_TAB + " where " + INIZIO_SESSIONE + " >= " + startCal + " and " + FINE_SESSIONE + " <= " + endCal + " and " + ID_CHAKRA_SESSIONE + " = " + idChakra + " order by " + ID_SESSIONE + " DESC", null);
		
		while(c.moveToNext())
		{
			Sessione s = new Sessione();
			s.setId(c.getLong(c.getColumnIndex(ID_SESSIONE)));
			// Setting both times also fills durata. If either column is null, durata stays -1.
			s.setInizio(getDate(c, INIZIO_SESSIONE));
			s.setFine(getDate(c, FINE_SESSIONE));
			s.setIdChakra(c.getInt(c.getColumnIndex(ID_CHAKRA_SESSIONE)));
			
			mySessioni.add(s);
		}
		
		c.close();
		
		return mySessioni;
	}
	
	/**
	 * ritorna la data in un cursore date le informazioni di colonna
	 * 
	 * @param c cursore del database
	 * @param column colonna da trattare con la data
	 * @return null se il valore della colonna e' null, oppure la data in formato Calendar
	 */
	private static Calendar getDate(Cursor c, int column)
	{
		Calendar d;
		
		// A null column gives null rather than a Calendar at epoch zero, so a missing time stays
		// distinguishable.
		if(!c.isNull(column))
		{
			d = Calendar.getInstance();
			d.setTimeInMillis(c.getLong(column));
		}
		else
		{
			d = null;
		}
		
		return d;
	}
	
	/**
	 * ritorna la data in un cursore date le informazioni di colonna
	 * 
	 * @param c cursore del database
	 * @param columnName il nome della colonna da trattare
	 * @return null se il valore della colonna e' null, oppure la data in formato Calendar
	 */
	private static Calendar getDate(Cursor c, String columnName)
	{
		return getDate(c, c.getColumnIndex(columnName));
	}
}

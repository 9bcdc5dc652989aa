package com.welbevex.chakrameditation.data;

import java.io.Serializable;
import java.util.Calendar;

public class Sessione implements Serializable {

	private long id;						// (PK) identificativo della sessione di meditazione
	private Calendar inizio = null;			// data/ora di inizio meditazione
	private Calendar fine = null;			// data/ora di fine meditazione
	private int idChakra;					// id (FK) del chakra su cui si e' meditato
	/**
	 * -1 means the duration has not been computed yet.
	 */
	private float durata = -1L;				// durata in secondi della meditazione

    /**
     * get/set identificativo id della meditazione
     * @return long
     */
	public long getId() 		{ return id; }
	public void setId(long id)	{ this.id = id; }

    /**
     * @return Calendar
     */
	public Calendar getInizio() 					{ return inizio; }
	public void setInizio(Calendar inizio) 	{ this.inizio = inizio; setDurata(); }

    /**
     * @return Calendar
     */
	public Calendar getFine() 					{ return fine; }
	public void setFine(Calendar fine) { this.fine = fine; setDurata(); }

    /**
     * @return float secondi durata
     */
	public float getDurata() 					{ return durata; }
	/**
	 * Computed only the first time both times are non-null, so later changes to inizio or fine do
	 * not recompute it. Example: 10000 ms to 75500 ms gives 65, because the long division drops
	 * the fraction before the float conversion.
	 */
	private void setDurata() { if((inizio != null) & (fine != null)) if(durata == -1L) durata = (fine.getTimeInMillis() - inizio.getTimeInMillis())/1000; }

    /**
     * @return int id chakra
     */
	public int getIdChakra() 						{ return idChakra; }
	public void setIdChakra(int idChakra) {this.idChakra = idChakra;}
	
}

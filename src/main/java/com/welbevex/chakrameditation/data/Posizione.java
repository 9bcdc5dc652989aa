package com.welbevex.chakrameditation.data;

import android.content.Context;

import com.welbevex.chakrameditation.R;

import java.io.Serializable;

/**
 * Classe che rappresenta la posizione, corpo e mani di un chakra in stringa e icona
 */
public class Posizione  implements Serializable {
	
	private String corpo		= "";					// stringa che rappresenta la posizione corporea
	private int iconaCorpo		= 0;					// icona posizione corporea
	private String mani 		= "";					// stringa che rappresenta le mani
	private int iconaMani 		= 0;					// icona delle mani
	
	/**
	 * All four values are chosen by the same idChakra, 0 to 6. Other ids leave empty strings and
	 * icons 0.
	 */
	public Posizione(int idChakra, Context c) {
	    setCorpo(idChakra, c);
		setIconaCorpo(idChakra);
		setMani(idChakra, c);
		setIconaMani(idChakra);
	}
	
	/**
	 * get/set stringa che rappresenta la posizione corporea di un chakra
	 * @return String
	 */
	public String getCorpo() 					{ return corpo; 		}
	/**
	 * Only two body texts exist: body1 for ids 0, 3, 5 and 6, and body2 for ids 1, 2 and 4. This
	 * grouping must match setIconaCorpo.
	 */
	private void setCorpo(int idChakra, Context c)	{
		switch(idChakra) {
			case 0: corpo= c.getResources().getString(R.string.body1); break;
			case 1: corpo= c.getResources().getString(R.string.body2); break;
			case 2: corpo= c.getResources().getString(R.string.body2); break;
			case 3: corpo= c.getResources().getString(R.string.body1); break;
			case 4: corpo= c.getResources().getString(R.string.body2); break;
			case 5: corpo= c.getResources().getString(R.string.body1); break;
			case 6: corpo= c.getResources().getString(R.string.body1); break;
		}
	}

	/**
	 * get/set icona relativa al corpo di un chakra
	 * @return int
	 */
	public int getIconaCorpo() 					{ return iconaCorpo; 		}
	/**
	 * Mirrors setCorpo case by case: body_1 goes with body1 and body_2 with body2. Change both
	 * together.
	 */
	private void setIconaCorpo(int idChakra)	{
		switch(idChakra) {
			case 0: iconaCorpo= R.drawable.body_1; break; 			// Terra in piedi
			case 1: iconaCorpo= R.drawable.body_2; break; 			// Acqua seduto
			case 2: iconaCorpo= R.drawable.body_2; break; 			// Fuoco seduto
			case 3: iconaCorpo= R.drawable.body_1; break; 			// Aria in piedi
			case 4: iconaCorpo= R.drawable.body_2; break; 			// Suono seduto
			case 5: iconaCorpo= R.drawable.body_1; break; 			// Luce in piedi
			case 6: iconaCorpo= R.drawable.body_1; break; 			// Pensiero in piedi
		}
	}

	/**
	 * get/set stringa relativa alla posizione delle mani
	 * @return String
	 */
	public String getMani()							{ return mani; 	}
	/**
	 * Unlike the body, every chakra has its own hand text, mani1 to mani7, matching the seven
	 * mudra icons in setIconaMani.
	 */
	private void setMani(int idChakra, Context c)	{
		switch(idChakra) {
			case 0: mani= c.getResources().getString(R.string.mani1); break;
			case 1: mani= c.getResources().getString(R.string.mani2); break;
			case 2: mani= c.getResources().getString(R.string.mani3); break;
			case 3: mani= c.getResources().getString(R.string.mani4); break;
			case 4: mani= c.getResources().getString(R.string.mani5); break;
			case 5: mani= c.getResources().getString(R.string.mani6); break;
			case 6: mani= c.getResources().getString(R.string.mani7); break;
		}
	}

	/**
	 * get/set icona delle mani per un chakra
	 * @return int
	 */
	public int getIconaMani() 					{ return iconaMani; 	}
	/**
	 * One icon per chakra, in the same order as setMani.
	 */
	private void setIconaMani(int idChakra)			{
		switch(idChakra) {
			case 0: iconaMani= R.drawable.root_mudra; break; 			// mudra Chakra Radice
			case 1: iconaMani= R.drawable.sacral_mudra; break; 			// mudra Chakra Sacrale
			case 2: iconaMani= R.drawable.solar_mudra; break; 			// mudra Solar Plexus
			case 3: iconaMani= R.drawable.heart_mudra; break; 			// mudra Chakra Cuore
			case 4: iconaMani= R.drawable.throat_mudra; break; 			// mudra Chakra Gola
			case 5: iconaMani= R.drawable.thirdeye_mudra; break; 		// mudra Chakra Terzo Occhio
			case 6: iconaMani= R.drawable.crown_mudra; break; 			// mudra Chakra Corona
		}
	}

}

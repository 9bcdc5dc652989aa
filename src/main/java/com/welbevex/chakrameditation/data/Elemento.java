package com.welbevex.chakrameditation.data;

import android.content.Context;

import com.welbevex.chakrameditation.R;

import java.io.Serializable;

/**
 * Classe che rappresenta l'elemento prevalente sul chakra in stringa e icona
 */
public class Elemento implements Serializable {
	
	private String elemento = "";					// stringa che rappresenta l'elemento
	private int icona = 0;							// icona dell'elemento
	
	/**
	 * idChakra picks one of seven entries, 0 to 6, in the same order as Focus and Posizione. Any
	 * other value leaves the string empty and the icon 0, without an error.
	 */
	public Elemento(int idChakra, Context c){
		setElemento(idChakra, c);
		setIcona(idChakra);
	}
	
	/**
	 * get/set stringa che rappresenta l'elemento prevalente nel chakra
	 * @return String
	 */
	public String getElemento() 			{ return elemento; 		}
	/**
	 * The text is read once and stored, so a later change of device language does not update an
	 * existing object.
	 */
	private void setElemento(int idChakra, Context c)	{ 
		switch(idChakra) {
			case 0: elemento= c.getResources().getString(R.string.elemento1); break;
			case 1: elemento= c.getResources().getString(R.string.elemento2); break;
			case 2: elemento= c.getResources().getString(R.string.elemento3); break;
			case 3: elemento= c.getResources().getString(R.string.elemento4); break;
			case 4: elemento= c.getResources().getString(R.string.elemento5); break;
			case 5: elemento= c.getResources().getString(R.string.elemento6); break;
			case 6: elemento= c.getResources().getString(R.string.elemento7); break;
		}
	}

	/**
	 * get/set icona dell'elemento prevalente nel chakra
	 * @return int
	 */
	public int getIcona() 				{ return icona; 		}
	/**
	 * Keep these cases in the same order as setElemento, or the icon will not match the text.
	 */
	public void setIcona(int idChakra)	{ 
		switch(idChakra) {
			case 0: icona= R.drawable.earth_icon; break; 			// elemento Terra
			case 1: icona= R.drawable.water_icon; break; 			// elemento Acqua
			case 2: icona= R.drawable.fire_icon; break; 			// elemento Fuoco
			case 3: icona= R.drawable.air_icon; break; 			// elemento Aria
			case 4: icona= R.drawable.sound_icon; break; 			// elemento Suono
			case 5: icona= R.drawable.light_icon; break; 			// elemento Luce
			case 6: icona= R.drawable.thought_icon; break; 			// elemento Pensiero
		}
	}
}

package com.welbevex.chakrameditation.data;

import android.content.Context;

import com.welbevex.chakrameditation.R;

import java.io.Serializable;

/**
 * Classe che rappresenta il Focus prevalente sul chakra in stringa e icona
 */
public class Focus  implements Serializable {
	
	private String focus = "";						// stringa che rappresenta il Focus
	private int icona = 0;							// icona del Focus

    /**
     * Same index scheme as Elemento, 0 to 6. The Context is used only here and is not kept, so the
     * object stays serializable.
     */
    public Focus(int idChakra, Context c) {
        setFocus(idChakra, c);
        setIcona(idChakra);
    }
	
	/**
	 * get/set stringa che rappresenta del Focus prevalente nel chakra
	 * @return String
	 */
	public String getFocus() 					{ return focus; 		}
	/**
	 * Case n reads resource focus(n+1), because idChakra is zero-based and the resource names are
	 * one-based.
	 */
	private void setFocus(int idChakra, Context c)	{ 
		switch(idChakra) {
			case 0: focus= c.getResources().getString(R.string.focus1); break;
			case 1: focus= c.getResources().getString(R.string.focus2); break;
			case 2: focus= c.getResources().getString(R.string.focus3); break;
			case 3: focus= c.getResources().getString(R.string.focus4); break;
			case 4: focus= c.getResources().getString(R.string.focus5); break;
			case 5: focus= c.getResources().getString(R.string.focus6); break;
			case 6: focus= c.getResources().getString(R.string.focus7); break;
		}
	}

    /**
     * get/set icona del Focus prevalente nel chakra
     * @return int
     */
    public int getIcona() 					{ return icona; 		}
    /**
     * Icons must stay in the same order as the strings in setFocus, or a chakra's text and picture
     * will not match.
     */
    private void setIcona(int idChakra)	    {
        switch(idChakra) {
            case 0: icona= R.drawable.physical_existence_icon; break; 		// Focus su esistenza
            case 1: icona= R.drawable.emotion_intimacy_icon; break; 		// Focus su emozioni
            case 2: icona= R.drawable.power_icon; break; 			        // Focus su volontà
            case 3: icona= R.drawable.love_connection_icon; break; 			// Focus su amore
            case 4: icona= R.drawable.life_purpose_icon; break; 			// Focus su comunicazione
            case 5: icona= R.drawable.physic_abilities_icon; break; 	    // Focus su intuizione
            case 6: icona= R.drawable.connection_spirit_icon; break; 		// Focus su spiritualità
        }
    }

}

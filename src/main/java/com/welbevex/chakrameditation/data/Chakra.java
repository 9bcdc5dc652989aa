package com.welbevex.chakrameditation.data;

import java.io.Serializable;

/**
 * classe che rappresenta il chakra
 */
public class Chakra implements Serializable {
	
	/**
	 * Defaults to 0. Elemento, Focus and Posizione map ids 0 to 6 to their tables, and any other
	 * id leaves them with empty text and icon 0.
	 */
	private int id 				= 0;		// identificativo del chakra
	private String nome			= "";		// nome del chakra
	private String nomeSanscrito= "";		// nome del chakra in sanscrito
	/**
	 * The colours and the icon are plain ints, and they stay 0 until their setter runs.
	 */
	private int coloreScuro		= 0;		// colore scuro del chakra (usato nelle barre di navigazione)
	private int coloreChiaro	= 0;		// colore chiaro del chakra (usato nei background degli item ecc)
	private int img				= 0;		// icona del chakra
	/**
	 * These stay null until set. They are Serializable too, which Chakra needs because the fields
	 * are not transient.
	 */
	private Elemento elemento;				// Elemento prevalente sul chakra ( Terra, Acqua, Fuoco, Aria, Suono, Luce, Pensiero)
	private Focus focus;					// Focus sull'elemento presente nel chakra ( esistenza, emozioni, forza di volontà, amore, parola, intuizione, spirito)
	private Posizione posizione;			// dati piu' prettamente legati al corpo fisico del chakra
	
	/**
	 * No-argument constructor. Every field is filled through the setters afterwards.
	 */
	public Chakra() { }

    /**
     * get/set identificativo del chakra
     * @return int
     */
	public int getId() 					{ return id; 			}
	public void setId(int id) 			{ this.id = id; 		}

    /**
     * get/set nome da visualizzare del chakra
     * @return String
     */
	public String getNome() 			{ return nome; 			}
	public void setNome(String nome) 	{ this.nome = nome; 	}

    /**
     * get/set nome in sanscrito del chakra
     * @return String
     */
	public String getNomeSanscrito() 				{ return nomeSanscrito; 				}
	public void setNomeSanscrito(String nomeSanscrito) 	{ this.nomeSanscrito = nomeSanscrito; 	}

    /**
     * get/set colore scuro del chakra
     * @return int
     */
	public int getColoreScuro() 					{ return coloreScuro; 					}
	public void setColoreScuro(int coloreScuro) 	{ this.coloreScuro = coloreScuro; 		}

    /**
     * get/set colore chiaro del chakra
     * @return int
     */
	public int getColoreChiaro() 					{ return coloreChiaro; 					}
	public void setColoreChiaro(int coloreChiaro) 	{ this.coloreChiaro = coloreChiaro; 	}
	
	/**
	 * Restituisce l'icona relativa al chakra
	 * @return int
	 */
	public int getImg() { return img; }
	public void setImg(int img) { this.img = img; }

    /**
	 * Restituisce l'oggetto Elemento relativo al chakra
	 */
	public Elemento getElemento() { return elemento; }
	public void setElemento(Elemento elemento) { this.elemento = elemento; }

    /**
     * Restituisce l'oggetto Focus relativo al chakra
     */
	public Focus getFocus() { return focus; }
	public void setFocus(Focus focus) { this.focus = focus; }

    /**
     * Restituisce l'oggetto Posizione relativo al chakra
     */
	public Posizione getPosizione() { return posizione; }
	public void setPosizione(Posizione posizione) { this.posizione = posizione; 	}

}

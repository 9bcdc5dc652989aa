/*
 * Maps the device's default locale language to one of six integer language codes, computed once in
 * the constructor and read back through getLingua. Any language other than Italian, Spanish,
 * French, Portuguese or German falls back to EN.
 */
package com.welbevex.chakrameditation.data;

import java.util.Locale;

public class Lingua{
    /**
     * inglese default
     */
    public static final int EN = 0;
    /**
     * italiano
     */
    public static final int IT = 1;
    /**
     * spagnolo
     */
    public static final int ES = 2;
    /**
     * francese
     */
    public static final int FR = 3;
    /**
     * portoghese
     */
    public static final int PT = 4;
    /**
     * tedesco
     */
    public static final int DE = 5;

    private int lingua = 0; // valore EN

    public Lingua() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        // Locale.ITALIAN.toString() is "it", so a locale such as it_IT, whose getLanguage() is
        // "it", yields IT.
        if (language.equals(Locale.ITALIAN.toString())) {
            lingua = IT;
        } else if (language.equals("es")) {
            lingua = ES;
        } else if (language.equals(Locale.FRENCH.toString())) {
            lingua = FR;
        } else if (language.equals("pt")) {
            lingua = PT;
        } else if (language.equals(Locale.GERMAN.toString())) {
            lingua = DE;
        } else {
            lingua = EN;
        }

    }

    public int getLingua(){
        return lingua;
    }

}

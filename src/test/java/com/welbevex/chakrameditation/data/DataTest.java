/*
 * Checks two things. First, Lingua chooses a language from the language code alone and falls back
 * to EN, for example ja_JP gives EN. Second, Elemento, Focus and Posizione give each id from 0 to
 * 6 distinct texts and icons, and id 7 gets empty texts and zero icons.
 */
package com.welbevex.chakrameditation.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welbevex.chakrameditation.AppTest;
import com.welbevex.chakrameditation.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DataTest extends AppTest
{
    @Test
    public void linguaMapsTheDeviceLanguageWhateverItsCountry()
    {
        Locale prima = Locale.getDefault();
        Object[][] casi = {
                {"it", "", Lingua.IT}, {"it", "CH", Lingua.IT}, {"es", "", Lingua.ES}, {"es", "MX", Lingua.ES},
                {"fr", "", Lingua.FR}, {"fr", "CA", Lingua.FR}, {"pt", "", Lingua.PT}, {"pt", "BR", Lingua.PT},
                {"de", "", Lingua.DE}, {"de", "AT", Lingua.DE}, {"en", "US", Lingua.EN}, {"ja", "JP", Lingua.EN}};
        // The default locale is restored in finally so that the later tests see the original
        // locale even when an assertion fails.
        try
        {
            for (Object[] caso : casi)
            {
                Locale.setDefault(new Locale((String) caso[0], (String) caso[1]));
                // The message carries language_country so that a failure names its case.
                assertEquals(caso[0] + "_" + caso[1], caso[2], new Lingua().getLingua());
            }
        }
        finally
        {
            Locale.setDefault(prima);
        }
    }

    @Test
    public void eachChakraIdHasItsOwnTextsAndIconsAndNoOtherIdHasAny()
    {
        Context c = app();
        // Each set takes seven texts and seven icons. A String never equals an Integer, so a size
        // of 14 means no two ids share a text or an icon.
        Set<Object> elementi = new HashSet<>(), focus = new HashSet<>(), mani = new HashSet<>();
        for (int id = 0; id < 7; id++)
        {
            Elemento elemento = new Elemento(id, c);
            Focus f = new Focus(id, c);
            Posizione posizione = new Posizione(id, c);
            elementi.add(elemento.getElemento());
            elementi.add(elemento.getIcona());
            focus.add(f.getFocus());
            focus.add(f.getIcona());
            mani.add(posizione.getMani());
            mani.add(posizione.getIconaMani());

            // The element's icon is named after it, and the body text goes with its icon.
            String icona = c.getResources().getResourceEntryName(elemento.getIcona());
            // An element's icon resource name starts with the element in lower case, for example
            // Air gives air_icon.
            assertTrue(icona.startsWith(elemento.getElemento().toLowerCase(Locale.ROOT)));
            // The body text follows the body icon: body_1 goes with body1, and any other icon goes
            // with body2.
            int corpo = posizione.getIconaCorpo() == R.drawable.body_1 ? R.string.body1 : R.string.body2;
            assertEquals(c.getString(corpo), posizione.getCorpo());
        }
        assertEquals(14, elementi.size());
        assertEquals(14, focus.size());
        assertEquals(14, mani.size());

        // Id 7 is one past the last chakra. An empty concatenation means all four texts are empty,
        // and since app resource ids are positive, a sum of 0 means every icon is 0.
        Elemento elemento = new Elemento(7, c);
        Focus f = new Focus(7, c);
        Posizione posizione = new Posizione(7, c);
        assertEquals("", elemento.getElemento() + f.getFocus() + posizione.getMani() + posizione.getCorpo());
        assertEquals(0, elemento.getIcona() + f.getIcona() + posizione.getIconaMani() + posizione.getIconaCorpo());
    }
}

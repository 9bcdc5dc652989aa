/*
 * Tests the settings screen, reached by tapping the launcher's settings text. Sessions written
 * straight to the database must appear newest first, with their duration, date and time range
 * formatted. A slot's track picker must save and preview the choice and stop when closed. The
 * credits screen opens from here.
 */
package com.welbevex.chakrameditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Sessione;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ImpostazioniActivityTest extends AppTest
{
    @Test
    public void historyListsTheSavedSessionsNewestFirst()
    {
        Activity main = launcher();
        // Both sessions are inserted before the settings screen is created, so its list finds
        // them. Root is on day 4 at 10:15 for 125 s, and Throat is on day 5 at 18:40 for 600 s.
        app().getDatabase().insertSessione(sessione(0, 4, 10, 15, 125));
        app().getDatabase().insertSessione(sessione(4, 5, 18, 40, 600));

        ImpostazioniActivity impostazioni = impostazioni(main);
        ListView storico = list((ListView) impostazioni.findViewById(R.id.listview_sessioni));
        assertEquals(2, storico.getAdapter().getCount());

        // The day-5 Throat session comes first even though it was inserted second.
        View recente = storico.getChildAt(0);
        assertEquals("Throat", text(recente, R.id.nome_chakra));
        assertEquals(R.drawable.throat_chakra, resourceOf((ImageView) recente.findViewById(R.id.icona_chakra)));
        // 600 s shows as "10m 0s". Likewise, 125 s is 2 minutes and 5 seconds, shown as "2m 5s".
        assertEquals("10m 0s", text(recente, R.id.tempo));

        View prima = storico.getChildAt(1);
        assertEquals("Root", text(prima, R.id.nome_chakra));
        assertEquals("2m 5s", text(prima, R.id.tempo));
        assertEquals("04/03/2026", text(prima, R.id.data));
        // The date puts the day before the month. 10:15 plus 125 s is 10:17:05, and the range
        // shows the end as 10:17, dropping the seconds.
        assertEquals("10:15 - 10:17", text(prima, R.id.orario));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void aSlotsDialogSavesAndPreviewsItsTrack()
    {
        ImpostazioniActivity impostazioni = impostazioni(launcher());
        // The third slot, brano3, stores its pick at index 2 of getIdBrani.
        TextView slot = impostazioni.findViewById(R.id.brano3);
        assertEquals("Infinite ocean", slot.getText().toString());

        impostazioni.findViewById(R.id.layout_brano3).performClick();
        Dialog brani = ShadowDialog.getLatestDialog();
        ListView lista = picker(brani);

        // Row 7 saves Troposphere and previews it, and tapping row 7 again stops the preview. Row
        // 8 then switches the slot to a new preview, and dismissing the dialog stops it.
        lista.getChildAt(7).performClick();
        assertEquals(7, (int) app().getIdBrani().get(2));
        assertEquals("Troposphere", slot.getText().toString());
        assertTrue(impostazioni.getMediaPlayer().isPlaying());
        assertEquals(R.raw.troposphere, track(impostazioni));

        lista.getChildAt(7).performClick();
        assertFalse(impostazioni.getMediaPlayer().isPlaying());

        lista.getChildAt(8).performClick();
        assertEquals("Yangtse delta", slot.getText().toString());
        assertTrue(impostazioni.getMediaPlayer().isPlaying());
        brani.dismiss();
        idle(100);
        assertFalse(impostazioni.getMediaPlayer().isPlaying());
    }

    @Test
    public void creditsOpenFromTheSettings()
    {
        ImpostazioniActivity impostazioni = impostazioni(launcher());
        impostazioni.findViewById(R.id.crediti).performClick();

        CreditiActivity crediti = started(impostazioni);
        String testo = ((TextView) crediti.findViewById(R.id.testo_crediti)).getText().toString();
        assertTrue(testo.contains("Troposphere"));
        assertTrue(testo.contains("Philosopher"));
    }

    private static ImpostazioniActivity impostazioni(Activity main)
    {
        main.findViewById(R.id.impostazioni).performClick();
        return started(main);
    }

    /** A session on the given day of March 2026, {@code durata} seconds long. */
    private static Sessione sessione(int idChakra, int giorno, int ora, int minuto, int durata)
    {
        // fine is a clone moved forward by durata seconds, so inizio is left unchanged.
        Calendar inizio = Calendar.getInstance();
        inizio.set(2026, Calendar.MARCH, giorno, ora, minuto, 0);
        Calendar fine = (Calendar) inizio.clone();
        fine.add(Calendar.SECOND, durata);

        Sessione sessione = new Sessione();
        sessione.setIdChakra(idChakra);
        sessione.setInizio(inizio);
        sessione.setFine(fine);
        return sessione;
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

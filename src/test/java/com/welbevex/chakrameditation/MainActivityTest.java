/*
 * Checks that the launcher lists the seven chakras in order with their names. Tapping a row must
 * send the matching Chakra to DetailChakraActivity, and the full list must be stored on the
 * application.
 */
package com.welbevex.chakrameditation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Chakra;

import org.junit.Test;

public class MainActivityTest extends AppTest
{
    @Test
    public void launcherListsTheSevenChakrasAndATapOpensOne()
    {
        Activity main = launcher();
        ListView chakras = list((ListView) main.findViewById(R.id.listview_chakra));

        String[] nomi = {"Root", "Sacral", "Solar Plexus", "Heart", "Throat", "Third Eye", "Crown"};
        assertEquals(nomi.length, chakras.getAdapter().getCount());
        for (int i = 0; i < nomi.length; i++)
            assertEquals(nomi[i], ((TextView) chakras.getChildAt(i).findViewById(R.id.nome)).getText().toString());
        assertEquals("Manipura", ((TextView) chakras.getChildAt(2).findViewById(R.id.sancrito)).getText().toString());

        // Tapping row 2 starts DetailChakraActivity with the Chakra as a serializable extra: id 2,
        // Solar Plexus, element Fire.
        shadowOf(chakras).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailChakraActivity.class.getName(), intent.getComponent().getClassName());
        Chakra chakra = (Chakra) intent.getSerializableExtra(DetailChakraActivity.BUNDLE_CHAKRA);
        assertEquals(2, chakra.getId());
        assertEquals("Solar Plexus", chakra.getNome());
        assertEquals("Fire", chakra.getElemento().getElemento());
        assertEquals(7, app().getListChakra().size());
    }
}

/*
 * Checks the slot-to-track ids. By default they are 0 to 6, so each slot holds its own track.
 * setBraniId replaces them, and a second KemoniaApplication built on the same base context reads
 * the saved choice back, so the choice outlives the instance that made it.
 */
package com.welbevex.chakrameditation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class KemoniaApplicationTest extends AppTest
{
    @Test
    public void slotsKeepTheirOwnTrackUntilAChoiceIsSaved()
    {
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), app().getIdBrani());

        List<Integer> scelta = Arrays.asList(8, 1, 2, 3, 4, 5, 0);
        app().setBraniId(scelta);
        assertEquals(scelta, app().getIdBrani());

        // The instance initializer of the anonymous subclass calls the protected
        // attachBaseContext, giving the new object the running app's storage.
        KemoniaApplication nuova = new KemoniaApplication()
        {
            {
                attachBaseContext(app().getBaseContext());
            }
        };
        assertEquals(scelta, nuova.getIdBrani());
    }
}

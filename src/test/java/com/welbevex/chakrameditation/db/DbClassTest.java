/*
 * Checks how sessions are stored, filtered, deleted and timed, using fixed epoch-millisecond
 * times. Each test gets its database from app(), builds sessions with the sessione and calendario
 * helpers, and compares returned ids in order through ids. The expected ids assume rows are
 * numbered 1, 2, 3 in insertion order, so each test relies on a store that starts empty.
 */
package com.welbevex.chakrameditation.db;

import static org.junit.Assert.assertEquals;

import com.welbevex.chakrameditation.AppTest;
import com.welbevex.chakrameditation.data.Sessione;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DbClassTest extends AppTest
{
    @Test
    public void sessionsComeBackWhollyInsideTheRangeNewestFirst()
    {
        DbClass db = app().getDatabase();
        db.insertSessione(sessione(1, 1000, 5000));
        db.insertSessione(sessione(2, 2000, 9000));
        db.insertSessione(sessione(1, 6000, 8000));

        // A session must lie wholly inside the inclusive range: for 1000..8000, session 2 ends at
        // 9000 and drops out, while sessions 1 and 3 stay, listed 3 then 1.
        assertEquals(Arrays.asList(3L, 1L), ids(db.getSessioni(1000, 8000)));
        // Session 1 starts at 1000, before 2000, so only sessions 2 and 3 remain.
        assertEquals(Arrays.asList(3L, 2L), ids(db.getSessioni(2000, 9000)));
        // The third argument keeps only sessions with that chakra id.
        assertEquals(Arrays.asList(3L, 1L), ids(db.getSessioni(0, 10000, 1)));
        assertEquals(Arrays.asList(2L), ids(db.getSessioni(0, 10000, 2)));

        Sessione letta = db.getSessioni(1000, 5000).get(0);
        assertEquals(1, letta.getIdChakra());
        assertEquals(1000, letta.getInizio().getTimeInMillis());
        assertEquals(5000, letta.getFine().getTimeInMillis());
        // 5000 minus 1000 ms gives 4 seconds.
        assertEquals(4f, letta.getDurata(), 0f);
    }

    @Test
    public void deleteRemovesOnlyItsRow()
    {
        DbClass db = app().getDatabase();
        db.insertSessione(sessione(0, 1000, 2000));
        db.insertSessione(sessione(0, 3000, 4000));

        // Id 1 is the first row inserted above.
        db.deleteSessione(1);
        assertEquals(Arrays.asList(2L), ids(app().getDatabase().getSessioni(0, 10000)));
    }

    @Test
    public void durataIsInWholeSecondsAndSetOnceBothTimesAreKnown()
    {
        Sessione sessione = new Sessione();
        sessione.setFine(calendario(75500));
        // -1 means the duration is unknown while the start is unset.
        assertEquals(-1f, sessione.getDurata(), 0f);

        sessione.setInizio(calendario(10000));
        // 75500 minus 10000 is 65500 ms, which truncates to 65 whole seconds.
        assertEquals(65f, sessione.getDurata(), 0f);

        sessione.setFine(calendario(99000));
        // Changing the end later keeps the 65 computed first.
        assertEquals(65f, sessione.getDurata(), 0f);
    }

    private static Sessione sessione(int idChakra, long inizio, long fine)
    {
        Sessione sessione = new Sessione();
        sessione.setIdChakra(idChakra);
        sessione.setInizio(calendario(inizio));
        sessione.setFine(calendario(fine));
        return sessione;
    }

    private static Calendar calendario(long millis)
    {
        Calendar calendario = Calendar.getInstance();
        calendario.setTimeInMillis(millis);
        return calendario;
    }

    private static List<Long> ids(List<Sessione> sessioni)
    {
        List<Long> ids = new ArrayList<>();
        for (Sessione sessione : sessioni)
            ids.add(sessione.getId());
        return ids;
    }
}

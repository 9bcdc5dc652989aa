/*
 * Each test opens the Heart screen by tapping its row on the launcher through AppTest.chakra. It
 * then clicks on the screen and its dialogs, and reads the results through the MediaPlayer shadow,
 * the latest dialog and the saved sessions. The simulated clock moves only inside idle(), so the
 * session timing checks are exact counts of milliseconds. Pausing the Choreographer keeps
 * animation frames tied to those idle() steps.
 */
package com.welbevex.chakrameditation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Sessione;
import com.welbevex.chakrameditation.widget.DonutProgress;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

public class DetailChakraActivityTest extends AppTest
{
    /**
     * Heart is the fourth row of the launcher list, so its position and chakra id are both 3.
     */
    private static final int HEART = 3;

    @Test
    public void openingAChakraShowsItAndLoopsItsTrack()
    {
        DetailChakraActivity activity = chakra(HEART);
        int chiaro = activity.getResources().getColor(R.color.heart_chiaro);

        assertEquals(R.drawable.heart_chakra, resourceOf((ImageView) activity.findViewById(R.id.chakra_logo)));
        assertEquals(R.drawable.heart_mudra, resourceOf((ImageView) activity.findViewById(R.id.img_mani)));
        assertEquals(R.drawable.body_1, resourceOf((ImageView) activity.findViewById(R.id.img_corpo)));
        assertEquals(chiaro, activity.getWindow().getStatusBarColor());

        View sfondo = activity.findViewById(R.id.layout_background);
        Drawable primo = sfondo.getBackground();
        // The first background is a two-colour gradient from opaque white to the chakra's light
        // colour. After 300 ms a different Drawable is set. The test only pins that the background
        // changes, not what it becomes.
        assertArrayEquals(new int[]{0xFFFFFFFF, chiaro}, ((GradientDrawable) primo).getColors());
        idle(300);
        assertNotSame(primo, sfondo.getBackground());

        assertTrue(activity.getMediaPlayer().isPlaying());
        assertTrue(activity.getMediaPlayer().isLooping());
        // With no track choice saved, the Heart screen starts pacific_whalesong looping as soon as
        // it opens.
        assertEquals(R.raw.pacific_whalesong, track(activity));
        assertEquals(R.drawable.pausa, resourceOf((ImageView) activity.findViewById(R.id.playpausa)));
    }

    @Test
    public void playPauseTogglesThePlayerAndTheIcon()
    {
        DetailChakraActivity activity = chakra(HEART);
        ImageView playPausa = activity.findViewById(R.id.playpausa);

        // Each tap flips both the player state and the icon, so two taps return to playing with
        // the pause icon.
        playPausa.performClick();
        assertFalse(activity.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.play, resourceOf(playPausa));

        playPausa.performClick();
        assertTrue(activity.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.pausa, resourceOf(playPausa));
    }

    @Test
    public void postureIconsFadeInTheirHint()
    {
        DetailChakraActivity activity = chakra(HEART);
        TextView corpo = activity.findViewById(R.id.text_corpo);
        TextView mani = activity.findViewById(R.id.text_mani);
        // Both hints start INVISIBLE. Tapping an icon reveals only its own text, with an animation
        // attached, and leaves the other hint hidden.
        assertEquals(View.INVISIBLE, corpo.getVisibility());

        activity.findViewById(R.id.img_corpo).performClick();
        assertEquals(View.VISIBLE, corpo.getVisibility());
        assertEquals(activity.getString(R.string.body1), corpo.getText().toString());
        assertNotNull(corpo.getAnimation());
        assertEquals(View.INVISIBLE, mani.getVisibility());

        activity.findViewById(R.id.img_mani).performClick();
        assertEquals(View.VISIBLE, mani.getVisibility());
        assertEquals(activity.getString(R.string.mani4), mani.getText().toString());
    }

    @Test
    public void logoOpensTheChakraDetails()
    {
        DetailChakraActivity activity = chakra(HEART);
        activity.findViewById(R.id.chakra_logo).performClick();

        // The details dialog shows the tapped chakra's names along with the text and icon from its
        // Elemento and Focus.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Heart", text(dialog, R.id.nome));
        assertEquals("Anahata", text(dialog, R.id.sancrito));
        assertEquals("Air", text(dialog, R.id.elemento_text));
        assertEquals("Love and connection", text(dialog, R.id.focus_text));
        assertEquals(R.drawable.air_icon, resourceOf((ImageView) dialog.findViewById(R.id.elemento_icon)));
        assertEquals(R.drawable.love_connection_icon, resourceOf((ImageView) dialog.findViewById(R.id.focus_icon)));
    }

    @Test
    public void aTimedSessionRunsToTheEndAndIsSaved()
    {
        DetailChakraActivity activity = chakra(HEART);
        Dialog settings = settings(activity, 30);
        assertEquals("30", text(settings, R.id.time));
        ((SeekBar) settings.findViewById(R.id.session_time)).setProgress(1);
        assertEquals("1", text(settings, R.id.time));
        // The seek bar moved to 1 gives a one-minute, 60-second session.
        settings.findViewById(R.id.ok_settings).performClick();
        // From here frames run only as idle() moves the clock, so the ring can be read midway.
        ShadowChoreographer.setPaused(true);

        DonutProgress ring = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // At 30 s into the 60 s session, the ring is strictly between 0 and 100 and nothing has
        // been saved yet, so a session is stored only when it ends.
        idle(30000);
        assertTrue(ring.getProgress() > 0 && ring.getProgress() < 100);
        assertTrue(sessioni().isEmpty());

        // A further 31 s brings the total to 61 s, just past the end. By then the ring reads 100
        // and is hidden, the music has stopped, one Heart session is stored and the end dialog is
        // showing.
        idle(31000);
        assertEquals(100f, ring.getProgress(), 0.01f);
        assertEquals(View.INVISIBLE, ring.getVisibility());
        assertFalse(activity.getMediaPlayer().isPlaying());
        List<Sessione> sessioni = sessioni();
        assertEquals(1, sessioni.size());
        assertEquals(HEART, sessioni.get(0).getIdChakra());
        assertEquals(activity.getString(R.string.sessione_conclusa), text(ShadowDialog.getLatestDialog(), R.id.titolo));
    }

    @Test
    public void confirmingTheLengthAgainRestartsTheSessionWithTheSameLength()
    {
        DetailChakraActivity activity = chakra(HEART);
        settings(activity, 1).findViewById(R.id.ok_settings).performClick();
        ShadowChoreographer.setPaused(true);
        idle(30000);

        // Reopening the panel shows the bar still at 1, and confirming starts over. After the next
        // 45 s, 75 s have passed since the first start; the first run would have ended at 60 s, so
        // an empty list shows it was dropped. At 15 s more, the restarted run reaches 60 s and one
        // session is stored. Five further seconds still leave one, so the dropped run never saves
        // late.
        activity.findViewById(R.id.impostazioni).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("1", text(settings, R.id.time));
        assertEquals(1, ((SeekBar) settings.findViewById(R.id.session_time)).getProgress());
        settings.findViewById(R.id.ok_settings).performClick();

        idle(45000);
        assertTrue(sessioni().isEmpty());
        idle(15000);
        assertEquals(1, sessioni().size());
        idle(5000);
        assertEquals(1, sessioni().size());
    }

    /**
     * A fixed screen size gives the picker a known width, so picker() can check that every track
     * name fits on one line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void aTrackChosenInTheSettingsIsSavedForThisChakraAndPreviewed()
    {
        DetailChakraActivity activity = chakra(HEART);
        // The bar is moved to 0 only so that the panel is open; no session is started here.
        Dialog settings = settings(activity, 0);
        settings.findViewById(R.id.brano_dialog).performClick();
        Dialog brani = ShadowDialog.getLatestDialog();
        ListView lista = picker(brani);
        MediaPlayer primo = activity.getMediaPlayer();

        // Tapping row 5 releases the old player, which ends in the END state, and replaces it with
        // a new player previewing shifting_sands. It saves 5 for slot 3 only, leaving slot 0 at
        // its default of 0, and shows the name on the panel.
        lista.getChildAt(5).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primo).getState());
        assertEquals(5, (int) app().getIdBrani().get(HEART));
        assertEquals(0, (int) app().getIdBrani().get(0));
        assertEquals("Shifting sands", text(settings, R.id.brano_dialog));
        assertTrue(activity.getMediaPlayer().isPlaying());
        assertEquals(R.raw.shifting_sands, track(activity));

        // Tapping the row that is already previewing stops it.
        lista.getChildAt(5).performClick();
        assertFalse(activity.getMediaPlayer().isPlaying());

        // Once the picker is closed, the screen's own play/pause control shows play, since nothing
        // is playing any more.
        brani.dismiss();
        idle(100);
        assertEquals(R.drawable.play, resourceOf((ImageView) activity.findViewById(R.id.playpausa)));
    }

    @Test
    public void leavingDuringASessionAsksWhetherToSaveIt()
    {
        // Three separate screens cover the three cases. With no session, back finishes at once.
        // With a session, back first shows a dialog: cancella finishes without saving, while
        // conferma saves one session and then finishes.
        DetailChakraActivity senzaSessione = chakra(HEART);
        senzaSessione.findViewById(R.id.indietro).performClick();
        assertTrue(senzaSessione.isFinishing());

        DetailChakraActivity annulla = chakra(HEART);
        settings(annulla, 10).findViewById(R.id.ok_settings).performClick();
        annulla.findViewById(R.id.indietro).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancella).performClick();
        assertTrue(annulla.isFinishing());
        // The cancelled screen is destroyed before the check, so a save made during teardown would
        // already appear in the list.
        destroyFinished();
        assertTrue(sessioni().isEmpty());

        DetailChakraActivity conferma = chakra(HEART);
        settings(conferma, 10).findViewById(R.id.ok_settings).performClick();
        conferma.findViewById(R.id.indietro).performClick();
        assertFalse(conferma.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.conferma).performClick();
        assertTrue(conferma.isFinishing());
        assertEquals(1, sessioni().size());
    }

    /** Opens the settings panel and moves its seek bar to {@code minuti}. */
    private static Dialog settings(DetailChakraActivity activity, int minuti)
    {
        activity.findViewById(R.id.impostazioni).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SeekBar) settings.findViewById(R.id.session_time)).setProgress(minuti);
        return settings;
    }

    private static List<Sessione> sessioni()
    {
        // Queries with the widest long bounds, 0 and Long.MAX_VALUE, so the check sees every
        // stored session.
        return app().getDatabase().getSessioni(0, Long.MAX_VALUE);
    }

    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

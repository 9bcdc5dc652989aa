/*
 * Drives two BaseActivity helpers on the launcher screen. The first test covers the track-name
 * list and how startMediaPlayer maps a display name to its raw track, loops it and sets the icon.
 * The second covers the custom toast layout, with and without an image.
 */
package com.welbevex.chakrameditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BaseActivityTest extends AppTest
{
    @Test
    public void trackNamesGoToDisplayFormAndBackToTheirRawTrack()
    {
        BaseActivity activity = (BaseActivity) launcher();
        List<String> nomi = activity.getNomiBraniCorrettiList();
        assertEquals(9, nomi.size());
        assertEquals("A touch of zen", nomi.get(0));
        assertEquals("Yangtse delta", nomi.get(8));

        ImageView icona = new ImageView(activity);
        // The display name resolves to the raw track, even in a different case such as "sundial".
        // With true, the icon becomes pausa_dialog. With false, it becomes pausa and the player
        // loops.
        activity.startMediaPlayer("Pacific whalesong", icona, true);
        assertEquals(R.raw.pacific_whalesong, track(activity));
        assertTrue(activity.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.pausa_dialog, resourceOf(icona));

        activity.startMediaPlayer("sundial", icona, false);
        assertEquals(R.raw.sundial, track(activity));
        assertTrue(activity.getMediaPlayer().isLooping());
        assertEquals(R.drawable.pausa, resourceOf(icona));
    }

    @Test
    public void customToastsShowTheMessageWithOrWithoutAnIcon()
    {
        BaseActivity activity = (BaseActivity) launcher();

        // The short toast with an icon shows the image. The long toast, which has no icon, sets
        // the image view to GONE rather than leaving it empty.
        activity.showCustomToastShort(R.drawable.play, "Breathe in");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals("Breathe in", ((TextView) toast.getView().findViewById(R.id.testo_toast)).getText().toString());
        ImageView immagine = toast.getView().findViewById(R.id.img_toast);
        assertEquals(View.VISIBLE, immagine.getVisibility());
        assertEquals(R.drawable.play, resourceOf(immagine));

        activity.showCustomToastLong("Breathe out");
        toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("Breathe out", ((TextView) toast.getView().findViewById(R.id.testo_toast)).getText().toString());
        assertEquals(View.GONE, toast.getView().findViewById(R.id.img_toast).getVisibility());
    }
}

package com.welbevex.chakrameditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens the way a user reaches them, from the launcher that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp()
    {
        screens.clear();
        // The host's part, like a media decoder: every raw track reads as a one-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected static KemoniaApplication app()
    {
        return (KemoniaApplication) RuntimeEnvironment.getApplication();
    }

    /** The activity that the manifest names MAIN/LAUNCHER, started with its launch Intent. */
    protected static Activity launcher()
    {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that {@code from} last asked for, with the Intent it gave. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started(Activity from)
    {
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    /** Taps row {@code id} of the launcher's chakra list and starts the screen it asks for. */
    protected static DetailChakraActivity chakra(int id)
    {
        Activity main = launcher();
        ListView list = main.findViewById(R.id.listview_chakra);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(id);
        return started(main);
    }

    protected static ListView list(ListView list)
    {
        shadowOf(list).populateItems();
        return list;
    }

    /** Lays out a track picker as its window shows it: all nine names, each whole on one line. */
    protected static ListView picker(Dialog brani)
    {
        idle(100);
        ListView lista = brani.findViewById(R.id.listview_brani);
        assertEquals(9, lista.getAdapter().getCount());
        assertEquals(9, lista.getChildCount());
        for (int i = 0; i < 9; i++)
        {
            TextView nome = lista.getChildAt(i).findViewById(R.id.nome);
            assertEquals(1, nome.getLineCount());
            assertTrue(nome.getWidth() >= nome.getPaint().measureText(nome.getText().toString()));
        }
        return list(lista);
    }

    protected static int resourceOf(ImageView view)
    {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static int track(BaseActivity activity)
    {
        return shadowOf(activity.getMediaPlayer()).getSourceResId();
    }

    /** Moves the clock on in tenths of a second, so that frames run along the way as on a device. */
    protected static void idle(long millis)
    {
        for (long fatto = 0; fatto < millis; fatto += 100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - fatto)));
    }

    /** Destroys the screens that have finished, as Android does after finish(). */
    protected static void destroyFinished()
    {
        for (ActivityController<? extends Activity> screen : screens)
            if (screen.get().isFinishing() && !screen.get().isDestroyed())
                screen.pause().stop().destroy();
    }

    private static Activity start(Intent intent)
    {
        try
        {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen.get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }
}

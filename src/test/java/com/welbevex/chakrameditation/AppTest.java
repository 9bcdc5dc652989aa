package com.welbevex.chakrameditation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app's screens the way a user reaches them, from the launcher that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    @Before
    public void decoder()
    {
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

    protected static int resourceOf(ImageView view)
    {
        return resourceOf(view.getDrawable());
    }

    protected static int resourceOf(Drawable drawable)
    {
        return shadowOf(drawable).getCreatedFromResId();
    }

    protected static int track(BaseActivity activity)
    {
        return shadowOf(activity.getMediaPlayer()).getSourceResId();
    }

    protected static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Activity start(Intent intent)
    {
        try
        {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }
}

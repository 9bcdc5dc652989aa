/*
 * Shared base for the app's activities. It forwards font and database calls to the
 * KemoniaApplication instance, caches a slide animation and a Lingua helper, and formats epoch
 * milliseconds as dates and times. It also shows and hides the soft keyboard, builds toasts from a
 * custom layout, colours the status bar and runs one looping MediaPlayer per activity. Track names
 * move between two forms here: getNomiBraniCorrettiList turns resource names into display names,
 * and startMediaPlayer turns display names back into raw resource names before playing. Subclasses
 * reach the current player through getMediaPlayer to pause or test it.
 */
package com.welbevex.chakrameditation;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevex.chakrameditation.data.Lingua;
import com.welbevex.chakrameditation.db.DbClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity
{
    private Animation slideOut;

    public KemoniaApplication getKemoniaApplication()
    {
        return (KemoniaApplication) getApplication();
    }

    public void setFontBold(TextView... textviews)
    {
        getKemoniaApplication().setFontBold(textviews);
    }

    public void setFont(TextView... textviews)
    {
        getKemoniaApplication().setFont(textviews);
    }

    public DbClass getDatabase()
    {
        return getKemoniaApplication().getDatabase();
    }

    public Animation getSlideOutAnimation()
    {
        // Loaded once and cached in slideOut, so every caller shares the same Animation instance,
        // while the two fade methods below load a fresh one on every call.
        if (slideOut == null)
            slideOut = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.slide_in_left);

        return slideOut;
    }

    public Animation getFadeInAnimation()
    {
        return AnimationUtils.loadAnimation(this, R.anim.fade_in);
    }

    public Animation getFadeInFadeOut()
    {
        return AnimationUtils.loadAnimation(this, R.anim.fade_in_out);
    }

    private Lingua lingua;

    private int getLinguaggio()
    {
        // Created lazily on first use, and the value returned is whatever Lingua.getLingua
        // reports.
        if (lingua == null)
            lingua = new Lingua();

        return lingua.getLingua();
    }

    /**
     * @return true if a network connection is active, false otherwise
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    public String getDataLong(long data)
    {
        String format = "dd/MM/yyyy";
        Date d = new Date(data);
        // Uses the default locale and time zone, so a timestamp shows as day/month/four-digit year
        // in the device's local time.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateFormatted = sdf.format(d);
        return dateFormatted;
    }

    public String getOrario(long data)
    {
        String format = "HH:mm";
        Date d = new Date(data);
        // Uses a 24-hour clock with minutes, also in the device's time zone; the sessions list
        // joins two of these as a start and end range.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateFormatted = sdf.format(d);
        return dateFormatted;
    }

    public void openSoftKeyboard()
    {
        View view = getCurrentFocus();
        // With no focused view there is no target for showSoftInput, so nothing happens.
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeSoftKeyboard()
    {
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the call is skipped.
        if (getCurrentFocus() != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showCustomToastShort(String message)
    {
        showCustomToast(-1, message, Toast.LENGTH_SHORT, 0);
    }

    public void showCustomToastShort(int icone, String message)
    {
        showCustomToast(icone, message, Toast.LENGTH_SHORT, 0);
    }

    public void showCustomToastShort(int icona, String message, int rotation)
    {
        showCustomToast(icona, message, Toast.LENGTH_SHORT, rotation);
    }

    public void showCustomToastLong(String message)
    {
        showCustomToast(-1, message, Toast.LENGTH_LONG, 0);
    }

    public void showCustomToastLong(int icone, String message)
    {
        showCustomToast(icone, message, Toast.LENGTH_LONG, 0);
    }


    protected void showCustomToast(int icone, String message, int durata, int rotation)
    {
        // Builds a Toast with its own view instead of the default one. icone is a drawable
        // resource id, or -1 to hide the image, and rotation is in degrees, applied only when an
        // icon is shown.
        Toast toast = new Toast(BaseActivity.this);
        toast.setDuration(durata);

        View viewLayout = LayoutInflater.from(BaseActivity.this).inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout));
        ImageView imgToast = (ImageView) viewLayout.findViewById(R.id.img_toast);
        if (icone != -1)
        {
            imgToast.setImageResource(icone);
            imgToast.setRotation(rotation);
        }
        else
        {
            imgToast.setVisibility(View.GONE);
        }

        TextView textToast = (TextView) viewLayout.findViewById(R.id.testo_toast);
        textToast.setText(message);
        // The message always uses the application's bold typeface.
        setFontBold(textToast);

        toast.setView(viewLayout);

        toast.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBarColor(int colorId)
    {
        // Below Lollipop the call does nothing. colorId goes straight to setStatusBarColor, which
        // takes a colour value, so callers pass a resolved colour rather than a resource id.
        // Clearing the translucent flag and adding the system-bar flag are needed for that colour
        // to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = BaseActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        }
    }

    public List<String> getNomiBraniCorrettiList()
    {
        // getBrani refills and returns the same list object each time, so this loop edits that
        // shared list in place.
        List<String> lista = getKemoniaApplication().getBrani();
        for (int i = 0; i <lista.size(); i++)
        {
            // Example: "a_touch_of_zen" becomes "a touch of zen", then its first letter is
            // upper-cased to give "A touch of zen".
            String stringa = (lista.get(i)).replace("_"," ");
            lista.set(i,stringa.substring(0, 1).toUpperCase(Locale.getDefault()) + stringa.substring(1));
        }

        return lista;
    }

    /**
     * One player per activity; the dialog in ImpostazioniActivity reads it through getMediaPlayer.
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer()
    {
        return mediaPlayer;
    }

    public void startMediaPlayer(String fileAudio, ImageView playPause, boolean play)
    {
        // Every player made below loops, so any previous player from this method is stopped and
        // released before the new one is made.
        if (mediaPlayer != null && mediaPlayer.isLooping())
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Display names start with a capital, so they are mapped back to resource names: "A touch
        // of zen" becomes "a_touch_of_zen". Names already in lower-case resource form pass through
        // unchanged.
        if (Character.isUpperCase(fileAudio.charAt(0)))
        {
            fileAudio = fileAudio.replace(" ","_");
            fileAudio = fileAudio.substring(0, 1).toLowerCase(Locale.getDefault()) + fileAudio.substring(1);
        }

        // The name is looked up as a raw resource in this package; the new player loops and starts
        // at once.
        mediaPlayer = MediaPlayer.create(BaseActivity.this, getResources().getIdentifier(fileAudio, "raw", getPackageName()));
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // play chooses between the dialog-style and the plain pause icon; either way the icon
        // shows that audio is now running.
        if (play)
            playPause.setImageResource(R.drawable.pausa_dialog);
        else
            playPause.setImageResource(R.drawable.pausa);
    }
}

/*
 * Application object that holds state shared by all activities: two typefaces loaded from assets
 * at start-up, an interstitial ad object with an in-memory counter, a chakra list set by other
 * code, the fixed track names and the saved choice of track per slot. The slot choice is a JSON
 * list of integers, kept in the package's private SharedPreferences under the key BRANI and read
 * back with Gson.
 */
package com.welbevex.chakrameditation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbevex.chakrameditation.data.Chakra;
import com.welbevex.chakrameditation.db.DbClass;

import java.util.ArrayList;
import java.util.List;

public class KemoniaApplication extends Application
{
    private InterstitialAd interstitialAds;
    /**
     * Kept in memory only, so it starts at 0 again whenever the process is recreated.
     */
    private int countAds = 0;

    private Typeface font;
    private Typeface fontBold;

    private List<String> brani;

    private List<Chakra> chakras;

    private DbClass database;


    @Override
    public void onCreate()
    {
        super.onCreate();

        interstitialAds = new InterstitialAd(getBaseContext());
        interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Loaded once here; setFont and setFontBold reuse these objects for every TextView.
        font = Typeface.createFromAsset(getAssets(), "Philosopher-Regular.ttf");
        fontBold = Typeface.createFromAsset(getAssets(), "Philosopher-Bold.ttf");
    }

    public InterstitialAd getInterstitialAds()
    {
        return interstitialAds;
    }

    public int getCountAds()
    {
        return countAds;
    }

    public void updateCountAds()
    {
        countAds++;
    }

    public void setFont(TextView... textviews)
    {
        for (TextView tv : textviews)
            tv.setTypeface(font);
    }

    public void setFontBold(TextView... textviews)
    {
        for (TextView tv : textviews)
            tv.setTypeface(fontBold);
    }

    public List<Chakra> getListChakra()
    {
        return chakras;
    }

    public void setListChakra(List<Chakra> chakras)
    {
        this.chakras = chakras;
    }

    /**
     * Refills and returns the same list object on each call, so any list a caller got earlier is
     * reset too. The nine resource-style names keep this fixed order, which saved slot indices
     * point into.
     */
    public List<String> getBrani()
    {
        if (brani == null)
            brani = new ArrayList<String>();
        else
            brani.clear();

        brani.add("a_touch_of_zen");
        brani.add("crystal_waters");
        brani.add("infinite_ocean");
        brani.add("pacific_whalesong");
        brani.add("reiki_healing");
        brani.add("shifting_sands");
        brani.add("sundial");
        brani.add("troposphere");
        brani.add("yangtse_delta");

        return brani;
    }

    public DbClass getDatabase()
    {
        // Each call makes and opens a new DbClass and overwrites the field with it.
        database = new DbClass(this);

        database.open();

        return database;
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.istablet);
    }

    public List<Integer> getIdBrani()
    {
        // With no saved value the string is null and Gson returns null, so the default maps slots
        // 0 to 6 onto tracks 0 to 6.
        List<Integer> lista = new Gson().fromJson(getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("BRANI", null),new TypeToken<List<Integer>>(){}.getType());
        if (lista == null)
        {
            lista = new ArrayList<>();
            lista.add(0);
            lista.add(1);
            lista.add(2);
            lista.add(3);
            lista.add(4);
            lista.add(5);
            lista.add(6);
        }

        return lista;
    }

    public void setBraniId( List<Integer> braniId )
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String json = new Gson().toJson(braniId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("BRANI", json);
        // commit writes synchronously, so the new list is in storage before the method returns.
        editor.commit();
    }
}

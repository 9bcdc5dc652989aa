/*
 * Shows one chakra's meditation screen. It reads a Chakra from the launching intent, shows its
 * hand and body position texts and icons, plays the track mapped to that chakra, and pulses a
 * radial gradient behind everything. A settings dialog picks a session length in minutes and a
 * track; confirming starts a one-second countdown and a progress-ring animation of the same
 * length. When the countdown reaches zero, a Sessione with start and end times is written to the
 * database and a completion dialog opens. A single Handler carries both the background loop and
 * the countdown, so onDestroy removes both, and runnableIsRun tells the back control whether to
 * ask for confirmation first.
 */
package com.welbevex.chakrameditation;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Chakra;
import com.welbevex.chakrameditation.data.Sessione;
import com.welbevex.chakrameditation.widget.DonutProgress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Media player, fonts, database, application accessors and fade animations are inherited members
 * called unqualified throughout; the nested dialogs reach this activity's fields and views through
 * the implicit outer instance.
 */
public class DetailChakraActivity extends BaseActivity {

    private static final String LOG_TAG = "DetailChakraActivity";

    /**
     * Extras key for the Serializable Chakra; the launching intent must carry extras holding a
     * Chakra under this key, because onCreate reads it directly and dereferences the result.
     */
    public static final String BUNDLE_CHAKRA = "bundle.CHAKRA";

    /**
     * Set once in onCreate and read everywhere for colours, id, images and texts; its id also
     * indexes braniId.
     */
    private Chakra chakra;

    private RelativeLayout layoutBackground;

    private ImageView chakraLogo,imgMani,imgCorpo;

    private ImageView playPausa,impostazioni;

    private TextView maniText,corpoText;

    /**
     * One entry per chakra, indexed by chakra id, whose value is the index of the chosen track in
     * braniLista and in braniNomiCorretti; the track dialog edits it in place and hands it back to
     * the application with setBraniId.
     */
    private List<Integer> braniId;
    /**
     * Track identifiers passed to startMediaPlayer, looked up with the index stored in braniId.
     */
    private List<String> braniLista;

    //Variabile per gestire il click sul back
    private boolean runnableIsRun = false;

    //variabili per le animazioni
    private Handler handler = new Handler();
    /**
     * Self-reposting background loop, started in onCreate and removed in onDestroy.
     */
    private Runnable animationRunnable;
    /**
     * Step of the background pulse, kept between 0 and 20 by the loop; getGradientSfondo turns it
     * into a radius.
     */
    private int indiceAnimazione = 0;
    /**
     * Direction of the pulse: true while the step climbs towards 20, false while it falls back
     * towards 0.
     */
    private boolean isAnimAvanti = true;


    /**
     * Hidden until startTimer shows it, and hidden again when the countdown ends.
     */
    private DonutProgress progressCircle;
    /**
     * Total session length in milliseconds, also used as the ring animation's duration; it stays 0
     * until the settings dialog is confirmed, so the slider first opens at 0 minutes.
     */
    private int tempoSessione = 0;
    /**
     * Remaining session time in milliseconds, started equal to tempoSessione and lowered by 1000
     * on each countdown tick.
     */
    private int countDownSessione = 0;
    private Runnable countdownRunnable;

    /**
     * Rebuilt on every startTimer call and stays null until the first session starts, which is why
     * the in-progress dialog checks it before saving.
     */
    private Sessione sessione;

    /**
     * Builds the screen. Views are looked up, the track lists are loaded, playback starts, then
     * the background loop and click handlers are installed. The order matters: setMedia uses
     * braniId, braniLista and playPausa, so all three must be assigned before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailchakra);
        // The cast needs the extra to really be a Chakra, or a ClassCastException is thrown here.
        chakra = (Chakra)getIntent().getExtras().getSerializable(BUNDLE_CHAKRA);

        layoutBackground = (RelativeLayout)findViewById(R.id.layout_background);

        progressCircle = (DonutProgress)findViewById(R.id.progress);

        chakraLogo = (ImageView)findViewById(R.id.chakra_logo);
        imgMani = (ImageView)findViewById(R.id.img_mani);
        imgCorpo = (ImageView)findViewById(R.id.img_corpo);

        playPausa = (ImageView)findViewById(R.id.playpausa);
        impostazioni = (ImageView)findViewById(R.id.impostazioni);

        maniText = (TextView)findViewById(R.id.text_mani);
        corpoText = (TextView)findViewById(R.id.text_corpo);

        maniText.setText(chakra.getPosizione().getMani());
        corpoText.setText(chakra.getPosizione().getCorpo());

        // The two instruction texts get the shared font before anything shows them.
        setFont(maniText,corpoText);

        // Both lists must be loaded before setMedia, which indexes into both.
        braniId = getKemoniaApplication().getIdBrani();
        braniLista = getKemoniaApplication().getBrani();

        setMedia();

        // The system bars take the chakra's light colour, the same colour the background gradient
        // fades into.
        setBarColor(chakra.getColoreChiaro());

        // setBackground exists only from API 16, so older devices get an otherwise identical loop
        // that calls setBackgroundDrawable instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            // Draws the gradient for the current step, then moves one step in the current
            // direction: forward from 0 to 20, then at 20 it switches to backward and goes down to
            // 0, where it switches forward again. A full in-and-out cycle is 40 ticks of 300 ms,
            // about 12 seconds. For example, at step 5 going forward it draws radius 380 and moves
            // to 6; going backward it moves to 4.
            animationRunnable = new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    switch (indiceAnimazione) {
                        case 0:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = 1;
                            isAnimAvanti = true;
                            break;
                        case 1:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 2 : 0;
                            break;
                        case 2:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 3 : 1;
                            break;
                        case 3:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 4 : 2;
                            break;
                        case 4:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 5 : 3;
                            break;
                        case 5:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 6 : 4;
                            break;
                        case 6:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 7 : 5;
                            break;
                        case 7:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 8 : 6;
                            break;
                        case 8:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 9 : 7;
                            break;
                        case 9:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 10 : 8;
                            break;
                        case 10:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 11 : 9;
                            break;
                        case 11:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 12 : 10;
                            break;
                        case 12:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 13 : 11;
                            break;
                        case 13:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 14 : 12;
                            break;
                        case 14:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 15 : 13;
                            break;
                        case 15:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 16 : 14;
                            break;
                        case 16:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 17 : 15;
                            break;
                        case 17:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 18 : 16;
                            break;
                        case 18:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 19 : 17;
                            break;
                        case 19:
                            layoutBackground.setBackground(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 20 : 18;
                            break;
                        case 20:
                            layoutBackground.setBackground(getGradientSfondo());
                            // Step 20 is the turning point: the next tick draws step 19 and the
                            // direction flag now sends later steps downward.
                            indiceAnimazione = 19;
                            isAnimAvanti = false;
                            break;
                        default:
                            break;
                    }
                    // Reposting itself every 300 ms keeps the loop running until onDestroy removes
                    // it from the handler.
                    handler.postDelayed(this, 300);
                }
            };
            // The first call runs straight away so the background is painted without waiting one
            // delay.
            animationRunnable.run();
        }else{
            // Same state machine as the branch above, using the pre-API-16 background setter.
            animationRunnable = new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    switch (indiceAnimazione) {
                        case 0:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = 1;
                            isAnimAvanti = true;
                            break;
                        case 1:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 2 : 0;
                            break;
                        case 2:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 3 : 1;
                            break;
                        case 3:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 4 : 2;
                            break;
                        case 4:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 5 : 3;
                            break;
                        case 5:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 6 : 4;
                            break;
                        case 6:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 7 : 5;
                            break;
                        case 7:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 8 : 6;
                            break;
                        case 8:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 9 : 7;
                            break;
                        case 9:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 10 : 8;
                            break;
                        case 10:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 11 : 9;
                            break;
                        case 11:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 12 : 10;
                            break;
                        case 12:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 13 : 11;
                            break;
                        case 13:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 14 : 12;
                            break;
                        case 14:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 15 : 13;
                            break;
                        case 15:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 16 : 14;
                            break;
                        case 16:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 17 : 15;
                            break;
                        case 17:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 18 : 16;
                            break;
                        case 18:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 19 : 17;
                            break;
                        case 19:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = isAnimAvanti ? 20 : 18;
                            break;
                        case 20:
                            layoutBackground.setBackgroundDrawable(getGradientSfondo());
                            indiceAnimazione = 19;
                            isAnimAvanti = false;
                            break;
                        default:
                            break;
                    }
                    handler.postDelayed(this, 300);
                }
            };
            // Paints the first frame immediately, as in the other branch.
            animationRunnable.run();
        }

        chakraLogo.setImageResource(chakra.getImg());
        imgMani.setImageResource(chakra.getPosizione().getIconaMani());
        imgCorpo.setImageResource(chakra.getPosizione().getIconaCorpo());

        // The ring uses the light colour for the unfinished part and the dark colour for the
        // finished part, so progress reads as the darker arc.
        progressCircle.setStartingDegree(270);
        progressCircle.setUnfinishedStrokeColor(chakra.getColoreChiaro());
        progressCircle.setFinishedStrokeColor(chakra.getColoreScuro());
        // Kept invisible until a session is started from the settings dialog.
        progressCircle.setVisibility(View.INVISIBLE);

        chakraLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog instance is built on each tap, so its contents always come from the
                // current chakra.
                new DialogDettaglioChakra().show();
            }
        });

        // While a countdown is running, leaving goes through a dialog that decides whether the
        // session is saved. Otherwise the screen closes straight away. The flag is cleared when
        // the countdown reaches zero.
        findViewById(R.id.indietro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(runnableIsRun) {
                    new DialogSessioneInCorso().show();
                }else{
                    onBackPressed();
                }
            }
        });

        impostazioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogSettings().show();
            }
        });

        // Toggles playback and shows the icon for the action the next tap will take: pause while
        // playing, play while paused. With no player the tap does nothing.
        playPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getMediaPlayer()!=null){
                    if(!getMediaPlayer().isPlaying()) {
                        getMediaPlayer().start();
                        playPausa.setImageResource(R.drawable.pausa);
                    }else {
                        getMediaPlayer().pause();
                        playPausa.setImageResource(R.drawable.play);
                    }
                }
            }
        });

        // Tapping the body icon reveals its instruction text and runs the fade-in-fade-out
        // animation on it; the hand icon below works the same way.
        imgCorpo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                corpoText.setVisibility(View.VISIBLE);
                corpoText.startAnimation(getFadeInFadeOut());
            }
        });

        imgMani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maniText.setVisibility(View.VISIBLE);
                maniText.startAnimation(getFadeInFadeOut());
            }
        });
    }

    /**
     * Resolves this chakra's track in two lookups and hands it to startMediaPlayer with the main
     * play control. For example, with chakra id 2 and braniId [0, 3, 1, …], braniId.get(2) is 1
     * and braniLista.get(1) is played. An id or stored index outside the list sizes throws
     * IndexOutOfBoundsException. It is called from onCreate and again from the track list after a
     * new choice.
     */
    private void setMedia(){
        int posizioneBrano = braniId.get(chakra.getId());
        Log.i(LOG_TAG, "posizioneBrano " + posizioneBrano);
        String brano = braniLista.get(posizioneBrano);
        Log.i(LOG_TAG, "Brano " + brano);
        startMediaPlayer(brano,playPausa,false);
        // Whatever state startMediaPlayer leaves the player in, playback is running when this
        // method returns.
        if(!getMediaPlayer().isPlaying()) {
            getMediaPlayer().start();
        }
    }

    /**
     * Builds a new radial gradient, white at the centre fading to the chakra's light colour,
     * centred in the view. The radius is 390 minus twice the current step, so it ranges from 390
     * at step 0 to 350 at step 20; at step 7 it is 376. A step outside 0 to 20 would leave the
     * radius unset, but the loop never produces one.
     */
    private GradientDrawable getGradientSfondo(){
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{Color.WHITE,chakra.getColoreChiaro()});
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        switch (indiceAnimazione){
            case 0:gradientDrawable.setGradientRadius(390);break;
            case 1:gradientDrawable.setGradientRadius(388);break;
            case 2:gradientDrawable.setGradientRadius(386);break;
            case 3:gradientDrawable.setGradientRadius(384);break;
            case 4:gradientDrawable.setGradientRadius(382);break;
            case 5:gradientDrawable.setGradientRadius(380);break;
            case 6:gradientDrawable.setGradientRadius(378);break;
            case 7:gradientDrawable.setGradientRadius(376);break;
            case 8:gradientDrawable.setGradientRadius(374);break;
            case 9:gradientDrawable.setGradientRadius(372);break;
            case 10:gradientDrawable.setGradientRadius(370);break;
            case 11:gradientDrawable.setGradientRadius(368);break;
            case 12:gradientDrawable.setGradientRadius(366);break;
            case 13:gradientDrawable.setGradientRadius(364);break;
            case 14:gradientDrawable.setGradientRadius(362);break;
            case 15:gradientDrawable.setGradientRadius(360);break;
            case 16:gradientDrawable.setGradientRadius(358);break;
            case 17:gradientDrawable.setGradientRadius(356);break;
            case 18:gradientDrawable.setGradientRadius(354);break;
            case 19:gradientDrawable.setGradientRadius(352);break;
            case 20:gradientDrawable.setGradientRadius(350);break;
            default:break;
        }
        gradientDrawable.setGradientCenter(0.5f,0.5f);
        return gradientDrawable;
    }

    /**
     * Settings panel anchored to the top of the screen. Its slider picks 0 to 60 minutes and its
     * OK button starts the session. The track name row opens the track chooser, which writes the
     * choice back into braniId and the label here.
     */
    private class DialogSettings extends Dialog{

        /**
         * Display names wrapped as Brano entries, indexed with the same values that braniId
         * stores, so a track index can be used in either list.
         */
        private List<Brano> braniNomiCorretti;
        private SeekBar sessionTime;
        private TextView time, inizio, fine,selezionaTempoSessione,cambiaBranoSessione,branoDialog,okSettings;

        public DialogSettings() {
            super(DetailChakraActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title must be turned off before setContentView, because window features cannot
            // be requested once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_settings);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().gravity = Gravity.TOP;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width, content height, top gravity and a transparent window so only the
            // layout's own background shows, with the settings enter and exit animation.
            getWindow().getAttributes().windowAnimations = R.style.DialogSettingsAnimation;

            selezionaTempoSessione = (TextView)findViewById(R.id.seleziona_tempo_sessione);
            time = (TextView) findViewById(R.id.time);
            inizio = (TextView) findViewById(R.id.start);
            fine = (TextView) findViewById(R.id.end);
            cambiaBranoSessione = (TextView)findViewById(R.id.cambia_brano_sessione);
            branoDialog = (TextView)findViewById(R.id.brano_dialog);
            okSettings = (TextView)findViewById(R.id.ok_settings);
            sessionTime = (SeekBar) findViewById(R.id.session_time);

            setFont(time,inizio,fine,selezionaTempoSessione,cambiaBranoSessione);
            setFontBold(branoDialog,okSettings);

            // The slider track is tinted with the dark chakra colour; the thumb is tinted only on
            // API 16 and up, where SeekBar.getThumb exists.
            sessionTime.getProgressDrawable().setColorFilter(chakra.getColoreScuro(), PorterDuff.Mode.SRC_IN);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                sessionTime.getThumb().setColorFilter(chakra.getColoreScuro(), PorterDuff.Mode.SRC_IN);
            }
            // Shows the current length in whole minutes, for example 1,200,000 ms as 20; it is 0
            // until a session has been configured.
            time.setText(String.valueOf(tempoSessione / 60000));
            sessionTime.setProgress(tempoSessione / 60000);
            // The slider therefore covers 0 to 60 minutes.
            sessionTime.setMax(60);

            sessionTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    time.setText(String.valueOf(i));

                    // the minutes label follows the thumb position
                    int seekBarX = (seekBar.getRight() - seekBar.getLeft() - 60) * seekBar.getProgress() / seekBar.getMax();
                    // With a 660 px wide slider at 30 of 60, the offset above is (660 − 60) × 30 /
                    // 60 = 300, so the minutes label gets a 300 px left margin; integer division
                    // drops any fraction.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(seekBarX,0,0,0);
                    time.setLayoutParams(layoutParams);
                    time.invalidate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            okSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minutes become milliseconds, for example 20 × 1000 × 60 = 1,200,000. Total
                    // and remaining time start equal, so the ring animation and the countdown last
                    // the same. Choosing 0 makes the first tick drop the remainder to −1000, which
                    // ends the session at once: it is saved and the completion dialog opens.
                    tempoSessione = sessionTime.getProgress()*1000*60;
                    countDownSessione = sessionTime.getProgress()*1000*60;
                    startTimer();
                    dismiss();
                }
            });


            // Every entry starts with start set to false; nothing else in this class changes it.
            List<String> tempBrani = getNomiBraniCorrettiList();
            braniNomiCorretti = new ArrayList<>();
            for (String nome : tempBrani) {
                Brano b = new Brano();
                b.brano = nome;
                braniNomiCorretti.add(b);
            }

            // Shows the name of the track currently mapped to this chakra.
            branoDialog.setText(braniNomiCorretti.get(braniId.get(chakra.getId())).brano);
            branoDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DialogBrani().show();
                }
            });
        }

        /**
         * Track chooser list. Opening it pauses playback and sets the main control to play.
         * Closing it sets the main icon from the player's real state, since tapping a row may have
         * started playback.
         */
        private class DialogBrani extends Dialog{

            private BraniAdapter braniAdapter;

            public DialogBrani(){
                super(DetailChakraActivity.this);
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.dialog_brani);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                if(getMediaPlayer()!=null && getMediaPlayer().isPlaying()){
                    getMediaPlayer().pause();
                    playPausa.setImageResource(R.drawable.play);
                }

                ListView listView = (ListView) findViewById(R.id.listview_brani);
                braniAdapter = new BraniAdapter();
                listView.setAdapter(braniAdapter);
                // The main play icon is synced from isPlaying on dismiss, because a row tap can
                // leave the player running or paused.
                setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(getMediaPlayer()!=null){
                            if(getMediaPlayer().isPlaying()) {
                                playPausa.setImageResource(R.drawable.pausa);
                            }else{
                                playPausa.setImageResource(R.drawable.play);
                            }
                        }
                    }
                });
             }

            /**
             * Binds one row per display name. posizioneBrano holds the row currently shown as
             * playing, or −1 when none is.
             */
            private class BraniAdapter extends BaseAdapter {
                private int posizioneBrano = -1;
                @Override
                public int getCount() {
                    return braniNomiCorretti.size();
                }

                @Override
                public String getItem(int i) {
                    return braniNomiCorretti.get(i).brano;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup viewGroup) {
                    ViewHolder holder=null;
                    if(convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(DetailChakraActivity.this).inflate(R.layout.spinner_dropdown_item, viewGroup,false);
                        holder.nome = (TextView)convertView.findViewById(R.id.nome);
                        holder.playPause = (ImageView)convertView.findViewById(R.id.play);
                        setFont(holder.nome);
                        holder.nome.setTextColor(Color.BLACK);
                        convertView.setTag(holder);
                    }else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.nome.setText(braniNomiCorretti.get(position).brano);

                    // start is false for every entry, so each bound row first gets the play icon,
                    // which also clears a pause icon left on a recycled view. Only the row at
                    // posizioneBrano then switches to the pause icon.
                    if(!braniNomiCorretti.get(position).start) {
                        holder.playPause.setImageResource(R.drawable.play_dialog);
                    }
                    if(posizioneBrano == position){
                        holder.playPause.setImageResource(R.drawable.pausa_dialog);
                    }

                    final ViewHolder finalHolder = holder;
                    // A tap stores the row as this chakra's track, both locally and in the
                    // application, restarts the main track through setMedia, and updates the label
                    // in the settings panel. The branch below then either starts the row's track
                    // with this row's icon, or pauses when the same row is tapped again while
                    // playing.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            braniId.set(chakra.getId(),position);
                            getKemoniaApplication().setBraniId(braniId);
                            setMedia();
                            branoDialog.setText(braniNomiCorretti.get(braniId.get(chakra.getId())).brano);

                            if(getMediaPlayer()!=null){
                                if(!getMediaPlayer().isPlaying()){
                                    startMediaPlayer(braniNomiCorretti.get(position).brano,finalHolder.playPause,true);
                                }else{
                                    if(posizioneBrano !=position){
                                        startMediaPlayer(braniNomiCorretti.get(position).brano,finalHolder.playPause,true);
                                    }else {
                                        getMediaPlayer().pause();
                                        finalHolder.playPause.setImageResource(R.drawable.play_dialog);
                                    }
                                }
                            }else{
                                startMediaPlayer(braniNomiCorretti.get(position).brano,finalHolder.playPause,true);
                            }
                            // Toggles the playing row. First tap on row 3: −1 becomes 3. Second
                            // tap on row 3: back to −1. A tap on row 5 while row 3 is set moves it
                            // to 5.
                            posizioneBrano = (posizioneBrano==position)?-1:position;
                            // Rebinding every visible row moves the pause icon to the new
                            // posizioneBrano and resets all other rows to play.
                            braniAdapter.notifyDataSetChanged();
                        }
                    });

                    return convertView;
                }

                private class ViewHolder{
                    TextView nome;
                    ImageView playPause;
                }
            }
        }
    }

    /**
     * List entry pairing a display name with a start flag that the row binding reads.
     */
    private class Brano{
        private String brano;
        private Boolean start = false;
    }

    /**
     * Starts a session: records the chakra id and start time in a new Sessione, shows the ring and
     * runs its animator over tempoSessione ms with deceleration, then begins a countdown that
     * ticks once per second on the shared handler. The first tick runs immediately, so a 1-minute
     * session goes 60000 → 59000 at once and reaches 0 on the 60th tick, about 59 seconds after
     * starting.
     */
    private void startTimer(){
        // A session already counting down is replaced, so only one countdown ticks.
        handler.removeCallbacks(countdownRunnable);
        progressCircle.setVisibility(View.VISIBLE);

        sessione = new Sessione();
        sessione.setIdChakra(chakra.getId());
        sessione.setInizio(Calendar.getInstance());

        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.progress_anim);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(tempoSessione);
        set.setTarget(progressCircle);
        set.start();

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countDownSessione-=1000;
                // At zero or below the session ends: the back guard is cleared, the ring is
                // hidden, playback pauses, and the end time is stored before the record is
                // written.
                if(countDownSessione<=0){
                    runnableIsRun = false;
                    handler.removeCallbacksAndMessages(this);
                    progressCircle.setVisibility(View.INVISIBLE);
                    getMediaPlayer().pause();
                    sessione.setFine(Calendar.getInstance());
                    getDatabase().insertSessione(sessione);
                    // A dialog cannot be attached to a window that is going away, so the
                    // completion dialog is skipped when the activity is finishing.
                    if(!isFinishing()) {
                        new DialogSessioneConclusa().show();
                    }
                }else{
                    // Only this branch reposts, so the countdown stops by itself once it reaches
                    // zero.
                    handler.postDelayed(this,1000);
                }
            }
        };
        // The flag is raised before the first tick, so a zero-length session that completes on
        // that tick clears it again instead of leaving the back guard on.
        runnableIsRun = true;
        countdownRunnable.run();
    }

    /**
     * Completion message over the dark-to-light chakra gradient, with the done animation played
     * once; tapping anywhere on the layout closes it.
     */
    private class DialogSessioneConclusa extends Dialog{
        public DialogSessioneConclusa(){
            super(DetailChakraActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sessione_completata);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogDetailAnimation;

            LinearLayout layout = (LinearLayout)findViewById(R.id.layout_dialog_completata);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(getGradientSfondoDialog());
            }else{
                layout.setBackgroundDrawable(getGradientSfondoDialog());
            }

            TextView titolo = (TextView)findViewById(R.id.titolo);
            ImageView conferma= (ImageView)findViewById(R.id.conferma);
            conferma.setBackgroundResource(R.drawable.done);

            // The background set from R.drawable.done is cast to AnimationDrawable, so that
            // resource must be a frame animation.
            AnimationDrawable animazione = (AnimationDrawable) conferma.getBackground();
            // One-shot makes the tick animation stop on its last frame instead of looping.
            animazione.setOneShot(true);
            animazione.start();


            setFont(titolo);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Shown when leaving during a running session. Confirm stamps the end time, saves the session
     * and leaves; cancel leaves without saving. Both dismiss first so the dialog is not still
     * attached as the activity goes back.
     */
    private class DialogSessioneInCorso extends Dialog{

        public DialogSessioneInCorso() {
            super(DetailChakraActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sessione_incorso);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout layout = (LinearLayout)findViewById(R.id.layout_dialog_incorso);
            TextView dialogTitle = (TextView) findViewById(R.id.titolo);
            TextView conferma = (TextView)findViewById(R.id.conferma);
            TextView cancella = (TextView)findViewById(R.id.cancella);

            setFont(dialogTitle,conferma,cancella);

            conferma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(LOG_TAG, "chakra id " + sessione.getIdChakra());
                    // sessione stays null until a session has started, so the guard prevents
                    // saving when none exists.
                    if(sessione!=null) {
                        sessione.setFine(Calendar.getInstance());
                        getDatabase().insertSessione(sessione);
                    }
                    dismiss();
                    DetailChakraActivity.this.onBackPressed();
                }
            });

            cancella.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    DetailChakraActivity.this.onBackPressed();
                }
            });

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(getGradientSfondoDialog());
            }else{
                layout.setBackgroundDrawable(getGradientSfondoDialog());
            }
        }
    }


    /**
     * Shows the chakra's name, Sanskrit name, focus and element with their icons over the dialog
     * gradient.
     */
    private class DialogDettaglioChakra extends Dialog{
        public DialogDettaglioChakra() {
            super(DetailChakraActivity.this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_dettaglio_chakra);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().windowAnimations = R.style.DialogDetailAnimation;

            LinearLayout layout = (LinearLayout)findViewById(R.id.layout_dialog_sessione);
            TextView nome = (TextView) findViewById(R.id.nome);
            TextView nomesanscrito = (TextView) findViewById(R.id.sancrito);
            TextView focusTextView = (TextView)findViewById(R.id.focus_text);
            TextView elementoTextView = (TextView)findViewById(R.id.elemento_text);
            ImageView focusImageView = (ImageView)findViewById(R.id.focus_icon);
            ImageView elementoImageView = (ImageView)findViewById(R.id.elemento_icon);
            TextView elementoEtichetta = (TextView)findViewById(R.id.elemento);
            TextView focusEtichetta = (TextView)findViewById(R.id.focus);

            setFontBold(nome);
            setFont(nomesanscrito,elementoTextView,focusTextView,elementoEtichetta,focusEtichetta);

            nome.setText(chakra.getNome());
            nomesanscrito.setText(chakra.getNomeSanscrito());
            focusTextView.setText(chakra.getFocus().getFocus());
            elementoTextView.setText(chakra.getElemento().getElemento());

            focusImageView.setImageResource(chakra.getFocus().getIcona());
            elementoImageView.setImageResource(chakra.getElemento().getIcona());

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackground(getGradientSfondoDialog());
            }else{
                layout.setBackgroundDrawable(getGradientSfondoDialog());
            }
        }
    }

    /**
     * Linear gradient from the chakra's dark colour at the top to its light colour at the bottom;
     * a new drawable is built for each dialog that asks.
     */
    private GradientDrawable getGradientSfondoDialog(){
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{chakra.getColoreScuro(), chakra.getColoreChiaro()});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }

    /**
     * The three images fade in each time the screen returns to the foreground, not only when it is
     * first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        chakraLogo.startAnimation(getFadeInAnimation());
        imgMani.startAnimation(getFadeInAnimation());
        imgCorpo.startAnimation(getFadeInAnimation());
    }

    /**
     * Pauses playback and removes both self-reposting runnables from the shared handler, so
     * neither the background loop nor the countdown runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(getMediaPlayer()!=null && getMediaPlayer().isPlaying()){
            getMediaPlayer().pause();
        }
        handler.removeCallbacks(animationRunnable);
        handler.removeCallbacks(countdownRunnable);
    }
}

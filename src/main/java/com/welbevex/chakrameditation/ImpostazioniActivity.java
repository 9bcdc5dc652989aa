/*
 * Settings screen that lists every stored meditation session and lets the user choose which track
 * plays in each of seven slots. onCreate loads the sessions and the track list once, fills the
 * seven slot labels from the saved indices, and gives each slot row a click handler that opens a
 * DialogBrani for that slot. In the dialog, tapping a track saves it for the slot right away
 * through KemoniaApplication.setBraniId and updates the slot label. The same tap starts or pauses
 * a looping preview through the MediaPlayer inherited from BaseActivity. braniList and
 * braniSelezionati are fields shared by the slot rows and every dialog.
 */
package com.welbevex.chakrameditation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Chakra;
import com.welbevex.chakrameditation.data.Sessione;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImpostazioniActivity extends BaseActivity
{
    private static final String LOG_TAG = ImpostazioniActivity.class.getSimpleName();

    /**
     * Loaded once in onCreate and read by SessioniAdapter; it is not refreshed while the screen
     * stays open.
     */
    private List<Sessione> sessions;
    /**
     * Seven slot labels in slot order; index i here matches layouts[i] and
     * braniSelezionati.get(i).
     */
    private List<TextView> braniTextViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_impostazioni);

        ListView listSessioni = (ListView) findViewById(R.id.listview_sessioni);

        braniTextViews = new ArrayList<>();
        TextView brano1 = (TextView) findViewById(R.id.brano1);
        braniTextViews.add(brano1);
        TextView brano2 = (TextView) findViewById(R.id.brano2);
        braniTextViews.add(brano2);
        TextView brano3 = (TextView) findViewById(R.id.brano3);
        braniTextViews.add(brano3);
        TextView brano4 = (TextView) findViewById(R.id.brano4);
        braniTextViews.add(brano4);
        TextView brano5 = (TextView) findViewById(R.id.brano5);
        braniTextViews.add(brano5);
        TextView brano6 = (TextView) findViewById(R.id.brano6);
        braniTextViews.add(brano6);
        TextView brano7 = (TextView) findViewById(R.id.brano7);
        braniTextViews.add(brano7);

        LinearLayout[] layouts =
                {
                        (LinearLayout) findViewById(R.id.layout_brano1),
                        (LinearLayout) findViewById(R.id.layout_brano2),
                        (LinearLayout) findViewById(R.id.layout_brano3),
                        (LinearLayout) findViewById(R.id.layout_brano4),
                        (LinearLayout) findViewById(R.id.layout_brano5),
                        (LinearLayout) findViewById(R.id.layout_brano6),
                        (LinearLayout) findViewById(R.id.layout_brano7)
                };

        // Hour, minute and second keep the current time's values. Sessions are requested from this
        // fixed start up to now.
        Calendar calendarDa = Calendar.getInstance();
        calendarDa.set(Calendar.YEAR, 1998);
        calendarDa.set(Calendar.MONTH, Calendar.SEPTEMBER);
        calendarDa.set(Calendar.DAY_OF_MONTH, 5);


        sessions = getDatabase().getSessioni(calendarDa.getTimeInMillis(), Calendar.getInstance().getTimeInMillis());

        // braniList keeps the same order as KemoniaApplication.getBrani, so a saved index n always
        // names the n-th track there.
        List<String> listBrani = getNomiBraniCorrettiList();
        braniList = new ArrayList<>();
        for (String brano : listBrani)
        {
            Brano b = new Brano();
            b.brano = brano;
            braniList.add(b);
        }

        // Saved slot-to-track indices, or 0 to 6 when nothing is saved yet, so by default slot i
        // plays track i. The loop indexes the seven-entry view arrays with i, so the list is
        // expected to hold no more than seven entries.
        braniSelezionati = getKemoniaApplication().getIdBrani();
        for (int i = 0; i < braniSelezionati.size(); i++)
        {
            // textview and finalI are final so the click listener can capture this slot's label
            // and index.
            final TextView textview = braniTextViews.get(i);
            setFont(textview);
            textview.setText(braniList.get(braniSelezionati.get(i)).brano);
            final int finalI = i;
            layouts[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new DialogBrani(finalI, textview).show();
                }
            });
        }

        listSessioni.setAdapter(new SessioniAdapter());

        findViewById(R.id.indietro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImpostazioniActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.crediti).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(ImpostazioniActivity.this, CreditiActivity.class));
            }
        });
    }

    /**
     * Adapter over sessions; each row's position also serves as its item id.
     */
    private class SessioniAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return sessions.size();
        }

        @Override
        public Object getItem(int position)
        {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // Rows are recycled: a new row is inflated and its children stored in a ViewHolder
            // only when convertView is null, and fonts are set just once per row at that point.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ImpostazioniActivity.this).inflate(R.layout.single_item_sessione, null);
                holder.iconaChakra = (ImageView) convertView.findViewById(R.id.icona_chakra);
                holder.nomeChakra = (TextView) convertView.findViewById(R.id.nome_chakra);
                holder.tempo = (TextView) convertView.findViewById(R.id.tempo);
                holder.data = (TextView) convertView.findViewById(R.id.data);
                holder.orario = (TextView) convertView.findViewById(R.id.orario);

                setFontBold(holder.nomeChakra, holder.tempo);
                setFont(holder.data, holder.orario);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Finds the chakra whose id matches the session's by linear scan. If none matches, the
            // icon and name are left as they were, which on a recycled row means the previous
            // session's values.
            List<Chakra> chakras = getKemoniaApplication().getListChakra();
            for (int i = 0; i < chakras.size(); i++)
            {
                if (chakras.get(i).getId() == sessions.get(position).getIdChakra())
                {
                    Log.i(LOG_TAG, "trovato " + chakras.get(i).getId() + " " + sessions.get(position).getIdChakra());
                    holder.iconaChakra.setImageResource(chakras.get(i).getImg());
                    holder.nomeChakra.setText(chakras.get(i).getNome());
                    break;
                }
            }
            // Duration is treated as seconds and hours are dropped by the modulo: 3725 gives 3725
            // % 3600 = 125, 125 / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as "2m 5s".
            holder.tempo.setText(String.valueOf((int) (sessions.get(position).getDurata() % 3600f) / 60) + "m " + String.valueOf((int) sessions.get(position).getDurata() % 60) + "s");

            holder.data.setText(getDataLong(sessions.get(position).getInizio().getTimeInMillis()));
            // The start and end times share the start date shown in the line above.
            holder.orario.setText(getOrario(sessions.get(position).getInizio().getTimeInMillis()) + " - " + getOrario(sessions.get(position).getFine().getTimeInMillis()));

            return convertView;
        }


        private class ViewHolder
        {
            ImageView iconaChakra;
            TextView nomeChakra;
            TextView tempo;
            TextView data;
            TextView orario;
        }
    }

    /**
     * Track index chosen for each slot; dialogs change it in place and then save the whole list.
     */
    private List<Integer> braniSelezionati;

    /**
     * Dialog for one slot, where posizione is the slot index and textView the slot's label to
     * update. posizioneBrano is the index of the track this dialog marks as playing, or -1 when
     * none. It starts at -1 for each dialog, since a new one is made on every slot click.
     */
    private class DialogBrani extends Dialog
    {

        private BraniAdapter braniAdapter;
        private int posizione;
        private TextView textView;
        private int posizioneBrano = -1;

        public DialogBrani(int posizione, TextView textView)
        {
            super(ImpostazioniActivity.this);
            this.posizione = posizione;
            this.textView = textView;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // requestFeature must run before setContentView, or the window throws. The transparent
            // background removes the default window background so only the layout's own drawing
            // shows.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_brani);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView lista = (ListView) findViewById(R.id.listview_brani);
            braniAdapter = new BraniAdapter();
            lista.setAdapter(braniAdapter);
            // Closing the dialog pauses any running preview, whatever its track, but keeps the
            // player.
            setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    if (getMediaPlayer() != null && getMediaPlayer().isPlaying())
                        getMediaPlayer().pause();
                }
            });

        }

        private class BraniAdapter extends BaseAdapter
        {
            @Override
            public int getCount()
            {
                return braniList.size();
            }

            @Override
            public Brano getItem(int i)
            {
                return braniList.get(i);
            }

            @Override
            public long getItemId(int i)
            {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                final ViewHolder holder;
                // Recycling works as in SessioniAdapter; only the name and icon are rebound for
                // each position.
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(ImpostazioniActivity.this).inflate(R.layout.spinner_dropdown_item, parent, false);
                    holder.nome = (TextView) convertView.findViewById(R.id.nome);
                    holder.playPause = (ImageView) convertView.findViewById(R.id.play);
                    setFont(holder.nome);
                    holder.nome.setTextColor(Color.BLACK);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.nome.setText(braniList.get(position).brano);

                // start is false for every Brano built in onCreate, so each row first gets the
                // play icon and only the row at posizioneBrano is then switched to pause. The
                // reset matters because rows are recycled.
                if (!braniList.get(position).start)
                    holder.playPause.setImageResource(R.drawable.play_dialog);

                if (posizioneBrano == position)
                    holder.playPause.setImageResource(R.drawable.pausa_dialog);

                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The choice is saved as soon as a track is tapped, before any playback
                        // change, so closing the dialog keeps it.
                        braniSelezionati.set(posizione, position);
                        getKemoniaApplication().setBraniId(braniSelezionati);
                        textView.setText(braniList.get(braniSelezionati.get(posizione)).brano);
                        // A new player starts when none exists, when the current one is not
                        // playing, or when another track is tapped; tapping the track that is
                        // playing pauses it. Example: tap track 2 (starts, posizioneBrano 2), tap
                        // 2 again (pauses, -1), tap 2 again (not playing, so a new player starts,
                        // 2).
                        if (getMediaPlayer() != null)
                        {
                            if (!getMediaPlayer().isPlaying())
                                startMediaPlayer(braniList.get(position).brano, holder.playPause, true);
                            else if (posizioneBrano != position)
                                startMediaPlayer(braniList.get(position).brano, holder.playPause, true);
                            else
                            {
                                getMediaPlayer().pause();
                                holder.playPause.setImageResource(R.drawable.play_dialog);
                            }
                        }
                        else
                            startMediaPlayer(braniList.get(position).brano, holder.playPause, true);

                        // Toggles the marked row to match the branch above: the same row again
                        // clears the mark, and any other row becomes marked.
                        posizioneBrano = posizioneBrano == position ? -1 : position;

                        // Redraws every visible row so the previously marked row's icon goes back
                        // to play.
                        braniAdapter.notifyDataSetChanged();
                    }
                });

                return convertView;
            }

            private class ViewHolder
            {
                TextView nome;
                ImageView playPause;
            }
        }
    }

    /**
     * Display-name tracks in getBrani order, built in onCreate and shared with each dialog's
     * adapter.
     */
    private List<Brano> braniList;

    /**
     * start is the per-track flag BraniAdapter reads to choose the play icon.
     */
    private class Brano
    {
        private String brano;
        private Boolean start = false;
    }
}

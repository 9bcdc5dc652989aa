/*
 * Builds the chakra list once at creation and shares it with three users. Each row of CHAKRA has
 * its string and colour resources resolved into a Chakra. The finished list is stored on the
 * application object, backs the adapter, and is indexed by the row-click listener. The adapter and
 * the listener read the same chakras field, so a row's position, its index in the list and the
 * chakra id all stay equal.
 */
package com.welbevex.chakrameditation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.chakrameditation.data.Chakra;
import com.welbevex.chakrameditation.data.Elemento;
import com.welbevex.chakrameditation.data.Focus;
import com.welbevex.chakrameditation.data.Posizione;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen. It builds the seven chakras, hands them to KemoniaApplication and lists them; a
 * row opens that chakra's screen and the settings control opens ImpostazioniActivity.
 */
public class MainActivity extends BaseActivity
{
    /**
     * One row per chakra id, 0 to 6: name, Sanskrit name, dark colour, light colour, icon.
     */
    private static final int[][] CHAKRA =
            {
                    {R.string.root, R.string.root_sanscrito, R.color.root_scuro, R.color.root_chiaro, R.drawable.root_chakra},
                    {R.string.sacral, R.string.sacral_sanscrito, R.color.sacral_scuro, R.color.sacral_chiaro, R.drawable.sacral_chakra},
                    {R.string.solar, R.string.solar_sanscrito, R.color.solar_scuro, R.color.solar_chiaro, R.drawable.solar_chakra},
                    {R.string.heart, R.string.heart_sanscrito, R.color.heart_scuro, R.color.heart_chiaro, R.drawable.heart_chakra},
                    {R.string.throat, R.string.throat_sanscrito, R.color.throat_scuro, R.color.throat_chiaro, R.drawable.throat_chakra},
                    {R.string.thirdeye, R.string.thirdeye_sanscrito, R.color.thirdeye_scuro, R.color.thirdeye_chiaro, R.drawable.thirdeye_chakra},
                    {R.string.crown, R.string.crown_sanscrito, R.color.crown_scuro, R.color.crown_chiaro, R.drawable.crown_chakra}
            };

    /**
     * Filled only in onCreate, in CHAKRA order. Index i holds the chakra with id i, which both the
     * adapter and the click listener rely on.
     */
    private List<Chakra> chakras;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The row index i is both the chakra id and the argument passed to Elemento, Focus and
        // Posizione. Reordering the rows of CHAKRA therefore keeps names with their colours but
        // pairs them with other element, focus and posture texts. For example, row 3 yields Heart
        // with id 3.
        chakras = new ArrayList<>();
        for (int i = 0; i < CHAKRA.length; i++)
        {
            Chakra chakra = new Chakra();
            chakra.setId(i);
            chakra.setNome(getString(CHAKRA[i][0]));
            chakra.setNomeSanscrito(getString(CHAKRA[i][1]));
            // Colours are resolved here to ARGB ints, ready for setBackgroundColor. The icon stays
            // a resource id because the adapter passes it to setImageResource.
            chakra.setColoreScuro(ContextCompat.getColor(this, CHAKRA[i][2]));
            chakra.setColoreChiaro(ContextCompat.getColor(this, CHAKRA[i][3]));
            chakra.setImg(CHAKRA[i][4]);
            chakra.setElemento(new Elemento(i, this));
            chakra.setFocus(new Focus(i, this));
            chakra.setPosizione(new Posizione(i, this));
            chakras.add(chakra);
        }
        // The list is handed to the application object before the list view is wired up, so it is
        // already stored by the time any row can be tapped.
        getKemoniaApplication().setListChakra(chakras);

        ListView listChakra = (ListView) findViewById(R.id.listview_chakra);
        listChakra.setAdapter(new ChakraAdapter());
        listChakra.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(MainActivity.this, DetailChakraActivity.class);
                // The tapped position is used directly as an index into chakras. The Chakra
                // travels as the BUNDLE_CHAKRA extra, which the tests read back with
                // getSerializableExtra.
                intent.putExtra(DetailChakraActivity.BUNDLE_CHAKRA, chakras.get(position));
                startActivity(intent);
            }
        });

        TextView impostazioni = (TextView) findViewById(R.id.impostazioni);
        setFont(impostazioni);
        impostazioni.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this, ImpostazioniActivity.class));
            }
        });
    }

    /**
     * Adapter over the outer chakras field, with no copy of its own. getItemId simply returns the
     * position.
     */
    private class ChakraAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return chakras.size();
        }

        @Override
        public Chakra getItem(int position)
        {
            return chakras.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. Its three child views
            // are cached in a ViewHolder stored as the tag, and the fonts are applied here just
            // once, because a recycled row keeps them.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.single_item_chakra, parent, false);
                holder.icona = (ImageView) convertView.findViewById(R.id.icona);
                holder.nome = (TextView) convertView.findViewById(R.id.nome);
                holder.nomeSanscrito = (TextView) convertView.findViewById(R.id.sancrito);
                setFontBold(holder.nome);
                setFont(holder.nomeSanscrito);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every call rebinds the background, icon and both names, since a recycled row still
            // shows whichever chakra it displayed before.
            Chakra chakra = chakras.get(position);
            convertView.setBackgroundColor(chakra.getColoreChiaro());
            holder.icona.setImageResource(chakra.getImg());
            holder.nome.setText(chakra.getNome());
            holder.nomeSanscrito.setText(chakra.getNomeSanscrito());

            return convertView;
        }

        private class ViewHolder
        {
            ImageView icona;
            TextView nome;
            TextView nomeSanscrito;
        }
    }
}

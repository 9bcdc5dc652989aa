package com.welbevex.chakrameditation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Credits screen: the tracks and the font, with the same back control as the settings screen.
 */
public class CreditiActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crediti);

        setFont((TextView) findViewById(R.id.testo_crediti));

        findViewById(R.id.indietro).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CreditiActivity.this.onBackPressed();
            }
        });
    }
}

/*
 * Lets the user pick a casual or a business card. Tapping either one shows a toast confirming that
 * the card was shared and finishes the activity, returning to the screen that started it.
 */
package com.dravevia.handshake.QRScan.camera.barcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravevia.handshake.R;

public class CreateCardType extends AppCompatActivity {

    /**
     * Tappable containers from the card_type layout; their two click handlers differ only in the
     * toast text.
     */
    private LinearLayout casualcard, businesscard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_type);

        casualcard = (LinearLayout) findViewById(R.id.casual);
        businesscard = (LinearLayout) findViewById(R.id.business);
        casualcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CreateCardType.this, "Your casual Card has been shared", Toast.LENGTH_SHORT).show();
                CreateCardType.this.finish();
            }
        });
        businesscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CreateCardType.this, "Your Business Card has been shared", Toast.LENGTH_SHORT).show();
                CreateCardType.this.finish();
            }
        });

    }
}

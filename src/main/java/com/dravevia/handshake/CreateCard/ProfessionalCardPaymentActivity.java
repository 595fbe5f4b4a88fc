/*
 * Activity that only sets professional_card_payment as its content view; onCreate does nothing
 * after that.
 */
package com.dravevia.handshake.CreateCard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dravevia.handshake.R;

public class ProfessionalCardPaymentActivity  extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.professional_card_payment);
    }
}

package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravevia.handshake.R;

/**
 * Sign-up chooser opened from LoginActivity: the step-by-step wizard (Reg_One) or the one-page
 * form (RegisterActivity), both with from = "manual".
 */
public class SignUpSocial extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_social);

        Button wizard = (Button) findViewById(R.id.signup_wizard);
        Button onePage = (Button) findViewById(R.id.signup_form);

        wizard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignUpSocial.this, Reg_One.class);
                i.putExtra("from", "manual");
                startActivity(i);
            }
        });

        onePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignUpSocial.this, RegisterActivity.class);
                i.putExtra("from", "manual");
                startActivity(i);
            }
        });
    }
}

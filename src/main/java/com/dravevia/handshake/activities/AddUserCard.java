/*
 * Collects a name and an address for the card whose id arrives as the "cardId" Intent extra. It
 * sends them to the server's AddCardOptions action through a Retrofit RestAdapter built on
 * Constants.url. A progress dialog covers the asynchronous call. On success the activity closes
 * with a toast; on failure it stays open with the error shown so the user can try again.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddUserCard extends Activity {
    String cardId;
    String imageCode;
    ImageView cardImage;
    EditText nameValue,addressValue;
    Button addCard;
    ProgressDialog pd;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_card);
        // Null if the launching Intent has no "cardId" extra; the value is passed to the request
        // unchanged.
        cardId=getIntent().getStringExtra("cardId");
        cardImage=(ImageView)findViewById(R.id.cardImageTemplate);
        nameValue=(EditText) findViewById(R.id.et_nameValue);
        addressValue=(EditText) findViewById(R.id.et_addressvalue);
        addCard=(Button)findViewById(R.id.AddCardValueBtn);
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new progress dialog is created on each tap, and both callbacks dismiss it, so
                // it stays up until the server answers.
                pd = new ProgressDialog(AddUserCard.this);
                pd.show();
                // Surrounding whitespace is trimmed, but empty fields are still sent.
                String name=nameValue.getEditableText().toString().trim();
                String address=addressValue.getEditableText().toString().trim();

                RestAdapter adapter = new RestAdapter.Builder()
                        .setEndpoint(Constants.url)
                        .build();
                RestInterface restInterface = adapter.create(RestInterface.class);

                // The five trailing nulls leave the other option arguments of AddCardOptions
                // empty; passing a Callback makes Retrofit run the request asynchronously and
                // report back through success or failure.
                restInterface.AddCardOptions("AddCardOptions",cardId,name,address,null,null,null,null,null, new Callback<List<RegisterResponce>>() {
                    @Override
                    public void success(List<RegisterResponce> responcesArray, Response response) {
                        pd.dismiss();
                        finish();
                        Toast.makeText(AddUserCard.this, "Card Created Successfully.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pd.dismiss();
                        Toast.makeText(AddUserCard.this, "failed" + error, Toast.LENGTH_LONG).show();
                    }
                });




            }
        });

    }
}

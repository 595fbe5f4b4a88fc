/*
 * Shows the details of a contact found by search, all taken from Intent extras, and loads the
 * profile picture with Picasso. The View Card button opens ProfileDetailsActivity and forwards the
 * contact's ids and template id. When the screen was opened with "from" set to "fragment", Back
 * returns to MainActivity instead of the previous screen. AddView and RemoveView send view-log
 * actions to the REST service, using the member id stored in the "profileData" preferences and
 * this contact's id. Nothing in this class calls them.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactSearchDetails extends Activity {

    public TextView email;
    public TextView name;
    public TextView addressLine;
    public TextView city;
    public TextView state;
    public TextView mobile;
    public TextView pincode;
    public TextView landline;
    public ImageView reg_profilepic_drawable;

    public String addressLineStr;
    public String cityStr;
    public String stateStr;
    public String emailStr;
    public String nameStr;
    public String pincodeStr;
    public String mobileStr;
    public String landlineStr;
    public String id;
    public String from;
    public String tempid;
    public String ProfileImage;
    Button share;
    Button viewCard;
    public String userCardId;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_details_searched);
        addressLine = (TextView) findViewById(R.id.user_addressLines);
        city = (TextView) findViewById(R.id.user_city);
        state = (TextView) findViewById(R.id.user_state);
        mobile = (TextView) findViewById(R.id.user_mobile);
        pincode = (TextView) findViewById(R.id.user_pincode);
        landline = (TextView) findViewById(R.id.user_landline);
        name = (TextView) findViewById(R.id.user_name);
        email = (TextView) findViewById(R.id.user_email);
        share = (Button) findViewById(R.id.shareButton);
        viewCard = (Button) findViewById(R.id.viewCard);
        reg_profilepic_drawable = (ImageView) findViewById(R.id.reg_profilepic_drawable);
        Intent i = getIntent();

        // The "addressLine1" extra fills the address field and the "addressLine2" extra fills the
        // city field.
        addressLineStr = i.getStringExtra("addressLine1");
        cityStr = i.getStringExtra("addressLine2");

        nameStr = i.getStringExtra("name");
        emailStr = i.getStringExtra("email");
        stateStr = i.getStringExtra("state");
        mobileStr = i.getStringExtra("mobile");
        landlineStr = i.getStringExtra("landline");
        // The key is read as "pincde", so the sender must use exactly that spelling. Any other key
        // returns null and the pincode field shows nothing.
        pincodeStr = i.getStringExtra("pincde");
        id = i.getStringExtra("id");
        from = i.getStringExtra("from");
        tempid = i.getStringExtra("templeateId");
        userCardId = i.getStringExtra("userCardId");
        // userId and id both read the same "id" extra, so they always hold the same value.
        userId = i.getStringExtra("id");
        ProfileImage = i.getStringExtra("ProfileImage");

        addressLine.setText(addressLineStr);
        city.setText(cityStr);
        state.setText(stateStr);
        mobile.setText(mobileStr);
        pincode.setText(pincodeStr);
        landline.setText(landlineStr);
        name.setText(nameStr);
        email.setText(emailStr);
        // Cancels any pending load into this ImageView first, so an older request cannot finish
        // later and replace the new picture.
        Picasso.with(reg_profilepic_drawable.getContext())
                .cancelRequest(reg_profilepic_drawable);
        // The "ProfileImage" extra must be present. An empty string skips loading and leaves the
        // image the layout already shows.
        if (!ProfileImage.equals("")) {
            Picasso.with(reg_profilepic_drawable.getContext())
                    .load(ProfileImage).placeholder(R.drawable.dp_avtar)
                    .into(reg_profilepic_drawable);
        }
        if (from.equals("fragment")) {

        }

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact's id, template id and card id are forwarded, with "from" set to
                // "search" so the next screen knows where it was opened from.
                Intent i = new Intent(ContactSearchDetails.this, ProfileDetailsActivity.class);

                i.putExtra("id", id);
                i.putExtra("templeateId", tempid);
                i.putExtra("from", "search");
                i.putExtra("userCardId", userCardId);
                i.putExtra("userId", userId);
                startActivity(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The "from" extra must be present here too. CLEAR_TOP removes any activities above an
        // existing MainActivity in the task, and finish() closes this screen, so Back does not
        // return here.
        if (from.equals("fragment")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Exit me", true);
            intent.putExtra("from", "create");
            startActivity(intent);
            this.finish();
        } else {
            super.onBackPressed();
        }

    }

    public void AddView() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);

        SharedPreferences sharedPreferences = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = sharedPreferences.getString("memberId", "");
        // Shows the contact id in a toast before the request is sent.
        Toast.makeText(this, "Addviewlod:id=" + id, Toast.LENGTH_SHORT).show();

        // The first argument is the action name. memberId falls back to "" when no member id is
        // stored.
        restInterface.AddViewLog("AddViewLog", memberId, id, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                // Only the first response's return message is shown, and an empty list shows
                // nothing.
                if (responcesArray.size() != 0) {
                    Toast.makeText(ContactSearchDetails.this, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ContactSearchDetails.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void RemoveView() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);

        SharedPreferences sharedPreferences = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = sharedPreferences.getString("memberId", "");

        // Calls the same AddViewLog endpoint as AddView, but with the "SetViewLogID" action.
        restInterface.AddViewLog("SetViewLogID", memberId, id, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                if (responcesArray.size() != 0) {
                    Toast.makeText(ContactSearchDetails.this, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ContactSearchDetails.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

}

package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.util.UUID;

/**
 * The card details form, started for result by CardFragment, CardFragmentprofessional and
 * ProfileDetailsActivityProfessional. Done returns result 2 with the fields as String extras
 * (nameStr, professionStr, ... audio, video, websiteStr); Clear returns result 1.
 * The audio and video messages are files picked on the device and uploaded to Firebase Storage;
 * their download URLs are returned.
 */
public class UpdateCard extends AppCompatActivity {

    private static final int PICK_AUDIO = 10;
    private static final int PICK_VIDEO = 11;

    private Toolbar mToolbar;
    private EditText name, profession, email, phone, landline, address1, address2, city, state,
            country, pinCode, facebook, twitter, linkedin, website;
    private TextView audioUrl, videoUrl;
    private String audioStr = "";
    private String videoStr = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_card);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Card Details</font>"));

        name = (EditText) findViewById(R.id.card_name);
        profession = (EditText) findViewById(R.id.card_profession);
        email = (EditText) findViewById(R.id.card_email);
        phone = (EditText) findViewById(R.id.card_phone);
        landline = (EditText) findViewById(R.id.card_landline);
        address1 = (EditText) findViewById(R.id.card_address1);
        address2 = (EditText) findViewById(R.id.card_address2);
        city = (EditText) findViewById(R.id.card_city);
        state = (EditText) findViewById(R.id.card_state);
        country = (EditText) findViewById(R.id.card_country);
        pinCode = (EditText) findViewById(R.id.card_pincode);
        facebook = (EditText) findViewById(R.id.card_facebook);
        twitter = (EditText) findViewById(R.id.card_twitter);
        linkedin = (EditText) findViewById(R.id.card_linkedin);
        website = (EditText) findViewById(R.id.card_website);
        audioUrl = (TextView) findViewById(R.id.audioUrl);
        videoUrl = (TextView) findViewById(R.id.videoUrl);
        Button audioButton = (Button) findViewById(R.id.audioButton);
        Button videoButton = (Button) findViewById(R.id.videoButton);
        Button done = (Button) findViewById(R.id.doneButton);
        Button clear = (Button) findViewById(R.id.clearButton);

        // A new card starts blank; otherwise the form shows the card being edited.
        if (!("cardCreate".equals(Constants.from) || "cardCreateskip".equals(Constants.from)
                || "professionaledit".equals(Constants.from))) {
            name.setText(text(Constants.Name));
            profession.setText(text(Constants.Profession));
            email.setText(text(Constants.Email));
            phone.setText(text(Constants.MobileNo));
            landline.setText(text(Constants.LandlineNo));
            address1.setText(text(Constants.Address1));
            address2.setText(text(Constants.Address2));
            city.setText(text(Constants.City));
            state.setText(text(Constants.State));
            country.setText(text(Constants.country));
            pinCode.setText(text(Constants.postal));
            facebook.setText(text(Constants.fb));
            twitter.setText(text(Constants.tw));
            linkedin.setText(text(Constants.li));
            website.setText(text(Constants.Website));
            audioStr = text(Constants.audio);
            videoStr = text(Constants.video);
            audioUrl.setText(audioStr);
            videoUrl.setText(videoStr);
        }

        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile("audio/*", PICK_AUDIO);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile("video/*", PICK_VIDEO);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilledIn(UpdateCard.this, name, phone, email)) {
                    Intent data = new Intent();
                    data.putExtra("nameStr", value(name));
                    data.putExtra("professionStr", value(profession));
                    data.putExtra("emailStr", value(email));
                    data.putExtra("phoneStr", value(phone));
                    data.putExtra("landlineStr", value(landline));
                    data.putExtra("addressStr", value(address1));
                    data.putExtra("address2Str", value(address2));
                    data.putExtra("cityStr", value(city));
                    data.putExtra("stateStr", value(state));
                    data.putExtra("countryStr", value(country));
                    data.putExtra("pinCodeStr", value(pinCode));
                    data.putExtra("facebookStr", value(facebook));
                    data.putExtra("twitterStr", value(twitter));
                    data.putExtra("linkedinStr", value(linkedin));
                    data.putExtra("websiteStr", value(website));
                    data.putExtra("audio", audioStr);
                    data.putExtra("video", videoStr);
                    setResult(2, data);
                    finish();
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1, new Intent());
                finish();
            }
        });
    }

    private void pickFile(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == PICK_AUDIO) {
                upload("audio/", data.getData(), true);
            } else if (requestCode == PICK_VIDEO) {
                upload("video/", data.getData(), false);
            }
        }
    }

    /** Uploads the picked file under folder + a random name and keeps its download URL. */
    private void upload(String folder, Uri fileUri, final boolean isAudio) {
        progressDialog = ProgressDialog.show(this, "", "Uploading...", true);
        FirebaseStorage.getInstance().getReference().child(folder + UUID.randomUUID().toString())
                .putFile(fileUri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        progressDialog.dismiss();
                        String url = taskSnapshot.getDownloadUrl().toString();
                        if (isAudio) {
                            audioStr = url;
                            audioUrl.setText(url);
                        } else {
                            videoStr = url;
                            videoUrl.setText(url);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        progressDialog.dismiss();
                        Toast.makeText(UpdateCard.this, "Error: upload failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** A card needs a name and a phone number; a mail address given must be valid. Says what is missing. */
    static boolean isFilledIn(Activity activity, EditText name, EditText phone, EditText email) {
        EditText wrong = null;
        String message = null;
        if (value(name).equals("")) {
            wrong = name;
            message = "Please Enter Name.";
        } else if (value(phone).equals("")) {
            wrong = phone;
            message = "Please enter Phone Number.";
        } else if (!value(email).equals("") && !Patterns.EMAIL_ADDRESS.matcher(value(email)).matches()) {
            wrong = email;
            message = "Please enter Valid Email Address.";
        }
        if (wrong != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            wrong.requestFocus();
        }
        return wrong == null;
    }

    static String value(EditText field) {
        return field.getEditableText().toString().trim();
    }

    static String text(String s) {
        return s == null ? "" : s;
    }
}

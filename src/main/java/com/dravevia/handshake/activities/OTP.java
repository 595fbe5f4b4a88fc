/*
 * Verifies a one-time code the server sent to the user's phone, then runs one of three follow-ups
 * chosen by the "from" intent extra. "Register" may shrink, rotate and upload a picked profile
 * photo to Firebase Storage before signing up. "cardCreateskip" signs up with a generated password
 * and a card template. Any other value updates an existing profile. After a successful sign-up the
 * code logs in, registers the device and opens CreateCard or MainActivity. The expected code lives
 * in the otp field and is replaced whenever a resend by SMS or by call succeeds. Data passes
 * between steps through static Constants fields and the "profileData" and "signupData"
 * preferences.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.MyAndroidFirebaseInstanceIdService;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OTP extends AppCompatActivity  {
    EditText EditTextotp;
    private int selectedImageIndex=0;
    private StorageReference mStorageRef;
    private String CorporateID;
    private String templeateID;
    private String from;
    /**
     * Expected code: first taken from the "otp" intent extra, then replaced by the first element's
     * return message after a successful SMS or call resend; Submit compares the typed text to it
     * exactly.
     */
    private String otp;
    /**
     * Counts SMS resends this screen has made; once it reaches 2 the resend timer no longer
     * re-enables the SMS button.
     */
    public int resendotpcount;
    /**
     * Counts call resends the same way; once it reaches 2 the call button stays disabled after its
     * timer.
     */
    public int resendotpcallcount;
    private Toolbar mToolbar;
    String imageCode;
    /**
     * Unread message and notification counts copied from the login reply and forwarded to
     * MainActivity by RegisterDevice.
     */
    public String InBoxCount;
    public String NotifyCount;
    private String Address2;
    private String pinCodeStr;
    private boolean defaultValue;
    /**
     * The one dialog that showProgressDialog, showProgressDialogotp and hideProgressDialog all
     * work on; it is created lazily and then reused.
     */
    private ProgressDialog mProgressDialog;
    ProgressDialog progressDialog;
    /**
     * Profile fields from here down to twitterStr are filled from intent extras only on the update
     * path and are sent by SubmittUpdate; nameStr and passwordStr are also overwritten from
     * "signupData" after a successful sign-up.
     */
    private String nameStr;
    private String emailStr;
    private String mobileStr;
    private String websiteStr;
    private String languageStr;
    private String landLineStr;
    private String addressLine1Str;
    private String addressLine2Str;
    private String cityStr;
    private String stateStr;
    private String countryStr;
    private String facebookStr;
    private String linkedinStr;
    private String genderStr;
    private String confirmPasswordStr;
    private String twitterStr;
    private String passwordStr;
    private String selectedImagePath;
    /**
     * Profile image URL: taken from the "ProfileImg" extra on the update path, or set to the
     * Firebase download URL after an upload on the Register path; both Submitt and SubmittUpdate
     * send it, so it may be null when no image was chosen.
     */
    private String userImageUrl;

    /**
     * Wires the screen: toolbar back navigation, a 60-second lockout on both resend buttons, a
     * flow-specific message, and the listeners for resend by SMS, resend by call and submit.
     */
    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OTP.this.onBackPressed();
            }
        });


        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> OTP </font>"));

         Button Submit=(Button)findViewById(R.id.submit);
        final Button resendotp=(Button)findViewById(R.id.resendotp);
        final Button otponcall=(Button)findViewById(R.id.otponcall);
         EditTextotp=(EditText)findViewById(R.id.editTextotp);
        final TextView otpmsg=(TextView)findViewById(R.id.otpmsg);
        final TextView tView=(TextView)findViewById(R.id.tv);
        mStorageRef = FirebaseStorage.getInstance().getReference();

         Intent i=getIntent();
         otp= i.getStringExtra("otp");

        from=i.getStringExtra("from");



        // Records when this screen was opened, in milliseconds since the epoch, under key "time"
        // in the "time" preferences; apply() writes it to disk asynchronously.
        SharedPreferences prefs =
                getSharedPreferences("time", MODE_PRIVATE);
        long currentTime = new Date().getTime();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time", currentTime);
        editor.apply();
        // Both resend buttons start disabled and greyed; the countdown below re-enables them and
        // restores the blue colour after 60000 ms, updating the label once per second.
        resendotp.setEnabled(false);
        otponcall.setEnabled(false);
        resendotp.setBackgroundColor(Color.parseColor("#B0C9D7"));
        otponcall.setBackgroundColor(Color.parseColor("#B0C9D7"));
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division shows whole seconds left, so 45300 ms displays as 45 and the
                // last tick shows 0 or 1 depending on timing.
                tView.setText(""+millisUntilFinished/1000);
            }

            public void onFinish() {

                tView.setText("");
                resendotp.setEnabled(true);
                otponcall.setEnabled(true);
                resendotp.setBackgroundColor(Color.parseColor("#4086FF"));
                otponcall.setBackgroundColor(Color.parseColor("#4086FF"));
            }

        }.start();
        // The Register and cardCreateskip flows rely on Constants.MobileNo being set beforehand;
        // only the update flow takes the number from this intent.
        if (from.equals("Register"))
        {
            otpmsg.setText("A text with your code has been sent to your mobile number : " +  Constants.MobileNo);

        }
        else if (from.equals("cardCreateskip"))
        {
            otpmsg.setText("A text with your code has been sent to your mobile number : " +  Constants.MobileNo );

        }
        else
        {

            nameStr = i.getStringExtra("Name");
            emailStr = i.getStringExtra("Email");
            addressLine1Str = i.getStringExtra("Address1");
            addressLine2Str = i.getStringExtra("Address2");
            cityStr = i.getStringExtra("City");
            stateStr = i.getStringExtra("State");
            countryStr =i.getStringExtra("Country");
            pinCodeStr =i.getStringExtra("Postal");
            languageStr = i.getStringExtra("Language");
            mobileStr= i.getStringExtra("MobileNo");
            landLineStr =i.getStringExtra("LandlineNo");
            genderStr=i.getStringExtra("Gender");
            websiteStr = i.getStringExtra("Website");
            facebookStr =i.getStringExtra("Facebook");
            linkedinStr =i.getStringExtra("LinkedIn");
            twitterStr = i.getStringExtra("Twitter");
            userImageUrl = i.getStringExtra("ProfileImg");
            otpmsg.setText("A text with your code has been sent to your mobile number : " + mobileStr);
            // Points Constants.MobileNo at the new number so SentOtp and otponcall send their
            // codes to it, not to any earlier number.
            Constants.MobileNo = mobileStr;
        }

        progressDialog = new ProgressDialog(this);

        // Each SMS resend shows the dialog, requests a new code, locks both buttons and starts a
        // fresh 60-second timer.
        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             showProgressDialogotp();
                SentOtp();
                resendotp.setEnabled(false);
                otponcall.setEnabled(false);
                resendotp.setBackgroundColor(Color.parseColor("#B0C9D7"));
                otponcall.setBackgroundColor(Color.parseColor("#B0C9D7"));
                resendotpcount++;
                new CountDownTimer(60000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        tView.setText(""+millisUntilFinished/1000);
                    }

                    public void onFinish() {

                        tView.setText("");
                        // After the first resend the count is 1 and the button comes back; after
                        // the second it is 2 and SMS resend stays off for good, while the call
                        // button is always re-enabled.
                        if(resendotpcount<2)
                    {
                        resendotp.setEnabled(true);
                        resendotp.setBackgroundColor(Color.parseColor("#4086FF"));
                    }
                    otponcall.setEnabled(true);
                    otponcall.setBackgroundColor(Color.parseColor("#4086FF"));
                    }

                }.start();



    }

        });


    // Mirror of the SMS resend handler, but the call counter limits the call button and the SMS
    // button is the one always re-enabled.
    otponcall.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             showProgressDialogotp();
            otponcall();
            resendotpcallcount++;
            resendotp.setEnabled(false);
            otponcall.setEnabled(false);
            resendotp.setBackgroundColor(Color.parseColor("#B0C9D7"));
            otponcall.setBackgroundColor(Color.parseColor("#B0C9D7"));
            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {

                    tView.setText(""+millisUntilFinished/1000);
                }

                public void onFinish() {
                    tView.setText("");

                    if(resendotpcallcount<2)
                {
                    otponcall.setEnabled(true);
                    otponcall.setBackgroundColor(Color.parseColor("#4086FF"));
                }
                resendotp.setEnabled(true);
                resendotp.setBackgroundColor(Color.parseColor("#4086FF"));
                }

            }.start();

}
});


        // An empty field only shows a prompt; otherwise the text must equal the expected code
        // exactly, with no trimming, before any network call is made.
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!EditTextotp.getEditableText().toString().equals("")) {
                    if (EditTextotp.getEditableText().toString().equals(otp)) {
                         showProgressDialog();
                        if (from.equals("Register")) {
                             // Constants.profiledp holds the chosen image URI; when it is null,
                             // sign-up goes straight to Submitt with template "1" and no image
                             // URL.
                             if (Constants.profiledp != null) {
                                try {
                                    String impath = getPath(Constants.profiledp);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // BitmapFactory rounds inSampleSize down to a power of two, so
                                    // 10 acts as 8 and a 4000x3000 photo decodes at about 500x375.
                                    options.inSampleSize = 10;

                                    Bitmap myBitmap = BitmapFactory.decodeFile(impath, options);
                                    // decodeFile returns null for an unreadable file; turning that
                                    // into an IOException routes it to the catch block, which
                                    // hides the dialog and shows the error.
                                    if (myBitmap == null) throw new IOException("Cannot read the picture " + impath);
                                    ExifInterface ei = new ExifInterface(impath);
                                    // The decoded pixels ignore the EXIF orientation tag, so the
                                    // bitmap is rotated here to make it upright; a missing tag
                                    // reads as ORIENTATION_UNDEFINED and falls to the default case
                                    // with no rotation.
                                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                                    switch (orientation) {

                                        case ExifInterface.ORIENTATION_ROTATE_90:
                                            myBitmap = rotateImage(myBitmap, 90);
                                            break;
                                        case ExifInterface.ORIENTATION_ROTATE_180:
                                            myBitmap = rotateImage(myBitmap, 180);
                                            break;

                                        case ExifInterface.ORIENTATION_ROTATE_270:
                                            myBitmap = rotateImage(myBitmap, 270);
                                            break;

                                        case ExifInterface.ORIENTATION_NORMAL:
                                        default:
                                            break;
                                    }


                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // Quality 100 keeps the already downsampled pixels at full
                                    // JPEG quality; uploadImage continues to Submitt only after
                                    // the upload succeeds.
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    byte[] b = baos.toByteArray();
                                    uploadImage(b);

                                } catch (IOException e) {

                                    e.printStackTrace();
                                    hideProgressDialog();
                                    Toast.makeText(OTP.this, "failed" + e, Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                Submitt("1","false");
                            }
                        }
                          else if (from.equals("cardCreateskip"))
                        {

                            // The skip flow signs up with the template id passed in by the calling
                            // screen instead of the fixed "1".
                            templeateID =    getIntent().getStringExtra("templeateID");

                            // This flow has no user-chosen password, so one is generated and kept
                            // in Constants.Password; Submitt sends it and the follow-up login uses
                            // the same value.
                            Constants.Password = CardFragment.generatePassword();
                            Submitt(templeateID,"true");
                         }
                        else
                        {

                                // Any other "from" value updates the existing member's profile
                                // instead of signing up.
                                SubmittUpdate();
                            }

                        } else {
                        Toast.makeText(OTP.this, "Otp Mismatched , please try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(OTP.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }
    /**
     * Asks the server to text a new code to Constants.MobileNo; on success the first element's
     * return message becomes the expected code, so an older code no longer matches. The dialog is
     * hidden on success and on failure.
     */
    private void SentOtp()
    {
        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.SendOtp("SendOTPCode", Constants.MobileNo,new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
               otp= responcesArray.get(0).getReturnMessage();
                Toast.makeText(OTP.this,"OTP sent",Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        });

    }

    /**
     * Same request with the "OTPCall" action, so the code is delivered by phone call; the returned
     * message likewise replaces the expected code.
     */
    private void otponcall()
    {
        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.SendOtp("OTPCall", Constants.MobileNo,new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                Toast.makeText(OTP.this,"Recieve OTP through call ",Toast.LENGTH_LONG).show();
                hideProgressDialog();
                otp= responcesArray.get(0).getReturnMessage();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
                hideProgressDialog();
            }
        });

    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
     * row; when the query returns no cursor it falls back to the URI's own path, and a null URI
     * gives null. managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else
                path = uri.getPath();
        }
        return path;
    }

    /**
     * Rotates about the origin and lets createBitmap translate the result back into view with
     * filtering on, so a 400x300 bitmap rotated by 90 comes back as 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Creates the dialog only once; setCancelable(false) stops the back key from dismissing it, so
     * only hideProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Processing please wait...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }


    /**
     * Builds and shows the same shared dialog as showProgressDialog, so a later hideProgressDialog
     * closes whichever one was shown.
     */
    private void showProgressDialogotp() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Processing please wait...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }

    /**
     * Safe to call when nothing is showing: it dismisses only a dialog that exists and is visible.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }





    /**
     * Stores the JPEG bytes under a random UUID name at the storage root, so two uploads cannot
     * overwrite each other. userImageUrl is set from the download URL before Submitt("1","false")
     * runs, because Submitt reads that field when it builds the request. A failed upload hides the
     * dialog and stops the sign-up.
     */
    private void uploadImage(byte[] data) {

        String imageRandomName = UUID.randomUUID().toString();

        StorageReference imageRef = mStorageRef.child(imageRandomName);


        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                hideProgressDialog();
                Toast.makeText(OTP.this,"failed"+exception,Toast.LENGTH_LONG).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                userImageUrl = downloadUrl.toString();

                Submitt("1","false");


            }
        });


    }



/**
 * Sends an "AddUserCard" request built from the card fields in Constants, the member id saved in
 * "profileData" (empty if none) and the given default flag; success only hides the dialog.
 */
public void SubmitDetails(Boolean defaultValue)
{

    SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
    String memberId = prefs.getString("memberId", "");
    RestAdapter restAdapter = new RestAdapter.Builder().
            setEndpoint(Constants.url)
            .build();

    RestInterface restInterface = restAdapter.create(RestInterface.class);

    restInterface.CreateCard("AddUserCard", "1", "null",Constants.templeateId,memberId, Constants.Name, Constants.Profession, Constants.Email, Constants.MobileNo
       , Constants.LandlineNo,  Constants.Address1, Constants.Address2, Constants.City, Constants.State, Constants.postal , Constants.country,
            true,false, defaultValue,Constants.fb, Constants.li,Constants.tw,Constants.Website,"","",Constants.audio,Constants.video,new Callback<List<RegisterResponce>>() {

        @Override
        public void success(List<RegisterResponce> responcesArray, Response response) {

           hideProgressDialog();


        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
            hideProgressDialog();
        }
    });

}



    /**
     * Sends the profile fields read from the intent, plus the stored member id, as an
     * "UpdateMemberProfile" request. On success it shows the server's message and opens
     * MainActivity with "from" set to "otp"; this activity is not finished here.
     */
    private void SubmittUpdate()
    {
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");

        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.UpdateProfile("UpdateMemberProfile",memberId,nameStr,userImageUrl,emailStr,"",addressLine1Str,addressLine2Str
                ,cityStr,stateStr,pinCodeStr,countryStr,languageStr,mobileStr,landLineStr,genderStr
                ,facebookStr,linkedinStr,twitterStr,websiteStr,new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                Toast.makeText(OTP.this,responcesArray.get(0).getReturnMessage(),Toast.LENGTH_LONG).show();
                hideProgressDialog();
                Intent i =new Intent(OTP.this,MainActivity.class);
                i.putExtra("from","otp");
                startActivity(i);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs in after sign-up. A reply counts as success only when the list is non-empty and the
     * first return value is "1"; any other reply hides the dialog and shows an invalid-credentials
     * message.
     */
    void fetchLoginDetails(final String userName, String password) {

        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);


        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.LoginUser("MemberSignin", userName, password, new Callback<List<LoginResponce>>() {

            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {
                if(!responcesArray.isEmpty() && responcesArray.get(0).getReturnValue().equals("1"))
                {
                    hideProgressDialog();
                    SharedPreferences.Editor editor = getSharedPreferences("profileData", MODE_PRIVATE).edit();
                    editor.putString("memberId", responcesArray.get(0).getMemberID());
                    editor.putString("username", userName);
                    // Stores Constants.Password rather than the password argument; the only caller
                    // here, Submitt, passes Constants.Password, so the two match.
                    editor.putString("password",  Constants.Password);
                    editor.putString("templateId", responcesArray.get(0).getCardTemplateID());
                    editor.putString("email",responcesArray.get(0).getEmail());
                    editor.putString("UsercardId",responcesArray.get(0).getUserCardID());
                    editor.putString("NotifyCount",responcesArray.get(0).getNotifyCount());
                    editor.putString("InBoxCount",responcesArray.get(0).getInBoxCount());
                    // commit() writes synchronously, so the member id is saved before
                    // RegisterDevice reads it back from the same preferences.
                    editor.commit();
                    MyAndroidFirebaseInstanceIdService mfs =new MyAndroidFirebaseInstanceIdService(OTP.this);
                    mfs.onTokenRefresh();
                    SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
                    // Falls back to the empty string when no token is stored under
                    // "refreshedToken", and that empty value is then sent as the device id.
                    String refreshedToken = prefs.getString("refreshedToken", "");
                    // RegisterDevice's callback reads NotifyCount and InBoxCount; Retrofit
                    // delivers that callback later on the main thread, so the two assignments
                    // below have finished by then.
                    RegisterDevice(refreshedToken,responcesArray.get(0).getIsCasual());
                    NotifyCount=responcesArray.get(0).getNotifyCount();
                    InBoxCount=responcesArray.get(0).getInBoxCount();
                }
                else {
                    hideProgressDialog();
                    Toast.makeText(OTP.this,"Invalid UserId/Password found . Please try again.",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                Toast.makeText(OTP.this, "failed" + retrofitError, Toast.LENGTH_LONG).show();
            }
        });

    }







    /**
     * Same login flow as fetchLoginDetails, except it stores the password it was given, skips the
     * two count preferences, sets the counts before registering the device, and never touches the
     * progress dialog.
     */
    private void login(final String email_phone, final String password) {


        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.LoginUser("MemberSignin", email_phone, password, new Callback<List<LoginResponce>>() {

            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {
               if(!responcesArray.isEmpty() && responcesArray.get(0).getReturnValue().equals("1"))
                {
                SharedPreferences.Editor editor = getSharedPreferences("profileData", MODE_PRIVATE).edit();
                editor.putString("memberId", responcesArray.get(0).getMemberID());
                editor.putString("username", email_phone);
                editor.putString("password", password);
                editor.putString("templateId", responcesArray.get(0).getCardTemplateID());
                editor.putString("email",responcesArray.get(0).getEmail());
                editor.putString("UsercardId",responcesArray.get(0).getUserCardID());
                editor.commit();

                MyAndroidFirebaseInstanceIdService mfs =new MyAndroidFirebaseInstanceIdService(OTP.this);
                mfs.onTokenRefresh();
                 SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
                String refreshedToken = prefs.getString("refreshedToken", "");
                NotifyCount=responcesArray.get(0).getNotifyCount();
                InBoxCount=responcesArray.get(0).getInBoxCount();
                RegisterDevice(refreshedToken,responcesArray.get(0).getIsCasual());

                     }
                else {

                    Toast.makeText(OTP.this,"Invalid UserId/Password found . Please try again.",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
            }
        });

    }





    /**
     * Registers the device token for the member id saved by the login step. A casual flag of 0
     * sends the user to CreateCard; any other value opens MainActivity with the unread counts.
     * finish() then closes this screen so back navigation does not return to the code entry. A
     * failure hides the dialog and leaves the user here.
     */
    public void RegisterDevice(String deviceid,final int iscasual)
    {
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.RegisterDevice("AddNewDevice", memberId, deviceid,"",new Callback<ArrayList<RegisterResponce>>() {

            @Override
            public void success(ArrayList<RegisterResponce> responcesArray, Response response) {

                if(iscasual==0)
                {
                Intent i =new Intent(OTP.this, CreateCard.class);
                i.putExtra("from","otp");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                 }
                else
                {
                    Intent i =new Intent(OTP.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("from", "login");
                    i.putExtra("NotifyCount",NotifyCount);
                    i.putExtra("InBoxCount",InBoxCount);
                    startActivity(i);
                }

                  finish();

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
            }
        });

    }








    /**
     * Signs up with template id tmpid ("1" from the Register path, the intent's id from the skip
     * path); skipvalue is sent as the literal string "true" or "false" and also decides which
     * optional fields are sent.
     */
    private void Submitt(String tmpid,String skipvalue)
    {
        RestAdapter restAdapter = new RestAdapter.Builder().
                setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);


        // The skip path sends the first card's fields that UpdateCard put into Constants, as
        // CardFragment's skip sign-up does.
        boolean skip = skipvalue.equals("true");
        restInterface.RegisterUser("MemberSignup", Constants.Name ,tmpid,userImageUrl, Constants.Email, Constants.Password,
                Constants.Address1, Constants.Address2 , Constants.City, Constants.State, Constants.postal  ,Constants.country, "", Constants.MobileNo,
                Constants.LandlineNo ,"", Constants.fb, Constants.li , Constants.tw, Constants.Website , skip ? Constants.Profession : "",
                skip ? Constants.Longitude : "", skip ? Constants.Latitude : "",
                skip ? Constants.audio : "" , skip ? Constants.video : "", skipvalue,new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                // The server's message is shown whatever the outcome; the return value below
                // decides whether the flow continues.
                Toast.makeText(OTP.this,responcesArray.get(0).getReturnMessage(),Toast.LENGTH_LONG).show();

                // A return value of "1" means the account was created. The saved name and password
                // are read from "signupData" before the stored form fields are blanked, and then
                // the login with Constants.MobileNo and Constants.Password leads on to device
                // registration and navigation.
                if(responcesArray.get(0).getReturnValue().equals("1")) {

                    SharedPreferences prefs = getSharedPreferences("signupData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = getSharedPreferences("signupData", MODE_PRIVATE).edit();

                      nameStr = prefs.getString("Name", "");
                      passwordStr = prefs.getString("Password", "");

                    editor.putString("Name","");
                    editor.putString("Email","");
                    editor.putString("MobileNo","");
                    editor.putString("Password","");
                    editor.putString("Address1","");
                    editor.putString("Address2","");
                    editor.putString("postal","");
                    editor.putString("LandlineNo","");
                    editor.putString("Website","");
                    editor.putString("fb","");
                    editor.putString("tw","");
                    editor.putString("li","");
                    editor.commit();

                    fetchLoginDetails(Constants.MobileNo,Constants.Password);

                }
                else
                {  hideProgressDialog();

                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();
                Toast.makeText(OTP.this,"failed"+retrofitError,Toast.LENGTH_LONG).show();
            }
        });
    }


}

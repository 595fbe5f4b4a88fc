/*
 * Edits a member's profile: the form is filled from intent extras and the stored member id, and on
 * save the edited values go either straight to the UpdateMemberProfile call or, when the mobile
 * number changed, through an OTP request that hands everything to the OTP screen. A newly picked
 * or captured photo is downsampled, rotated per its EXIF tag, JPEG-encoded and uploaded to
 * Firebase Storage first, and the resulting download URL replaces the old image URL in whichever
 * request follows. The click handler fills the *Str fields and userImageUrl, which SentOtp and
 * Submitt read later from asynchronous callbacks. Image choice runs through popImageChooser,
 * onActivityResult and the instance-state pair, which together keep the chosen path, the camera
 * output file and profileUri.
 */
package com.dravevia.handshake.activities;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfile extends AppCompatActivity {

    /**
     * Read from the "profileData" preferences with an empty default and sent as the member
     * identifier in UpdateMemberProfile.
     */
    String memberId;

    private Toolbar mToolbar;
    ImageView profilePic;
    /**
     * Values as received from the launching intent. MobileNo is later compared with the rebuilt
     * number to decide whether OTP verification is needed, and Country, Postal, Language and
     * Gender are forwarded unchanged because the form has no fields for them.
     */
    private String Name,Email,Address1,Address2,City,State,Country,Postal,Language,MobileNo,LandlineNo,Gender,Website,Facebook,LinkedIn,Twitter,ProfileImage,CardID,UserID,Password,CorporateID;

    private EditText mobile;
    /**
     * Built at submit as "+" + picker code + local digits, e.g. picker 91 and field "9876543210"
     * give "+919876543210"; compared against MobileNo in that exact form.
     */
    private String mobileStr;
    private String nameStr;
    private String emailStr;
    private String addressLine1Str;
    private String addressLine2Str;
    private String cityStr;
    private String stateStr;
    private String landLineStr;
    private String facebookStr;
    private String twitterStr;
    private String linkedinStr;
    private String websiteStr;

    private String countryStr;
    private String pinCodeStr;
    private String languageStr;
    private String genderStr;
    private String passwordStr;
    private String confirmPasswordStr;

    private ProgressDialog mProgressDialog;

    private StorageReference mStorageRef;
    CountryCodePicker ccp;

    String imageCode;
    /**
     * File path of the chosen image; saved and restored with instance state so the preview can be
     * rebuilt after recreation.
     */
    private String selectedImagePath;
    private int selectedImageIndex = 0;
    public static final int MEDIA_TYPE_IMAGE = 101;
    /**
     * File URI the camera app writes to, set before the chooser opens; a result with no data is
     * matched to this file.
     */
    private Uri cameraImagePath;

    private Uri mDownloadUrlPhoto = null;
    /**
     * Image URL sent to the server: the existing ProfileImage when no new photo was chosen,
     * otherwise the Storage download URL set by uploadImage.
     */
    String userImageUrl = "";
    /**
     * Non-null only after an accepted jpg/png pick or a camera capture; its presence is what makes
     * submit upload a new image.
     */
    private Uri profileUri = null;

    String textName, textEmail, textGender, textBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        mToolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Html.fromHtml lets the font tag colour the title text.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> My Profile</font>"));

        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");

        Intent i = getIntent();
        Name = i.getStringExtra("Name");
        Email = i.getStringExtra("Email");
        Address1 = i.getStringExtra("Address1");
        Address2 = i.getStringExtra("Address2");
        City = i.getStringExtra("City");
        State = i.getStringExtra("State");
        Country = i.getStringExtra("Country");
        Postal = i.getStringExtra("Postal");
        Language = i.getStringExtra("Language");
        MobileNo = i.getStringExtra("MobileNo");
        LandlineNo = i.getStringExtra("LandlineNo");
        Gender = i.getStringExtra("Gender");
        Website = i.getStringExtra("Website");
        Facebook = i.getStringExtra("Facebook");
        LinkedIn = i.getStringExtra("LinkedIn");
        Twitter = i.getStringExtra("Twitter");
        // "ProfileImg" is also the key used when forwarding to the OTP screen.
        ProfileImage = i.getStringExtra("ProfileImg");

        profilePic = (ImageView) findViewById(R.id.reg_profilepic);

        // Cancels any pending Picasso load into this view so an earlier request cannot overwrite
        // the image loaded next.
        Picasso.with(profilePic.getContext()).cancelRequest(profilePic);

        // ProfileImage must be non-null here because equals is called on it; an empty string
        // leaves the layout's default picture.
        if(!ProfileImage.equals(""))
        {
            Picasso.with(profilePic.getContext()).load(ProfileImage).into(profilePic);
        }
        Button signUp = (Button) findViewById(R.id.reg_button);

        final EditText name = (EditText) findViewById(R.id.reg_name);
        final EditText email = (EditText) findViewById(R.id.reg_email);
        final EditText addressLine1 = (EditText) findViewById(R.id.reg_address1);
        final EditText addressLine2 = (EditText) findViewById(R.id.reg_address2);
        final EditText city = (EditText) findViewById(R.id.reg_city);
        final EditText state = (EditText) findViewById(R.id.reg_state);
        mobile = (EditText) findViewById(R.id.reg_mobile);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The network's ISO country code, upper-cased, preselects the picker; the code parsed from
        // the stored number below overrides it when parsing succeeds.
        String countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
        ccp.setCountryForNameCode(countryCodeValue);

        final EditText landLine = (EditText) findViewById(R.id.reg_landline);
        final EditText facebook_id = (EditText) findViewById(R.id.reg_fb);
        final EditText website = (EditText) findViewById(R.id.reg_website);
        final EditText twitter_id = (EditText) findViewById(R.id.reg_tw);
        final EditText linkedIn_id = (EditText) findViewById(R.id.reg_li);

        mStorageRef = FirebaseStorage.getInstance().getReference();

        name.setText(Name);
        email.setText(Email);
        addressLine1.setText(Address1);
        addressLine2.setText(Address2);
        facebook_id.setText(Facebook);
        twitter_id.setText(Twitter);
        linkedIn_id.setText(LinkedIn);
        city.setText(City);
        state.setText(State);

        // Split the stored number into country code and local part
        String phone = "";
        // 91 is the fallback code used when the stored number cannot be parsed; phone already
        // holds the raw number, so the field then shows it unchanged.
        int countryCode = 91;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {

            phone = MobileNo;
            // With an empty default region only numbers in international form with a leading "+"
            // parse; anything else throws NumberParseException.
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(MobileNo, "");

            countryCode = numberProto.getCountryCode();

            // Strips the "+code" prefix: "+447911123456" parses to code 44 and leaves "7911123456"
            // for the local field.
            phone = phone.replace("+"+countryCode,"");

        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        // The picker shows the parsed code so that picker code plus field text rebuilds the
        // original number on submit.
        ccp.setCountryForPhoneCode(countryCode);
        mobile.setText(phone);
        landLine.setText(LandlineNo);
        website.setText(Website);


        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popImageChooser();
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed and stored in fields because SentOtp and Submitt read them
                // later from network callbacks, not from the views.
                nameStr = name.getEditableText().toString().trim();
                emailStr = email.getEditableText().toString().trim();
                addressLine1Str = addressLine1.getEditableText().toString().trim();
                addressLine2Str = addressLine2.getEditableText().toString().trim();
                cityStr = city.getEditableText().toString().trim();
                stateStr = state.getEditableText().toString().trim();
                landLineStr = landLine.getEditableText().toString().trim();

                facebookStr = facebook_id.getEditableText().toString().trim();
                twitterStr = twitter_id.getEditableText().toString().trim();
                linkedinStr = linkedIn_id.getEditableText().toString().trim();
                websiteStr = website.getEditableText().toString().trim();
                // No edit fields exist for these four, so the intent values pass through to the
                // request unchanged.
                countryStr = Country;
                pinCodeStr = Postal;
                languageStr = Language;
                genderStr = Gender;


                // Checks run in order name, email present, email format, mobile present; the first
                // failure shows a toast, moves focus where it applies and sends nothing.
                if (nameStr != null && !nameStr.equals("")) {
                    if (emailStr != null && !emailStr.equals("")) {
                        if (!isValidEmail(emailStr)) {
                            Toast.makeText(EditProfile.this, "Please enter Valid Email Address.", Toast.LENGTH_SHORT).show();
                            email.requestFocus();
                        }
                        else if (mobile.getEditableText().equals("")) {
                            Toast.makeText(EditProfile.this, "Please enter Valid Mobile Number.", Toast.LENGTH_SHORT).show();
                        }
                        else if (mobile.getEditableText().toString().trim().length() == 0) {
                            Toast.makeText(EditProfile.this, "Please enter your mobile number.", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            mobileStr = "+" + ccp.getSelectedCountryCode() + mobile.getEditableText().toString().trim();
                            // The dialog stays up through upload and request; only failure
                            // callbacks or a successful update hide it.
                            showProgressDialog();

                            // With a new image the request waits for the upload: uploadImage's
                            // success listener sets userImageUrl and then chooses Submitt or
                            // SentOtp itself.
                            if(profileUri != null) {
                                try {

                                    // BitmapFactory and ExifInterface both read by file path, so
                                    // the content URI is first resolved to one.
                                    String path = getPath(profileUri);

                                    Bitmap bm;
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The decoder rounds the sample size down to a power of two,
                                    // so 10 acts as 8: a 4000x3000 photo decodes to 500x375.
                                    options.inSampleSize = 10;
                                    bm = BitmapFactory.decodeFile(path, options);

                                    ExifInterface ei = new ExifInterface(path);
                                    // A missing tag yields ORIENTATION_UNDEFINED, which falls to
                                    // the default branch and leaves the bitmap as decoded.
                                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                                    // BitmapFactory ignores the EXIF orientation, so the rotation
                                    // is applied to the pixels before encoding.
                                    switch (orientation) {

                                        case ExifInterface.ORIENTATION_ROTATE_90:
                                            bm = rotateImage(bm, 90);
                                            break;

                                        case ExifInterface.ORIENTATION_ROTATE_180:
                                            bm = rotateImage(bm, 180);
                                            break;

                                        case ExifInterface.ORIENTATION_ROTATE_270:
                                            bm = rotateImage(bm, 270);
                                            break;

                                        case ExifInterface.ORIENTATION_NORMAL:
                                        default:
                                            break;
                                    }

                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    byte[] b = baos.toByteArray();

                                    // The encoded bytes go to Storage; nothing else is sent until
                                    // the upload succeeds.
                                    uploadImage(b);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // Without a new photo the server receives the URL it already has.
                                userImageUrl = ProfileImage;
                                // An unchanged number, including the same country code, updates
                                // directly; any difference first requires OTP verification, e.g.
                                // MobileNo "+919876543210" with picker 91 and field "9876543210"
                                // goes straight to Submitt.
                                if(MobileNo.equals(mobileStr))
                                {
                                    Submitt();
                                }
                                else
                                {
                                    SentOtp();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(EditProfile.this, "Please enter your Email.", Toast.LENGTH_SHORT).show();
                        email.requestFocus();
                    }
                } else {
                    Toast.makeText(EditProfile.this, "Please Enter your Name.", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                }
            }
        });
    }


    /**
     * Created once on first use and reused for later submits.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Updating profile please wait...");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }
    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Requests an OTP for the new number through the REST endpoint at Constants.url. On success
     * the first response element's return message travels as the "otp" extra together with every
     * edited value, so the OTP screen holds everything needed to finish the update; this screen
     * then closes. The response list is expected to have at least one element.
     */
    private void SentOtp()
    {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.SendOtp("SendOTPCode", mobileStr, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {

                Toast.makeText(EditProfile.this,"OTP Sent",Toast.LENGTH_LONG).show();

                Intent otpIntent = new Intent(EditProfile.this, OTP.class);
                otpIntent.putExtra("otp", responcesArray.get(0).getReturnMessage());
                otpIntent.putExtra("Name", nameStr);
                otpIntent.putExtra("Email", emailStr);
                otpIntent.putExtra("Address1", addressLine1Str);
                otpIntent.putExtra("Address2", addressLine2Str);
                otpIntent.putExtra("City",cityStr);
                otpIntent.putExtra("State", stateStr);
                otpIntent.putExtra("Country", countryStr);
                otpIntent.putExtra("Postal", pinCodeStr);
                otpIntent.putExtra("Language", languageStr);
                otpIntent.putExtra("MobileNo", mobileStr);
                otpIntent.putExtra("LandlineNo", landLineStr);
                otpIntent.putExtra("Gender", genderStr);
                otpIntent.putExtra("Website", websiteStr);
                otpIntent.putExtra("Facebook", facebookStr);
                otpIntent.putExtra("LinkedIn", linkedinStr);
                otpIntent.putExtra("Twitter", twitterStr);
                otpIntent.putExtra("ProfileImg", userImageUrl);
                // The "from" value tells the OTP screen which flow launched it.
                otpIntent.putExtra("from", "profileupdate");

                startActivity(otpIntent);
                // Finishing removes the edit screen from the back stack, so leaving the OTP screen
                // does not return here.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                Toast.makeText(EditProfile.this,"failed"+error,Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Sends the full edited profile in one UpdateMemberProfile call. On success the first returned
     * message is shown and MainActivity is started with from=editprofile; on failure the dialog is
     * hidden and the error shown, leaving the form as it was for another attempt.
     */
    private void Submitt()
    {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        // Arguments are positional and must stay in the order RestInterface.UpdateProfile
        // declares.
        restInterface.UpdateProfile("UpdateMemberProfile", memberId, nameStr, userImageUrl, emailStr, "", addressLine1Str, addressLine2Str,
                cityStr, stateStr, pinCodeStr, countryStr, languageStr, mobileStr, landLineStr, genderStr, facebookStr,linkedinStr, twitterStr, websiteStr,new Callback < List < RegisterResponce >> () {
                    @Override
                    public void success(List < RegisterResponce > responcesArray, Response response) {

                        Toast.makeText(EditProfile.this, responcesArray.get(0).getReturnMessage(),Toast.LENGTH_LONG).show();
                        hideProgressDialog();

                        Intent i = new Intent(EditProfile.this, MainActivity.class);
                        i.putExtra("from","editprofile");
                        startActivity(i);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                        Toast.makeText(EditProfile.this,"failed"+error,Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Uploads the encoded photo under a fresh random UUID at the Storage root, so each save
     * creates a new object instead of replacing an earlier one. On success the snapshot's download
     * URL becomes userImageUrl before the profile request; on failure the dialog closes, a toast
     * appears and no request is made.
     */
    private void uploadImage(byte[] data) {
        String uuid = UUID.randomUUID().toString();

        StorageReference imageRef = mStorageRef.child(uuid);

        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                hideProgressDialog();
                Toast.makeText(EditProfile.this, "Error: upload failed", Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Uri downloadUrl = taskSnapshot.getDownloadUrl();

                userImageUrl = downloadUrl.toString();
                // Same number test as the click handler, repeated here because this runs only
                // after the asynchronous upload completes and the request must carry the new URL.
                if(MobileNo.equals(mobileStr))
                {
                    Submitt();
                }
                else
                {
                    SentOtp();
                }
            }
        });
    }

    private void uploadPhotoFromUri(Uri fileUri) {
        // Get a reference to store file at photos/<FILENAME>
        final StorageReference photoRef = mStorageRef.child("photos")
                .child(fileUri.getLastPathSegment());

        // Upload file to Firebase Storage
        UploadTask uploadTask = photoRef.putFile(fileUri);

        uploadTask
                .addOnSuccessListener(this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        mDownloadUrlPhoto = taskSnapshot.getMetadata().getDownloadUrl();

                        userImageUrl = mDownloadUrlPhoto.toString();

                        Submitt();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        mDownloadUrlPhoto = null;
                        Toast.makeText(EditProfile.this, "Error: upload failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static final boolean isValidEmail(CharSequence target)
    {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a small preview from a file path: decoding at one eighth size keeps memory low, and if
     * decoding fails the view keeps its current image.
     */
    public void setRestoreImage(ImageView imgView, String strPath)
    {
        String path = strPath;
        Bitmap selectFile = null;
        System.out.println("--uri--------------------------->" + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap selectFileold = BitmapFactory.decodeFile(path, options);
        System.out.println("--selectFileold--------------------------->" + selectFileold);
        if (selectFileold != null) {
            // Stretched to exactly 100x100 regardless of aspect ratio, e.g. 500x375 becomes
            // 100x100.
            selectFile = Bitmap.createScaledBitmap(selectFileold, 100, 100, true);
            // The larger intermediate is released as soon as the scaled copy exists.
            selectFileold.recycle();
        }
        if (selectFile != null) {
            imgView.setImageBitmap(selectFile);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("savedInstanceState:----------------->" + savedInstanceState);
        if (savedInstanceState != null) {

            System.out.println("ExampleCo:----------------->" + savedInstanceState.getInt("modelselected"));
            selectedImagePath = savedInstanceState.getString("imagesselected");
            selectedImageIndex = savedInstanceState.getInt("tractorSelected");
            cameraImagePath = Uri.parse(savedInstanceState.getString("cameraImageSelected"));
            System.out.println("selectedImagePath---------->" + selectedImagePath);
            if (selectedImagePath != null) {
                // The bitmap set on an ImageView is not part of saved view state, so the preview
                // is rebuilt from the file.
                setRestoreImage(profilePic, selectedImagePath);
            }

        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tractorSelected", selectedImageIndex);
        outState.putString("imagesselected", selectedImagePath);
        outState.putString("cameraImageSelected", cameraImagePath != null ? cameraImagePath.toString() : "");

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            try {
                BitmapFactory.Options options;
                Bitmap bm, selectFile = null;
                boolean status = true, bImageUpload = true;
                System.out.println("--data------------------>" + data);

                String path="";
                // No data means the picture came from the camera into cameraImagePath
                if(data == null)
                {
                    System.out.println("--cameraImagepath------------------>" + cameraImagePath);
                    // The camera wrote to the prepared file; setting profileUri makes the next
                    // save upload it.
                    if (cameraImagePath != null) {
                        selectedImagePath = getPath(cameraImagePath);

                        profileUri = cameraImagePath;

                    } else {
                        status = false;
                    }
                }
                else
                {
                    try {
                        Uri uri = data.getData();
                        System.out.println("Image selected: " + uri.getPath());
                        System.out.println("Image selected path: " + getPath(uri));
                        System.out.println("Image selected Tractor: " + selectedImageIndex);

                        // The check uses the resolved path's suffix after lowercasing: "photo.JPG"
                        // is accepted, "clip.mp4" gets the video toast, and anything else, such as
                        // a .gif, gets the generic toast.
                        if (getPath(uri).toLowerCase().endsWith("jpg") || getPath(uri).toLowerCase().endsWith("png")) {
                            selectedImagePath = getPath(uri);
                            profileUri = uri;
                            setRestoreImage(profilePic, selectedImagePath);
                        }
                        else if (getPath(uri).toLowerCase().endsWith("3gp") || getPath(uri).toLowerCase().endsWith("mp4")) {
                            status = false;
                            bImageUpload = false;
                            Toast.makeText(this, "Video Filetype is not supported", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            status = false;
                            bImageUpload = false;
                            Toast.makeText(this, "This Filetype is not supported", Toast.LENGTH_SHORT).show();
                        }

                        System.out.println("Image selected: -----" + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = false;
                    }
                }

                // bImageUpload is false for a rejected type, and status is false when no usable
                // image was found. The sample-6 decode scaled to 100x180 works as a check that the
                // file decodes; a null result shows the memory toast.
                if (bImageUpload) {
                    if (status) {
                        try {
                            path = selectedImagePath;
                            System.out.println("--uri--------------------------->" + path);
                            options = new BitmapFactory.Options();
                            options.inSampleSize = 6;
                            Bitmap selectFileold = BitmapFactory.decodeFile(path, options);
                            System.out.println("--selectFileold--------------------------->" + selectFileold);
                            if (selectFileold != null) {
                                selectFile = Bitmap.createScaledBitmap(selectFileold, 100, 180, true);
                                selectFileold.recycle();
                            }
                            if (selectFile == null) {
                                Toast.makeText(this, "Memory not supporting", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedImageIndex = 0;
                        }
                    } else {
                        Toast.makeText(this, "Memory not supporting", Toast.LENGTH_SHORT).show();
                    }
                }

                // Re-decodes at sample size 10 (effectively 8) for encoding. When no image was
                // accepted, path is still empty, decodeFile returns null and the compress call
                // throws, so the outer catch ends processing with the preview unchanged.
                options = new BitmapFactory.Options();

                options.inSampleSize = 10;

                bm = BitmapFactory.decodeFile(path, options);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] b = baos.toByteArray();
                // imageCode holds the Base64 text of the full-quality JPEG of the unrotated
                // bitmap.
                imageCode = Base64.encodeToString(b, Base64.DEFAULT);

                ExifInterface ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch(orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bm = rotateImage(bm, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bm = rotateImage(bm, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bm = rotateImage(bm, 270);
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        break;
                }

                // The rotated bitmap replaces the 100x100 thumbnail set earlier by
                // setRestoreImage.
                profilePic.setImageBitmap(bm);

                bm = BitmapFactory.decodeByteArray(b, 0, b.length);
                bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                System.out.println("--imageCode--------------------------->" + imageCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves a URI to a file path by querying its MediaStore DATA column through an
     * activity-managed cursor and taking the first row. If the query returns no cursor, the URI's
     * own path is used instead; a null URI gives null. Callers that lowercase the result run
     * inside try blocks, so a failed resolution ends their step there.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else
                path = uri.getPath();
        }
        return path;
    }

    public void openGalleryAudio(){
        Intent intent = new Intent();
        intent.setType("images/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Audio file < 3MB "), 12);
    }

    /**
     * Returns a new bitmap rotated by the matrix with filtering on; the source is not recycled. A
     * quarter turn swaps the dimensions, e.g. 500x375 becomes 375x500.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    private void popImageChooser() {
        // Determine Uri of camera image to  save.
        cameraImagePath = null;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // 1048576 is 1024*1024, turning bytes into mebibytes; the memory figures are only logged.
        long availableMegs = mi.availMem / 1048576L;
        System.out.println("----->In popImageChooser:" + availableMegs);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            long percentAvail = mi.availMem / mi.totalMem;
            System.out.println("----->In popImageChooser:" + percentAvail);
        }

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If the output file cannot be created, Uri.fromFile receives null and throws; the
            // catch leaves the camera option out, so the chooser offers only the gallery.
            cameraImagePath = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath);
            cameraIntents.add(captureIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Get Image");
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, 1);

    }

    // create a file Uri for saving an image
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    // create a File object for saving an image
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "ExampleCo");
        File mediaFile = null;
        try {
            // Create the storage directory if it does not exist
            Log.d("ExampleCo", mediaStorageDir.getAbsolutePath());
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("ExampleCo", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * Downloads images off the main thread: doInBackground fetches each URL in turn and keeps only
     * the last bitmap, and onPostExecute, on the main thread, sets it on profilePic, so a null
     * result clears the view.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bmp = null;
            for (String url : urls) {
                bmp = downloadImage(url);
            }

            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            profilePic.setImageBitmap(result);
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Sample size 1 decodes at full resolution.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.
                        decodeStream(stream, null, bmOptions);
                stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString)
                throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }

    }
}

/*
 * Collects a new member's sign-up details from text fields and three spinners, along with an
 * optional profile picture, and posts them through a Retrofit RestInterface call. The launch
 * intent's "from" extra decides what is prefilled. "social" fills the name and downloads a picture
 * from a URL on a background AsyncTask, and "google" fills the email. Tapping the picture opens a
 * chooser that combines a gallery pick with a camera capture, and onActivityResult records the
 * accepted file in profileUri and shows a preview. On Sign Up the fields are validated first. A
 * picked image is then compressed and uploaded to Firebase Storage, and Submitt sends the form
 * only after its download URL lands in userImageUrl; without a picked image Submitt runs at once.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class RegisterActivity extends Activity {

    /**
     * Trimmed copies of the form fields are captured when Sign Up is tapped and read later by
     * Submitt, which may run inside an upload callback after the click handler has returned.
     */
    private String nameStr;
    private String emailStr;
    private String passwordStr;
    private String confirmPasswordStr;
    private String addressLine1Str;
    private String addressLine2Str;
    private String cityStr;
    private String stateStr;
    private String pinCodeStr;
    private String mobileStr;
    private String landLineStr;
    private String facebookStr;
    private String linkedinStr;
    private String twitterStr;
    private String websiteStr;
    /**
     * genderStr, languageStr and countryStr are set by the spinner item-selected listeners, not by
     * the click handler, and stay null until a listener has fired.
     */
    private String genderStr;
    private String languageStr;
    /**
     * Starts empty. onCreate sets it to the social image URL, and a successful upload replaces it
     * with the storage download URL. Submitt sends whatever it holds at that moment.
     */
    String userImageUrl = "";

    /**
     * getOutputMediaFile accepts only this type; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 101;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT. onActivityResult uses it when the result
     * intent is null.
     */
    private Uri cameraImagePath;
    /**
     * Filesystem path of the accepted picture. It is saved across recreation so
     * onRestoreInstanceState can redraw the preview.
     */
    private String selectedImagePath;

    ImageView profilePic;
    /**
     * Base64 text of the preview JPEG, built at the end of onActivityResult.
     */
    String imageCode;

    String textBirthday;
    String textName;
    String textGender;
    String textEmail;

    /**
     * Saved and restored under the key "tractorSelected", and reset to 0 when the picked image
     * fails to decode.
     */
    private int selectedImageIndex = 0;


    /**
     * Written by uploadPhotoFromUri: the download URL on success, null on failure.
     */
    private Uri mDownloadUrlPhoto = null;

    /**
     * Non-null once onActivityResult accepts a picture. The Sign Up handler uses it to choose
     * between uploading first and submitting directly.
     */
    private Uri profileUri = null;
    /**
     * Root of the default storage bucket, set in onCreate before any upload can start. Upload
     * paths are children of it.
     */
    private StorageReference mStorageRef;
    /**
     * Created on the first showProgressDialog call and reused by later sign-up attempts.
     */
    private ProgressDialog mProgressDialog;

    private String countryStr;

    /**
     * Binds the form, applies the launch-intent prefill, fills the three spinners from
     * string-array resources and wires the picture and Sign Up clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user);
        Button SignUp = (Button) findViewById(R.id.reg_button);
        final EditText name = (EditText) findViewById(R.id.reg_name);
        final EditText email = (EditText) findViewById(R.id.reg_email);
        final EditText password = (EditText) findViewById(R.id.password_register);
        final EditText confirmPassword = (EditText) findViewById(R.id.confirm_password_register);
        final EditText addressLine1 = (EditText) findViewById(R.id.reg_address1);
        final EditText addressLine2 = (EditText) findViewById(R.id.reg_address2);
        final EditText city = (EditText) findViewById(R.id.reg_city);
        final EditText state = (EditText) findViewById(R.id.reg_state);
        final EditText pinCode = (EditText) findViewById(R.id.reg_pincode);
        final Spinner language = (Spinner) findViewById(R.id.reg_language);
        final Spinner gender = (Spinner) findViewById(R.id.reg_gender);
        final EditText mobile = (EditText) findViewById(R.id.reg_mobile);
        final EditText landLine = (EditText) findViewById(R.id.reg_landline);
        final Spinner country = (Spinner) findViewById(R.id.reg_country);
        final EditText facebook_id = (EditText) findViewById(R.id.reg_fb);
        final EditText website = (EditText) findViewById(R.id.reg_website);
        final EditText twitter_id = (EditText) findViewById(R.id.reg_tw);
        final EditText linkedIn_id = (EditText) findViewById(R.id.reg_li);
        profilePic = (ImageView) findViewById(R.id.reg_profilepic);
        mStorageRef = FirebaseStorage.getInstance().getReference();
        Intent i = getIntent();

        // The launcher must supply a "from" extra: getStringExtra gives null when the key is
        // absent, and from.equals would then throw.
        String from = i.getStringExtra("from");
        if (from.equals("social")) {
            // This URL goes to the server as is when the user picks no picture, because profileUri
            // stays null and no upload happens.
            userImageUrl = i.getStringExtra("imageUrl");
            textName = i.getStringExtra("name");
            textEmail = i.getStringExtra("email");

            // The download runs off the main thread, and onPostExecute puts the bitmap into
            // profilePic. The bitmap is only displayed and never uploaded.
            new GetImageFromUrl().execute(userImageUrl);

            name.setText(i.getStringExtra("name"));
        } else if (from.equals("google")) {
            // This branch reads the key "email_id", not "email", and fills only the email field.
            String emailId = i.getStringExtra("email_id");
            email.setText(emailId);

        }

        String[] countriesArray= getResources().getStringArray(R.array.countries);
        // Collapsed rows use spinner_row and the open list uses list_item. The same pattern
        // repeats for gender and language.
        ArrayAdapter<String> spnCountryAdapter= new ArrayAdapter<String>(this,
                R.layout.spinner_row, countriesArray);
        spnCountryAdapter.setDropDownViewResource(R.layout.list_item);

        country.setAdapter(spnCountryAdapter);
        // Preselects the first entry so the listener below reports a value without user action.
        country.setSelection(0);

        // Hides the soft keyboard before the dropdown opens. Returning false leaves the touch
        // unconsumed, so the spinner still handles it and opens.
        country.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> cust_adapter, View v, int i, long lng) {
                // Stores the item's display text, which is exactly what Submitt sends for the
                // country.
                countryStr = cust_adapter.getItemAtPosition(i).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        String[] genderArray= getResources().getStringArray(R.array.gender);
        ArrayAdapter<String> spnGenderAdapter= new ArrayAdapter<String>(this,
                R.layout.spinner_row, genderArray);
        spnGenderAdapter.setDropDownViewResource(R.layout.list_item);

        gender.setAdapter(spnGenderAdapter);
        gender.setSelection(0);
        gender.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // Same pattern as the country spinner: genderStr receives the selected item's text.
        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> cust_adapter, View v, int i, long lng) {
                genderStr = cust_adapter.getItemAtPosition(i).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        String[] languageArray= getResources().getStringArray(R.array.Language);
        ArrayAdapter<String> spnlanguageAdapter= new ArrayAdapter<String>(this,
                R.layout.spinner_row, languageArray);
        spnlanguageAdapter.setDropDownViewResource(R.layout.list_item);
        language.setAdapter(spnlanguageAdapter);
        language.setSelection(0);

        language.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // languageStr receives the selected item's text in the same way.
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> cust_adapter, View v, int i, long lng) {
                languageStr = cust_adapter.getItemAtPosition(i).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });



        // Opens the combined camera and gallery chooser. The result comes back through
        // onActivityResult.
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popImageChooser();
            }
        });

        SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every field is re-read on each tap, so edits made after a failed validation are
                // picked up.
                nameStr = name.getEditableText().toString().trim();
                emailStr = email.getEditableText().toString().trim();
                passwordStr = password.getEditableText().toString().trim();
                confirmPasswordStr = confirmPassword.getEditableText().toString().trim();
                addressLine1Str = addressLine1.getEditableText().toString().trim();
                addressLine2Str = addressLine2.getEditableText().toString().trim();
                cityStr = city.getEditableText().toString().trim();
                stateStr = state.getEditableText().toString().trim();
                pinCodeStr = pinCode.getEditableText().toString().trim();

                mobileStr = mobile.getEditableText().toString().trim();
                landLineStr = landLine.getEditableText().toString().trim();
                facebookStr = facebook_id.getEditableText().toString().trim();
                twitterStr = twitter_id.getEditableText().toString().trim();
                linkedinStr = linkedIn_id.getEditableText().toString().trim();
                websiteStr = website.getEditableText().toString().trim();

                // The checks run in this order and stop at the first failure, which shows a toast
                // and focuses the related field. Example: a name, a valid email and mobile "98765"
                // fail at the length check, because 5 < 10, so the password is never checked.
                if(nameStr==null || nameStr.equals("")){
                    Toast.makeText(RegisterActivity.this, "Please Enter your Name.", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                }
                else if(emailStr==null || emailStr.equals("")){
                    Toast.makeText(RegisterActivity.this, "Please enter your Email.", Toast.LENGTH_SHORT).show();
                    email.requestFocus();
                }
                else if( !isValidEmail(emailStr) ){
                    Toast.makeText(RegisterActivity.this, "Please enter Valid Email Address.", Toast.LENGTH_SHORT).show();
                    email.requestFocus();
                }
                else if(mobileStr==null || mobileStr.equals("")){
                    Toast.makeText(RegisterActivity.this, "Please enter your Mobile Number.", Toast.LENGTH_SHORT).show();
                    mobile.requestFocus();
                }

                else if(mobileStr.length()< 10) {

                    Toast.makeText(RegisterActivity.this, "Mobile Number should be atleast 10 digits.", Toast.LENGTH_SHORT).show();
                    mobile.requestFocus();

                }


                else if(passwordStr==null || passwordStr.equals("")){
                    Toast.makeText(RegisterActivity.this, "Please Enter password.", Toast.LENGTH_SHORT).show();
                    password.requestFocus();
                }

                else if(passwordStr.length()<5){
                    Toast.makeText(RegisterActivity.this, "Please Enter at least 5 digit password.", Toast.LENGTH_SHORT).show();
                    password.requestFocus();
                }
                else if( ! passwordStr.equals(confirmPasswordStr) ){
                    Toast.makeText(RegisterActivity.this, "Password doesn't match.", Toast.LENGTH_SHORT).show();
                    password.requestFocus();
                }

                else {

                    // The dialog is shown before either path starts. The Submitt callbacks or the
                    // upload failure listener hide it.
                    showProgressDialog();
                    if(profileUri != null)
                    {
                        Bitmap bitmap = null;
                        try {
                            // Decodes the full image through the content resolver, then re-encodes
                            // it as JPEG at quality 50 into memory. Those bytes are what gets
                            // uploaded.
                            bitmap = MediaStore.Images.Media.getBitmap(RegisterActivity.this.getContentResolver(), profileUri);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos );
                            byte[] dataimage = bos.toByteArray();
                            // Registration waits for the upload: uploadImage calls Submitt only
                            // from its success listener.
                            uploadImage(dataimage);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    else
                    {
                        // No picked picture, so Submitt runs with userImageUrl as it stands:
                        // empty, or the social image URL.
                        Submitt();

                    }
                }

            }
        });


    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Signing up please wait...");
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both success and failure
     * paths can call it freely.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds a new RestAdapter against Constants.url on every call and passes the fields
     * positionally. Their order must match RestInterface.RegisterUser's parameter list. The quoted
     * literals are fixed values sent in their positions.
     */
    private void Submitt() {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();


        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.RegisterUser(
                "MemberSignup",
                nameStr,
                "1",
                userImageUrl,
                emailStr,
                passwordStr,
                addressLine1Str,
                addressLine2Str,
                cityStr,
                stateStr,
                pinCodeStr,
                countryStr,
                languageStr,
                mobileStr,
                landLineStr,
                genderStr,
                facebookStr,
                linkedinStr,
                twitterStr,
                websiteStr,
                "",
                "",
                "",
                "",
                "",
                "false",
                new Callback<List<RegisterResponce>>() {

                    @Override
                    public void success(List<RegisterResponce> responcesArray, Response response) {

                        // Expects the server to return at least one element, since get(0) throws
                        // on an empty list. Only the first element's message is shown.
                        Toast.makeText(RegisterActivity.this, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();

                        hideProgressDialog();

                        // Opens LoginActivity without finishing this one, so Back returns to the
                        // filled form.
                        Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(i);

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // failed to fetch data.
                        hideProgressDialog();
                        // The toast text is "failed" followed by the RetrofitError's string form.
                        Toast.makeText(RegisterActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * Stores the bytes at the bucket root under a random UUID, so every attempt creates a new
     * object, including repeated Sign Up taps. On failure the dialog is hidden and no registration
     * is sent.
     */
    private void uploadImage(byte[] data) {

        String ImageUUID = UUID.randomUUID().toString();

        StorageReference imageRef = mStorageRef.child(ImageUUID);

        UploadTask uploadTask = imageRef.putBytes(data);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                hideProgressDialog();
                Toast.makeText(RegisterActivity.this, "Error: upload failed", Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL becomes userImageUrl before Submitt reads it, so the server
                // receives the stored copy's address.
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                userImageUrl = downloadUrl.toString();
                Submitt();
            }
        });

    }

    /**
     * Uploads a local file to photos/<last path segment>, so two files with the same last segment
     * map to the same object. The activity-scoped listener overloads are detached when the
     * activity stops.
     */
    private void uploadPhotoFromUri(Uri fileUri) {
        // Get a reference to store file at photos/<FILENAME>
        final StorageReference photoRef = mStorageRef.child("photos")
                .child(fileUri.getLastPathSegment());

        // Upload file to Firebase Storage
        photoRef.putFile(fileUri)

                .addOnSuccessListener(this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // Upload succeeded
                        mDownloadUrlPhoto = taskSnapshot.getMetadata().getDownloadUrl();

                        // Copies the download URL into the field that Submitt sends, then submits.
                        userImageUrl = mDownloadUrlPhoto.toString();

                        Submitt();

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        mDownloadUrlPhoto = null;
                        // Upload failed
                        Toast.makeText(RegisterActivity.this, "Error: upload failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * Patterns.EMAIL_ADDRESS has to match the whole text, so an address with extra words around it
     * fails.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Decodes at inSampleSize 8, which is 1/8 of each side: 4000x3000 becomes 500x375. The result
     * is scaled to a fixed 100x100, which does not keep the aspect ratio. The decoded original is
     * recycled once the scaled copy exists. If decoding fails, the view is left unchanged.
     */
    public void setRestoreImage(ImageView imgView, String strPath) {
        Bitmap selectFile = null;

        String path = strPath;
        System.out.println("--uri--------------------------->"+path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;

        Bitmap selectFileold = BitmapFactory.decodeFile(path, options);
        System.out.println("--selectFileold--------------------------->"+selectFileold);
        if (selectFileold != null){
            selectFile = Bitmap.createScaledBitmap(selectFileold, 100, 100, true);
        }
        if (selectFileold != null) {
            selectFileold.recycle();
        }
        if (selectFile != null) {
            imgView.setImageBitmap(selectFile);
        }
    }


    /**
     * Only the picture path, the index and the camera URI come back; profileUri is not part of the
     * saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("savedInstanceState:----------------->"+savedInstanceState);
        if (savedInstanceState != null){
            System.out.println("Sampleapp:----------------->"+savedInstanceState.getInt("modelselected"));
            selectedImagePath = savedInstanceState.getString("imagesselected");
            selectedImageIndex = savedInstanceState.getInt("tractorSelected");
            cameraImagePath = Uri.parse(savedInstanceState.getString("cameraImageSelected"));

            System.out.println("selectedImagePath---------->"+selectedImagePath);
            // The preview is redrawn only when a path was saved.
            if (selectedImagePath != null){
                setRestoreImage(profilePic, selectedImagePath);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The keys written here must match the ones read in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt("tractorSelected", selectedImageIndex);
        outState.putString("imagesselected", selectedImagePath);
        outState.putString("cameraImageSelected", cameraImagePath!=null?cameraImagePath.toString():"");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the current picture and profileUri unchanged, and the request
        // code is not checked.
        if (resultCode == RESULT_OK) {
            // Works in three stages: resolve a file path from the camera URI or the returned URI,
            // check that it decodes, then build the preview and its Base64 copy.
            try {
                Uri selectedImageUri = null;
                String path = "";
                boolean status = true;
                boolean bImageUpload = true;
                System.out.println("--data------------------>"+data);
                // A null result intent is treated as a camera capture written to cameraImagePath.
                // If no camera URI exists, status becomes false.
                if (data == null){
                    System.out.println("--cameraImagepath------------------>"+cameraImagePath);
                    if (cameraImagePath != null){
                        selectedImagePath = getPath(cameraImagePath);
                        profileUri = cameraImagePath;
                    }else {
                        status = false;
                    }
                }else {
                    try {
                        selectedImageUri = data.getData();
                        System.out.println("Image selected: " + selectedImageUri.getPath());
                        System.out.println("Image selected path: " + getPath(selectedImageUri));
                        System.out.println("Image selected Tractor: " + selectedImageIndex);
                        // Accepts the resolved path only when it ends in jpg or png after
                        // lowercasing. A name ending in .jpeg falls to the unsupported branch.
                        if (getPath(selectedImageUri).toLowerCase().endsWith("jpg") || getPath(selectedImageUri).toLowerCase().endsWith("png")) {
                            selectedImagePath = getPath(selectedImageUri);

                            profileUri = selectedImageUri;
                            // Gallery picks get a 100x100 preview here; the later block then
                            // replaces it.
                            setRestoreImage(profilePic, selectedImagePath);


                        } else if (getPath(selectedImageUri).toLowerCase() .endsWith("3gp") || getPath(selectedImageUri).toLowerCase().endsWith("mp4")) {
                            status = false;
                            bImageUpload = false;
                            Toast.makeText(this, "Video Filetype is not supported", Toast.LENGTH_SHORT).show();
                        }else{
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

                // bImageUpload is false only for rejected file types, which skips the decode
                // check. A false status otherwise shows the "Memory not supporting" toast.
                if (bImageUpload){
                    if (status) {
                        try{
                            Bitmap selectFile = null;
                            path= selectedImagePath;
                            System.out.println("--uri--------------------------->"+path);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A test decode at inSampleSize 6. A null result shows the memory
                            // toast, and an exception resets selectedImageIndex to 0.
                            options.inSampleSize = 6;

                            Bitmap selectFileold = BitmapFactory.decodeFile(path, options);
                            System.out.println("--selectFileold--------------------------->"+selectFileold);
                            if (selectFileold != null){
                                selectFile = Bitmap.createScaledBitmap(selectFileold, 100, 180, true);
                            }
                            selectFileold.recycle();
                            if (selectFile == null){
                                Toast.makeText(this, "Memory not supporting", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            selectedImageIndex = 0;
                        }
                    }
                    else {
                        Toast.makeText(this, "Memory not supporting", Toast.LENGTH_SHORT).show();
                    }
                }

                // path is set only in the block above. When that block was skipped it is still
                // empty, the decode yields null and the compress below throws into the outer
                // catch, leaving the preview as it was.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 10 acts as 8:
                // 4000x3000 decodes to 500x375.
                options.inSampleSize = 10;
                Bitmap bm = BitmapFactory.decodeFile(path, options);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes at quality 100 and stores the Base64 text in imageCode. This bitmap
                // replaces any earlier preview in profilePic.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                imageCode = Base64.encodeToString(b, Base64.DEFAULT);
                profilePic.setImageBitmap(bm);

                byte[] byteArray = Base64.decode(imageCode, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                // Appends to the same stream after b was copied out of it, so imageCode is not
                // affected.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                System.out.println("--imageCode--------------------------->"+imageCode);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the media DATA column for the URI and returns the first row's value. When no cursor
     * comes back it falls back to the URI's own path, and a null URI gives null. managedQuery ties
     * the cursor to the activity, so it is not closed here.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        String path = null;
        if (uri != null) {
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Uses request code 12. onActivityResult does not look at request codes, so this result goes
     * through the same image handling.
     */
    public void openGalleryAudio() {

        Intent intent = new Intent();
        intent.setType("images/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select Audio file < 3MB "), 12);

    }

    /**
     * Clears cameraImagePath first, so a camera URI from an earlier attempt is never reused if
     * creating the new file fails.
     */
    private void popImageChooser() {
        cameraImagePath = null;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // 1048576 is 1024*1024, so bytes become whole megabytes: 1,572,864,000 bytes gives 1500.
        long availableMegs = mi.availMem / 1048576L;
        System.out.println("----->In popImageChooser:"+availableMegs);
        // totalMem is read only above JELLY_BEAN, and the result is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Integer division: 1500 MB free of 3000 MB gives 0, not 50.
            long percentAvail = mi.availMem / mi.totalMem;
            System.out.println("----->In popImageChooser:"+percentAvail);
        }
        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If getOutputMediaFile returns null, Uri.fromFile throws. The catch then leaves the
            // camera option out and cameraImagePath null.
            cameraImagePath = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath);
            cameraIntents.add(captureIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        // The chooser lists the gallery pick, and the camera intents are added as extra entries
        // through EXTRA_INITIAL_INTENTS. Request code 1.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Get Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, 1);
    }

    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds DCIM/Sampleapp/IMG_<date>_<HHmmss>.jpg and creates the directory if needed. Only the
     * File object is made, not the file itself. Two captures in the same second get the same name.
     * A failed mkdirs or a type other than MEDIA_TYPE_IMAGE returns null.
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted using
        // Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Sampleapp");
        File mediaFile = null;

        try {
            Log.d("Sampleapp", mediaStorageDir.getAbsolutePath());

            // Create the storage directory if it does not exist
            if (! mediaStorageDir.exists()){
                if (! mediaStorageDir.mkdirs()){
                    Log.d("Sampleapp", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_IMAGE){
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
            } else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mediaFile;
    }

    /**
     * Downloads each given URL in turn but returns only the last bitmap, so execute is meant to
     * receive a single URL.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;

            for (String url : urls) {
                bitmap = downloadImage(url);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap from a failed download clears the image view.
            profilePic.setImageBitmap(bitmap);

        }

        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            bmOptions.inSampleSize = 1;
            try {
                InputStream stream = getHttpConnection(url);
                // A null stream, from a non-200 response or a connection error, makes decodeStream
                // return null.
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Returns a stream only for HTTP 200, and null for other codes or errors raised while
         * connecting. A malformed URL or a failing openConnection throws before the try, and
         * downloadImage catches it.
         */
        private InputStream getHttpConnection(String urlString) throws IOException {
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

/*
 * Collects the first sign-up page: name, email, a mobile number with a country code, a password
 * and an optional profile picture. onCreate fills the fields from the "signupData" preferences and
 * then from the launching intent's "from" extra. A "social" launch supplies a name and an image
 * URL that GetImageFromUrl downloads; a "google" launch supplies an email. The Next button checks
 * the fields in a fixed order, writes them back to the same preferences and to static Constants
 * fields, then starts Reg_two. popImageChooser and onActivityResult handle the picture, and the
 * instance-state methods carry the chosen path and camera Uri across recreation.
 */
package com.dravevia.handshake.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.hbb20.CountryCodePicker;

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

public class Reg_One extends AppCompatActivity {

    private EditText name, email, mobile, password, confirmPassword;
    CountryCodePicker ccp;

    /**
     * Filled from the form on Next and from preferences in SetSharedPrefranceValues;
     * selectedImagePath is the file-system path of the chosen picture, used for decoding and saved
     * in instance state.
     */
    private String nameStr, emailStr, mobileStr, passwordStr, confirmPasswordStr, countryCodeStr, selectedImagePath;

    /**
     * Root Firebase Storage reference, obtained once in onCreate.
     */
    private StorageReference mStorageRef;
    private ProgressDialog mProgressDialog;

    private EditText countrycode_et;

    /**
     * Output file Uri handed to the camera app; popImageChooser resets it to null on every launch,
     * and onActivityResult relies on it when a capture returns no data.
     */
    private Uri cameraImagePath;

    /**
     * Type code that getOutputMediaFile turns into a .jpg file name; any other value gives a null
     * file.
     */
    public static final int MEDIA_TYPE_IMAGE = 101;

    ImageView profilePic;

    /**
     * Saved and restored under the key "tractorSelected"; set back to 0 if the trial decode in
     * onActivityResult throws.
     */
    private int selectedImageIndex = 0;

    /**
     * textName and textEmail come from a social launch; imageCode holds the Base64 text of the
     * picked picture compressed as a quality-100 JPEG.
     */
    String textName, textEmail, userImageUrl = "", imageCode;

    private Uri mDownloadUrlPhoto = null;

    /**
     * Uri of the picked picture, either the camera file or the gallery item; it is copied to
     * Constants.profiledp on Next and stays null when no picture was picked or only a downloaded
     * one is shown.
     */
    private Uri profileUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_one);
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title is rendered from HTML so the font tag can make the text white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> User Details</font>"));

        ccp = (CountryCodePicker)findViewById(R.id.ccp);
        // Preselects the picker from the network's ISO country code, upper-cased to match the
        // picker's name codes, for example "in" becomes "IN".
        TelephonyManager tm = (TelephonyManager)Reg_One.this.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
        ccp.setCountryForNameCode(countryCodeValue);

        Button next = (Button)findViewById(R.id.reg_next);
        name = (EditText)findViewById(R.id.reg_name);
        email = (EditText)findViewById(R.id.reg_email);
        password = (EditText)findViewById(R.id.password_register);
        confirmPassword = (EditText)findViewById(R.id.confirm_password_register);
        mobile = (EditText) findViewById(R.id.reg_mobile);
        profilePic = (ImageView) findViewById(R.id.reg_profilepic);
        Spinner countryCode = (Spinner) findViewById(R.id.reg_country_code);

        mStorageRef = FirebaseStorage.getInstance().getReference();

        // The notice dialog appears each time onCreate runs, including after the activity is
        // recreated.
        AlertDialog.Builder dialog = new AlertDialog.Builder(Reg_One.this);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setMessage("Dear Sir/Madam,\n \nThis form might appear bit lengthy, it is only because this information will be used to create your default card.\nYou may edit information on your card or may choose another template after your sign-up. Information shared will always be kept confidential.\n \nHandshake Team")
                .show();

        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popImageChooser();
            }
        });

        // Must run after the EditText lookups because it writes into them. It refills the form
        // with what an earlier Next press stored.
        SetSharedPrefranceValues();

        // The spinner lists the countries_code array with its first entry selected. The Next
        // handler never reads this selection; the number prefix comes from ccp.
        String[] countryCodesArray = getResources().getStringArray(R.array.countries_code);
        ArrayAdapter<String> spnCountryCodeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, countryCodesArray);
        spnCountryCodeAdapter.setDropDownViewResource(R.layout.list_item);
        countryCode.setAdapter(spnCountryCodeAdapter);
        countryCode.setSelection(0);

        // Hides the soft keyboard when the spinner is touched; returning false lets the spinner
        // still handle the touch and open.
        countryCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) Reg_One.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // The launching intent is expected to carry a "from" extra. "social" fills the name and
        // starts an image download, "google" fills the email, and any other value keeps the values
        // restored from preferences.
        Intent i = getIntent();
        String from = i.getStringExtra("from");

        if(from.equals("social")){
            userImageUrl = i.getStringExtra("imageUrl");
            textName = i.getStringExtra("name");
            textEmail = i.getStringExtra("email");
            // The download runs off the main thread and its result only goes into profilePic.
            // profileUri is not set, so Constants.profiledp stays null unless a picture is picked
            // afterwards.
            new GetImageFromUrl().execute(userImageUrl);
            name.setText(i.getStringExtra("name"));
        } else if(from.equals("google")){
            String emailId = i.getStringExtra("email_id");
            email.setText(emailId);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameStr = name.getEditableText().toString().trim();
                emailStr = email.getEditableText().toString().trim();
                passwordStr = password.getEditableText().toString().trim();
                confirmPasswordStr = confirmPassword.getEditableText().toString().trim();
                // The number always starts with "+" and the picker's code, so it is never empty.
                // With code 91 and the field "98765" the value is "+9198765". The length check
                // below counts the prefix, so "+91" with an empty field (3 characters) fails and
                // "+91" plus "12" (5 characters) passes.
                mobileStr = "+"+ccp.getSelectedCountryCode()+mobile.getEditableText().toString().trim();

                // Checks run in a fixed order: name, email present, email pattern, mobile length,
                // password present, password length, passwords match. The first failure shows a
                // toast, focuses its field and ends the click.
                if(nameStr != null && !nameStr.equals("")){
                    if(emailStr != null && !emailStr.equals("")){
                        if(isValidEmail(emailStr)){
                            if(mobileStr != null && !mobileStr.equals("")){
                                if(mobileStr.length() < 5){
                                    Toast.makeText(Reg_One.this, "Please enter a valid phone number .", Toast.LENGTH_SHORT).show();
                                    mobile.requestFocus();
                                } else {
                                    if (passwordStr != null && !passwordStr.equals("")) {
                                        // The length is counted after trimming and any characters
                                        // count, not only digits: "abcd" fails and "abcde" passes.
                                        if(passwordStr.length()>=5){
                                            if (passwordStr.equals(confirmPasswordStr)) {
                                                // commit writes synchronously, so the values are
                                                // stored before Reg_two starts. The full number is
                                                // kept under "MobileNo" and the bare field text
                                                // under "MobileNopref", which
                                                // SetSharedPrefranceValues puts back into the field.
                                                SharedPreferences.Editor editor = getSharedPreferences("signupData", MODE_PRIVATE).edit();
                                                editor.putString("Name", nameStr);
                                                editor.putString("Email", emailStr);
                                                editor.putString("MobileNo", mobileStr);
                                                editor.putString("MobileNopref", mobile.getEditableText().toString().trim());
                                                editor.putString("Password", passwordStr);
                                                editor.commit();

                                                // Static Constants fields carry the sign-up data to
                                                // the following steps.
                                                Constants.Name = nameStr;
                                                Constants.profiledp = profileUri;
                                                Constants.Email = emailStr;
                                                Constants.MobileNo = mobileStr;
                                                Constants.Password = passwordStr;

                                                Intent reg_two = new Intent(Reg_One.this, Reg_two.class);
                                                startActivity(reg_two);
                                            } else {
                                                Toast.makeText(Reg_One.this, "Password doesn't match.", Toast.LENGTH_SHORT).show();
                                                password.requestFocus();
                                            }
                                        } else {
                                            Toast.makeText(Reg_One.this, "Please Enter at least 5 digit password.", Toast.LENGTH_SHORT).show();
                                            password.requestFocus();
                                        }
                                    } else {
                                        Toast.makeText(Reg_One.this, "Please Enter password.", Toast.LENGTH_SHORT).show();
                                        password.requestFocus();
                                    }
                                }
                            } else {
                                Toast.makeText(Reg_One.this, "Please enter your Mobile Number.", Toast.LENGTH_SHORT).show();
                                mobile.requestFocus();
                            }
                        } else {
                            Toast.makeText(Reg_One.this, "Please enter Valid Email Address.", Toast.LENGTH_SHORT).show();
                            email.requestFocus();
                        }
                    } else {
                        Toast.makeText(Reg_One.this, "Please enter your Email.", Toast.LENGTH_SHORT).show();
                        email.requestFocus();
                    }
                } else {
                    Toast.makeText(Reg_One.this, "Please Enter your Name.", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                }
            }
        });
    }

    public final static boolean isValidEmail(CharSequence target){
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Missing keys read as empty strings, so the first launch leaves the fields blank. The confirm
     * field gets the same stored password so a refilled form passes the match check.
     */
    public void SetSharedPrefranceValues()
    {
        SharedPreferences prefs = getSharedPreferences("signupData", MODE_PRIVATE);
        nameStr = prefs.getString("Name", "");
        emailStr = prefs.getString("Email", "");
        passwordStr = prefs.getString("Password", "");
        confirmPasswordStr = prefs.getString("Password", "");
        name.setText(nameStr);
        email.setText(emailStr);
        mobile.setText(prefs.getString("MobileNopref", ""));
        password.setText(passwordStr);
        confirmPassword.setText(passwordStr);
    }

    /**
     * Decodes at one eighth of each dimension (4000x3000 becomes 500x375), scales to 100x100
     * without keeping the aspect ratio, and recycles the intermediate bitmap. If the file does not
     * decode, the view keeps its current image.
     */
    public void setRestoreImage(ImageView imgView, String strPath) {
        String path = strPath;
        System.out.println("--uri--------------------------->" + path);
        Bitmap selectFileold;
        Bitmap myBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 8;
        selectFileold = BitmapFactory.decodeFile(path, options);

        System.out.println("--selectFileold--------------------------->" + selectFileold);
        if (selectFileold != null) {
            myBitmap = Bitmap.createScaledBitmap(selectFileold, 100, 100, true);
            selectFileold.recycle();
        }

        if (myBitmap != null) {
            imgView.setImageBitmap(myBitmap);
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState and redraws the chosen picture before the
     * framework restores view state.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore value of members from saved state
        System.out.println("savedInstanceState:----------------->" + savedInstanceState);
        if (savedInstanceState != null) {
            System.out.println("Orchard:----------------->" + savedInstanceState.getInt("modelselected"));
            selectedImagePath = savedInstanceState.getString("imagesselected");
            selectedImageIndex = savedInstanceState.getInt("tractorSelected");
            // A missing camera Uri was saved as "", so this yields an empty Uri rather than null;
            // popImageChooser replaces it before the next capture.
            cameraImagePath = Uri.parse(savedInstanceState.getString("cameraImageSelected"));
            System.out.println("selectedImagePath---------->" + selectedImagePath);
            if (selectedImagePath != null) {
                setRestoreImage(profilePic, selectedImagePath);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tractorSelected", selectedImageIndex);
        outState.putString("imagesselected", selectedImagePath);
        // Stores "" instead of null so that the restore side always receives a string to parse.
        outState.putString("cameraImageSelected", (cameraImagePath != null ? cameraImagePath.toString() : ""));
        super.onSaveInstanceState(outState);
    }

    /* Handle an image taken with the camera or chosen from the gallery */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so every OK result is handled here, and a cancelled
        // pick changes nothing.
        if (resultCode == RESULT_OK) {
            try {
                boolean status;
                boolean bImageUpload = true;
                String path = "";
                System.out.println("--data------------------>" + data);
                // A camera capture given EXTRA_OUTPUT usually returns no data, so the Uri prepared
                // in popImageChooser identifies the photo.
                if (data == null) {
                    status = true;
                    System.out.println("--cameraImagepath------------------>" + cameraImagePath);
                    if (cameraImagePath != null) {
                        selectedImagePath = getPath(cameraImagePath);
                        profileUri = cameraImagePath;
                    } else {
                        status = false;
                    }
                } else {
                    try {
                        Uri uri = data.getData();
                        System.out.println("Image selected: " + uri.getPath());
                        System.out.println("Image selected path: " + getPath(uri));
                        System.out.println("Image selected Tractor: " + selectedImageIndex);
                        // Only the resolved path's ending is tested: a path ending in "jpg" or
                        // "png" is accepted and shown, so "photo.jpeg" falls into the unsupported
                        // branch below.
                        if (getPath(uri).toLowerCase().endsWith("jpg") || getPath(uri).toLowerCase().endsWith("png")) {
                            status = true;
                            selectedImagePath = getPath(uri);
                            profileUri = uri;
                            setRestoreImage(profilePic, selectedImagePath);
                        } else if (getPath(uri).toLowerCase().endsWith("3gp")|| getPath(uri).toLowerCase().endsWith("mp4")) {
                            status = false;
                            bImageUpload = false;
                            Toast.makeText(this, "Video Filetype is not supported", Toast.LENGTH_SHORT).show();
                        } else {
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
                // bImageUpload is false only for rejected file types. status is false when the
                // camera Uri is missing or the gallery lookup throws, and that case shows the
                // memory toast.
                if (bImageUpload) {
                    if (status) {
                        try {
                            path = selectedImagePath;
                            System.out.println("--uri--------------------------->" + path);
                            Bitmap selectFileold;
                            Bitmap myBitmap = null;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This decode at one sixth, scaled to 100x180, only tests that the
                            // file can be decoded; the scaled bitmap is not displayed.
                            options.inSampleSize = 6;
                            selectFileold = BitmapFactory.decodeFile(path, options);

                            System.out.println("--selectFileold--------------------------->" + selectFileold);
                            if (selectFileold != null) {
                                myBitmap = Bitmap.createScaledBitmap(selectFileold, 100, 180, true);
                                selectFileold.recycle();
                            }

                            if (myBitmap == null) {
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

                // Runs whatever happened above. path is set only when the checks above passed;
                // otherwise it stays "" and the decode yields null, so the steps below end in the
                // outer catch.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 10;
                Bitmap bm = BitmapFactory.decodeFile(path,options);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressed before the EXIF rotation below, so imageCode holds the image as
                // stored in the file.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
                byte[] b = baos.toByteArray();
                imageCode = Base64.encodeToString(b, Base64.DEFAULT);

                // The EXIF orientation tag decides how far to turn the displayed bitmap, for
                // example ORIENTATION_ROTATE_90 turns it 90 degrees.
                ExifInterface ei = new ExifInterface(path);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bm=rotateImage(bm, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bm=rotateImage(bm, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bm=rotateImage(bm, 270);
                        break;

                    // Normal, undefined and any other tag leave the bitmap as decoded.
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                }

                profilePic.setImageBitmap(bm);

                // Decodes imageCode again and compresses it at quality 50 into the same stream,
                // after the earlier bytes. imageCode itself keeps the quality-100 text.
                byte[] byteArray = Base64.decode(imageCode, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                System.out.println("--imageCode--------------------------->" + imageCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a copy through a rotation matrix with filtering on; for 90 or 270 degrees width and
     * height swap, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Looks the Uri up in the MediaStore DATA column and returns the first row's file path.
     * managedQuery ties the cursor to the activity's lifecycle. A null cursor falls back to the
     * Uri's own path, and a null Uri returns null.
     */
    public String getPath(Uri uri) {
        String path = null;
        String[] projection;
        if (uri != null) {
            projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            } else {
                return uri.getPath();
            }
        }
        return path;
    }

    /* Choose an Audio from Gallery */

    public void openGalleryAudio() {
        Intent intent = new Intent();
        intent.setType("images/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Audio file < 3MB "), 12);
    }

    /**
     * Clears the camera Uri first so a failure below leaves it null rather than pointing at an
     * earlier file. The memory figures are only logged; dividing by 1048576 turns bytes into MiB,
     * so 2147483648 bytes reads as 2048.
     */
    private void popImageChooser() {
        this.cameraImagePath = null;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        System.out.println("----->In popImageChooser:" + availableMegs);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            long percentAvail = mi.availMem / mi.totalMem;

            System.out.println("----->In popImageChooser:" + percentAvail);
        }
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If building the output Uri throws, the camera intent is left out and only the gallery
        // pick is offered, with cameraImagePath still null.
        try {
            this.cameraImagePath =  getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImagePath);
            cameraIntents.add(captureIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // The gallery pick is the chooser's main intent and the camera capture is added as an
        // extra initial option; both report back under request code 1.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Get Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Wraps the file in a file: Uri; it depends on getOutputMediaFile returning a file.
     */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds a file in a "Orchard" folder under the public DCIM directory, named "IMG_" plus the
     * time in yyyyMMdd_HHmmss form and ".jpg". Two captures within the same second get the same
     * name.
     */
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;
        try {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Orchard");

            Log.d("Orchard", mediaStorageDir.getAbsolutePath());
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // When the folder cannot be created the method returns null and no file is built.
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("Orchard", "failed to create directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return mediaFile;
    }

    /**
     * Downloads the social profile image on a background thread and shows it in profilePic on the
     * main thread.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            // Each URL replaces the previous result, so only the last one's bitmap is returned.
            for (String url : urls) {
                bitmap = downloadImage(url);
            }
            return bitmap;
        }

        // Sets the Bitmap returned by doInBackground
        @Override
        protected void onPostExecute(Bitmap result) {
            profilePic.setImageBitmap(result);
        }

        // Creates Bitmap from InputStream and returns it
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Sample size 1 decodes at full resolution.
            bmOptions.inSampleSize = 1;
            try {
                InputStream stream = getHttpConnection(url);
                // The stream is null when the server did not answer HTTP 200 or the connection
                // failed.
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            // A malformed URL throws here and reaches downloadImage's IOException handler, which
            // returns null.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // Any exception in this block, including the cast, is caught, and the method
                // returns null. Only an HTTP 200 response returns the body stream.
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

/*
 * Shows the details of a scanned card handed in through the launching Intent and, in edit mode,
 * lets the user change them and send them to the server. onCreate sets up the toolbar and fields,
 * picks read-only or editable mode from the "from" extra, fills the fields and loads the card
 * image through Universal Image Loader. In read-only mode, tapping phone, email or website starts
 * a call, a mail chooser or a browser using the values from the Intent. In edit mode the update
 * button checks the fields, shows a progress dialog and calls UpdateDetails, whose Retrofit
 * callbacks dismiss it and either go back to CardBank or report the error. The inner
 * GetImageFromUrl task is a separate path that downloads a bitmap over HTTP off the UI thread.
 */
package com.dravevia.handshake.scanCard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.dravevia.handshake.activities.CardBank;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanedCardDetails extends AppCompatActivity {
    /**
     * These hold the values as they came in the Intent, not what the user typed; the click
     * handlers below act on these copies, while UpdateDetails reads the EditTexts.
     */
    String imageStr, from, userID, scanedCardID, noteStr, nameStr, phoneStr, emailStr, websiteStr;

    ImageView image;
    private EditText note, name, phone, email, website;
    private Button updateScanedCard;
    private Toolbar mToolbar;
    protected ImageLoader imageLoader;
    /**
     * Built once in onCreate and reused for the single displayImage call there.
     */
    private DisplayImageOptions options;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scaned_card_details);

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
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Scan Card Details </font>"));

        image = (ImageView) findViewById(R.id.cardimage_details);
        note = (EditText) findViewById(R.id.note);
        name = (EditText) findViewById(R.id.name_tv);
        email = (EditText) findViewById(R.id.email_tv);
        website = (EditText) findViewById(R.id.website_tv);
        phone = (EditText) findViewById(R.id.phone_tv);
        updateScanedCard = (Button) findViewById(R.id.updateScanedCard);
        updateScanedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, phone, email, and only the first failing one shows a
                // toast and takes focus, so a form with several problems reports them one at a
                // time.
                if (name.getEditableText().toString().equals("")) {
                    Toast.makeText(ScanedCardDetails.this, "Please Enter Name.", Toast.LENGTH_SHORT).show();
                    name.requestFocus();
                } else if (phone.getEditableText().toString().equals("")) {
                    Toast.makeText(ScanedCardDetails.this, "Please enter Phone Number.", Toast.LENGTH_SHORT).show();
                    phone.requestFocus();
                } else if (!isValidEmail(email.getEditableText().toString())) {
                    Toast.makeText(ScanedCardDetails.this, "Please enter Valid Email Address.", Toast.LENGTH_SHORT).show();
                    email.requestFocus();
                } else {
                    // Kept in a field so the callbacks can dismiss it. Outside taps do not
                    // close it while the request is pending.
                    pd = new ProgressDialog(ScanedCardDetails.this);
                    pd.setMessage("Uploading Scaned Card.");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // The dialog must be shown before the request starts, because both Retrofit
                    // callbacks dismiss it.
                    UpdateDetails(scanedCardID);
                }
            }
        });

        Intent i = getIntent();
        from = i.getStringExtra("from");
        // Only the value "edit", in any letter case, makes the form editable and shows the update
        // button; any other value leaves all five fields disabled.
        if (from.equalsIgnoreCase("edit")) {
            scanedCardID = i.getStringExtra("ScanCardID");
            userID = i.getStringExtra("UserID");
            imageStr = i.getStringExtra("imageUrl");
            updateScanedCard.setVisibility(View.VISIBLE);
            note.setEnabled(true);
            name.setEnabled(true);
            phone.setEnabled(true);
            email.setEnabled(true);
            website.setEnabled(true);

        } else {
            note.setEnabled(false);
            name.setEnabled(false);
            phone.setEnabled(false);
            email.setEnabled(false);
            website.setEnabled(false);
        }
        noteStr = i.getStringExtra("note");
        nameStr = i.getStringExtra("name");
        phoneStr = i.getStringExtra("mobile");
        emailStr = i.getStringExtra("email");
        websiteStr = i.getStringExtra("website");
        // Whatever was read from "imageUrl" above is replaced here, so the "image" extra is the
        // value that gets displayed and sent by UpdateDetails.
        imageStr = i.getStringExtra("image");


        note.setText(noteStr);
        phone.setText(phoneStr);
        email.setText(emailStr);
        website.setText(websiteStr);
        name.setText(nameStr);

        // The loader is a process-wide singleton, set up here with the default configuration
        // before its first use below.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Empty or failed loads show logo_login instead; RGB_565 uses 2 bytes per pixel instead of
        // 4 for ARGB_8888, and each image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo_login)
                .showImageOnFail(R.drawable.logo_login)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Cancels any Picasso load still bound to this view, so it cannot later overwrite the
        // image set by Universal Image Loader.
        Picasso.with(image.getContext()).cancelRequest(image);
        // An empty string skips loading, so the view keeps whatever the layout gives it.
        if (!imageStr.equals(""))
            imageLoader.displayImage(imageStr,
                    image, options, new SimpleImageLoadingListener());

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing only happens in read-only mode and uses the phone number from the
                // Intent, not any edited text.
                if (!phoneStr.equals("")) {
                    if (!from.equalsIgnoreCase("edit")) {

                        // ACTION_CALL dials at once and needs CALL_PHONE at runtime; without it
                        // the tap only asks for the permission (request code 0), and the user has
                        // to tap again to place the call.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                android.Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {

                            String permissions[] = {Manifest.permission.CALL_PHONE};
                            Log.i("saz", "permission not granted");
                            ActivityCompat.requestPermissions(ScanedCardDetails.this,
                                    permissions, 0);
                        } else {
                            Intent in = new Intent(Intent.ACTION_CALL);
                            in.setData(Uri.parse(
                                    "tel:" + phoneStr));
                            startActivityForResult(in, 0);
                        }
                    }
                }
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This empty check comes before the mode check, so the "Email Not Set" toast also
                // shows in edit mode.
                if (emailStr.equals("")) {
                    Toast.makeText(ScanedCardDetails.this, "Email Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    // The address goes into EXTRA_EMAIL as a one-element array, and the chooser
                    // lets the user pick a mail app.
                    if (!from.equalsIgnoreCase("edit")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailStr});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\nSent from HandShake App...");
                        startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 0);
                    }
                }
            }
        });
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with email, the "Website Not Set" toast shows in both modes, and opening the
                // browser happens only in read-only mode.
                if (websiteStr.equals("")) {
                    Toast.makeText(ScanedCardDetails.this, "Website Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    if (!from.equalsIgnoreCase("edit")) {
                        // The scheme is always added in front of the stored value, so a value such
                        // as a bare host name becomes an http URI that ACTION_VIEW can open.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("http://" + websiteStr)));
                    }
                }
            }
        });

    }

    /**
     * Static, so it holds no activity state; it is true only when the whole sequence matches the
     * pattern, not just a part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void UpdateDetails(String ScanCardID) {
        // The member id comes from the "profileData" preferences and is sent as an empty string if
        // it was never saved.
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        // A new adapter and service proxy are built on every call, pointed at the endpoint in
        // Constants.url.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        // The action name, card id, image value and member id come first, then the edited name,
        // email, phone, website and note; the remaining positional parameters are sent as empty
        // strings, so the order of the arguments must follow the RestInterface method.
        restInterface.UpdateScanedCard("UpdateSCard", ScanCardID, imageStr, memberId, name.getEditableText().toString(), "", email.getEditableText().toString(), phone.getEditableText().toString(), "", "", "", "", "", "", "", "", "", "", website.getEditableText().toString(), note.getEditableText().toString(), new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                // The returned list is not read; any successful response counts as an update.
                pd.dismiss();
                Toast.makeText(ScanedCardDetails.this, "Card details updated successfully.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(ScanedCardDetails.this, CardBank.class);
                intent.putExtra("from", "scanupdate");
                // CLEAR_TOP brings an existing CardBank in the task to the front and closes the
                // activities above it, and finish() also removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is dismissed and the form stays open with its values, so the user can
                // press update again.
                pd.dismiss();
                Toast.makeText(ScanedCardDetails.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An inner, non-static class, so it can reach the activity's runOnUiThread and getResources;
     * it downloads the bitmap in the background and sets it on the given view.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public GetImageFromUrl(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            Bitmap bitmap = null;
            // Each URL is downloaded in turn and only the last result is kept; with no URLs the
            // task returns null and the placeholder is shown.
            for (String strUrl : url) {
                bitmap = downloadImage(strUrl);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                // onPostExecute already runs on the UI thread, so this Runnable runs right away
                // and shows the dp_avtar placeholder whenever the download gave no bitmap.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.dp_avtar));
                    }
                });
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }

        /**
         * Get a Bitmap from the URL
         */
        private Bitmap downloadImage(String stringUrl) {
            Bitmap bitmap = null;
            BitmapFactory.Options bmOptions;
            bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution with no downscaling.
            bmOptions.inSampleSize = 1;

            try {
                // A malformed URL throws IOException from the helper, which is caught below and
                // leaves the bitmap null.
                InputStream stream = getHttpConnection(stringUrl);
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                // The helper returns null for a non-200 response or a failed connection, so the
                // stream is only closed when there is one.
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
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // The cast is inside the try, so a URL whose connection is not HTTP, along with
                // any connect error, is printed and gives a null stream rather than an exception.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // Only a 200 response returns a body; redirects that are not followed and error
                // codes all give null.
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

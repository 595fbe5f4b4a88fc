/*
 * Shows the result of a barcode scan. The scanned Barcode arrives as a Parcelable extra named
 * "Barcode" and its displayValue is shown in a toast. The accept button asks whether to share the
 * user's card: YES opens CreateCardType and NO closes this screen. The inner BlurAsyncTask
 * captures the activity on a background thread and blurs the capture. Back on the UI thread it
 * applies the result as the full-screen background of the alert field, then shows that dialog.
 */
package com.dravevia.handshake.QRScan.camera.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.R;
import com.dravevia.handshake.utils.AppUtils;
import com.dravevia.handshake.utils.BlurView;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Activity to display barcode values
 * <p/>
 */
public class BarCodeResultActivity extends AppCompatActivity {

    private Button acceptButton;
    /**
     * Dialog that BlurAsyncTask styles and shows; onPostExecute dereferences it, so it must be
     * assigned before that task finishes.
     */
    private AlertDialog alert;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_code_resultactivity);
        acceptButton = (Button) findViewById(R.id.acceptButton);

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BarCodeResultActivity.this);
                // NO dismisses the dialog and finishes the activity, returning to the previous
                // screen.
                dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        BarCodeResultActivity.this.finish();
                    }

                })
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            // YES keeps this activity on the back stack while CreateCardType
                            // opens, so finishing that screen returns here.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent cardtype = new Intent(BarCodeResultActivity.this, CreateCardType.class);

                                startActivity(cardtype);
                            }

                        })
                        .setMessage("Do you want to share your card")
                        .show();

            }
        });
        // getParcelableExtra gives null when the launching Intent has no "Barcode" extra, and the
        // next line would then throw, so callers always need to supply it.
        final Barcode barcode = getIntent().getParcelableExtra("Barcode");
        final Point[] p = barcode.cornerPoints;
        // Concatenating with an empty string turns a null displayValue into the text "null"
        // instead of passing null to the toast.
        Toast.makeText(BarCodeResultActivity.this, "" + barcode.displayValue, Toast.LENGTH_SHORT).show();
    }

    /**
     * Blurs a screenshot of the activity and uses it as the full-screen background of the alert dialog.
     */
    class BlurAsyncTask extends AsyncTask<Void, Integer, Bitmap> {

        private final String TAG = BlurAsyncTask.class.getName();

        @Override
        protected Bitmap doInBackground(Void... voids) {

            // Runs off the main thread: the activity is captured by AppUtils.takeScreenShot and
            // passed to fastBlur with 10 as its second argument; a null result makes onPostExecute
            // skip the dialog.
            Bitmap srcBitmap = AppUtils.takeScreenShot(BarCodeResultActivity.this);
            return new BlurView().fastBlur(srcBitmap, 10);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread. The window's background, size and gravity are set before
            // show() so the dialog opens full-screen over the blurred image.
            if (bitmap != null) {
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                Window dialog_window = alert.getWindow();
                dialog_window.setBackgroundDrawable(background);
                dialog_window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog_window.setGravity(Gravity.CENTER);
                alert.show();
                // The title view is looked up only after show(); when the dialog has no title view
                // the lookup returns null and the centring is skipped.
                TextView textView = (TextView) alert.findViewById(android.R.id.title);
                if (textView != null) {

                    textView.setGravity(Gravity.CENTER);
                }
            }

        }
    }
}

/*
 * Runs a scan in two stages chained by callbacks: onCreate reads the photo file into bytes and
 * uploads them to Firebase Storage, the upload's success listener calls ScanCard with the storage
 * path, and ScanCard's Retrofit callback shows and stores the server's answer. One progress dialog
 * spans both stages and is dismissed at each ending. showError reports failures both in the result
 * text and as a toast. The result file is written only when the server answers with at least one
 * item.
 */
package com.dravevia.handshake.scanCard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.CardBank;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Scans a photographed paper card (started by DashBoardUser with IMAGE_PATH, the photo, and
 * RESULT_PATH, a private file name): shows the photo, uploads it to scan/<memberId>/<UUID>.jpg,
 * asks the server to recognise it (ScanCard), shows the answer and writes it to RESULT_PATH.
 * A button leads to the card bank's scanned tab.
 */
public class ResultsActivity extends Activity {

    private TextView resultText;
    /**
     * A bare file name in the app's private files directory, as openFileOutput requires; it
     * defaults to "result.txt" when the intent has none.
     */
    private String resultPath;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_activity);
        ImageView scanImage = (ImageView) findViewById(R.id.scanImage);
        resultText = (TextView) findViewById(R.id.resultText);
        Button scannedCards = (Button) findViewById(R.id.scannedCards);
        scannedCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ResultsActivity.this, CardBank.class);
                i.putExtra("from", "scanupdate");
                // Clears the activities above an existing CardBank and closes this screen; the
                // "from" extra tells CardBank where it was opened from.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        String imagePath = getIntent().getStringExtra("IMAGE_PATH");
        resultPath = getIntent().getStringExtra("RESULT_PATH");
        if (resultPath == null) {
            resultPath = "result.txt";
        }

        byte[] photo = null;
        if (imagePath != null && new File(imagePath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the preview at a quarter of each side, a sixteenth of the pixels, so
            // 4000x3000 becomes 1000x750; the upload uses the full file bytes read separately.
            options.inSampleSize = 4;
            scanImage.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
            photo = readFile(imagePath);
        }
        // A missing path, a missing file and an unreadable file all end here, before any dialog or
        // upload starts.
        if (photo == null) {
            showError("No photo to scan.");
            return;
        }

        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        // The random UUID gives every scan its own object, so scanning again never overwrites an
        // earlier photo; with no stored member id the path becomes "scan//" plus the UUID.
        final String path = "scan/" + memberId + "/" + UUID.randomUUID().toString() + ".jpg";
        progressDialog = ProgressDialog.show(this, "", "Scanning Card...", true);
        FirebaseStorage.getInstance().getReference().child(path).putBytes(photo)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The dialog stays up; ScanCard dismisses it when the server answers or
                        // fails.
                        ScanCard(path);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // An upload failure ends the chain here and ScanCard never runs.
                        progressDialog.dismiss();
                        showError("Error: upload failed");
                    }
                });
    }

    /** Asks the text recognition to make a scanned card from the uploaded photo. */
    private void ScanCard(String fileName) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.ScanCard("ScanCard", fileName, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();
                // An empty answer counts as an error and nothing is written to the result file.
                if (responcesArray.size() == 0) {
                    showError("failed: no answer");
                    return;
                }
                String answer = responcesArray.get(0).getReturnMessage();
                resultText.setText(answer);
                // The answer is shown and saved whatever its return value; a value other than "1"
                // additionally pops the message as a toast.
                writeResult(answer);
                if (!responcesArray.get(0).getReturnValue().equals("1")) {
                    Toast.makeText(ResultsActivity.this, answer, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                showError("failed" + error);
            }
        });
    }

    private void showError(String message) {
        resultText.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the result file's contents with the UTF-8 bytes of text; a write failure is only
     * logged, and the answer stays on screen.
     */
    private void writeResult(String text) {
        try {
            FileOutputStream out = openFileOutput(resultPath, MODE_PRIVATE);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 8 KB chunks until read returns -1; any IOException gives null, which
     * onCreate treats as no photo.
     */
    private static byte[] readFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}

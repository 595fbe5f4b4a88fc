package com.dravevia.handshake.QRScan.camera.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravevia.handshake.R;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Stand-in for the device's camera and barcode detector (the QR scanner is a device, not rebuilt):
 * the user types the value the camera would have read (qrValue), and "Scan" (qrScan) hands it back
 * to the caller as a Barcode under the "Barcode" extra, with RESULT_OK.
 */
public class QRScannerActivity extends Activity {

    public EditText code;
    public Button scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        code = new EditText(this);
        code.setId(R.id.qrValue);
        code.setHint("Value of the QR code in front of the camera");
        scan = new Button(this);
        scan.setId(R.id.qrScan);
        scan.setText("Scan");
        layout.addView(code);
        layout.addView(scan);
        setContentView(layout);

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = code.getText().toString().trim();
                if (value.length() == 0) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra("Barcode", new Barcode(value, new Point[0]));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}

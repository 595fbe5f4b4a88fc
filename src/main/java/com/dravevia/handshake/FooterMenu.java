package com.dravevia.handshake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dravevia.handshake.CreateCard.CreateCardTab;
import com.dravevia.handshake.QRScan.camera.barcode.QRScannerActivity;
import com.dravevia.handshake.activities.CardBank;
import com.dravevia.handshake.activities.CardList;
import com.dravevia.handshake.activities.DashBoardUser;
import com.dravevia.handshake.activities.Inbox;
import com.dravevia.handshake.activities.SendCardList;
import com.dravevia.handshake.activities.Views;
import com.dravevia.handshake.meeting.Meeting_MainActivity;

/**
 * The dashboard's eight shortcuts: each public listener opens one screen from the given activity.
 * Scan asks for a QR code (the scanner's result comes back to the activity, MainActivity) or a
 * paper card (the dashboard fragment's camera).
 */
public class FooterMenu {

    /** Request code of the QR scanner, read back in MainActivity.onActivityResult. */
    public static final int RC_BARCODE = 9001;

    private final Activity activity;

    public View.OnClickListener create, inbox, meeting, views, cardBank, send, scan, mycards;

    public FooterMenu(Activity activity) {
        this.activity = activity;

        create = open(CreateCardTab.class, "create");
        inbox = open(Inbox.class, null);
        meeting = open(Meeting_MainActivity.class, null);
        views = open(Views.class, null);
        // CardBank reads "from" without a null check.
        cardBank = open(CardBank.class, "dashboard");
        send = open(SendCardList.class, null);
        mycards = open(CardList.class, null);
        scan = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseScan();
            }
        };
    }

    /** A listener that starts the screen, with the "from" extra when one is given. */
    private View.OnClickListener open(final Class<?> screen, final String from) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, screen);
                if (from != null) {
                    i.putExtra("from", from);
                }
                activity.startActivity(i);
            }
        };
    }

    private void chooseScan() {
        new AlertDialog.Builder(activity)
                .setTitle("Scan a card")
                .setItems(new String[]{"QR code", "Paper card"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            activity.startActivityForResult(new Intent(activity, QRScannerActivity.class), RC_BARCODE);
                        } else {
                            capturePaperCard();
                        }
                    }
                })
                .show();
    }

    /** The photo goes through DashBoardUser's camera path (its onActivityResult starts ResultsActivity). */
    private void capturePaperCard() {
        if (activity instanceof FragmentActivity) {
            Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.main_container);
            if (shown instanceof DashBoardUser) {
                ((DashBoardUser) shown).captureImageFromCamera();
            }
        }
    }
}

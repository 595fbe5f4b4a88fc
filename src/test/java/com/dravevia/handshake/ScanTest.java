/*
 * Checks both paths that the dashboard's scan_dash choice offers. Item 0 opens the QR scanner,
 * where the code is typed into qrValue. Item 1 takes a photo of a paper card. On the QR path a
 * professional card is found by its code, and the member then accepts it into the card bank or
 * rejects it. On the photo path the image is uploaded and a scanned card is recorded whose
 * BackgroundImage points at the uploaded file. The last test stops the server part-way through to
 * check that failing calls are reported and the screen stays usable.
 */
package com.dravevia.handshake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.dravevia.handshake.QRScan.camera.barcode.QRScannerActivity;
import com.dravevia.handshake.activities.CardBank;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivityProfessionalScaned;
import com.dravevia.handshake.scanCard.ResultsActivity;
import com.dravevia.handshake.scanCard.ScanedCardDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Store;

/** Scanning a professional card's QR code or a paper card. */
public class ScanTest extends AppTest {

    @Test
    public void scannedQRCodeSavesTheProfessionalCardToTheCardBank() {
        String carla = signUp("Carla Diaz", "carla@example.com", "+34600111222", "secret3");
        String card = addProfessionalCard(carla, "Carla Diaz", "Architect");
        String asha = signedInMember();

        // The code is the member id followed directly by the name and the email, with no
        // separators.
        scanQRCode(carla + "Carla Diaz" + "carla@example.com");
        device.waitFor(() -> device.screen().contains("Architect"));
        device.click("acceptButton");
        // Accepting opens a confirmation dialog, and the card is saved only after its positive
        // answer.
        device.answer(AlertDialog.BUTTON_POSITIVE);
        device.waitForToast("Card Saved Scccessfully");
        device.waitForScreen(MainActivity.class);

        assertEquals(1, store.cardBank.size());
        Store.BankEntry saved = store.cardBank.get(0);
        assertEquals(asha, saved.ownerId);
        assertEquals(card, saved.cardId);
        // A professional card lands in the bank marked as business, under the scanning member,
        // Asha, as owner.
        assertTrue(saved.business);
    }

    @Test
    public void unknownCodeAfterAScanLeavesNothingToConfirm() {
        String carla = signUp("Carla Diaz", "carla@example.com", "+34600111222", "secret3");
        addProfessionalCard(carla, "Carla Diaz", "Architect");
        signedInMember();
        scanQRCode(carla + "Carla Diaz" + "carla@example.com");
        device.waitFor(() -> device.screen().contains("Architect"));
        // Rejecting saves nothing and returns to the dashboard, so the next scan starts from
        // MainActivity.
        device.click("rejectButton");
        device.waitForScreen(MainActivity.class);

        scanQRCode("not a member's code");
        // Once the dialog the lookup opened has closed, the scanned-profile details and the accept
        // button must not be showing.
        device.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(device.screen().contains("Architect"));
        assertFalse(device.view("acceptButton").isShown());
    }

    @Test
    public void photoOfAPaperCardBecomesAScannedCardInTheCardBank() throws Exception {
        String asha = signedInMember();
        device.launch(MainActivity.class);
        device.click("scan_dash");
        // Item 1 of the scan choice is the paper-card photo, not the QR scanner.
        device.pick(1);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 90x50 black image is encoded as JPEG here, so the bytes the camera hands over can be
        // compared exactly with what the server stored.
        ImageIO.write(new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        device.takePhoto(photo.toByteArray());
        device.waitForScreen(ResultsActivity.class);
        device.waitFor(() -> device.text("resultText").equals("Card scanned."));
        // ResultsActivity also writes its result text to result.txt in the app's files directory.
        assertEquals("Card scanned.", new String(Files.readAllBytes(new File(context().getFilesDir(), "result.txt").toPath()), "UTF-8"));

        assertEquals(1, store.scannedCards.size());
        Store.ScannedCard scanned = store.scannedCards.values().iterator().next();
        assertEquals(asha, scanned.userId);
        String image = scanned.get("BackgroundImage");
        // BackgroundImage is the download URL, server.url() + "/storage/" + name. Cutting off that
        // prefix gives the key in store.files. For example, ".../storage/abc.jpg" becomes
        // "abc.jpg".
        assertArrayEquals(photo.toByteArray(), store.files.get(image.substring((server.url() + "/storage/").length())));

        device.click("scannedCards");
        device.waitForScreen(CardBank.class);
        device.waitFor(() -> ((ListView) device.view("card_listView")).getCount() == 1);
        // The click goes to layoutCardList inside row 0, not to the row itself. settle lets the
        // new screen start before its intent is read.
        device.clickInRow("card_listView", 0, "layoutCardList");
        device.settle();
        assertEquals(image, device.waitForScreen(ScanedCardDetails.class).getIntent().getStringExtra("image"));
    }

    @Test
    public void confirmOrUpdateThatCannotReachTheServerLetsGoOfTheScreen() {
        String carla = signUp("Carla Diaz", "carla@example.com", "+34600111222", "secret3");
        addProfessionalCard(carla, "Carla Diaz", "Architect");
        signedInMember();
        scanQRCode(carla + "Carla Diaz" + "carla@example.com");
        device.waitFor(() -> device.screen().contains("Architect"));
        // The server is stopped only after the card has loaded, so the only call that fails is the
        // one made on accept.
        server.stop();
        device.click("acceptButton");
        device.answer(AlertDialog.BUTTON_POSITIVE);
        waitForFailure("Server not responding");

        // The edit screen is opened directly with a ScanCardID and an empty image, because with
        // the server down no scanned card can be recorded first.
        device.launch(intent(ScanedCardDetails.class).putExtra("from", "edit").putExtra("ScanCardID", "1").putExtra("image", ""));
        device.type("name_tv", "Farah Ali");
        device.type("phone_tv", "+971501234567");
        device.type("email_tv", "farah@example.com");
        device.click("updateScanedCard");
        waitForFailure("failed");
        // After the failed update the member stays on the edit screen.
        assertTrue(device.top() instanceof ScanedCardDetails);
    }

    /** A member with a casual card, signed in; returns the id. */
    private String signedInMember() {
        String id = signUp("Asha Rao", "asha@example.com", "+919876543210", "secret1");
        addCasualCard(id, "Asha Rao", "1", true);
        signIn("asha@example.com", "secret1");
        return id;
    }

    /** From the dashboard's scan, the QR code; the camera reads value. */
    private void scanQRCode(String value) {
        // MainActivity is launched only if it is not already on top. For example, after a reject
        // the dashboard is already showing.
        if (!(device.top() instanceof MainActivity)) {
            device.launch(MainActivity.class);
        }
        device.click("scan_dash");
        device.pick(0);
        device.waitForScreen(QRScannerActivity.class);
        device.type("qrValue", value);
        device.click("qrScan");
        device.waitForScreen(ProfileDetailsActivityProfessionalScaned.class);
    }
}

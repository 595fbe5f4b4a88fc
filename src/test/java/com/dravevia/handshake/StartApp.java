/*
 * Runs the app interactively. main runs run as a JUnit test under Robolectric. run starts a
 * backend server unless backend.url names one, and points Constants.url and Firebase Storage at
 * that server. It then launches Splash and reads commands from standard input one line at a time,
 * passing each to Device until it reads quit or input ends.
 */
package com.dravevia.handshake;

import android.app.AlertDialog;

import com.dravevia.handshake.activities.Splash;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * Starts the program: the backend stand-in (or -Dbackend.url=... for one already running) and the
 * launcher activity, Splash, under Robolectric as the device. It prints each screen it reaches and
 * takes commands from standard input (see HELP). Run it with the command in the README; it is not a
 * test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static final String HELP = "commands: type <id> <text> | click <id> | row <listId> <n> | tap <listId> <n> <id> | menu <itemId>"
            + " | yes | no | pick <n> (item of a list dialog) | photo <jpeg file> (the camera's shot) | back | wait | show | quit";

    public static void main(String[] args) {
        // The property is set before JUnitCore runs, so Robolectric sees it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only if run finished without a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String url = System.getProperty("backend.url");
        if (url == null) {
            // The port comes from -Dport and defaults to 8080.
            url = BackendServer.start(Integer.getInteger("port", 8080)).url();
            System.out.println("Backend stand-in running at " + url);
        }
        Constants.url = url;
        URI uri = URI.create(url);
        // Uploads go to the same host and port as the backend. This is set before Splash launches,
        // so every upload the app makes goes there.
        FirebaseStorage.getInstance().useEmulator(uri.getHost(), uri.getPort());

        Device device = new Device(System.out);
        device.launch(Splash.class);
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The line is split into at most three parts, so the text after the id keeps its
            // spaces. For example, "type name_tv Farah Ali" gives type, name_tv and "Farah Ali".
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "click": device.click(w[1]); break;
                    case "row": device.clickRow(w[1], Integer.parseInt(w[2])); break;
                    // The third part holds "n id" and is split again. For example, "tap
                    // card_listView 0 layoutCardList" taps layoutCardList in row 0.
                    case "tap": device.clickInRow(w[1], Integer.parseInt(w[2].split(" ")[0]), w[2].split(" ")[1]); break;
                    case "menu": device.menu(w[1]); break;
                    case "yes": device.answer(AlertDialog.BUTTON_POSITIVE); break;
                    case "no": device.answer(AlertDialog.BUTTON_NEGATIVE); break;
                    case "pick": device.pick(Integer.parseInt(w[1])); break;
                    case "photo": device.takePhoto(Files.readAllBytes(Paths.get(w[1]))); break;
                    case "back": device.back(); break;
                    // "wait" does nothing itself but still runs the settle loop below.
                    case "wait": break;
                    case "show": System.out.print(device.screen()); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println(HELP);
                }
                // After each command the device is settled 50 times with 20 ms pauses, about one
                // second, before the next line is read.
                for (int i = 0; i < 50; i++) {
                    device.settle();
                    Thread.sleep(20);
                }
            } catch (Exception | AssertionError e) {
                // Errors, including failed assertions, are printed and the loop goes on, so one
                // bad command doesn't end the session.
                System.out.println("! " + e);
            }
        }
    }
}

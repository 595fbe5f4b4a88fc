package com.dravevia.handshake;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * The phone, as far as the app's screens see it, under Robolectric: starts the activities the app
 * asks for, finishes the ones that finish, hands results back, and lets the looper run while the
 * server answers. Intents for other apps (call, mail, browser, camera, contacts) are kept in
 * handedOver. The tests and StartApp drive the app through it.
 */
public class Device {

    /** Intents the app handed to other apps of the device. */
    public final List<Intent> handedOver = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();
    /** The screen that last asked another app for a result (camera, gallery, picker), and its code. */
    private Entry waitingOnDevice;
    private Activity lastStarted;
    private int waitingCode;
    private final PrintStream log;
    private Dialog seenDialog;
    private android.widget.Toast seenToast;

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Entry requester;
        int requestCode = -1;
    }

    /** log: where each new screen, toast and dialog is printed; null prints nothing. */
    public Device(PrintStream log) {
        this.log = log;
        phoneStart();
    }

    public Activity launch(Intent intent) {
        start(intent, -1, null);
        settle();
        return top();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** Runs the main looper for a moment, then follows the screens the app started or closed. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        follow();
    }

    /** Settles until cond holds; fails with the screen after ten seconds. */
    public void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        settle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out on " + screen());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    /** Settles for this long, so answers already on their way arrive. */
    public void settleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Turns the phone: the top screen is made anew from its saved state, as Android does. */
    public void rotate() {
        Entry e = stack.get(stack.size() - 1);
        boolean last = lastStarted == e.activity;
        e.controller.recreate();
        e.activity = e.controller.get();
        if (last) {
            lastStarted = e.activity;
        }
        settle();
    }

    public <T extends Activity> T waitForScreen(Class<T> cls) {
        waitFor(() -> cls.isInstance(top()));
        return cls.cast(top());
    }

    /** Waits for a toast with this text (the app's only feedback on many screens). */
    public void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view with this id name, on the top screen or in its dialog. */
    public View view(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.dravevia.handshake");
        View v = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            v = dialog.findViewById(id);
        }
        if (v == null) {
            v = top().findViewById(id);
        }
        if (v == null) {
            fail("no view " + idName + " on " + screen());
        }
        return v;
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Types into the field, which has the focus first, as under a finger. */
    public void type(String idName, String text) {
        EditText field = (EditText) view(idName);
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
        field.setText(text);
    }

    public void click(String idName) {
        if (!tap(view(idName))) {
            fail(idName + " does nothing on " + screen());
        }
        settle();
    }

    /** Taps the view as a finger does: a tick box with no click listener of its own toggles. */
    private static boolean tap(View v) {
        if (v instanceof CompoundButton && !v.hasOnClickListeners()) {
            ((CompoundButton) v).toggle();
            return true;
        }
        return v.performClick();
    }

    /** Taps row position of the list: the view in the row that takes taps, else the list's item listener. */
    public void clickRow(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        View row = list.getAdapter().getView(position, null, list);
        View target = tappable(row);
        if (target != null) {
            target.performClick();
        } else if (list.getOnItemClickListener() != null) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            fail("row " + position + " of " + listId + " does nothing on " + screen());
        }
        settle();
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tappable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row views of a list (each made by its adapter), for clicks inside a row. */
    public View row(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    public void menu(String itemIdName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(itemIdName, "id", "com.dravevia.handshake");
        shadowOf(top()).clickMenuItem(id);
        settle();
    }

    /** Presses a button of the alert dialog on screen: AlertDialog.BUTTON_POSITIVE, ... */
    public void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        settle();
    }

    /** Taps item n of the list dialog on screen (AlertDialog.Builder.setItems). */
    public void pick(int n) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(n, null, items), n, n);
        settle();
    }

    /** The other app's answer to the last intent handed over for a result (a photo, a file...). */
    public void deviceReplies(int resultCode, Intent data) {
        shadowOf(waitingOnDevice.activity).callOnActivityResult(waitingCode, resultCode, data);
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The top screen: its class, then the text of each visible text view, with its id. */
    public String screen() {
        Activity a = top();
        if (a == null) {
            return "(no screen)";
        }
        StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + " ==\n");
        describe(a.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  -- dialog --\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            String kind = v instanceof EditText ? "input " : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && v instanceof EditText) {
                text = "(" + ((TextView) v).getHint() + ")";
            }
            if (text.length() > 0 || !name.isEmpty()) {
                out.append("  ").append(kind).append(name.isEmpty() ? "" : name + ": ").append(text).append('\n');
            }
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out);
            }
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append("  row ").append(i).append(":\n");
                describe(list.getAdapter().getView(i, null, list), out);
            }
        }
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // the app's starts, also from a screen already closed (Splash's sign-in answer)
            ShadowActivity.IntentForResult started = lastStarted == null ? null : shadowOf(lastStarted).getNextStartedActivityForResult();
            if (started != null) {
                start(started.intent, started.requestCode, top() == null ? null : stack.get(stack.size() - 1));
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity.isFinishing()) {
                    close(e);
                    changed = true;
                }
            }
        }
        report();
    }

    private void start(Intent intent, int requestCode, Entry requester) {
        Class<? extends Activity> cls = appActivity(intent);
        if (cls == null) {
            handedOver.add(intent);
            if (requestCode >= 0) {
                waitingOnDevice = requester;
                waitingCode = requestCode;
            }
            if (log != null) {
                log.println("-> handed to the device: " + intent + extras(intent));
            }
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity.getClass() == cls) {
                    while (stack.size() > i) {
                        Entry e = stack.get(stack.size() - 1);
                        e.activity.finish();
                        close(e);
                    }
                    break;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.activity.isFinishing()) {
            below.controller.pause().stop();
        }
        Entry e = new Entry();
        e.requestCode = requestCode;
        e.requester = requestCode >= 0 ? requester : null;
        stack.add(e);
        e.controller = Robolectric.buildActivity(cls, intent);
        e.activity = e.controller.get();
        lastStarted = e.activity;
        e.controller.setup();
        if (log != null) {
            log.print(screen());
        }
    }

    private void close(Entry e) {
        boolean wasTop = top() == e.activity;
        stack.remove(e);
        e.controller.pause().stop().destroy();
        if (e.requester != null && stack.contains(e.requester)) {
            ShadowActivity done = shadowOf(e.activity);
            // receiveResult hands it to the fragment that asked, if one did
            shadowOf(e.requester.activity).receiveResult(e.activity.getIntent(), done.getResultCode(), done.getResultIntent());
        }
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).controller.restart().resume();
            if (log != null) {
                log.print(screen());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> appActivity(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void report() {
        if (log == null) {
            return;
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != seenToast) {
            seenToast = toast;
            log.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != seenDialog && dialog.isShowing()) {
            seenDialog = dialog;
            log.print(screen());
        }
    }

    /**
     * What the phone has before the app's first screen, where Robolectric has none: the app's
     * start-up provider (FirebaseInitProvider, in the manifest), the memory figures, the media
     * scanner, and the shared storage with the public folders (Pictures, DCIM...) inside it, one
     * folder for the whole run, as FileProvider keeps the root it first saw.
     */
    private static void phoneStart() {
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) {
            Robolectric.buildContentProvider(FirebaseInitProvider.class).create("com.dravevia.handshake.firebaseinitprovider");
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        memory.totalMem = 2L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Path sdcard = Paths.get("target", "sdcard").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
    }

    /** The phone's media scanner, which Android asks for a content Uri when the app hands the camera a file:// one. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** The extras an app shown the intent would read (the mail's recipients, a chooser's intent...). */
    private static String extras(Intent intent) {
        StringBuilder out = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                out.append("\n     ").append(key).append(" = ").append(value instanceof String[]
                        ? String.join(", ", (String[]) value) : value instanceof Intent ? value + extras((Intent) value) : value);
            }
        }
        return out.toString();
    }

    /**
     * The camera's answer to the photo capture last handed over: jpeg written to the file its
     * EXTRA_OUTPUT names (a file Uri, or the app's FileProvider Uri resolved as the provider does),
     * then OK.
     */
    public void takePhoto(byte[] jpeg) throws Exception {
        Uri output = handedOver.get(handedOver.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        if (output.getScheme().equals("content")) {
            // (writing through the provider's stream needs java.io opened to Robolectric)
            Method paths = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
            paths.setAccessible(true);
            Object strategy = paths.invoke(null, RuntimeEnvironment.getApplication(), output.getAuthority());
            Method toFile = strategy.getClass().getDeclaredMethod("getFileForUri", Uri.class);
            toFile.setAccessible(true);
            file = (File) toFile.invoke(strategy, output);
        }
        Files.write(file.toPath(), jpeg);
        deviceReplies(Activity.RESULT_OK, null);
    }

    /** Taps the view idName inside row position of the list: a row's own button (edit, delete, a template). */
    public void clickInRow(String listId, int position, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.dravevia.handshake");
        View v = row(listId, position).findViewById(id);
        if (v == null || !tap(v)) {
            fail(idName + " in row " + position + " does nothing on " + screen());
        }
        settle();
    }
}

/*
 * Lists the phone's contacts that have a number, and sends the current card to whichever one is
 * tapped. onCreateView loads the list at once if the contacts permission is held, or asks for it
 * and loads when it is granted. loadContacts fills the fragment's contacts list, which the adapter
 * is built over, so a tapped row's position indexes it directly. The tap hands the number to the
 * static sendCard, which may fall back to sendSMS, and row photos go through the static
 * SendCard.cacheManager, made here when still null.
 */
package com.dravevia.handshake.CardShare;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The phone-contacts tab of SendCard: lists the phone's contacts that have a number (photos
 * decoded once into SendCard.cacheManager) and sends the current card to the tapped one, as
 * SendCardFragment does for a typed number (see sendCard).
 */
public class ContactPickerFragment extends Fragment {

    /**
     * Tags the contacts permission request, so onRequestPermissionsResult reloads only for this
     * request.
     */
    private static final int REQUEST_CONTACTS = 5;

    private ListView contactList;
    private TextView noContacts;
    /**
     * The adapter is built over this same list, so the click handler's position picks the tapped
     * row's contact; loadContacts clears and refills it before building the adapter.
     */
    private ArrayList<Contact> contacts = new ArrayList<Contact>();

    public ContactPickerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_picker, container, false);
        contactList = (ListView) rootView.findViewById(R.id.contactList);
        noContacts = (TextView) rootView.findViewById(R.id.noContacts);
        // Sized in bytes, because ThumbnailCache counts each bitmap's byte count. 4 * 1024 * 1024
        // is 4,194,304 bytes; a 96x96 bitmap at 4 bytes per pixel takes 36,864, so about 113 of
        // them fit before the least recently used are dropped. The field is static, so it outlives
        // this fragment.
        if (SendCard.cacheManager == null) {
            SendCard.cacheManager = new ThumbnailCache(4 * 1024 * 1024);
        }

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches contacts because the adapter holds that same list.
                sendCard(getActivity(), contacts.get(position).getPhoneNumberHome());
            }
        });

        // Without the permission the list gets no adapter until the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled. contactList is checked because
        // loadContacts writes to the views made in onCreateView. A denial leaves the list without
        // rows.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && contactList != null) {
            loadContacts();
        }
    }

    /** Reads every phone number of the phone's contacts with its contact's name and photo. */
    private void loadContacts() {
        // Cleared first, so a second load does not list every number twice.
        contacts.clear();
        // The order here fixes the column indexes read below: 0 is the name, 1 the number, 2 the
        // photo uri.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        // The Phone table holds one row per number, so a contact with two numbers appears twice;
        // rows come sorted by name, A to Z.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor leaves the list empty, which shows the noContacts text.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Null, empty and whitespace-only numbers are skipped, so every listed row has
                // something to send to.
                if (number != null && !number.trim().equals("")) {
                    Contact contact = new Contact();
                    contact.setName(cursor.getString(0) == null ? "" : cursor.getString(0));
                    // Formatting is dropped before storing: "+1 (555) 010-0199" becomes
                    // "+15550100199", the form later sent to the server and to SmsManager.
                    contact.setPhoneNumberHome(PhoneNumberUtils.stripSeparators(number));
                    // May be null; the adapter then shows the default avatar.
                    contact.setPhotoUri(cursor.getString(2));
                    contacts.add(contact);
                }
            }
            cursor.close();
        }
        contactList.setAdapter(new ContactAdapter(getActivity(), contacts));
        noContacts.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the current card (Constants.cardId) to one number: ShareCardByMobNo when Constants.from
     * is "send", else ForwardCard from the stored member. "2" (no member has the number) sends the
     * SMS invite instead. The activity closes after every answer; a failure leaves it open.
     */
    public static void sendCard(final Activity activity, final String number) {
        // A new RestAdapter is built on every call, pointed at whatever Constants.url holds at
        // that moment.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        if ("send".equals(Constants.from)) {
            // "true" in any case counts as casual, and the two flags sent are always opposite.
            // IsCasual "TRUE" sends professional false and casual true; "" or "false" sends true
            // and false.
            boolean casual = "true".equalsIgnoreCase(Constants.IsCasual);
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Sending Card...", true);
            restInterface.ShareCard("ShareCardByMobNo", number, Constants.cardId, !casual, casual, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    // Only the first element of the reply is read. "0" and any other value besides
                    // "2" differ only in the toast shown.
                    if (responcesArray.get(0).getReturnValue().equals("2")) {
                        sendSMS(activity, number, SendCardFragment.INVITE);
                    } else if (responcesArray.get(0).getReturnValue().equals("0")) {
                        Toast.makeText(activity, "Card already Sent to " + number, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Card Sent to " + number, Toast.LENGTH_SHORT).show();
                    }
                    activity.finish();
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "failed" + error, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The sender is the member id saved under "memberId", or "" when nothing is stored,
            // which is passed on as it is.
            SharedPreferences preferences = activity.getSharedPreferences("profileData", Activity.MODE_PRIVATE);
            String creatorId = preferences.getString("memberId", "");
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Sharing Cards...", true);
            restInterface.ForwardCard("ForwardCard", creatorId, number, Constants.cardId, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    if (responcesArray.get(0).getReturnValue().equals("2")) {
                        sendSMS(activity, number, SendCardFragment.INVITE);
                    } else {
                        // Any value other than "2" shows the server's own message.
                        Toast.makeText(activity, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                    }
                    activity.finish();
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "failed" + error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /** The SMS invite, as SendCardFragment.sendSMS sends it. */
    public static void sendSMS(Activity activity, String phoneNo, String msg) {
        // Any exception from sending, such as a missing SMS permission, becomes a toast instead of
        // a crash.
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // The null service centre means the default one is used, and the null intents ask for
            // no sent or delivery report, so the toast below only means the message was handed
            // over.
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            Toast.makeText(activity.getApplicationContext(), "SMS Sent to " + phoneNo, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // The "" + keeps the toast text a String even when the exception has no message; the
            // toast then shows "null".
            Toast.makeText(activity.getApplicationContext(), "" + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /** Rows of the contact list: photo (from SendCard.cacheManager, decoded on first use), name, number. */
    private class ContactAdapter extends ArrayAdapter<Contact> {

        ContactAdapter(Activity activity, ArrayList<Contact> data) {
            super(activity, R.layout.contact_picker_row, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every view below is set again to clear the previous
            // contact's values.
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.contact_picker_row, parent, false);
            }
            Contact contact = getItem(position);
            ((TextView) row.findViewById(R.id.contactName)).setText(contact.getName());
            ((TextView) row.findViewById(R.id.contactNumber)).setText(contact.getPhoneNumberHome());
            Bitmap photo = thumbnail(contact.getPhotoUri());
            ImageView photoView = (ImageView) row.findViewById(R.id.contactPhoto);
            if (photo != null) {
                photoView.setImageBitmap(photo);
            } else {
                // Resetting the image matters: a recycled row would otherwise keep another
                // contact's photo.
                photoView.setImageResource(R.drawable.dp_avtar);
            }
            return row;
        }

        /**
         * Returns the cached bitmap if there is one, or else decodes the uri on the calling
         * thread. Only successful decodes are cached, so an unreadable photo is tried again each
         * time its row is drawn.
         */
        private Bitmap thumbnail(String photoUri) {
            if (photoUri == null) {
                return null;
            }
            Bitmap photo = SendCard.cacheManager.get(photoUri);
            if (photo == null) {
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(photoUri));
                    if (in != null) {
                        // decodeStream returns null for data it cannot decode, and that result is
                        // not cached.
                        photo = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                } catch (Exception e) {
                    photo = null;
                }
                if (photo != null) {
                    SendCard.cacheManager.put(photoUri, photo);
                }
            }
            return photo;
        }
    }
}

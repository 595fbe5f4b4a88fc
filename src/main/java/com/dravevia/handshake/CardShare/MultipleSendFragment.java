/*
 * Collects a list of phone numbers and sends the current card to each of them, with one server
 * request per number. The add button builds an international number from the country picker and
 * the typed text, refuses duplicates, and rebuilds the inner AppListAdapter over listItems. That
 * adapter keeps listItems as its own data list, so its remove buttons shrink the same list the
 * send button reads. The send button calls SendCard (ShareCardByMobNo) when Constants.from is
 * "send" and ShareCard (ForwardCard) otherwise. The SendCard activity must store UsercardId and
 * the Constants values before this view is created. Answers that arrive after the activity has
 * finished only send SMS invites or are dropped.
 */
package com.dravevia.handshake.CardShare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.MainActivity;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MultipleSendFragment extends Fragment {

    private ListView listView;
    /**
     * Set to the adapter's data list whenever a row is drawn or removed, so it points at the same
     * list as listItems.
     */
    private ArrayList<Contact> phoneList;
    /**
     * Exactly one of these is true, chosen in onCreateView from Constants.IsCasual, and both are
     * sent with every ShareCardByMobNo request.
     */
    private Boolean casual = false, business = false;
    private EditText mobile;
    private ListView mlistView;
    /**
     * Card id read from the profileData preferences, which the SendCard activity writes before it
     * adds this fragment.
     */
    private String usercardId;
    private ImageView sendMulti;
    private ArrayList<String> selectedContacts;
    /**
     * Numbers to send to, in the order they were added; the adapter's remove button deletes
     * entries from this same list.
     */
    ArrayList<Contact> listItems;
    ArrayAdapter<String> adapter;
    private AppListAdapter mListAdapter;
    CountryCodePicker ccp;
    /**
     * False until the first number is added; the first add skips the duplicate scan and then sets
     * this.
     */
    Boolean first=false;
    private ImageView addNumber;
    /**
     * Cleared by the duplicate scan for a single click and set back to true at the end of every
     * add.
     */
    Boolean insert=true;
    /** Shows the SMS toasts, also for answers that come after the screen has closed. */
    private Context appContext;


    public static MultipleSendFragment newInstance(int arg) {
        MultipleSendFragment f = new MultipleSendFragment();
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle callbacks in this class only print their names to standard output.
        System.out.println("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView()");
        View view = inflater.inflate(R.layout.multiple_card, container, false);
        usercardId = getActivity().getSharedPreferences("profileData", Context.MODE_PRIVATE).getString("UsercardId", "");
        appContext = getActivity().getApplicationContext();
        sendMulti = (ImageView) view.findViewById(R.id.send_multi);
        addNumber = (ImageView) view.findViewById(R.id.addContact);
        mobile = (EditText) view.findViewById(R.id.reg_mobile);
        ccp = (CountryCodePicker) view.findViewById(R.id.ccp);
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        // Defaults the picker to the network's country; the ISO code is uppercased, so "in"
        // becomes "IN", which is the form setCountryForNameCode is given.
        String countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
        ccp.setCountryForNameCode(countryCodeValue);
        listView = (ListView) view.findViewById(R.id.listView1);
        listItems = new ArrayList<>();

        addNumber.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(final View v) {
                                             // An empty field only shows a toast; nothing is added
                                             // and neither flag changes.
                                             if (mobile.getEditableText().toString().equals("")) {
                                                 Toast.makeText(getActivity(), "Please enter a valid number", Toast.LENGTH_SHORT).show();
                                             }
                                             else {
                                                 String phoneWithoutCode = "";
                                                 String code = ccp.getSelectedCountryCode();

                                                 PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                                 try {
                                                     phoneWithoutCode = mobile.getEditableText().toString().trim();
                                                     // Only text containing a "+" is parsed; the parsed
                                                     // country code replaces the picker's code and its
                                                     // "+code" prefix is cut from the text, so
                                                     // "+447700900123" leaves code "44" and text
                                                     // "7700900123".
                                                     if (phoneWithoutCode.contains("+")) {
                                                         Phonenumber.PhoneNumber numberProto = phoneUtil.parse(mobile.getEditableText().toString().trim(), "");
                                                         int countryCode = numberProto.getCountryCode();
                                                         phoneWithoutCode = phoneWithoutCode.replace("+" + countryCode, "");
                                                         code = "" + countryCode;
                                                     }
                                                 } catch (NumberParseException e) {
                                                     // If parsing fails, the picker's code and the
                                                     // trimmed text are kept as they were.
                                                     System.err.println("NumberParseException was thrown: " + e.toString());
                                                 }

                                                 // A number typed with its own "+" code keeps that
                                                 // code; otherwise the picker's country code is put in
                                                 // front of what was typed. For example, code 91 and
                                                 // "9876543210" give "+919876543210".
                                                 String phone = "+" + code + phoneWithoutCode;

                                                 Contact item = new Contact();

                                                 // A number counts as a duplicate when any listed
                                                 // entry contains it as text; with "+919876543210"
                                                 // already listed, adding it again clears insert and
                                                 // shows one toast per matching entry.
                                                 for (int i = 0; i < listItems.size(); i++) {
                                                     if(first) {
                                                         if (listItems.get(i).getPhoneNumberHome().contains(phone)) {
                                                             Toast.makeText(getActivity(), "Number already in the list ", Toast.LENGTH_SHORT).show();
                                                             insert=false;
                                                         }
                                                     }
                                                 }
                                                     // After the first add, a number goes in only if the
                                                     // scan left insert true; each add builds a new
                                                     // adapter, and setData makes listItems that
                                                     // adapter's data list.
                                                     if (insert && first) {
                                                         item.setPhoneNumberHome(phone);
                                                         listItems.add(item);
                                                         mListAdapter = new AppListAdapter(getActivity(), listItems);
                                                         mListAdapter.setData(listItems);
                                                         listView.setAdapter(mListAdapter);
                                                         mListAdapter.notifyDataSetChanged();
                                                     }
                                                     // The first add has nothing to compare against, so
                                                     // it always goes in and turns on the duplicate check
                                                     // for later adds.
                                                     if (!first) {
                                                         item.setPhoneNumberHome(phone);
                                                         listItems.add(item);
                                                         mobile.setText("");
                                                         mListAdapter = new AppListAdapter(getActivity(), listItems);
                                                         mListAdapter.setData(listItems);
                                                         listView.setAdapter(mListAdapter);
                                                         mListAdapter.notifyDataSetChanged();
                                                         first=true;
                                                     }
                                                 // Reset after every add so that one refused
                                                 // duplicate does not block the next number.
                                                 mobile.setText("");
                                                 insert=true;

                                                 InputMethodManager inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                 // Hides the keyboard from whichever view currently
                                                 // has focus.
                                                 inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                             }

                                             }

        });

        // Only the text "true", in any letter case, picks casual; any other value sends the card
        // as business.
        if (Constants.IsCasual.equalsIgnoreCase("true")) {
            casual = true;
            business = false;
        } else {
            casual = false;
            business = true;
        }

        sendMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list only the toast shows, and the loop below runs zero times.
                if(listItems.size() ==0){
                    Toast.makeText(getActivity(),"No Number Added.",Toast.LENGTH_SHORT).show();
                }
                // Each number gets its own progress dialog and request, all started together, so
                // their answers can come back in any order.
                for (int i = 0; i < listItems.size(); i++) {
                    String number = listItems.get(i).getPhoneNumberHome();
                    // Constants.from is "send" when the activity took its card from the intent
                    // extras, and "Cardsend" once a CardBank fetch succeeds, which routes to
                    // ShareCard.
                    if (Constants.from.equals("send")) {
                        SendCard(number);
                    } else {
                        ShareCard(number);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("onActivityCreated()");
    }

    /**
     * Forwards the card in Constants.cardId to one number, using the stored memberId. If the first
     * answer's value is anything but "2", its server message is shown. The activity is then
     * finished whatever the value, so the first answer to arrive closes the screen and later
     * answers stop at the null check.
     */
    public void ShareCard(String mobileNumberStr) {
        String cardId;
        String memberId = getActivity().getSharedPreferences("profileData", Context.MODE_PRIVATE).getString("memberId", "");
        if (!(mobileNumberStr.equals(""))) {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Sharing Cards...", true);
            cardId = Constants.cardId;
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
            RestInterface restInterface = adapter.create(RestInterface.class);
            restInterface.ForwardCard("ForwardCard", memberId, mobileNumberStr, cardId, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    // An earlier number's answer may have finished the activity already.
                    if (getActivity() == null) return;
                    if (!(responcesArray.get(0).getReturnValue().equals("2"))) {
                        Toast.makeText(getActivity(), responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                    }

                    getActivity().finish();
                    progressDialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "failed" + error, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please enter your phone number.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the user's card (usercardId) to one number along with the casual and business flags,
     * then acts on the first answer's return value. The dialog is shown before the request starts
     * and is dismissed when an answer or a failure comes back.
     */
    private void SendCard(final String mobileNumberStr) {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Sending Card...", true);
        if (mobileNumberStr != null) {
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
            RestInterface restInterface = adapter.create(RestInterface.class);
            restInterface.ShareCard("ShareCardByMobNo", mobileNumberStr, usercardId, business, casual, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    // An earlier number's answer may have finished the activity already; a number
                    // with no member still gets its invite.
                    if (getActivity() == null) {
                        if (responcesArray.get(0).getReturnValue().equals("2"))
                            sendSMS(mobileNumberStr, SendCardFragment.INVITE);
                        return;
                    }

                    // Return values "4", "0" and "3" only show the server message; "2" (no member
                    // has the number) sends the SMS invite. Any other value counts as success:
                    // MainActivity is opened with from=sendfragment and this activity is finished.
                    if (responcesArray.get(0).getReturnValue().equals("4"))
                        Toast.makeText(getActivity(), responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                    else if (responcesArray.get(0).getReturnValue().equals("2"))
                        sendSMS(mobileNumberStr, SendCardFragment.INVITE);
                    else if (responcesArray.get(0).getReturnValue().equals("0"))
                        Toast.makeText(getActivity(), responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                    else if (responcesArray.get(0).getReturnValue().equals("3"))
                        Toast.makeText(getActivity(), responcesArray.get(0).getReturnMessage(), Toast.LENGTH_SHORT).show();
                    else {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        i.putExtra("from", "sendfragment");
                        // MainActivity is started before this activity finishes, so the user lands
                        // on it with from=sendfragment.
                        startActivity(i);
                        Toast.makeText(getActivity(), "Card Sent to " + mobileNumberStr, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                    // Reached for every return value while the activity is alive, so each number's
                    // dialog closes.
                    progressDialog.dismiss();

                }

                @Override
                public void failure(RetrofitError error) {

                    // A failed request only closes the dialog; no message is shown.
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please enter your phone number.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends msg as one text with no sent or delivery intents, so the toast only means the call
     * returned, not that the text arrived. Any exception is shown as a toast and printed.
     */
    public void sendSMS(String phoneNo, String msg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            Toast.makeText(appContext, "SMS Sent to " + phoneNo,
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(appContext, ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }


    /**
     * Shows each number with a remove button. The constructor starts with an empty internal list.
     * setData copies the entries in and keeps the given list as data, so removing a row also
     * removes it from that list, which here is listItems.
     */
    public class AppListAdapter extends ArrayAdapter<Contact> implements Filterable {
        private LayoutInflater mInflater;
        private Activity context;
        private ByteArrayOutputStream baos;
        private ArrayList<Contact> data;
        private ArrayList<Contact> tempData;
        private ArrayList<Contact> suggestions;
        private boolean removeAllowed;

        public AppListAdapter(Activity ctx, ArrayList<Contact> data) {
            super(ctx, android.R.layout.simple_list_item_2);
            mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            context = ctx;
            tempData = data;
            suggestions = new ArrayList<>();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;

            // Reuses a recycled row when one is passed in; otherwise it inflates
            // list_item_icon_text.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.list_item_icon_text, parent, false);
            } else {
                view = convertView;
            }

            Contact item = getItem(position);

            ((TextView) view.findViewById(R.id.text)).setText(item.getPhoneNumberHome());
            ((TextView) view.findViewById(R.id.phone)).setVisibility(View.GONE);

            phoneList = data;

            // The listener is set again on every bind, so it always holds the row's current
            // position.
            Button removeBtn = ((Button) view.findViewById(R.id.removeBtn));
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With [A, B, C], tapping row 1 removes B from data, and setData on
                    // mListAdapter (the fragment's latest adapter, which is this one) clears the
                    // rows and adds A and C back.
                    data.remove(position);
                    mListAdapter.setData(data);
                    phoneList = data;
                    mListAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Clears the adapter's own list and adds each entry; a null list leaves it empty and
         * stores null as data.
         */
        public void setData(ArrayList<Contact> data) {
            clear();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    add(data.get(i));
                }
            }
            this.data = data;
        }

    }

}

/*
 * Lets the user type a phone number and pass a card to it. Depending on Constants.from at tap
 * time, it either sends the card in Constants.cardId with casual/business flags or forwards it in
 * the name of the stored member. Each path trims the number, refuses an empty one, shows a
 * blocking progress dialog and makes one asynchronous Retrofit call to Constants.url. The first
 * item of the returned list decides the outcome: "2" sends the INVITE text through sendSMS, other
 * codes show a toast, and the host activity then finishes. A failure dismisses the dialog and
 * toasts the error.
 */
package com.dravevia.handshake.CardShare;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendCardFragment extends Fragment {

    /** The SMS invite sent to a number no member has (also by the other sending tabs). */
    public static final String INVITE = "Check out Handshake  global for digital card sharing for your smartphone. Download it today from https://playstore.google.com";

    private EditText mobileNo;
    private ImageView send;
    /**
     * Set from the input on each tap and read again inside the callbacks for the toast text and
     * the SMS target.
     */
    private String mobileNumberStr;
    /**
     * Read from the "profileData" preferences in onCreateView; it is "" when the key is absent.
     */
    private String usercardId;
    /**
     * Boxed flags sent with ShareCardByMobNo; onCreateView always leaves exactly one of the two
     * true.
     */
    private Boolean casual = false;
    private Boolean business = false;
    /** Shows the SMS toasts, also for answers that come after the screen has closed. */
    private Context appContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.send_card_usingphone, container, false);

        mobileNo = (EditText)rootView.findViewById(R.id.send_mobileNumber);
        send = (ImageView)rootView.findViewById(R.id.send_Button);
        // Both request paths read the same private "profileData" file; MODE_PRIVATE is Context's
        // static constant, reached here through the activity instance.
        SharedPreferences preferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        usercardId = preferences.getString("UsercardId","");
        appContext = getActivity().getApplicationContext();

        // The match ignores case, so "TRUE" also selects casual; every other value, "false"
        // included, selects business.
        if (Constants.IsCasual.equalsIgnoreCase("true")){
            casual = true;
            business = false;
        }else {
            casual = false;
            business = true;
        }
        // Constants.from is read on each tap, not at view creation; only the exact string "send"
        // takes the SendCard path, and anything else forwards.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.from.equals("send")){
                    SendCard();
                }else{
                    ShareCard();
                }
            }
        });
        return rootView;
    }

    public void SendCard() {
        mobileNumberStr = mobileNo.getEditableText().toString().trim();
        // Trimming first means input of only spaces counts as empty and never reaches the server.
        if (!mobileNumberStr.equals("")){
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Sending Card...",true);
            // A new adapter and proxy are built on every tap; nothing is kept between requests.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
            RestInterface restInterface = restAdapter.create(RestInterface.class);
            // The call returns at once and success or failure runs later; only the first element
            // of the returned list is looked at.
            restInterface.ShareCard("ShareCardByMobNo", mobileNumberStr, Constants.cardId, business, casual, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    // The user may have left the screen while the request ran; a number with no
                    // member still gets its invite.
                    if (getActivity() == null) {
                        if (responcesArray.get(0).getReturnValue().equals("2"))
                            sendSMS(mobileNumberStr, INVITE);
                        return;
                    }
                    // "2": recipient is not registered yet, so invite them by SMS
                    if (responcesArray.get(0).getReturnValue().equals("2")) {

                        sendSMS(mobileNumberStr, INVITE);
                    }else if(responcesArray.get(0).getReturnValue().equals("0")){
                        // Code "0" means the card had already reached this number.
                        Toast.makeText(getActivity(),"Card already Sent to "+mobileNumberStr , Toast.LENGTH_SHORT).show();

                    }else{
                        // Every other code, for example "1", is reported as a fresh send.
                        Toast.makeText(getActivity(),"Card Sent to "+mobileNumberStr , Toast.LENGTH_SHORT).show();
                    }

                    // Finish runs for all three codes, so after an SMS invite the screen also
                    // closes.
                    getActivity().finish();
                    progressDialog.dismiss();

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    // The message is "failed" followed directly by the RetrofitError's toString,
                    // with no space between them.
                    Toast.makeText(getActivity(),
                            "failed"
                                    + error,
                            Toast.LENGTH_LONG).show();

                }
            });
        }
        else{
            Toast.makeText(getActivity(),"Please enter your phone number.",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Forwards Constants.cardId to the typed number as the member stored under "memberId"; if that
     * key is missing, an empty id is sent.
     */
    public void ShareCard() {
        SharedPreferences preferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        String creatorId = preferences.getString("memberId", "");
        mobileNumberStr = mobileNo.getEditableText().toString().trim();
        if (!mobileNumberStr.equals("")){
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"","Sharing Cards...",true);
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
            RestInterface restInterface = restAdapter.create(RestInterface.class);
            // ForwardCard carries no casual or business flags, unlike the send request.
            restInterface.ForwardCard("ForwardCard",creatorId, mobileNumberStr,Constants.cardId, new Callback<List<RegisterResponce>>() {
                @Override
                public void success(List<RegisterResponce> responcesArray, Response response) {
                    // The user may have left the screen while the request ran; a number with no
                    // member still gets its invite.
                    if (getActivity() == null) {
                        if (responcesArray.get(0).getReturnValue().equals("2"))
                            sendSMS(mobileNumberStr, INVITE);
                        return;
                    }
                    // "2": recipient is not registered yet, so invite them by SMS
                    if (responcesArray.get(0).getReturnValue().equals("2")) {

                        sendSMS(mobileNumberStr, INVITE);
                    }else{
                        // Codes other than "2" show the server's own message text instead of a
                        // fixed one.
                        Toast.makeText(getActivity(),responcesArray.get(0).getReturnMessage() , Toast.LENGTH_SHORT).show();
                    }

                        getActivity().finish();
                    progressDialog.dismiss();

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),
                            "failed"
                                    + error,
                            Toast.LENGTH_LONG).show();

                }
            });
        }
        else{
            Toast.makeText(getActivity(),"Please enter your phone number.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands msg to the default SmsManager as one text with no sent or delivery intents, so the
     * "SMS Sent" toast means only that the call did not throw.
     */
    public void sendSMS(String phoneNo, String msg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            Toast.makeText(appContext, "SMS Sent to "+phoneNo,Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            // Any exception, including a SecurityException for a missing SMS permission, is caught
            // and its message toasted instead of escaping the callback.
            Toast.makeText(appContext,ex.getMessage().toString(),Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }
}

/*
 * Shows a business card in a layout picked by the shared template id, fills it from static fields
 * on Constants, and wires each contact view to an outside action such as a call, an email, a map
 * or a social profile. Those static fields are the shared state. The edit button opens UpdateCard,
 * and a result code of 2 copies the edited values back into Constants and the views, which also
 * lets submit proceed. Submit then either sends an OTP (the "cardCreateskip" flow) or asks whether
 * the card is the default and posts it with CreateCard. After a successful post it signs in again
 * with the saved credentials and restarts MainActivity. Every server call uses Retrofit 1
 * callbacks, whose success or failure method runs once the request finishes.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.locationServices.MapActivity;
import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment for both creating and viewing a card; which of the two it does depends on
 * Constants.from, read in onCreateView and again when submit is tapped.
 */
public class CardFragment extends Fragment {
    TextView nameStr, professionStr, address1, landLineStr, phoneStr, emailStr, websiteStr, cardType, CompanyName;
    TextView address2, address2Str, stateStr, pincodeStr, countryStr;
    ProgressDialog pd;
    /**
     * Gate for the submit listener, false until an UpdateCard result with code 2 arrives. The
     * listener cannot rely on setClickable(false) alone, because setOnClickListener makes the view
     * clickable again.
     */
    Boolean submittClikable = false;
    ImageView Companylogo;
    ImageView edit, fb, tw, li, location, submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        final Bundle bundle = getActivity().getIntent().getExtras();
        final String templateId = Constants.templeateId;
        // Template ids "0" and "1" share one layout. Any id not listed, for example "7" or "15",
        // falls to the final else branch and gets the news layout.
        if (templateId.equals("0") || templateId.equals("1")) {
            view = inflater.inflate(R.layout.templeate_one_create, container, false);
        } else if (templateId.equals("2")) {
            view = inflater.inflate(R.layout.templeate_two_create, container, false);
        } else if (templateId.equals("8")) {
            view = inflater.inflate(R.layout.templeate_casual_five_create, container, false);
        } else if (templateId.equals("9")) {
            view = inflater.inflate(R.layout.templeate_casual_six_create, container, false);
        } else if (templateId.equals("11")) {
            view = inflater.inflate(R.layout.flag_template_create, container, false);
        } else if (templateId.equals("13")) {
            view = inflater.inflate(R.layout.templeate_sports_create, container, false);
        } else if (templateId.equals("12")) {
            view = inflater.inflate(R.layout.train_template_create, container, false);
        } else if (templateId.equals("10")) {
            view = inflater.inflate(R.layout.aakahhospital_create, container, false);
        } else if (templateId.equals("3")) {
            view = inflater.inflate(R.layout.templeate_three_create, container, false);
            // Only some layouts show the company name, so only their branches look up companyName
            // and fill it from Constants.Company.
            CompanyName = (TextView) view.findViewById(R.id.companyName);
            CompanyName.setText(Constants.Company);
        } else if (templateId.equals("4")) {
            view = inflater.inflate(R.layout.templeate_four_create, container, false);
            CompanyName = (TextView) view.findViewById(R.id.companyName);
            CompanyName.setText(Constants.Company);
            Companylogo = (ImageView) view.findViewById(R.id.logo);
            // Any pending Picasso request for this view is cancelled first, so that when LogoURL
            // is empty an earlier load cannot land in the view and the layout's own image stays.
            Picasso.with(Companylogo.getContext()).cancelRequest(Companylogo);
            if (!Constants.LogoURL.equals("")) {
                Picasso.with(Companylogo.getContext())
                        .load(Constants.LogoURL)
                        .into(Companylogo);
            }
        } else if (templateId.equals("5")) {
            view = inflater.inflate(R.layout.templeate_handshake, container, false);
            CompanyName = (TextView) view.findViewById(R.id.companyName);
            CompanyName.setText(Constants.Company);
        } else if (templateId.equals("6")) {
            view = inflater.inflate(R.layout.royalchef_template, container, false);
        } else if (templateId.equals("14")) {
            view = inflater.inflate(R.layout.snap_kiran_template, container, false);
            CompanyName = (TextView) view.findViewById(R.id.companyName);
            CompanyName.setText(Constants.Company);
        } else {
            view = inflater.inflate(R.layout.news_of_street_template, container, false);
            CompanyName = (TextView) view.findViewById(R.id.companyName);
            CompanyName.setText(Constants.Company);

        }
        // These ids are looked up and given listeners in every case, so each layout inflated above
        // has to contain all of them.
        edit = (ImageView) view.findViewById(R.id.edit);
        fb = (ImageView) view.findViewById(R.id.fbImage);
        tw = (ImageView) view.findViewById(R.id.twitterImage);
        li = (ImageView) view.findViewById(R.id.linkedInImage);
        location = (ImageView) view.findViewById(R.id.locationImage);
        submit = (ImageView) view.findViewById(R.id.done);
        // Cards that are only being viewed cannot be edited or submitted
        if (Constants.from.equals("views") || Constants.from.equals("GetMeetingCard") || Constants.from.equals("Cardsend") || Constants.from.equals("GetDefaultCard") || Constants.from.equals("send") || Constants.from.equals("search") || Constants.from.equals("cardList") || Constants.from.equals("grid") || Constants.from.equals("cardListDefault") || Constants.from.equals("notifications")) {
            edit.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }
        nameStr = (TextView) view.findViewById(R.id.NameStr);
        cardType = (TextView) view.findViewById(R.id.cardType);
        professionStr = (TextView) view.findViewById(R.id.ProfessionStr);
        address1 = (TextView) view.findViewById(R.id.address1);
        address2 = (TextView) view.findViewById(R.id.address2);

        phoneStr = (TextView) view.findViewById(R.id.PhoneStr);
        landLineStr = (TextView) view.findViewById(R.id.LandLineStr);
        emailStr = (TextView) view.findViewById(R.id.EmailStr);
        websiteStr = (TextView) view.findViewById(R.id.WebSiteStr);
        // Clickability is reset here, but the next line's setOnClickListener makes the view
        // clickable again, so submittClikable is what actually blocks early taps.
        submit.setClickable(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: with no edits yet only a toast shows; in the "cardCreateskip"
                // flow an OTP is sent with no dialog; otherwise a yes/no dialog asks about the
                // default card. When from is "professional", the tap does nothing.
                if (!submittClikable) {
                    Toast.makeText(getActivity(), "Please Enter Some Details. ", Toast.LENGTH_SHORT).show();
                } else if (Constants.from.equals("cardCreateskip")) {
                    SentOtp(templateId);

                } else {
                    if (!Constants.from.equals("professional")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "NO" posts the card with defaultValue false, and "YES" below
                                // posts it with true. The choice only reaches the server as that
                                // flag.
                                SubmitDetails(templateId, false);

                                dialog.dismiss();
                            }
                        })
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SubmitDetails(templateId, true);
                                        dialog.dismiss();
                                    }
                                })
                                .setMessage("Do you want to set it as your deafult card ?")
                                .show();
                    }
                }
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdateCard.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult, which acts on result codes 2 and 1.
                startActivityForResult(intent, 2);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Latitude means no location was saved, so the map screen is not opened.
                if (Constants.Latitude.equals("")) {
                    Toast.makeText(getActivity(), "Location Not Set", Toast.LENGTH_SHORT).show();
                } else {

                    Intent mapIntent = new Intent(getActivity(), MapActivity.class);
                    startActivity(mapIntent);
                }
            }
        });
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.fb.equals("")) {
                    Toast.makeText(getActivity(), "Facebook Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                        if (applicationInfo.enabled) {
                            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/" + Constants.fb);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);

                            getActivity().startActivityForResult(i, 600);

                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Facebook app not installed: open the profile in the browser
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + Constants.fb)));
                    }
                }
            }
        });
        tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.tw.equals("")) {
                    Toast.makeText(getActivity(), "Twitter Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + Constants.tw));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + Constants.tw)));
                    }

                }
            }
        });
        li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.li.equals("")) {
                    Toast.makeText(getActivity(), "LinkedIn Not Set", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://" + Constants.li));
                    PackageManager packageManager = getActivity().getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Fall back to the web profile when no LinkedIn app can handle the link
                    if (list.isEmpty()) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/profile/view?id=" + Constants.li));
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
        phoneStr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.MobileNo.equals("")) {
                    Toast.makeText(getActivity(), "Mobile Number Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    // Without the CALL_PHONE permission, this tap only requests it with request
                    // code 0 and places no call, so the user has to tap again after granting it.
                    if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
                            android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        String[] permissionRequested = {android.Manifest.permission.CALL_PHONE};
                        int requestCode = 0;
                        Log.i("saz", "permission not granted");
                        ActivityCompat
                                .requestPermissions(getActivity(), permissionRequested, requestCode);

                    } else {
                        // ACTION_CALL places the call at once without showing the dialer, which is
                        // why the permission check above is needed.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + Constants.MobileNo));
                        getActivity().startActivityForResult(intent, 0);
                    }
                }
            }
        });
        emailStr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.Email.equals("")) {
                    Toast.makeText(getActivity(), "Email Not Set", Toast.LENGTH_SHORT).show();
                } else {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[]{Constants.Email});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getActivity().getResources().getString(R.string.app_name));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            "\n\n\n\n\n" +
                                    "Sent from HandShake App...");
                    // createChooser makes the system show an app picker each time, rather than
                    // using a saved default mail app.
                    getActivity().startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 0);
                }
            }
        });
        websiteStr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.Website.equals("")) {
                    Toast.makeText(getActivity(), "Website Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + Constants.Website)));
                }
            }
        });
        landLineStr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.LandlineNo.equals("")) {
                    Toast.makeText(getActivity(), "Landline Number Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
                            android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        String[] permissionRequested = {android.Manifest.permission.CALL_PHONE};
                        int requestCode = 0;
                        Log.i("saz", "permission not granted");
                        ActivityCompat
                                .requestPermissions(getActivity(), permissionRequested, requestCode);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + Constants.LandlineNo));
                        getActivity().startActivityForResult(intent, 0);
                    }
                }
            }
        });

        // Both create flows show placeholder labels instead of values. Every other flow shows the
        // Constants values with two leading spaces, and only that branch fills cardType.
        if (Constants.from.equals("cardCreate") || Constants.from.equals("cardCreateskip")) {
            nameStr.setText("Name");
            professionStr.setText("Designation");
            address1.setText("Address");
            address2.setText("Address");
            phoneStr.setText("Mobile Number");
            landLineStr.setText("Landline");
            emailStr.setText("Email");
            websiteStr.setText("Website");
            fb.setClickable(false);
            tw.setClickable(false);
        } else {
            nameStr.setText("" + Constants.Name);
            professionStr.setText(Constants.Profession);
            address1.setText("  " + Constants.Address1);
            address2.setText("  " + Constants.Address2);
            phoneStr.setText("  " + Constants.MobileNo);
            landLineStr.setText("  " + Constants.LandlineNo);
            emailStr.setText("  " + Constants.Email);
            websiteStr.setText("  " + Constants.Website);
            cardType.setText("  " + Constants.cardType);

        }
        return view;
    }


    /**
     * Signs in again with the user name and password saved in "profileData". Only the first
     * response element is read, and only a ReturnValue of "1" stores the member, template, email
     * and card ids and moves on to MainActivity. Any other value, and any network failure, leave
     * the screen as it is.
     */
    void fetchLoginDetails() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        final String userName = sharedPreferences.getString("username", "");
        final String password = sharedPreferences.getString("password", "");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.LoginUser("MemberSignin", userName, password, new Callback<List<LoginResponce>>() {

            @Override
            public void success(List<LoginResponce> loginResponces, Response response) {
                if (loginResponces.get(0).getReturnValue().equals("1")) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("memberId", loginResponces.get(0).getMemberID());
                    editor.putString("username", userName);
                    editor.putString("password", password);
                    editor.putString("templateId", loginResponces.get(0).getCardTemplateID());
                    editor.putString("email", loginResponces.get(0).getEmail());
                    editor.putString("UsercardId", loginResponces.get(0).getUserCardID());
                    editor.commit();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // MainActivity in the task, and finishing the host activity takes this screen
                    // out too.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Exit me", true);
                    intent.putExtra("from", "create");
                    intent.putExtra("NotifyCount", loginResponces.get(0).getNotifyCount());
                    intent.putExtra("InBoxCount", loginResponces.get(0).getInBoxCount());
                    startActivity(intent);
                    getActivity().finish();

                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Same sign-in as the overload above, but with credentials passed in. Submitt needs this
     * because its newly generated password has not been saved to "profileData" yet; on success
     * this method saves it there.
     */
    void fetchLoginDetails(String name, String passd) {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        final String userName = name;
        final String password = passd;
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.LoginUser("MemberSignin", userName, password, new Callback<List<LoginResponce>>() {

            @Override
            public void success(List<LoginResponce> loginResponces, Response response) {
                if (loginResponces.get(0).getReturnValue().equals("1")) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("memberId", loginResponces.get(0).getMemberID());
                    editor.putString("username", userName);
                    editor.putString("password", password);
                    editor.putString("templateId", loginResponces.get(0).getCardTemplateID());
                    editor.putString("email", loginResponces.get(0).getEmail());
                    editor.putString("UsercardId", loginResponces.get(0).getUserCardID());
                    editor.commit();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Exit me", true);
                    intent.putExtra("from", "create");
                    intent.putExtra("NotifyCount", loginResponces.get(0).getNotifyCount());
                    intent.putExtra("InBoxCount", loginResponces.get(0).getInBoxCount());
                    startActivity(intent);
                    getActivity().finish();

                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Asks the server to send an OTP to Constants.MobileNo. On success it opens the OTP screen
     * with the first response's ReturnMessage under "otp", the template id, and the
     * "cardCreateskip" tag. On failure the error is shown in a toast.
     */
    private void SentOtp(final String templeateID) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.SendOtp("SendOTPCode", Constants.MobileNo, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> registerResponces, Response response) {
                Toast.makeText(getActivity(), "OTP Sent", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getActivity(), OTP.class);
                i.putExtra("otp", registerResponces.get(0).getReturnMessage());
                i.putExtra("templeateID", templeateID);
                i.putExtra("from", "cardCreateskip");
                startActivity(i);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getActivity(), "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Registers a new member from the Constants fields with a freshly generated password. On
     * success it blanks the saved signup form and signs in with the mobile number and that
     * password.
     */
    private void Submitt(String templateId) {

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        // Password is a random string of letters and digits
        final String password = generatePassword();
        Toast.makeText(getActivity(), "" + password, Toast.LENGTH_SHORT).show();
        restInterface.RegisterUser("MemberSignup", Constants.Name, templateId, ""
                , Constants.Email, password, Constants.Address1, Constants.Address2, Constants.City,
                Constants.State, Constants.postal, Constants.country, "", Constants.MobileNo, Constants.LandlineNo,
                "", Constants.fb, Constants.li, Constants.tw, Constants.Website, Constants.Profession, Constants.Longitude, Constants.Latitude, Constants.audio, Constants.video, "true", new Callback<List<RegisterResponce>>() {
                    @Override
                    public void success(List<RegisterResponce> registerResponces, Response response) {
                        Toast.makeText(getActivity(), registerResponces.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();

                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("signupData", getActivity().MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The "signupData" keys are overwritten with empty strings, so a later
                        // signup form reads blanks, just as it would for missing keys.
                        editor.putString("Name", "");
                        editor.putString("Email", "");
                        editor.putString("MobileNo", "");
                        editor.putString("Password", "");
                        editor.putString("Address1", "");
                        editor.putString("Address2", "");
                        editor.putString("postal", "");
                        editor.putString("LandlineNo", "");
                        editor.putString("Website", "");
                        editor.putString("fb", "");
                        editor.putString("tw", "");
                        editor.putString("li", "");
                        editor.commit();
                        // The mobile number serves as the user name for this first sign-in.
                        fetchLoginDetails(Constants.MobileNo, password);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), "failed" + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Builds an 8-character password. Each character comes from a 57-character alphabet (24
     * upper-case, 25 lower-case, 8 digits) that leaves out I, O, l, 0 and 1. nextInt(57) returns 0
     * to 56, so index 0 gives 'A' and index 56 gives '9', which allows 57^8, about 1.1e14,
     * passwords.
     */
    static String generatePassword() {
        final String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        // SecureRandom is used instead of Random, so the sequence cannot be recreated from a seed
        // or from earlier outputs.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Shows a progress dialog and posts the card with CreateCard, using the member id saved at
     * sign-in (empty when none is saved). On success it shows the server message and runs
     * fetchLoginDetails() to reload the account and return to MainActivity. The pd field holds the
     * dialog so that either callback can dismiss it.
     */
    public void SubmitDetails(final String templateId, Boolean defaultValue) {
        pd = new ProgressDialog(getActivity());
        pd.show();
        SharedPreferences prefs = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        // Apart from the Constants values and the member id, the only argument that varies between
        // calls is defaultValue, chosen in the dialog; all the other literals are fixed.
        restInterface.CreateCard("AddUserCard", "1", "null", templateId,
                memberId, Constants.Name, Constants.Profession, Constants.Email, Constants.MobileNo,
                Constants.LandlineNo, Constants.Address1, Constants.Address2, Constants.City, Constants.State, Constants.postal, Constants.country, true, false, defaultValue,
                Constants.fb, Constants.li, Constants.tw,
                Constants.Website, "", "", Constants.audio, Constants.video,
                new Callback<List<RegisterResponce>>() {
                    @Override
                    public void success(List<RegisterResponce> registerResponces, Response response) {
                        pd.dismiss();
                        Toast.makeText(getActivity(), "" + registerResponces.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();
                        fetchLoginDetails();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pd.dismiss();
                        Toast.makeText(getActivity(), "failed" + error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Branches on the result code alone: 2 from UpdateCard brings the edited fields, and 1 resets
     * the labels. Any other code, such as a cancelled edit, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {

            // All 17 extras are copied into the shared Constants fields, so the later submit,
            // call, mail and profile actions use the edited values.
            Constants.City = data.getStringExtra("cityStr");
            Constants.Name = data.getStringExtra("nameStr");
            Constants.Email = data.getStringExtra("emailStr");
            Constants.Address1 = data.getStringExtra("addressStr");
            Constants.MobileNo = data.getStringExtra("phoneStr");
            Constants.LandlineNo = data.getStringExtra("landlineStr");
            Constants.State = data.getStringExtra("stateStr");
            Constants.country = data.getStringExtra("countryStr");
            Constants.Address2 = data.getStringExtra("address2Str");
            Constants.postal = data.getStringExtra("pinCodeStr");
            Constants.Profession = data.getStringExtra("professionStr");
            Constants.fb = data.getStringExtra("facebookStr");
            Constants.tw = data.getStringExtra("twitterStr");
            Constants.li = data.getStringExtra("linkedinStr");
            Constants.audio = data.getStringExtra("audio");
            Constants.video = data.getStringExtra("video");
            Constants.Website = data.getStringExtra("websiteStr");


            // Values are set here without the two leading spaces that onCreateView adds when it
            // shows saved data.
            nameStr.setText(Constants.Name);
            professionStr.setText(Constants.Profession);
            address1.setText(Constants.Address1);
            emailStr.setText(Constants.Email);
            address2.setText(Constants.Address2);
            phoneStr.setText(Constants.MobileNo);
            landLineStr.setText(Constants.LandlineNo);
            emailStr.setText(Constants.Email);
            phoneStr.setText(Constants.MobileNo);
            landLineStr.setText(Constants.LandlineNo);
            emailStr.setText(Constants.Email);
            websiteStr.setText(Constants.Website);
            // Setting the flag is what lets the submit listener go past its "Please Enter Some
            // Details" toast.
            submit.setClickable(true);
            submittClikable = true;

        } else if (resultCode == 1) {
            // Only the labels go back to placeholders. The Constants values and submittClikable
            // keep whatever they held before.
            nameStr.setText("Name");

            professionStr.setText("Designation");
            address1.setText("Address");
            address2.setText("Address");

            phoneStr.setText("Mobile Number");
            landLineStr.setText("Landline Number");
            emailStr.setText("Email");

            websiteStr.setText("Website");
        }
    }
}

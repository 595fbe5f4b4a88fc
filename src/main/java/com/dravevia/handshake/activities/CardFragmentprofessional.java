/*
 * Renders a preview of the user's card from the static Constants fields, picking a layout by
 * Constants.templeateId, and lets the user edit and submit it. The edit button starts UpdateCard
 * for a result. Result code 2 copies the returned extras into Constants, refreshes the text views
 * and unlocks submission; code 1 restores placeholder labels. Submit either opens
 * ProfessionalCardPaymentActivity, or asks whether the card should be the default and then posts
 * all card fields from Constants to the AddUserCard server action. Constants.from decides whether
 * the edit and submit buttons are shown at all.
 */
package com.dravevia.handshake.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.CreateCard.ProfessionalCardPaymentActivity;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardFragmentprofessional extends Fragment {

    ImageView  edit, submit,Companylogo;
    TextView nameStr, professionStr, address1, address2, emailStr, phoneStr, landLineStr, websiteStr, CompanyName, cardType;
    ProgressDialog pd;
    /**
     * Becomes true only when UpdateCard returns result code 2; until then a submit tap only asks
     * the user to enter details.
     */
    Boolean submittClikable=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view ;
            Bundle extras=getActivity().getIntent().getExtras();
        // Read once here and captured by the submit dialog's callbacks, so the template sent with
        // the card is the same one the layout was chosen for.
        final String templateId=Constants.templeateId;

        // pick the card layout for the selected template
        if (templateId.equals("0")||templateId.equals("1")) {
            // Template ids "0" and "1" share the same layout.
            view= inflater.inflate(R.layout.templeate_one_create, container, false);
        }else if(templateId.equals("2")){
                    view= inflater.inflate(R.layout.templeate_two_create, container, false);
                }
                else if(templateId.equals("8")){
                    view= inflater.inflate(R.layout.templeate_casual_five_create, container, false);
                }
                else if(templateId.equals("9")){
                    view= inflater.inflate(R.layout.templeate_casual_six_create, container, false);
                }
                else if(templateId.equals("11")){
                    view= inflater.inflate(R.layout.flag_template_create, container, false);
                }
                else if(templateId.equals("13")){
                    view= inflater.inflate(R.layout.templeate_sports_create, container, false);
                }
                else if(templateId.equals("12")){
                    view= inflater.inflate(R.layout.train_template_create, container, false);
                }
                else if(templateId.equals("10")){
                    view= inflater.inflate(R.layout.aakahhospital_create, container, false);
                }
                else if (templateId.equals("3")) {
                    // Templates 3, 4, 5 and 14 and the fallback layout show Constants.Company, so
                    // those layouts must contain a companyName view; the other layouts never look
                    // one up.
                    view= inflater.inflate(R.layout.templeate_three_create, container, false);
                    CompanyName = (TextView)view.findViewById(R.id.companyName);
                    CompanyName.setText(Constants.Company);
                }
                else if (templateId.equals("4")) {
                    view= inflater.inflate(R.layout.templeate_four_create, container, false);
                    CompanyName = (TextView)view.findViewById(R.id.companyName);
                    CompanyName.setText(Constants.Company);
                    Companylogo=(ImageView)view.findViewById(R.id.logo);
                    // Cancels any pending Picasso load into this view before a new one starts, so
                    // an earlier request can't overwrite the logo; an empty LogoURL leaves the
                    // image as inflated.
                    Picasso.with(Companylogo.getContext()).cancelRequest(Companylogo);
                    if(!Constants.LogoURL.equals("")){
                        Picasso.with(Companylogo.getContext()).load(Constants.LogoURL).into(Companylogo);
                    }
                }  else if (templateId.equals("5")) {
                    view= inflater.inflate(R.layout.templeate_handshake, container, false);
                    CompanyName = (TextView)view.findViewById(R.id.companyName);
                    CompanyName.setText(Constants.Company);
                }  else if (templateId.equals("6")) {
                    view= inflater.inflate(R.layout.royalchef_template, container, false);
                }
                else if (templateId.equals("14")) {
                    view= inflater.inflate(R.layout.snap_kiran_template, container, false);
                  CompanyName = (TextView)view.findViewById(R.id.companyName);
                  CompanyName.setText(Constants.Company);
              }
                else {
                    // Any template id not matched above, for example "7", falls back to this
                    // layout.
                    view= inflater.inflate(R.layout.news_of_street_template, container, false);
                    CompanyName = (TextView)view.findViewById(R.id.companyName);
                    CompanyName.setText(Constants.Company);
                }

        // Every inflated layout needs edit and done views, because the code below uses both.
        edit = (ImageView)view.findViewById(R.id.edit);
        submit = (ImageView)view.findViewById(R.id.done);

        // Origins that only display an existing card, the eleven values listed, hide both edit and
        // submit; any other origin, such as "professional" or "submitted", keeps them visible.
        if(Constants.from.equals("views")||Constants.from.equals("QRScanResult")||Constants.from.equals("GetMeetingCard")||Constants.from.equals("Cardsend")
                ||Constants.from.equals("GetDefaultCard")||Constants.from.equals("send")||Constants.from.equals("search")||Constants.from.equals("cardList")||
                Constants.from.equals("grid")||Constants.from.equals("cardListDefault")||Constants.from.equals("notifications")){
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

        // setOnClickListener makes the view clickable again, so the submittClikable flag, not this
        // call, is what actually gates submission.
        submit.setClickable(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submittClikable) {
                    Toast.makeText(getActivity(), "Please Enter Some Details. ", Toast.LENGTH_SHORT).show();
                } else {
                    if (Constants.from.equals("cardCreateskip")) {

                    } else {
                        // The "professional" flow opens the payment screen instead of saving the
                        // card here.
                        if (Constants.from.equals("professional")) {
                            Intent professionalcard = new Intent(getActivity(), ProfessionalCardPaymentActivity.class);
                            getActivity().startActivity(professionalcard);

                        } else {
                            // Both answers save the card: NO sends defaultValue false and YES
                            // sends true.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdateCard.class);
                // Request code 2 is passed, but onActivityResult branches only on the result code
                // that UpdateCard sets.
                startActivityForResult(intent,2);
            }
        });

        // Texts come from Constants each time the view is created; concatenating with "" or "  "
        // turns a null value into visible "null" text instead of failing.
        nameStr.setText("" + Constants.Name);
        professionStr.setText(Constants.Profession);

        address1.setText("  " + Constants.Address1);
        address2.setText("  " + Constants.Address2);
        phoneStr.setText("  " + Constants.MobileNo);

        landLineStr.setText("  " + Constants.LandlineNo);
        emailStr.setText("  " + Constants.Email);


        websiteStr.setText("  " + Constants.Website);
        cardType.setText("  "+Constants.cardType);

        return view;
    }

    /**
     * Shows a progress dialog and reads memberId from the private "profileData" preferences,
     * defaulting to an empty string when it is missing. It then posts the card to the AddUserCard
     * action, with templateId choosing the design and defaultValue marking it as the user's
     * default card.
     */
    public void SubmitDetails(String templateId, Boolean defaultValue) {

        pd = new ProgressDialog(getActivity());
        pd.show();
        final SharedPreferences pref = getActivity().getSharedPreferences("profileData", getActivity().MODE_PRIVATE);
        String memberId = pref.getString("memberId", "");

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();
        RestInterface restInterface = adapter.create(RestInterface.class);

        // All card data comes from Constants as it stands at the moment of the tap, normally the
        // values that onActivityResult stored from UpdateCard, including fields this view never
        // displays such as City, State, postal code, social links, audio and video.
        restInterface.CreateCard("AddUserCard", "1", "null", templateId, memberId, Constants.Name, Constants.Profession, Constants.Email, Constants.MobileNo, Constants.LandlineNo, Constants.Address1, Constants.Address2, Constants.City, Constants.State, Constants.postal, Constants.country, true, false, defaultValue, Constants.fb, Constants.li, Constants.tw, Constants.Website, "", "",Constants.audio,Constants.video, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                pd.dismiss();
                // Only the ReturnMessage of the first element in the response list is shown.
                Toast.makeText(getActivity(), "" + responcesArray.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                Toast.makeText(getActivity(), "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 means UpdateCard returned edited details. They are copied into the shared
        // Constants so SubmitDetails sends them, shown in the text views, and submission is
        // unlocked.
        if (resultCode == 2) {
            // "submitted" is not in the view-only list checked in onCreateView, so if this
            // fragment's view is created again, edit and submit stay visible.
            Constants.from="submitted";

            edit.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);

            // Each key must match what UpdateCard puts into its result Intent; a missing key
            // stores null in Constants, and data must be non-null for this result code.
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

            // Unlike onCreateView, these texts are set without the two-space prefix.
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
            submit.setClickable(true);
            submittClikable = true;
        } else if (resultCode == 1) {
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

/*
 * Binds a list of card records to list rows, choosing each row's layout from the card's template
 * id and wiring its buttons for social links, editing, setting the default card and deleting.
 * getView fills a row and attaches listeners that look up the card at the row's position when
 * clicked. Delete and set-default each ask for confirmation and then make an asynchronous Retrofit
 * call. A successful delete removes the item from the list this adapter shares and refreshes the
 * rows. A successful set-default chains into a new sign-in with stored credentials, which rewrites
 * the saved profile data, restarts MainActivity and finishes the hosting activity.
 */
package com.dravevia.handshake.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.MainActivity;
import com.dravevia.handshake.activities.UpdateCardList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdapterCardList extends ArrayAdapter<CardListResponse> {

    private static LayoutInflater inflater = null;
    int imageId[];
    String result[];
    /**
     * Must be an Activity rather than a plain Context, because the code calls getLayoutInflater,
     * startActivityForResult and finish on it.
     */
    Activity context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, and that same
     * object is handed to the ArrayAdapter superclass, so removals made here change the list the
     * caller holds.
     */
    private ArrayList<CardListResponse> profileList = new ArrayList<>();

    public AdapterCardList(Activity context, ArrayList<CardListResponse> profileList) {
        super(context, R.layout.card_one, profileList);
        this.context = context;
        this.profileList = profileList;

    }

    /**
     * Reads profileList directly, so the count drops as soon as DeleteCard removes an item.
     */
    public int getCount() {
        return profileList.size();
    }

    public CardListResponse getItem(int position) {
        return profileList.get(position);
    }

    /**
     * Uses the position as the id, so an item's id changes when an earlier item is deleted.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call inflates a fresh row and a fresh Holder; convertView is never reused and the
     * Holder is never attached to the row with setTag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();
        // The template id alone picks the layout. Ids 1 to 6 and 8 to 14 each map to a layout, and
        // any other value (for example 7 or 0) falls to the final else branch.
        int templeateId = profileList.get(position).getCardTemplateID();

        if (templeateId == 1) {
            rowView = inflater.inflate(R.layout.templeate_one_cardlist, parent, false);
        } else if (templeateId == 2) {
            rowView = inflater.inflate(R.layout.templeate_two_cardlist, parent, false);
        } else if (templeateId == 8) {
            rowView = inflater.inflate(R.layout.templeate_casual_five_cardlist, parent, false);

        } else if (templeateId == 11) {
            rowView = inflater.inflate(R.layout.flag_template_cardlist, parent, false);
        } else if (templeateId == 12) {
            rowView = inflater.inflate(R.layout.train_template_cardlist, parent, false);
        } else if (templeateId == 13) {
            rowView = inflater.inflate(R.layout.templeate_sports_cardlist, parent, false);
        } else if (templeateId == 9) {
            rowView = inflater.inflate(R.layout.templeate_casual_six_cardlist, parent, false);
        } else if (templeateId == 10) {
            rowView = inflater.inflate(R.layout.aakahhospital_cardlist, parent, false);
        } else if (templeateId == 3) {
            // Only templates 3, 4, 5, 14 and the fallback layout have a company name field filled
            // here, so only those layouts need a companyName view.
            rowView = inflater.inflate(R.layout.templeate_three_cardlist, parent, false);

            holder.CompanyName = (TextView) rowView.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());

        } else if (templeateId == 4) {
            rowView = inflater.inflate(R.layout.templeate_four_cardlist, parent, false);

            holder.CompanyName = (TextView) rowView.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());

            holder.CompanyLogo = (ImageView) rowView.findViewById(R.id.logo);
            // Clears any Picasso load still aimed at this logo view before a new load may be
            // started on it.
            Picasso.with(holder.CompanyLogo.getContext()).cancelRequest(holder.CompanyLogo);
            // The load is skipped when the item has no logo URL of its own.
            if (!profileList.get(position).getLogoURL().equals("")) {
                Picasso.with(holder.CompanyLogo.getContext())
                        .load(profileList.get(position).getLogoURL())
                        .into(holder.CompanyLogo);
            }

        } else if (templeateId == 5) {
            rowView = inflater.inflate(R.layout.templeate_handshake_cardlist, parent, false);

            holder.CompanyName = (TextView) rowView.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());

        } else if (templeateId == 6) {
            rowView = inflater.inflate(R.layout.royalchef_template_cardlist, parent, false);
        } else if (templeateId == 14) {
            rowView = inflater.inflate(R.layout.snap_kiran_template_cardlist, parent, false);
            holder.CompanyName = (TextView) rowView.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());
        } else {
            rowView = inflater.inflate(R.layout.news_of_street_template_cardlist, parent, false);

            holder.CompanyName = (TextView) rowView.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());

        }


        // Every layout chosen above must contain all of these ids, because the setText and
        // setVisibility calls below use the results without a null check.
        holder.nameStr = (TextView) rowView.findViewById(R.id.NameStr);
        holder.cardType = (TextView) rowView.findViewById(R.id.cardType);
        holder.professionStr = (TextView) rowView.findViewById(R.id.ProfessionStr);
        holder.address1 = (TextView) rowView.findViewById(R.id.address1);
        holder.address2 = (TextView) rowView.findViewById(R.id.address2);
        holder.phoneStr = (TextView) rowView.findViewById(R.id.PhoneStr);
        holder.landLineStr = (TextView) rowView.findViewById(R.id.LandLineStr);
        holder.emailStr = (TextView) rowView.findViewById(R.id.EmailStr);
        holder.websiteStr = (TextView) rowView.findViewById(R.id.WebSiteStr);
        holder.delete = (ImageView) rowView.findViewById(R.id.delete);
        holder.setAsDefault = (ImageView) rowView.findViewById(R.id.done);
        holder.isDefault = (ImageView) rowView.findViewById(R.id.default_indicator);
        holder.edit = (ImageView) rowView.findViewById(R.id.edit);
        holder.fb = (ImageView) rowView.findViewById(R.id.fbImage);
        holder.tw = (ImageView) rowView.findViewById(R.id.twitterImage);
        holder.li = (ImageView) rowView.findViewById(R.id.linkedInImage);

        holder.nameStr.setText(profileList.get(position).getName());
        holder.professionStr.setText(profileList.get(position).getDesignation());
        holder.address1.setText(profileList.get(position).getAddress1());
        holder.address2.setText(profileList.get(position).getAddress2());
        holder.phoneStr.setText(profileList.get(position).getMobileNo());
        holder.landLineStr.setText(profileList.get(position).getLandlineNo());
        holder.emailStr.setText(profileList.get(position).getEmail());
        holder.websiteStr.setText(profileList.get(position).getWebsite());
        holder.cardType.setText(profileList.get(position).getCardType());

        // Card type ids "2" and "3" hide the edit icon, and any other id shows it. For example,
        // "1" shows it. The id is compared as a string, so a numeric-looking value such as "03"
        // counts as different from "3". Tapping the icon then applies a second check on the card
        // type name.
        if (!(profileList.get(position).getCardTypeID().equals("3")) && !(profileList.get(position).getCardTypeID().equals("2"))) {
            holder.edit.setVisibility(View.VISIBLE);
        } else {
            holder.edit.setVisibility(View.GONE);
        }

        // The default marker reflects the card's own flag, and the set-as-default and delete
        // handlers below use the same flag.
        if (profileList.get(position).getDefault()) {
            holder.isDefault.setVisibility(View.VISIBLE);
        } else {
            holder.isDefault.setVisibility(View.GONE);
        }


        holder.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    if (applicationInfo.enabled) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/" + profileList.get(position).getFacebook());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivityForResult(i, 600);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/" + profileList.get(position).getFacebook())));
                }

            }
        });
        holder.li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.linkedin.com/profile/view?id=" + profileList.get(position).getLinkedIn();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://" + profileList.get(position).getLinkedIn()));
                List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.isEmpty()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                context.startActivity(intent);
            }
        });
        holder.tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + profileList.get(position).getTwitter()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/#!/" + profileList.get(position).getTwitter())));
                }
            }
        });


        // The handler opens UpdateCardList only when the card type name equals "casual" in any
        // letter case, passing every card field as a string-keyed extra. Any other type only shows
        // a toast, even when the icon is visible.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileList.get(position).getCardType().equalsIgnoreCase("casual")) {
                    Intent updateCard = new Intent(context, UpdateCardList.class);
                    updateCard.putExtra("templeateId", profileList.get(position).getCardTemplateID());
                    updateCard.putExtra("userCardId", profileList.get(position).getUserCardID());
                    updateCard.putExtra("isDefault", profileList.get(position).getDefault());
                    updateCard.putExtra("isCasual", profileList.get(position).getIsCasual());
                    updateCard.putExtra("isProfessional", profileList.get(position).getIsProfessional());
                    updateCard.putExtra("IsActive", profileList.get(position).getIsActive());
                    updateCard.putExtra("name", profileList.get(position).getName());
                    updateCard.putExtra("address1", profileList.get(position).getAddress1());
                    updateCard.putExtra("address2", profileList.get(position).getAddress2());
                    updateCard.putExtra("designation", profileList.get(position).getDesignation());
                    updateCard.putExtra("email", profileList.get(position).getEmail());
                    updateCard.putExtra("city", profileList.get(position).getCity());
                    updateCard.putExtra("phone", profileList.get(position).getMobileNo());
                    updateCard.putExtra("landline", profileList.get(position).getLandlineNo());
                    updateCard.putExtra("facebook", profileList.get(position).getFacebook());
                    updateCard.putExtra("twitter", profileList.get(position).getTwitter());
                    updateCard.putExtra("linkedin", profileList.get(position).getLinkedIn());
                    updateCard.putExtra("pinCode", profileList.get(position).getPincode());
                    updateCard.putExtra("state", profileList.get(position).getState());
                    updateCard.putExtra("country", profileList.get(position).getCountry());
                    updateCard.putExtra("Website", profileList.get(position).getWebsite());
                    updateCard.putExtra("audio", profileList.get(position).getAudioURL());
                    updateCard.putExtra("video", profileList.get(position).getVideoURL());
                    // The "from" extra carries "cardList" to the launched activity.
                    updateCard.putExtra("from", "cardList");
                    context.startActivity(updateCard);
                } else {
                    Toast.makeText(context, "Can not edit Business Card", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The server is called only after the user confirms, and only for a card that is not
        // already the default. If the card is already the default, the handler shows a toast
        // instead of the dialog.
        holder.setAsDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profileList.get(position).getDefault()) {
                    Toast.makeText(context, "Already Set as Default Card.", Toast.LENGTH_LONG).show();
                } else {
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                    dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The card's IsCasual string is passed through unchanged; SetAsDefault
                            // converts it to a Boolean.
                            SetAsDefault(profileList.get(position).getUserCardID(), profileList.get(position).getIsCasual());
                            dialog.dismiss();
                        }
                    }).setMessage("Are You Sure To Set This Card As Your Default Card ?").show();
                }
            }
        });

        // Deleting the default card is refused before any dialog appears. A different card must be
        // made the default first, which also sends the user back to MainActivity.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileList.get(position).getDefault()) {
                    Toast.makeText(context, "Can not delete your default card , please change your default card first.", Toast.LENGTH_LONG).show();
                } else {
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
                    dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row position is passed along so that the success callback can
                            // remove the same index from profileList.
                            DeleteCard(profileList.get(position).getUserCardID(), position);
                            dialog.dismiss();
                        }
                    }).setMessage("Are You Sure You Want To Delete This Card ?").show();
                }
            }
        });

        return rowView;
    }

    /**
     * The method shows a progress dialog, builds a new Retrofit RestAdapter for this call, and
     * sends the "DeleteCard" action with the card id. Both the success and failure paths dismiss
     * the dialog. On failure that is the only effect, so the list stays unchanged.
     */
    private void DeleteCard(String userCardId, final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);

        restInterface.DeleteCard("DeleteCard", userCardId, new Callback<ArrayList<RegisterResponce>>() {
            @Override
            public void success(ArrayList<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();

                // Only the first response element is checked, and its return value must be exactly
                // "1" for the delete to count.
                if (responcesArray.get(0).getReturnValue().equals("1")) {
                    // Removes the item by the position that was captured when the row was bound.
                    // notifyDataSetChanged then makes the list call getView again, so each row's
                    // listeners capture their new, shifted positions.
                    profileList.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Card Deleted from the List.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Some error occured please try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // calling server failed
                progressDialog.dismiss();
            }
        });


    }

    /**
     * The method sends the "SetDefaultCard" action with the card id and a Boolean casual flag,
     * dismissing the progress dialog on both outcomes. On success it does not update the list in
     * place; it hands off to fetchLoginDetails.
     */
    private void SetAsDefault(String userCardId, String IsCasual) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        Boolean isCasual;
        // Only the exact lowercase string "true" gives true. Any other value, such as "TRUE" or
        // "1", gives false.
        if (IsCasual.equals("true")) {
            isCasual = true;
        } else {
            isCasual = false;
        }

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);


        restInterface.SetDefaultCard("SetDefaultCard", userCardId, isCasual, new Callback<ArrayList<RegisterResponce>>() {
            @Override
            public void success(ArrayList<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();

                // A return value of "1" starts the re-sign-in chain. Any other value leaves the
                // list unchanged and shows an error toast.
                if (responcesArray.get(0).getReturnValue().equals("1")) {

                    fetchLoginDetails();
                } else {
                    Toast.makeText(context, "Some error occured please try again later.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // calling server failed
                progressDialog.dismiss();
            }
        });


    }

    /**
     * The method signs in again with the username and password stored in the "profileData"
     * preferences, using "" when a value is absent. A successful sign-in refreshes the member id,
     * template id, email and user card id saved there. It runs without a progress dialog, and both
     * a failure and a non-"1" result end silently.
     */
    private void fetchLoginDetails() {
        SharedPreferences prefs = context.getSharedPreferences("profileData", Context.MODE_PRIVATE);
        final String userName = prefs.getString("username", "");
        final String password = prefs.getString("password", "");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();

        RestInterface restInterface = restAdapter.create(RestInterface.class);

        restInterface.LoginUser("MemberSignin", userName, password, new Callback<List<LoginResponce>>() {
            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {

                if (responcesArray.get(0).getReturnValue().equals("1")) {
                    // Rewrites the username and password unchanged alongside the fresh server
                    // values, so that all these keys are saved together in a single commit.
                    SharedPreferences.Editor editor = context.getSharedPreferences("profileData", Context.MODE_PRIVATE).edit();
                    editor.putString("memberId", responcesArray.get(0).getMemberID());
                    editor.putString("username", userName);
                    editor.putString("password", password);
                    editor.putString("templateId", responcesArray.get(0).getCardTemplateID());
                    editor.putString("email", responcesArray.get(0).getEmail());
                    editor.putString("UsercardId", responcesArray.get(0).getUserCardID());
                    // commit writes synchronously, so the new values are already on disk before
                    // MainActivity is started on the next lines.
                    editor.commit();

                    Intent intent = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP, together with the finish call below, removes the
                    // card list screen from the back stack. The notification and inbox counts from
                    // the same response travel as extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Exit me", true);
                    intent.putExtra("from", "create");
                    intent.putExtra("NotifyCount", responcesArray.get(0).getNotifyCount());
                    intent.putExtra("InBoxCount", responcesArray.get(0).getInBoxCount());

                    context.startActivity(intent);
                    // Finishes the Activity this adapter was built with, so the adapter's rows are
                    // not shown again after the restart.
                    context.finish();

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // calling server failed
            }
        });
    }

    /**
     * A plain set of view references filled during a single getView call. No listener reads the
     * Holder after getView returns; the listeners read views and data directly.
     */
    public class Holder {

        private TextView address1;
        private TextView address2;

        private TextView phoneStr;
        private TextView emailStr;
        private TextView websiteStr;
        private TextView professionStr;
        private TextView landLineStr;
        private ImageView delete;
        private ImageView edit;
        private ImageView setAsDefault;
        private ImageView fb;
        private ImageView tw;
        private ImageView li;
        /**
         * Set only for the layouts that fill a company name, and left null for the others.
         */
        private TextView CompanyName;
        private TextView nameStr;
        /**
         * Set only for template 4, the only branch that loads a logo image.
         */
        private ImageView CompanyLogo;
        private ImageView isDefault;
        private TextView cardType;

    }
}

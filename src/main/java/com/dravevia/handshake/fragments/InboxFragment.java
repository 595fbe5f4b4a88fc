/*
 * Lists the card contact requests for the saved member and opens a profile screen when one is
 * tapped. onCreateView shows a blocking progress dialog, requests "CardRequests" asynchronously,
 * copies each returned entry into mGridData and attaches a GridViewAdapter over that list. The
 * click listener is registered at once and reads mGridData by position. Those positions line up
 * with the adapter because both use the same list.
 */
package com.dravevia.handshake.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.ContactRequestResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.GridViewAdapter;
import com.dravevia.handshake.activities.ProfileDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InboxFragment extends Fragment
{
    ListView gridView;
    /**
     * Filled only by the success callback, and both the adapter and the click handler index into
     * it.
     */
    private ArrayList<ContactRequestResponce> mGridData;
    private GridViewAdapter mGridAdapter;

    ProgressDialog progressDialog;
    Activity act;
    TextView norequest;
    /**
     * Each entry in the response overwrites these, so after the loop they hold the last entry.
     * templeateId stays null when the response is empty.
     */
    String cardId,templeateId,userId;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.inbox_fragment, container, false);

        gridView = (ListView) rootView.findViewById(R.id.grid_view);
        norequest=(TextView)rootView.findViewById(R.id.norequest);
        norequest.setVisibility(View.GONE);

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        act=getActivity();


        mGridData = new ArrayList<>();


        if (act!=null || (!act.equals("")))
        {

            SharedPreferences prefs = getActivity().getSharedPreferences("profileData", Activity.MODE_PRIVATE);
            // Falls back to an empty string when no member id is saved.
            String memberId = prefs.getString("memberId", "");

            // Indeterminate and modal until a callback dismisses it, on success or on failure.
            progressDialog = ProgressDialog.show(getActivity(), "", "Fetching Cards...", true);
            restInterface.ContactRequests("CardRequests", memberId, new Callback<List<ContactRequestResponce>>() {
                @Override
                public void success(List<ContactRequestResponce> responcesArray, Response response)
                {

                    progressDialog.dismiss();
                    // Shown first and hidden by the first entry in the loop, so it stays visible
                    // only for an empty response: 0 entries leave it showing, while 2 entries hide
                    // it.
                    norequest.setVisibility(View.VISIBLE);
                    for (int i = 0; i < responcesArray.size(); i++)

                    {
                        norequest.setVisibility(View.GONE);
                        // Copies six fields into a new object instead of keeping the response
                        // entry.
                        ContactRequestResponce item = new ContactRequestResponce();
                        item.setName(responcesArray.get(i).getName());
                        item.setCardID(responcesArray.get(i).getCardID());
                        item.setUserID(responcesArray.get(i).getUserID());
                        item.setCardTemplateID(responcesArray.get(i).getCardTemplateID());
                        item.setContactRequestSent(responcesArray.get(i).getContactRequestSent());
                        item.setProfileImage(responcesArray.get(i).getProfileImage());
                        mGridData.add(item);

                        cardId=responcesArray.get(i).getCardID();
                        userId=responcesArray.get(i).getCardID();
                        // The same fixed template id is sent with every tapped request.
                        templeateId="6";

                    }

                    // An empty response, or a screen the user has left, attaches no adapter,
                    // leaving the list blank beside the no-request text.
                    if (getActivity()!=null && responcesArray.size()>0)
                    {
                        mGridAdapter = new GridViewAdapter(getActivity(), R.layout.grid_item, mGridData);
                        gridView.setAdapter(mGridAdapter);
                    }


                }


                @Override
                public void failure(RetrofitError error)
                {
                    // Dismissed before the attach check, so the dialog closes even if the user has
                    // left.
                    progressDialog.dismiss();
                    if (getActivity()!=null)
                    {
                        Toast.makeText(getActivity(), "failed"+error, Toast.LENGTH_LONG).show();

                    }

                }
            });

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Taps only reach here once the adapter is attached, so position is a valid index
                // into mGridData.
                Intent i=new Intent(getActivity(), ProfileDetailsActivity.class);
                i.putExtra("cardId",mGridData.get(position).getCardID());
                i.putExtra("userId",mGridData.get(position).getUserID());
                i.putExtra("templeateId",templeateId);
                i.putExtra("from","inbox");
                startActivity(i);
            }
        });



        return rootView;
    }
}

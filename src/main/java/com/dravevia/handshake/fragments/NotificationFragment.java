/*
 * Lists the notifications for the member saved in the "profileData" preferences. onCreateView
 * shows a blocking progress dialog and requests "GetNotifications" asynchronously. The success
 * callback copies each entry into viewerList and attaches a NotificationAdapter over it, but only
 * if entries arrived and the user is still on the screen. A placeholder text covers the empty
 * case.
 */
package com.dravevia.handshake.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationFragment extends Fragment
{
    ListView notificationList;
    /**
     * A new list is made on each onCreateView and filled only by the success callback before the
     * adapter wraps it.
     */
    private ArrayList<CardViewer> viewerList;
    private NotificationAdapter mNotifyAdapter;

    ProgressDialog progressDialog;
    Activity act;
    TextView nonotification;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.notification_fragment, container, false);

        notificationList = (ListView) rootView.findViewById(R.id.notificationList);
        nonotification=(TextView)rootView.findViewById(R.id.nonotification);
        // Hidden while loading so the placeholder does not flash before the reply.
        nonotification.setVisibility(View.GONE);

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        act=getActivity();


        viewerList = new ArrayList<CardViewer>();


        if (act!=null || (!act.equals("")))
        {

            SharedPreferences prefs = getActivity().getSharedPreferences("profileData", Activity.MODE_PRIVATE);
            // Falls back to an empty string when no member id is saved, and the request is still
            // sent.
            String memberId = prefs.getString("memberId", "");

            // Indeterminate and modal until either callback dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Fetching Notifications...", true);
            restInterface.GetNotifications("GetNotifications", memberId, new Callback<List<CardViewer>>() {
                @Override
                public void success(List<CardViewer> responcesArray, Response response)
                {
                    // Shown first and hidden by the first entry the loop handles, so it stays
                    // visible only when the response is empty: 0 entries keep it, while 1 or more
                    // hide it.
                    nonotification.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    for (int i = 0; i < responcesArray.size(); i++)

                    {
                        nonotification.setVisibility(View.GONE);

                        // Eight fields are copied into a new CardViewer rather than reusing the
                        // response object.
                        CardViewer item = new CardViewer();
                        item.setMessage(responcesArray.get(i).getMessage());
                        item.setUserID(responcesArray.get(i).getUserID());
                        item.setUserCardID(responcesArray.get(i).getUserCardID());
                        item.setViewDate(responcesArray.get(i).getViewDate());
                        item.setProfileImage(responcesArray.get(i).getProfileImage());
                        item.setMsgType(responcesArray.get(i).getMsgType());
                        item.setContactUserID(responcesArray.get(i).getContactUserID());
                        item.setUserNotifyID(responcesArray.get(i).getUserNotifyID());
                        viewerList.add(item);

                    }
                    // The adapter is set only when the response is non-empty and the user is still
                    // on the screen. Otherwise the list keeps no adapter and only the placeholder
                    // shows.
                    if (getActivity()!=null && responcesArray.size()>0)
                    {
                        // Built once, after the list is complete, so it shows every entry at the
                        // same time.
                        mNotifyAdapter = new NotificationAdapter(getActivity(), viewerList);
                        notificationList.setAdapter(mNotifyAdapter);
                    }


                }
                @Override
                public void failure(RetrofitError error)
                {
                    // Dismissed before the attach check so the dialog closes even if the user has
                    // left. The Toast then shows the error's text after "failed".
                    progressDialog.dismiss();
                    if (getActivity()!=null)
                    {
                        Toast.makeText(getActivity(), "failed"+error, Toast.LENGTH_LONG).show();
                    }

                }
            });

        }

        return rootView;
    }
}

/*
 * Draws a member's daily card views for one month as line graphs. onCreateView inflates the
 * layout, reads the member id from the "profileData" preferences and starts an asynchronous
 * Retrofit request, then sets the viewport bounds right away, before any data arrives. On success
 * the response is spread over 31 day slots twice, once for "Business" entries and once for every
 * other card type, and each set becomes a series added to a graph. Both graph fields are looked up
 * by the same id, so both series end up on one GraphView.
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
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.MonthlyViewLog;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GraphFragment extends Fragment
{

    /**
     * Set in onCreateView and read later by the success callback, which adds series to it.
     */
    GraphView line_graph;
    GraphView line_graph2;

    /**
     * The host activity, captured in onCreateView and used to read the shared preferences.
     */
    Activity act;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.graph_fragment, container, false);

        line_graph=(GraphView) rootView.findViewById(R.id.graph);
        // This uses the same id as the line above, so findViewById returns the same view and both
        // fields point at one graph.
        line_graph2=(GraphView) rootView.findViewById(R.id.graph);

        // Keyed "business"+i and "date"+i for i from 0 to 30. They are final so the anonymous
        // callback can fill them, and a new set is made on each onCreateView call.
        final Map<String, Integer> views = new HashMap<String, Integer>();
        final Map<String, Integer> date = new HashMap<String, Integer>();

        final Map<String, Integer> viewsCasual = new HashMap<String, Integer>();
        final Map<String, Integer> dateCasual = new HashMap<String, Integer>();

        act=getActivity();
        // The member id falls back to an empty string when none is saved, and the request is still
        // sent with it.
        SharedPreferences prefs = act.getSharedPreferences("profileData", Activity.MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        // A new adapter and interface are built on each onCreateView, with Constants.url as the
        // base endpoint.
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        // Returns at once, and Retrofit runs the callback on the main thread when the reply comes,
        // so the viewport setup below runs before the callback.
        restInterface.MonthViewlogs("MonthViewlogs", memberId, new Callback<ArrayList<MonthlyViewLog>>()
        {


            @Override
            public void success(ArrayList<MonthlyViewLog> responcesArray, retrofit.client.Response response)
            {
                // The user may have left the screen while the request ran.
                if (getActivity() == null) return;

                // An empty response draws nothing.
                if (responcesArray.size()!=0)
                {
                    // Always fills exactly 31 slots, slot i being day i + 1: the count of that
                    // day's "Business" entry, 0 when the day has none.
                    for (int i = 0; i < 31; i++) {

                        // The 0 default makes sure every key exists, so the gets in the DataPoint
                        // lists below never return null and never fail when unboxed.
                        views.put("business"+i, 0);
                        date.put("date"+i, i + 1);
                        // Each day scans the whole response. A later match overwrites an earlier
                        // one rather than adding to it: Business entries for day "5" with counts
                        // "3" and then "7" leave business4 at 7, giving the point (5, 7).
                        for (MonthlyViewLog log : responcesArray) {
                            // viewDate and totalCounts must be plain integer strings, and a
                            // NumberFormatException from parseInt is not caught here. A viewDate
                            // outside 1 to 31 matches no slot and is dropped.
                            if (log.getCardType().equals("Business") && Integer.parseInt(log.getViewDate()) == i + 1) {
                                views.put("business"+i, Integer.parseInt(log.getTotalCounts()));
                            }
                        }

                    }

                    // Same 31-slot fill for every card type other than exactly "Business",
                    // compared case-sensitively.
                    for (int i = 0; i < 31; i++) {

                        viewsCasual.put("business"+i, 0);
                        dateCasual.put("date"+i, i + 1);
                        for (MonthlyViewLog log : responcesArray) {
                            // Any type other than exactly "Business" lands here, so "business" and
                            // "Casual" both count. When several such types share a day, the last
                            // one in the response wins.
                            if (!log.getCardType().equals("Business") && Integer.parseInt(log.getViewDate()) == i + 1) {
                                viewsCasual.put("business"+i, Integer.parseInt(log.getTotalCounts()));
                            }
                        }
                    }

                    // Slots 0 to 30 give x values 1 to 31 in ascending order, which GraphView
                    // requires of a series, and y is the count for that day.
                    LineGraphSeries<DataPoint> casualSeries = new LineGraphSeries<DataPoint>(new DataPoint[]{
                            new DataPoint(dateCasual.get("date0"), viewsCasual.get("business0")),
                            new DataPoint(dateCasual.get("date1"), viewsCasual.get("business1")),
                            new DataPoint(dateCasual.get("date2"), viewsCasual.get("business2")),
                            new DataPoint(dateCasual.get("date3"), viewsCasual.get("business3")),
                            new DataPoint(dateCasual.get("date4"), viewsCasual.get("business4")),
                            new DataPoint(dateCasual.get("date5"), viewsCasual.get("business5")),
                            new DataPoint(dateCasual.get("date6"), viewsCasual.get("business6")),
                            new DataPoint(dateCasual.get("date7"), viewsCasual.get("business7")),
                            new DataPoint(dateCasual.get("date8"), viewsCasual.get("business8")),
                            new DataPoint(dateCasual.get("date9"), viewsCasual.get("business9")),
                            new DataPoint(dateCasual.get("date10"), viewsCasual.get("business10")),
                            new DataPoint(dateCasual.get("date11"), viewsCasual.get("business11")),
                            new DataPoint(dateCasual.get("date12"), viewsCasual.get("business12")),
                            new DataPoint(dateCasual.get("date13"), viewsCasual.get("business13")),
                            new DataPoint(dateCasual.get("date14"), viewsCasual.get("business14")),
                            new DataPoint(dateCasual.get("date15"), viewsCasual.get("business15")),
                            new DataPoint(dateCasual.get("date16"), viewsCasual.get("business16")),
                            new DataPoint(dateCasual.get("date17"), viewsCasual.get("business17")),
                            new DataPoint(dateCasual.get("date18"), viewsCasual.get("business18")),
                            new DataPoint(dateCasual.get("date19"), viewsCasual.get("business19")),
                            new DataPoint(dateCasual.get("date20"), viewsCasual.get("business20")),
                            new DataPoint(dateCasual.get("date21"), viewsCasual.get("business21")),
                            new DataPoint(dateCasual.get("date22"), viewsCasual.get("business22")),
                            new DataPoint(dateCasual.get("date23"), viewsCasual.get("business23")),
                            new DataPoint(dateCasual.get("date24"), viewsCasual.get("business24")),
                            new DataPoint(dateCasual.get("date25"), viewsCasual.get("business25")),
                            new DataPoint(dateCasual.get("date26"), viewsCasual.get("business26")),
                            new DataPoint(dateCasual.get("date27"), viewsCasual.get("business27")),
                            new DataPoint(dateCasual.get("date28"), viewsCasual.get("business28")),
                            new DataPoint(dateCasual.get("date29"), viewsCasual.get("business29")),
                            new DataPoint(dateCasual.get("date30"), viewsCasual.get("business30")),

                    });
                    // getResources needs the fragment to be attached, which the getActivity check
                    // at the top of success makes sure of.
                    casualSeries.setColor(getResources().getColor(R.color.myAccentColor));
                    line_graph.addSeries(casualSeries);

                    LineGraphSeries<DataPoint> businessSeries = new LineGraphSeries<DataPoint>(new DataPoint[]{
                            new DataPoint(date.get("date0"), views.get("business0")),
                            new DataPoint(date.get("date1"), views.get("business1")),
                            new DataPoint(date.get("date2"), views.get("business2")),
                            new DataPoint(date.get("date3"), views.get("business3")),
                            new DataPoint(date.get("date4"), views.get("business4")),
                            new DataPoint(date.get("date5"), views.get("business5")),
                            new DataPoint(date.get("date6"), views.get("business6")),
                            new DataPoint(date.get("date7"), views.get("business7")),
                            new DataPoint(date.get("date8"), views.get("business8")),
                            new DataPoint(date.get("date9"), views.get("business9")),
                            new DataPoint(date.get("date10"), views.get("business10")),
                            new DataPoint(date.get("date11"), views.get("business11")),
                            new DataPoint(date.get("date12"), views.get("business12")),
                            new DataPoint(date.get("date13"), views.get("business13")),
                            new DataPoint(date.get("date14"), views.get("business14")),
                            new DataPoint(date.get("date15"), views.get("business15")),
                            new DataPoint(date.get("date16"), views.get("business16")),
                            new DataPoint(date.get("date17"), views.get("business17")),
                            new DataPoint(date.get("date18"), views.get("business18")),
                            new DataPoint(date.get("date19"), views.get("business19")),
                            new DataPoint(date.get("date20"), views.get("business20")),
                            new DataPoint(date.get("date21"), views.get("business21")),
                            new DataPoint(date.get("date22"), views.get("business22")),
                            new DataPoint(date.get("date23"), views.get("business23")),
                            new DataPoint(date.get("date24"), views.get("business24")),
                            new DataPoint(date.get("date25"), views.get("business25")),
                            new DataPoint(date.get("date26"), views.get("business26")),
                            new DataPoint(date.get("date27"), views.get("business27")),
                            new DataPoint(date.get("date28"), views.get("business28")),
                            new DataPoint(date.get("date29"), views.get("business29")),
                            new DataPoint(date.get("date30"), views.get("business30")),
                    });
                    businessSeries.setColor(getResources().getColor(R.color.primary_dark_material_dark));
                    // line_graph2 is the same view as line_graph, so this draws the second line
                    // over the first on one graph, inside the bounds set below.
                    line_graph2.addSeries(businessSeries);
                }
            }


            @Override
            public void failure(RetrofitError error)
            {
                // A detached fragment has no context for the Toast, so the failure is dropped
                // without notice.
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();

            }
        });



        // set manual X and Y bounds
        line_graph.getViewport().setXAxisBoundsManual(true);
        // These calls run before the reply arrives, and the bounds persist to frame the series
        // added later. An x range of 0 to 31 fits days 1 to 31 with a margin before day 1.
        line_graph.getViewport().setMinX(0);
        line_graph.getViewport().setMaxX(31);
        line_graph.getViewport().setYAxisBoundsManual(true);
        line_graph.getViewport().setMinY(0);
        // The y range is fixed at 0 to 80, so the part of the line for a day with more than 80
        // views lies outside the visible range.
        line_graph.getViewport().setMaxY(80);
        // Lets the user scroll the viewport away from these bounds.
        line_graph.getViewport().setScrollable(true);




        return rootView;
    }
}

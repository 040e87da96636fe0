/*
 * Lists events. When the view is created it shows a progress dialog and starts a background
 * request to getEvents. When the reply arrives, setEvents appends each parsed event to the list
 * the recycler adapter was given and refreshes the adapter. The list and adapter are made anew on
 * every onCreateView, so a recreated view starts empty and fetches again.
 */
package mmg.jalaviation.Events;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.Events;
import mmg.jalaviation.Object.EventsDetails;
import mmg.jalaviation.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends Fragment {

 // Declaring Your View and Variables
    List<Events> events;
    private RecyclerView recyclerView;
    /**
     * Holds the same list object as events, so items appended in setEvents show up after
     * notifyDataSetChanged.
     */
    EventRecyclerViewAdapter rcAdapter;
    ProgressDialog mDialog;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_event, container, false);

        events = new ArrayList<Events>();
        recyclerView = (RecyclerView) layout.findViewById(R.id.event_recycler_view);
        recyclerView.setHasFixedSize(true);
        // One column. The second argument, 1, is StaggeredGridLayoutManager.VERTICAL, so events
        // scroll from top to bottom.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, 1);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

        rcAdapter = new EventRecyclerViewAdapter(getActivity(), events);
        recyclerView.setAdapter(rcAdapter);

        // Create & Progress dialog
        mDialog = new ProgressDialog(getContext());

        // Show Progress dialog
        mDialog.show();

        // To change layout of Progress dialog
        mDialog.setContentView(R.layout.layout_progress);

        // To make Progress dialog transparent background
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Created after mDialog exists, because setEvents dismisses it.
        getEvents asyncTask =new getEvents(this);

        // to excute CallAPI
        asyncTask.execute();

        return layout;
    }

    /**
     * Runs on the main thread, and a null result only dismisses the progress dialog. The list
     * response carries no html, so details are built with null html. A missing key stops parsing,
     * and events added before it stay in the list and are shown.
     */
    public void setEvents(JSONObject result){
        try{
            // To dismiss Progress dialog
            mDialog.dismiss();

            if(result!=null){
                JSONArray eventsArr = result.getJSONArray("data");

                // Each array element becomes one Events entry appended after any already in the
                // list, so a second call on the same view would add duplicates.
                for(int i = 0; i < eventsArr.length(); i ++){
                    JSONObject eventsObj = eventsArr.getJSONObject(i);

                    JSONArray EventsDetailsArr = eventsObj.getJSONArray("event_details");
                    List<EventsDetails> events_details = new ArrayList<EventsDetails>();

                    for(int z=0; z<EventsDetailsArr.length(); z++){
                        JSONObject EventsDetailsArrObj = EventsDetailsArr.getJSONObject(z);
                        events_details.add(new EventsDetails(EventsDetailsArrObj.getInt("event_id"), EventsDetailsArrObj.getString("locale_id"), EventsDetailsArrObj.getString("name"), EventsDetailsArrObj.getString("title"), EventsDetailsArrObj.getString("description"), null));
                    }

                    // This list reply supplies image_url, whereas the detail reply supplies
                    // media_base and media.
                    events.add(new Events(eventsObj.getInt("id"), eventsObj.getString("type_id"), eventsObj.getString("category_id"), eventsObj.getString("code"), eventsObj.getString("sort_order"), eventsObj.getString("external_url"), eventsObj.getString("posted"), eventsObj.getString("created"), eventsObj.getString("modified"), eventsObj.getString("created_by"), eventsObj.getString("modified_by"), eventsObj.getString("enabled"), eventsObj.getString("deleted"), eventsObj.getString("image_url"), events_details));
                }
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        }
        // to notify data changed in adapter and refresh it
        rcAdapter.notifyDataSetChanged();
    }

    /**
     * Posts an empty JSON object to getEvents off the main thread and hands the reply to setEvents
     * on the main thread.
     */
    private class getEvents extends AsyncTask<String, String, JSONObject> {

        /**
         * The initializer runs when the task is constructed inside onCreateView, while the
         * fragment is attached, so getContext is available.
         */
        final GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl + "/api/getEvents";
        private EventFragment _activity;

        public getEvents (EventFragment activity) {
            _activity = activity;
        }

        @Override
        public JSONObject doInBackground(String... params){
            JsonParser jParser = new JsonParser();

            // Prepare data
            JSONObject requestObject = new JSONObject ();

            // Whatever the parser returns, null included, goes unchanged to onPostExecute, and
            // setEvents handles null.
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setEvents(result);
        }
    }
}

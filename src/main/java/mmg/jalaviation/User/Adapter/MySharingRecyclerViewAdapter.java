/*
 * Lists the user's own sharings as swipeable rows and lets each one be deleted. Each bind reads
 * one Sharings by position and fills caption, creation time, a two-part type label, like count,
 * author name and photo, with type data and the time formatter taken from GlobalVariable. A delete
 * removes the item from the list given to the constructor, refreshes the view, and starts a
 * background task that posts the sharing id and token to the deleteSharing endpoint. The
 * sharing_id field carries the id from the click to that task.
 */
package mmg.jalaviation.User.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.SharingTypes;
import mmg.jalaviation.Object.Sharings;
import mmg.jalaviation.R;
import mmg.jalaviation.User.DetailView.MySharingDetailActivity;
import mmg.jalaviation.User.ViewHolder.MySharingViewHolders;

import org.json.JSONException;
import org.json.JSONObject;

public class MySharingRecyclerViewAdapter extends RecyclerSwipeAdapter<MySharingViewHolders>{

    /**
     * Set by a delete click and read once, when the removeSharing task is constructed right after
     * it in the same handler.
     */
    private int sharing_id;
    /**
     * The caller's own list object, since none is copied, so deletions here also shrink the list
     * the caller holds.
     */
    private List<Sharings> mySharings;
    private Context context;

    public MySharingRecyclerViewAdapter(Context context, List<Sharings> mySharing){

        this.mySharings = mySharing;
        this.context = context;
    }

    @Override
    public MySharingViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                recyclerview_cell_my_sharing, null);
        final MySharingViewHolders rcv = new MySharingViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final MySharingViewHolders holder, final int position){

        final GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();

        holder.sharingCaption.setText(mySharings.get(position).getCaption());
        // Time is worked out from the creation date, while the liked list uses the posted date.
        holder.sharingTime.setText(globalVariable.timeLeftSincDate(mySharings.get(position).getCreated()));

        List<SharingTypes> sharingTypes = globalVariable.sharingTypes;
        // The label joins the first two details of the matching type with a hyphenation point, so
        // "A" and "B" give "A‧B"; fewer than two details throws IndexOutOfBoundsException, and
        // with no match the view keeps its recycled text.
        for(int i=0; i<sharingTypes.size(); i++){
            if (mySharings.get(position).getType_id() == sharingTypes.get(i).getId()){
                holder.sharingType.setText(sharingTypes.get(i).getSharing_type_details()
                        .get(0).getName() + "\u2027" +
                        sharingTypes.get(i).getSharing_type_details().get(1).getName());
            }
        }

        // A count of 1 gives "1 like", 3 gives "3 likes", and zero or less leaves the label empty.
        String likeString = "";
        if (mySharings.get(position).getUsers_count()==1){
            likeString = mySharings.get(position).getUsers_count()+" like";
        } else if(mySharings.get(position).getUsers_count()>1){
            likeString = mySharings.get(position).getUsers_count()+" likes";
        }
        holder.sharingLike.setText(likeString);
        holder.sharingUser.setText(mySharings.get(position).getCreate_user().getUsername());

        // The modified value as a query string gives a changed sharing a new URL, so Glide loads
        // it as a different image.
        Glide.with(context).load(mySharings.get(position).getImage_url()+"?"+mySharings.get(position).getModified())
                .skipMemoryCache(true).dontAnimate().into(holder.sharingPhoto);

        //Swipe Layout initialization
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.mysharing_swipe_view));

        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Reads the adapter position when clicked, so the id matches the row even after earlier
        // deletions shift it.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,MySharingDetailActivity.class);
                i.putExtra("sharing_id",mySharings.get(holder.getAdapterPosition()).getId());
                context.startActivity(i);
            }
        });

        //On sharingDelete clicked
        holder.sharingDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Remove sharing from my sharing list
                sharing_id = mySharings.get(position).getId();

                mItemManger.removeShownLayouts(holder.swipeLayout);
                // remove the item from recycler view
                mySharings.remove(position);


                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mySharings.size());
                mItemManger.closeAllItems();

                // Built after sharing_id is set, so its copy holds this click's id; the row is
                // already gone before the server is asked to delete it.
                removeSharing delItem = new removeSharing();
                delItem.execute();

            }
        });

        // Lets the swipe item manager track this row's open state by its position.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mySharings.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.myshare_swipe;
    }

    /**
     * Posts one JSON request with sharing_id and token to the deleteSharing endpoint; fields are
     * set at construction, while doInBackground runs on a worker thread.
     */
    private class removeSharing extends AsyncTask<String, String, JSONObject> {

        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
        //Server Url link as String
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/deleteSharing";
        // Copied now, so a later delete can't change the id this task sends.
        int sharing_id = MySharingRecyclerViewAdapter.this.sharing_id;


        public removeSharing() {
        }

        @Override
        public JSONObject doInBackground(String... params) {
            // Set the JSON Parser Class Object
            JsonParser jParser = new JsonParser();

            // Creating a new json object to store the request data
            JSONObject requestObject = new JSONObject();

            try {
                // Insert the sharing id and token in the JSONObject.
                requestObject.put("sharing_id", sharing_id);

                // The token comes from the signed-in user in GlobalVariable; a JSONException is
                // only printed, and the request is sent anyway.
                requestObject.put("token", globalVariable.user.getAccessToken().getToken_string());

            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }

            // Getting the JSON from the URL
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl,requestObject);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

        }// onPostExecute Ends
    }
}

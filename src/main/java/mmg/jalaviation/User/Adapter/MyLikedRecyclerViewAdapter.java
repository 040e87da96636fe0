/*
 * Lists the sharings the user has liked as swipeable rows and lets each one be removed from that
 * list. Each bind reads one Sharings by position and fills caption, time, type, like count, author
 * name, photo and author icon, with type data and the time formatter taken from GlobalVariable. A
 * delete removes the item from the list given to the constructor, refreshes the view, and starts a
 * background task that posts the sharing id and token to the bookmarkSharing endpoint. The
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
import mmg.jalaviation.User.DetailView.MyLikedDetailActivity;
import mmg.jalaviation.User.ViewHolder.MyLikedViewHolders;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLikedRecyclerViewAdapter extends RecyclerSwipeAdapter<MyLikedViewHolders>{

    /**
     * Set by a delete click and read once, when the likeSharing task is constructed right after it
     * in the same handler.
     */
    private int sharing_id;
    /**
     * The caller's own list object, since none is copied, so removals made here are visible to
     * whoever passed it in.
     */
    private List<Sharings> myLiked;
    private Context context;

    public MyLikedRecyclerViewAdapter(Context context, List<Sharings> myLiked){

        this.myLiked = myLiked;
        this.context = context;
    }

    @Override
    public MyLikedViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                recyclerview_cell_liked, null);
        final MyLikedViewHolders rcv = new MyLikedViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final MyLikedViewHolders holder, final int position){

        final GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();

        holder.sharingCaption.setText(myLiked.get(position).getCaption());
        holder.sharingTime.setText(globalVariable.timeLeftSincDate(myLiked.get(position).getPosted()));

        List<SharingTypes> sharingTypes = globalVariable.sharingTypes;
        // Only the first detail of the matching type is shown; if no type id matches, the view
        // keeps its recycled text.
        for(int i=0; i<sharingTypes.size(); i++){
            if (myLiked.get(position).getType_id() == sharingTypes.get(i).getId()){
                holder.sharingType.setText(sharingTypes.get(i).getSharing_type_details()
                        .get(0).getName());
            }
        }

        // A count of 1 gives "1 like", 4 gives "4 likes", and zero or less leaves the label empty.
        String likeString = "";
        if (myLiked.get(position).getUsers_count()==1){
            likeString = myLiked.get(position).getUsers_count()+" like";
        } else if(myLiked.get(position).getUsers_count()>1){
            likeString = myLiked.get(position).getUsers_count()+" likes";
        }
        holder.sharingLike.setText(likeString);
        holder.sharingUser.setText(myLiked.get(position).getCreate_user().getUsername());

        // Appending the modified value as a query string means a changed sharing loads from a new
        // URL, which Glide treats as a separate image.
        Glide.with(context).load(myLiked.get(position).getImage_url()+"?"+myLiked.get(position).getModified())
                .skipMemoryCache(true).dontAnimate().into(holder.sharingPhoto);

        // The author icon URL has no such suffix, so a new picture kept at the same URL is fetched
        // again only because memory caching is skipped.
        Glide.with(context).load(myLiked.get(position).getCreate_user().getPictureURL())
                .skipMemoryCache(true).dontAnimate().into(holder.sharingUserIcon);

        //Swipe Layout initialization
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.myliked_swipe_view));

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

        // Reads the adapter position when clicked, so the id still matches the row after earlier
        // removals shift it.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,MyLikedDetailActivity.class);
                i.putExtra("sharing_id",myLiked.get(holder.getAdapterPosition()).getId());
                context.startActivity(i);
            }
        });

        //On sharingDelete clicked
        holder.sharingDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Remove sharing from my liked list
                sharing_id = myLiked.get(position).getId();

                mItemManger.removeShownLayouts(holder.swipeLayout);
                // remove the item from recycler view
                myLiked.remove(position);

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, myLiked.size());
                mItemManger.closeAllItems();

                // Built after sharing_id is set, so its copy holds this click's id; the row is
                // removed before the request is sent.
                likeSharing sendLike = new likeSharing();
                sendLike.execute();

            }
        });

        // Lets the swipe item manager track this row's open state by its position.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return myLiked.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.liked_swipe;
    }

    /**
     * Posts one JSON request with sharing_id and token to the bookmarkSharing endpoint; fields are
     * set at construction, while doInBackground runs on a worker thread.
     */
    private class likeSharing extends AsyncTask<String, String, JSONObject> {

        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
        //Server Url link as String
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/bookmarkSharing";
        // Copied now, so a later delete can't change the id this task sends.
        int sharing_id = MyLikedRecyclerViewAdapter.this.sharing_id;


        public likeSharing() {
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
                // only printed, and the request still goes out.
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

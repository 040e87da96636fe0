/*
 * Shows the user's chosen packages as swipeable rows and lets each one be removed. The int array
 * of chosen ids sets the row count. Each bind scans the package list for the id at that row and
 * fills name, type, time, price and photo from the match, with type data and the time formatter
 * taken from GlobalVariable. A delete rebuilds the id array without that id, refreshes the list,
 * then starts a background task that posts the id and the user's token to the server. The
 * packageId field carries the id from the click to that task.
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

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Object.PackageTypes;
import mmg.jalaviation.Object.Packages;
import mmg.jalaviation.Object.PackagesDetails;
import mmg.jalaviation.R;
import mmg.jalaviation.User.DetailView.MyChoicesDetailActivity;
import mmg.jalaviation.User.ViewHolder.MyChoicesViewHolders;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChoicesRecyclerViewAdapter extends RecyclerSwipeAdapter<MyChoicesViewHolders>{

    /**
     * Set by a delete click and read once, when the bookmarkPackage task is constructed right
     * after it in the same click handler.
     */
    private int packageId;
    /**
     * Ids of the chosen packages in display order; its length is the item count, and a delete
     * swaps in a new, shorter array instead of editing this one.
     */
    private int[] myChoices;
    /**
     * Lookup pool searched by id for each row; this adapter never changes it, so it may hold
     * packages that are not shown.
     */
    private List<Packages> packages;
    private Context context;

    public MyChoicesRecyclerViewAdapter(Context context, int[] myChoices, List<Packages> packages){

        this.myChoices = myChoices;
        this.packages = packages;
        this.context = context;
    }

    @Override
    public MyChoicesViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                recyclerview_cell_my_choices, null);
        final MyChoicesViewHolders rcv = new MyChoicesViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(final MyChoicesViewHolders holder, final int position){

        // Linear scan on every bind: if no package has the row's id, no view or listener is set
        // and a recycled holder keeps its old content; if several share the id, each match rebinds
        // and the last one wins.
        for (int i=0; i<packages.size(); i++){
            if (myChoices[position] ==packages.get(i).getId()){

                // The name comes from the detail whose locale id equals the app's locale string
                // resource; if none matches, the name view keeps its previous text.
                String locale = context.getString(R.string.locale);
                for (PackagesDetails packageDetail: packages.get(i).getPackage_details()){
                    if (packageDetail.getLocale_id().equals(locale)){
                        holder.packageName.setText(packageDetail.getName());
                    }
                }

                GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
                List<PackageTypes> packageTypes = globalVariable.packageTypes;

                // The type label joins the first two details of the matching type with a
                // hyphenation point, so "A" and "B" give "A‧B"; a type with fewer than two details
                // throws IndexOutOfBoundsException.
                for(int a=0; a<packageTypes.size(); a++){
                    if (packages.get(i).getType_id() == packageTypes.get(a).getId()){
                        holder.packageType.setText(packageTypes.get(a).getPackage_type_details().get(0)
                                .getName() + "\u2027" +
                                packageTypes.get(a).getPackage_type_details().get(1).getName());
                    }
                }

                holder.packageTime.setText(globalVariable.timeLeftSincDate(packages.get(i).getPosted()));

                // "%,d" groups digits by the default locale, so a price tag of 12000 shows as "HKD
                // $12,000".
                holder.packagePrice.setText("HKD $"
                        +String.format("%,d", Integer.valueOf(packages.get(i).getPrice_tag())));

                // skipMemoryCache makes Glide load from disk or network on each bind rather than
                // from memory; dontAnimate shows the image without a fade.
                Glide.with(context).load(packages.get(i).getImage_url())
                        .skipMemoryCache(true).dontAnimate().into(holder.packagePhoto);

                // Final copy of the loop index so the anonymous delete listener can read it; it
                // indexes packages, not myChoices.
                final int finalI = i;

                //Swipe Layout initialization
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                // PullOut with a right drag edge: dragging the row left pulls the view with id
                // mychoices_swipe_view in from the right side.
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.mychoices_swipe_view));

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

                // Reads the adapter position when clicked, so the id sent to the detail screen
                // still matches the row after earlier deletions shift positions.
                holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(context,MyChoicesDetailActivity.class);
                        i.putExtra("package_id",myChoices[holder.getAdapterPosition()]);
                        context.startActivity(i);
                    }
                });

                //On packageDelete clicked
                holder.packageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Delete package from my choice list
                        packageId = packages.get(finalI).getId();

                        mItemManger.removeShownLayouts(holder.swipeLayout);
                        // remove the item from recycler view
                        List<Integer> newArr = new ArrayList<Integer>();

                        // Drops every copy of the id and keeps the rest in order, so {3, 7, 3}
                        // becomes {7} when package 3 is deleted.
                        for (int z=0; z<myChoices.length; z++){
                            if (myChoices[z] != packages.get(finalI).getId()){
                                newArr.add(myChoices[z]);
                            }
                        }

                        int[] ret = new int[newArr.size()];
                        for (int i=0; i < ret.length; i++){
                            ret[i] = newArr.get(i).intValue();
                        }

                        myChoices = ret;
                        // Position is the one captured at this bind; the range change that follows
                        // rebinds the later rows so their captured positions match the shorter
                        // array.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, myChoices.length);
                        mItemManger.closeAllItems();

                        // Built after packageId is set, so its copy holds this click's id; the row
                        // is already gone before the request is sent.
                        bookmarkPackage delPackage = new bookmarkPackage();
                        delPackage.execute();
                    }
                });

                // Lets the swipe item manager track this row's open state by position; this step
                // is skipped when no package matched.
                mItemManger.bindView(holder.itemView, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return myChoices.length;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.mychoice_swipe;
    }

    /**
     * Posts one JSON request with package_id and token to the bookmarkPackage endpoint; fields are
     * set on the thread that constructs it, while doInBackground runs on a worker thread.
     */
    private class bookmarkPackage extends AsyncTask<String, String, JSONObject> {

        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();
        //Server Url link as String
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/bookmarkPackage";
        // Copied now, so a later delete can't change the id this task sends.
        int packageId = MyChoicesRecyclerViewAdapter.this.packageId;


        public bookmarkPackage() {
        }

        @Override
        public JSONObject doInBackground(String... params) {
            // Set the JSON Parser Class Object
            JsonParser jParser = new JsonParser();

            // Creating a new json object to store the request data
            JSONObject requestObject = new JSONObject();

            try {
                // Insert the package id and token in the JSONObject.
                requestObject.put("package_id", packageId);

                // The token comes from the signed-in user held in GlobalVariable; a JSONException
                // is only printed, and the request is still sent.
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

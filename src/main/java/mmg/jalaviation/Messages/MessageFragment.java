/*
 * Lists messages in a one-column grid, fetched from the server on every resume, and offers a
 * read-all button to logged-in users. Both server calls run in AsyncTasks whose results come back
 * on the main thread to setMessages or setMessagesReadSuccess. The message list is created once,
 * handed to MessageRecyclerViewAdapter and refilled in place, so the adapter sees each change
 * after a notify. Marking all read stores the server's returned time as the user's read mark,
 * which the adapter compares with each message's modified time to colour it.
 */
package mmg.jalaviation.Messages;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.JsonParser;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Object.Messages;
import mmg.jalaviation.Object.User;
import mmg.jalaviation.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binder, which needs the
     * field to be non-private.
     */
    @Bind(R.id.message_read_all) Button ReadAllButton;
    View layout;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    MessageRecyclerViewAdapter rcAdapter;
    List<Messages> messages;
    ProgressDialog mDialog;
    User user;
    GlobalVariable globalVariable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, layout);

        // setMessages clears and refills this same list; replacing it with a new one would leave
        // the adapter holding the old list.
        messages = new ArrayList<>();
        globalVariable = (GlobalVariable) getContext().getApplicationContext();
        user = globalVariable.user;

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.message_recycler_view);
        recyclerView.setHasFixedSize(true);
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        rcAdapter = new MessageRecyclerViewAdapter(getActivity(), messages);
        recyclerView.setAdapter(rcAdapter);

        mDialog = new ProgressDialog(getContext());
        // The custom layout is set after show because ProgressDialog builds its own content when
        // first shown, which would replace a layout set earlier. Only setMessages dismisses it.
        mDialog.show();
        mDialog.setContentView(R.layout.layout_progress);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ReadAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks match the ones that show the button in onResume; setMessagesRead
                // sends the user's token without checking it.
                if (PreferenceUtil.getBoolean("login", false) && globalVariable.user != null){
                    new setMessagesRead(MessageFragment.this).execute();
                }
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so a login or logout made elsewhere shows or hides the button;
        // the list is refetched each time too.
        if (PreferenceUtil.getBoolean("login", false) && globalVariable.user != null){
            ReadAllButton.setVisibility(View.VISIBLE);
        } else {
            ReadAllButton.setVisibility(View.GONE);
        }
        new getMessages(this).execute();
    }

    public void setMessages(JSONObject result){
        try{
            mDialog.dismiss();
            // Cleared first, so a null result leaves an empty list. A JSON error partway through
            // keeps the entries parsed so far, and the adapter is told either way.
            messages.clear();
            if (result != null) {
                // Expects a data array whose entries carry every field read below; a missing field
                // throws and stops parsing at that entry.
                JSONArray messagesArr = result.getJSONArray("data");
                JSONObject messagesObj;
                for (int i = 0; i < messagesArr.length(); i++) {
                    messagesObj = messagesArr.getJSONObject(i);
                    messages.add(new Messages(
                            messagesObj.getInt("id"),
                            messagesObj.getString("start_time"),
                            messagesObj.getString("end_time"),
                            messagesObj.getString("recipients"),
                            messagesObj.getString("title"),
                            messagesObj.getString("content"),
                            messagesObj.getString("external_url"),
                            messagesObj.getString("created"),
                            messagesObj.getString("modified"),
                            messagesObj.getInt("created_by"),
                            messagesObj.getInt("modified_by"),
                            messagesObj.getString("enabled"),
                            messagesObj.getInt("sort_order")
                    ));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try so the list is redrawn even after a parse error.
        rcAdapter.notifyDataSetChanged();
    }

    private class getMessages extends AsyncTask<String, String, JSONObject> {
        /**
         * These fields are set when the task is created on the main thread, so the URL is the
         * server URL plus the path.
         */
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/getMessages";
        private MessageFragment _activity;

        public getMessages(MessageFragment activity){
            _activity = activity;
        }
        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            // Logged-out users send an empty request object with no token.
            if (PreferenceUtil.getBoolean("login", false) && globalVariable.user != null){
                try {
                    requestObject.put("token", globalVariable.user.getAccessToken().getToken_string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Whatever the parser returns, null included, goes to setMessages, which treats null
            // as an empty list.
            _activity.setMessages(result);
        }
    }

    public void setMessagesReadSuccess(JSONObject result){
        try{
            if (result != null){
                // The returned data object's modified time becomes the user's read mark; messages
                // modified after it stay unread.
                JSONObject messagesObj = result.getJSONObject("data");

                String messageLastTime = messagesObj.getString("modified");

                GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
                globalVariable.user.getUserDetails().setMessages_read(messageLastTime);
                setupPopupMsg(getString(R.string.markAllReadSuccessfully));
            }
            // Runs on a null result too, but a JSON error skips it.
            rcAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class setMessagesRead extends AsyncTask<String, String, JSONObject> {
        GlobalVariable globalVariable = (GlobalVariable) getContext().getApplicationContext();
        String serverUrl = globalVariable.ServerUrl;
        String JsonStringUrl = serverUrl+"/api/setMessagesRead";
        private MessageFragment _activity;

        public setMessagesRead(MessageFragment activity){
            _activity = activity;
        }
        @Override
        public JSONObject doInBackground(String... arg0) {
            JsonParser jParser = new JsonParser();
            JSONObject requestObject = new JSONObject();
            try {
                // Assumes a logged-in user, which the read-all click checks before starting this
                // task.
                requestObject.put("token", globalVariable.user.getAccessToken().getToken_string());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jParser.getJSONFromUrl(JsonStringUrl, requestObject);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            _activity.setMessagesReadSuccess(result);
        }
    }

    /**
     * Shows msg in a full-size popup dropped below the message navigation bar and dismisses it
     * after 1500 ms through a Handler on the calling thread.
     */
    public void setupPopupMsg(String msg){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupView = inflater.inflate(R.layout.pull_up_message, null);

        TextView popupMsgText = (TextView)popupView.findViewById(R.id.pull_up_message_text);
        popupMsgText.setText(msg);

        final PopupWindow popupMsg = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // Set the touch outside of this to be unable to dismiss the popup window
        popupMsg.setTouchable(true);
        popupMsg.setOutsideTouchable(false);

        popupMsg.setBackgroundDrawable(null);
        popupMsg.setFocusable(false);
        popupMsg.getContentView().setFocusableInTouchMode(true);
        popupMsg.setAnimationStyle(R.style.anim_menu_topbar);
        popupMsg.showAsDropDown(layout.findViewById(R.id.message_navigation), 0, 0);

        // Hide the popup again after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupMsg.dismiss();
            }
        }, 1500);
    }
}

/*
 * Shows each message as a row with title, content, a relative time and a read marker coloured by
 * comparing the message's modified time with the user's read mark. The list is held by reference,
 * so MessageFragment's in-place refills appear once it notifies. Tapping a row opens the message's
 * external URL.
 */
package mmg.jalaviation.Messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mmg.jalaviation.GlobalVariable;
import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Object.Messages;
import mmg.jalaviation.R;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<MessageViewHolders>{
    private Context context;
    private List<Messages> messages;

    public MessageRecyclerViewAdapter(Context context, List<Messages> messages){
        this.messages = messages;
        this.context = context;
    }


    @Override
    public MessageViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_message,null);
        MessageViewHolders rcv = new MessageViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(MessageViewHolders holder, final int position) {
        // The application object supplies the logged-in user, the read mark and the time
        // formatting used below.
        GlobalVariable globalVariable = (GlobalVariable) context.getApplicationContext();

        holder.messageTitle.setText(messages.get(position).getTitle());
        // A newline is added after the content, giving each row a trailing blank line.
        holder.messageContent.setText(messages.get(position).getContent() + "\n");
        holder.messageTime.setText(globalVariable.timeLeftSincDate(messages.get(position).getModified()));
        // A diff above zero means unread; logged-out users and users with no read mark get 1, so
        // every message shows as unread for them.
        long diff;
        long messageTime = globalVariable.stringToDate(messages.get(position).getModified());
        // A message counts as unread if it was modified after the user's last "read all" time
        if (PreferenceUtil.getBoolean("login", false) && globalVariable.user != null){
            if (globalVariable.user.getUserDetails().getMessages_read() != null) {
                // For example, a message modified one unit after the read mark gives diff 1 and is
                // unread, while one modified exactly at the mark gives 0 and counts as read.
                long messageLastReadTime = globalVariable.stringToDate(globalVariable.user.getUserDetails().getMessages_read());
                diff = messageTime - messageLastReadTime;
            } else {
                diff = 1;
            }
        } else {
            diff = 1;
        }

        if (diff > 0){
            holder.messageRead.setBackgroundColor(context.getResources().getColor(R.color.colorMessageUnread));
        } else {
            holder.messageRead.setBackgroundColor(context.getResources().getColor(R.color.colorMessageRead));
        }

        holder.itemView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the message's external_url with any app that handles a view intent,
                    // using the position captured at bind time. A message with no link, or one
                    // that no app opens, does nothing.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(messages.get(position).getExternal_url()));
                    try {
                        context.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }
}

/*
 * Finds a message row's title, content, time and read-marker views once, when the holder is built,
 * so an adapter binding a message can set them without searching the row again.
 */
package mmg.jalaviation.Messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import mmg.jalaviation.R;

/**
 * Holds one message cell's texts and the marker coloured read or unread.
 */
public class MessageViewHolders extends RecyclerView.ViewHolder {
    public TextView messageTitle;
    public TextView messageContent;
    public TextView messageTime;
    public View messageRead;

    public MessageViewHolders(View itemView) {
        super(itemView);
        messageTitle = (TextView) itemView.findViewById(R.id.message_title);
        messageContent = (TextView) itemView.findViewById(R.id.message_content);
        messageTime = (TextView) itemView.findViewById(R.id.message_time);
        // Unlike the three texts, the marker is not cast, so any view type can fill that slot in
        // the layout.
        messageRead = itemView.findViewById(R.id.message_read);
    }
}

/*
 * Caches one timeline cell's child views when the holder is built, so binding code can set them
 * without searching the layout again.
 */
package mmg.jalaviation.Events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mmg.jalaviation.R;

/**
 * Holds one timeline cell's views: the month header, the photo and the texts.
 */
public class EventViewHolders extends RecyclerView.ViewHolder {
    public ImageView eventPhoto;
    public TextView eventName;
    public TextView eventDescription;
    public TextView eventYear;
    public TextView eventMonth;
    public View eventTimelineView;

    public EventViewHolders(View itemView) {
        super(itemView);
        // Each lookup searches the inflated cell by id. An id missing from that layout leaves the
        // field null, and each cast assumes the widget type.
        eventPhoto = (ImageView) itemView.findViewById(R.id.event_photo);
        eventName = (TextView) itemView.findViewById(R.id.event_name);
        eventDescription = (TextView) itemView.findViewById(R.id.event_description);
        eventYear = (TextView) itemView.findViewById(R.id.event_year);
        eventMonth = (TextView) itemView.findViewById(R.id.event_month);
        eventTimelineView = itemView.findViewById(R.id.event_timeline);
    }
}

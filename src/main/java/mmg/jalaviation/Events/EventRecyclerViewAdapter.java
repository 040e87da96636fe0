/*
 * Binds a list of Events to timeline cells in a RecyclerView. Each cell gets a name and
 * description in the language of R.string.locale, a year and month label taken from the posted
 * time in Hong Kong time, a photo loaded by Glide, and a click that opens EventDetailActivity with
 * that event's id. The month header is hidden when the event above has the same year and month, so
 * the list needs to be in posted order for the headers to group well. The constructor's list and
 * context are shared by all three adapter methods.
 */
package mmg.jalaviation.Events;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mmg.jalaviation.Library.PreferenceUtil;
import mmg.jalaviation.Object.Events;
import mmg.jalaviation.Object.EventsDetails;
import mmg.jalaviation.R;

public class EventRecyclerViewAdapter extends RecyclerView.Adapter<EventViewHolders>{
    /**
     * Kept as passed in: getItemCount and every position lookup read this same list, so changes to
     * it show up only after the adapter is notified.
     */
    private List<Events> events;
    private Context context;

    public EventRecyclerViewAdapter(Context context, List<Events> events){
        this.events = events;
        this.context = context;
    }

    @Override
    public EventViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the cell's root is built without the RecyclerView's
        // layout parameters.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cell_event, null);
        EventViewHolders rcv = new EventViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(EventViewHolders holder, int position) {
        final ViewGroup.LayoutParams params = holder.eventPhoto.getLayoutParams();

        final ImageView imageview=holder.eventPhoto;
        // The photo's width is known only after layout, so the height is set from a one-shot
        // layout listener: a 720 px wide photo becomes 360 px tall, giving a 2:1 box.
        ViewTreeObserver vto2 = imageview.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                    // Removing the listener first keeps it from running again on each later layout
                    // pass, where setLayoutParams would trigger yet another layout.
                    imageview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // height is ready
                    params.height=imageview.getWidth()/2;
                    imageview.setLayoutParams(params);
            }
        });


        // 顯示現成的語言名稱
        final String locale = context.getString(R.string.locale);
        // If several details match the locale, the last one wins; if none match, the recycled
        // holder keeps the text of whichever event it showed before.
        for (EventsDetails eventDetail: events.get(position).getEvent_details()) {
            if (eventDetail.getLocale_id().equals(locale)) {
                holder.eventName.setText(eventDetail.getName());
                holder.eventDescription.setText(eventDetail.getDescription());
            }
        }

        // setting up text display on timeline
        String time = events.get(position).getPosted();
        // ZZZ expects a numeric offset such as +0800 after the seconds; output is then given in
        // Hong Kong time whatever the device zone is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        yearFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        // Only the stored value "en" gives English month abbreviations; any other value, including
        // the default "zh", gives Chinese ones.
        String localeString = PreferenceUtil.getString("language", "zh");
        Locale locale_time;
        if (localeString.equals("en")) {
            locale_time = Locale.US;
        }else {
            locale_time = Locale.CHINESE;
        }
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM",locale_time);
        monthFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        // A posted string that fails to parse, here or for the previous event, skips the rest of
        // this block, so the recycled holder keeps its old year, month and header visibility.
        try {
            Date date = (Date)dateFormat.parse(time);
            String yearString = yearFormat.format(date);
            String monthString = monthFormat.format(date);
            holder.eventYear.setText(yearString);
            holder.eventMonth.setText(monthString);

            // The month header is hidden when the previous event has the same year and month, so
            // events group under one header. Position 0 always shows its header.
            if (position > 0) {
                int lastPostion = position - 1;
                time = events.get(lastPostion).getPosted();
                date = (Date)dateFormat.parse(time);
                String lastYearString = yearFormat.format(date);
                String lastMonthString = monthFormat.format(date);
                if (yearString.equals(lastYearString) && monthString.equals(lastMonthString)) {
                    holder.eventTimelineView.setVisibility(View.GONE);
                }else {
                    holder.eventTimelineView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.eventTimelineView.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
        }

        // loading image
        Glide.with(context).load(events.get(position).getImage_url()).skipMemoryCache(true).dontAnimate().into(holder.eventPhoto);

        // attach onClick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed has no position and opens nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent i = new Intent(context, EventDetailActivity.class);
                // The position is read at click time, not captured at bind time, because items may
                // shift after the cell was bound.
                i.putExtra("event_id", events.get(holder.getAdapterPosition()).getId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.events.size();
    }
}

/*
 * RecyclerView adapter that shows save-history entries as rows of formatted time and title.
 * setItems swaps in a new list and refreshes every row. The click listener is handed to each view
 * holder when it is created, so it must be set before rows are built for them to report clicks.
 * Clicks on the root view, the icon and the row all report the clicked view and the holder's
 * adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galravia.art.R;
import com.galravia.art.SaveHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaveHistoryAdapter extends RecyclerView.Adapter<SaveHistoryAdapter.SaveHistoryViewHolder>{
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    public List<SaveHistoryInfo> items = new ArrayList<>();
    public SaveHistoryItemClickListener listener;
    public Context context;
    public SaveHistoryAdapter(Context context){
        this.context = context;
    }
    public static CharSequence formatTime(long time){
        // Locale.ROOT keeps the digits the same on every device. The time zone is still the device
        // default, giving text like "03-07 14:05".
        // The long is boxed and taken as epoch milliseconds.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(time);
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(SaveHistoryViewHolder holder,final int position){
        // Each bind builds a fresh formatter through formatTime.
        holder.timeView.setText(formatTime(items.get(position).time));
        holder.titleView.setText(items.get(position).title);
    }

    @Override
    public SaveHistoryViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_history,parent,false);
        // Passes the listener current at creation time; holders made earlier keep the one they
        // were given.
        return new SaveHistoryViewHolder(view,listener);
    }

    public void setOnItemClickListener(SaveHistoryItemClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<SaveHistoryInfo> items){
        // The list is kept by reference, so later changes to it need another notify to appear.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class SaveHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SaveHistoryItemClickListener listener;
        public AppCompatTextView timeView;
        public AppCompatTextView titleView;
        public AppCompatImageView iconView;
        public View rowView;
        public SaveHistoryViewHolder(View view, SaveHistoryItemClickListener listener){
            super(view);
            // Root view, icon and row share one handler; the view passed to the listener tells
            // them apart.
            view.setOnClickListener(this);
            this.listener = listener;
            timeView = view.findViewById(R.id.history_time);
            titleView = view.findViewById(R.id.history_title);
            iconView = view.findViewById(R.id.history_icon);
            rowView = view.findViewById(R.id.history_row);
            iconView.setOnClickListener(this);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // The position comes from the holder at click time, so it matches the row even after
            // the list shifted.
            listener.onItemClick(view,getAdapterPosition());
        }
    }
    public interface SaveHistoryItemClickListener{
        void onItemClick(View view,int position);
    }
}

/*
 * Lists prompt suggestions in a RecyclerView: each row shows one SuInfo's showName, the row at
 * selectedPosition gets the selected background, and a click on any row goes to the
 * OnItemClickListener with its adapter position. The caller decides the selection by calling
 * setSelectedPosition and refreshing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galravia.art.R;
import com.galravia.art.SuInfo;

import java.util.ArrayList;

/**
 * A row of prompt suggestions, one SuInfo.showName each, with the selected one on a marked
 * background.
 */
public class PromptSuggestionAdapter extends RecyclerView.Adapter<PromptSuggestionAdapter.SuggestionViewHolder> {
    /**
     * Starts empty, so nothing shows until setData.
     */
    public ArrayList<SuInfo> items = new ArrayList<>();
    /**
     * -1 means none is selected.
     */
    public int selectedPosition = -1;
    public OnItemClickListener listener;
    public Context context;

    public PromptSuggestionAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setData(ArrayList<SuInfo> items) {
        // Stored by reference; selectedPosition is kept, so it marks the same index in the new
        // list.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * This does not notify the adapter; the caller refreshes the rows.
     */
    public void setSelectedPosition(int position) {
        // Any value outside 0 to getItemCount()-1, such as -1, leaves every row unmarked.
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and not attached, since RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_prompt_suggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).showName);
        // Recycled rows may carry an earlier mark, so every bind sets or clears it.
        if (position == selectedPosition) {
            holder.nameView.setBackgroundResource(R.drawable.item_selected_bg);
        } else {
            holder.nameView.setBackground(null);
        }
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;

        public SuggestionViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.textName);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener must be set before the first click; the position is NO_POSITION (-1)
            // for a row being removed.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}

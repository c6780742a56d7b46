/*
 * RecyclerView adapter whose rows each show two entries of a SuInfoItem: topInfo in the left name
 * and icon views, bottomInfo in the right ones. Icons are resized to iconSize and loaded through
 * Glide with one lazily built rounded-corner option shared by all binds. selectedPosition together
 * with each item's top flag decides which single icon gets the highlight background. Like the
 * listener, the selection is only stored; rows change only when the caller notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galravia.art.R;
import com.galravia.art.SuInfoItem;

import java.util.ArrayList;
import java.util.List;

public class SuInfoAdapter extends RecyclerView.Adapter<SuInfoAdapter.SuInfoViewHolder>{
    public List<SuInfoItem> items = new ArrayList<>();
    /**
     * -1 means no row is selected, since no adapter position equals -1.
     */
    public int selectedPosition = -1;
    public SuInfoItemClickListener listener;
    public int iconSize;
    public RequestOptions requestOptions;
    public Context context;

    /**
     * iconSize is written into layout params, which Android reads as pixels.
     */
    public SuInfoAdapter(Context context,int iconSize){
        this.iconSize = iconSize;
        this.context = context;
    }

    public interface SuInfoItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setItems(List<SuInfoItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SuInfoItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the index; the caller must notify the adapter for the highlight to move.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public SuInfoViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_style,parent,false);
        // Holders capture the listener set at creation; setting it later does not reach existing
        // holders.
        return new SuInfoViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(SuInfoViewHolder holder,int position){
        holder.topNameView.setText(items.get(position).topInfo.showName);
        holder.bottomNameView.setText(items.get(position).bottomInfo.showName);
        // Layout params are changed in place before loading, so Glide loads into views already at
        // the target size.
        holder.topIconView.getLayoutParams().width = iconSize;
        holder.topIconView.getLayoutParams().height = iconSize;
        holder.bottomIconView.getLayoutParams().width = iconSize;
        holder.bottomIconView.getLayoutParams().height = iconSize;
        // Each icon is a drawable resource loaded through Glide so the shared rounded-corner
        // transform applies.
        Glide.with(context).load(context.getResources().getDrawable(items.get(position).topInfo.resId)).apply(getRequestOptions()).into(holder.topIconView);
        Glide.with(context).load(context.getResources().getDrawable(items.get(position).bottomInfo.resId)).apply(getRequestOptions()).into(holder.bottomIconView);
        // Only the selected row highlights the chosen (top or bottom) icon
        if (position == selectedPosition){
            if (items.get(position).top){
                holder.topIconView.setBackgroundResource(R.drawable.style_selected_bg);
                // Clearing the other icon's background matters because a recycled holder may still
                // show an earlier highlight there.
                holder.bottomIconView.setBackground(null);
            }else {
                holder.bottomIconView.setBackgroundResource(R.drawable.style_selected_bg);
                holder.topIconView.setBackground(null);
            }
        }else {
            // Unselected rows clear both icons, so a reused holder never keeps a highlight from
            // another row.
            holder.topIconView.setBackground(null);
            holder.bottomIconView.setBackground(null);
        }
    }

    /**
     * Built on first bind and reused afterwards, with CommonUtils.dp2px(15.0F) as the corner
     * radius.
     */
    public final RequestOptions getRequestOptions(){
        if (requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dp2px(15.0F)));
        }
        return requestOptions;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public static class SuInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SuInfoItemClickListener listener;
        public AppCompatTextView topNameView;
        public AppCompatTextView bottomNameView;
        public AppCompatImageView topIconView;
        public AppCompatImageView bottomIconView;
        public SuInfoViewHolder(View view, SuInfoItemClickListener listener){
            super(view);
            this.listener = listener;
            topNameView = view.findViewById(R.id.bottom_view_left_name);
            topIconView = view.findViewById(R.id.bottom_view_left_icon);
            bottomNameView = view.findViewById(R.id.bottom_view_right_name);
            bottomIconView = view.findViewById(R.id.bottom_view_right_icon);
            // Only the two icons are clickable, not the whole row; the view passed on tells which
            // icon was tapped.
            topIconView.setOnClickListener(this);
            bottomIconView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // Position is read at click time, so it stays correct after rows shift.
            listener.onItemClick(view,getAdapterPosition());
        }
    }
}

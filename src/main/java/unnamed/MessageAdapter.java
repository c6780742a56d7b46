/*
 * Shows a chat as a list with one layout per message role: getItemViewType maps each
 * ChatGptMessage role to a type, onCreateViewHolder inflates that type's layout, and every bind
 * only sets the message content. Reply rows route their copy and share clicks to one
 * MessageClickListener with the row's position, and the clicked view tells the two apart.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galravia.art.ChatGptMessage;
import com.galravia.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat rows by role: "user" (the question), "assistant" (a reply, with copy and share), "first"
 * (the greeting or the template) and "temp" (the waiting text). Any other role shows as a reply.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    /**
     * The role-derived view types; RecyclerView keeps a separate recycle pool per value, so rows
     * of different layouts are never reused for one another.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_ASSISTANT = 1;
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_TEMP = 3;

    public List<ChatGptMessage> messages = new ArrayList<>();
    public MessageClickListener listener;
    public Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public interface MessageClickListener {
        void onItemClick(View view, int position);
    }

    public void setMessages(List<ChatGptMessage> messages) {
        // The given list is stored by reference, so click positions index the caller's list.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the constant, so a null role falls through to TYPE_ASSISTANT without
        // an exception.
        String role = messages.get(position).role;
        if ("user".equals(role)) {
            return TYPE_USER;
        } else if ("first".equals(role)) {
            return TYPE_FIRST;
        } else if ("temp".equals(role)) {
            return TYPE_TEMP;
        }
        return TYPE_ASSISTANT;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_USER:
                layout = R.layout.item_message_user;
                break;
            case TYPE_FIRST:
                layout = R.layout.item_message_first;
                break;
            case TYPE_TEMP:
                layout = R.layout.item_message_temp;
                break;
            default:
                layout = R.layout.item_message_assistant;
                break;
        }
        // Every layout must hold a textMessage view, because the holder looks it up for all types.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Only the text is bound; role-specific parts come from the layout chosen by type.
        holder.textView.setText(messages.get(position).content);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public MessageViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textMessage);
            // Only reply rows have the copy and share views. The listener is read at click time,
            // so it may be set after the rows are made.
            View copyView = view.findViewById(R.id.imageCopy);
            View shareView = view.findViewById(R.id.imageShare);
            // The share view is set up whenever the copy view exists, so a layout with one must
            // hold both.
            if (copyView != null) {
                copyView.setOnClickListener(this);
                shareView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The position may be NO_POSITION (-1) if the row is being removed, and the listener
            // must be set before the first click.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}

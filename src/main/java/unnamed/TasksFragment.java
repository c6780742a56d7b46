/*
 * Builds the tasks page: a button opens ArtMainActivity, and a vertical list shows templates
 * parsed from the templates.json asset into ChatTempBean objects. The asset is read again on every
 * onCreateView, and the inner TaskAdapter reads the templates field when binding, so the list
 * shows the last successful parse. Tapping a row passes that bean to ChatTempMessageActivity under
 * the "temp" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravia.art.ArtMainActivity;
import com.galravia.art.ChatTempBean;
import com.galravia.art.ChatTempMessageActivity;
import com.galravia.art.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Tasks tab: the template list read from assets/templates.json, and the way into image creation.
 */
public class TasksFragment extends Fragment {
    /**
     * Starts empty, so the list shows no rows if the asset cannot be read.
     */
    public ChatTempBean[] templates = new ChatTempBean[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tasks, container, false);
        rootView.findViewById(R.id.tv_create_image).setOnClickListener(v -> startActivity(new Intent(requireActivity(), ArtMainActivity.class)));
        // try-with-resources closes the reader and the asset stream, and the bytes are decoded as
        // UTF-8.
        try (InputStreamReader reader = new InputStreamReader(requireContext().getAssets().open("templates.json"), "UTF-8")) {
            // Gson fills the array from a top-level JSON array.
            templates = new Gson().fromJson(reader, ChatTempBean[].class);
        } catch (IOException e) {
            // On an IOException the previous templates stay, which is the empty array on the first
            // view.
            e.printStackTrace();
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_tasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new TaskAdapter());
        return rootView;
    }

    public class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {
        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent's context and not attached, since RecyclerView adds the
            // row.
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false));
        }

        @Override
        public void onBindViewHolder(TaskHolder holder, int position) {
            // bean is captured per bind, so each click sends the row's current template.
            ChatTempBean bean = templates[position];
            holder.title.setText(bean.title);
            holder.content.setText(bean.content);
            // ChatTempMessageActivity reads the template back with getSerializableExtra("temp").
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(requireActivity(), ChatTempMessageActivity.class);
                intent.putExtra("temp", bean);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return templates.length;
        }
    }

    /**
     * Static, since it needs nothing from the fragment.
     */
    public static class TaskHolder extends RecyclerView.ViewHolder {
        public TextView title, content;

        public TaskHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_task_title);
            content = itemView.findViewById(R.id.tv_task_content);
        }
    }
}

/*
 * Builds the settings page: inflates fragment_setting and makes two rows start
 * ChatHistoryListActivity and SubActivity. The fragment holds no state, so SettingActivity and the
 * tab can each host a new one.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galravia.art.ChatHistoryListActivity;
import com.galravia.art.R;
import com.galravia.art.SubActivity;

/**
 * Setting tab, also hosted by SettingActivity: rows opening the chat history and the subscription.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // requireActivity is called at click time, when the fragment is attached, and throws if it
        // is not.
        rootView.findViewById(R.id.tv_chat_history).setOnClickListener(v -> startActivity(new Intent(requireActivity(), ChatHistoryListActivity.class)));
        rootView.findViewById(R.id.tv_subscription).setOnClickListener(v -> startActivity(new Intent(requireActivity(), SubActivity.class)));
        return rootView;
    }
}

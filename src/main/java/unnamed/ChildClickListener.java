/*
 * Receives a click on a child item, with its group and child positions.
 */
package unnamed;

import android.view.View;

public interface ChildClickListener {
    void onChildClick(View v, int groupPosition, int childPosition);
}

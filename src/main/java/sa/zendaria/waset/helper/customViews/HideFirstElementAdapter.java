package sa.zendaria.waset.helper.customViews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose first element (the "" placeholder) is left out of the drop-down list.
 */
public class HideFirstElementAdapter extends ArrayAdapter<String> {

    public HideFirstElementAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A zero-height, gone row; it is never recycled into a visible one.
            TextView tv = new TextView(getContext());
            tv.setHeight(0);
            tv.setVisibility(View.GONE);
            return tv;
        }
        // The recycled view may be the hidden first row, so a fresh one is made.
        return super.getDropDownView(position, null, parent);
    }
}

/*
 * Binds CleanItemInfo rows to the row layout given at construction, and reuses recycled rows
 * through a ViewHolder kept in each row's tag, so the four findViewById lookups run once per
 * inflated row. Each getView call repaints the icon, label, formatted size and tick image from the
 * item's current state. A change to an item's selection therefore shows once the list redraws that
 * row.
 */
package com.lorvono.phoneboost.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.Helper;

import java.util.List;

/**
 * List rows showing an app's icon, name and size, with a tick that follows its selection.
 */
public class CleanListAdapter extends ArrayAdapter<CleanItemInfo> {

    /**
     * Layout resource id from the constructor, inflated by getView for each row it has to create.
     */
    private int resid;

    /**
     * textViewResourceId is the row layout to inflate.
     */
    public CleanListAdapter(Context context, int textViewResourceId, List<CleanItemInfo> objects) {
        super(context, textViewResourceId, objects);

        this.resid = textViewResourceId;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final CleanItemInfo info = getItem(pos);
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resid, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.icon);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.size = view.findViewById(R.id.size);
            viewHolder.checkbox = view.findViewById(R.id.checkbox);
            // The holder goes into the tag here. A recycled convertView came from this branch, so
            // the cast on the else branch finds a ViewHolder.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setImageDrawable(info.getIcon());
        viewHolder.name.setText(info.getName());
        viewHolder.size.setText(Helper.convertStorage(info.getSize()));
        // Every field is set on each call, the unticked image too, because a reused row still
        // shows the values of the item it last displayed.
        viewHolder.checkbox.setImageResource(info.isSelected() ? R.drawable.setting_tick : R.drawable.setting_tick_uncheck);
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        ImageView checkbox;
    }
}

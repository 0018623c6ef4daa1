/*
 * Turns each battery usage entry into a list row showing its icon, its name, a rounded progress
 * bar and a percent label. Recycled rows are reused through a view holder stored in the row's tag.
 */
package com.lorvono.phoneboost.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.model.BatteryUsageInfo;

import java.util.List;

public class BatteryUsageListAdapter extends ArrayAdapter<BatteryUsageInfo> {

    /**
     * Row layout resource, passed in as the constructor's textViewResourceId and inflated for each
     * new row.
     */
    private int resid;

    public BatteryUsageListAdapter(Context context, int textViewResourceId, List<BatteryUsageInfo> objects) {
        super(context, textViewResourceId, objects);

        this.resid = textViewResourceId;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final BatteryUsageInfo info = getItem(pos);
        if (convertView == null) {
            // The findViewById lookups happen only here, when a row is first inflated; recycled
            // rows take the cached holder from their tag instead.
            view = LayoutInflater.from(getContext()).inflate(resid, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.icon);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.progress = view.findViewById(R.id.progress);
            viewHolder.progressText = view.findViewById(R.id.progressText);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setImageDrawable(info.getIcon());
        viewHolder.name.setText(info.getName());
        // The same percent drives both the bar and the label, so a value of 42 sets the bar to 42
        // and the text to 42%.
        viewHolder.progress.setProgress(info.getPowerPercent());
        viewHolder.progressText.setText(info.getPowerPercent() + "%");
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        RoundCornerProgressBar progress;
        TextView progressText;
    }
}

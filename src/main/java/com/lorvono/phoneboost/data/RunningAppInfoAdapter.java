package com.lorvono.phoneboost.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.model.RunningAppInfo;

import java.util.List;

/**
 * List rows showing a running app's icon and name.
 */
public class RunningAppInfoAdapter extends ArrayAdapter<RunningAppInfo> {

    private int resid;

    /**
     * textViewResourceId is the row layout to inflate.
     */
    public RunningAppInfoAdapter(Context context, int textViewResourceId, List<RunningAppInfo> objects) {
        super(context, textViewResourceId, objects);

        this.resid = textViewResourceId;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        final RunningAppInfo info = getItem(pos);
        // The holder is built once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resid, null);
            viewHolder = new ViewHolder();
            viewHolder.appIcon = view.findViewById(R.id.appIcon);
            viewHolder.appName = view.findViewById(R.id.appName);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both fields are rewritten on every call, so a recycled row drops the old item.
        viewHolder.appIcon.setImageDrawable(info.getIcon());
        viewHolder.appName.setText(info.getName());
        return view;
    }

    class ViewHolder {
        ImageView appIcon;
        TextView appName;

    }
}

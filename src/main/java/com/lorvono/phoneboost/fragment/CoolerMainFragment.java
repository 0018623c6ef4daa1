/*
 * Shows the CPU cooler's main screen from data the hosting CoolerActivity has already gathered:
 * the CPU temperature, a colour-coded note, and a horizontal list of running apps with their
 * count. setData runs once from onActivityCreated, after onCreateView has bound the views it
 * fills. When the activity's app list is empty, the screen is skipped and the activity is asked to
 * show an "Optimized" result instead. The cool-down button starts a background thread that kills
 * processes and at once switches the activity to its optimize step.
 */
package com.lorvono.phoneboost.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.CoolerActivity;
import com.lorvono.phoneboost.data.RunningAppInfoAdapter;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.utils.FontClass;
import com.lorvono.phoneboost.utils.Helper;
import com.lorvono.phoneboost.view.HorizontalListView;

import java.util.List;

public class CoolerMainFragment extends Fragment{

    private Context mContext;
    private View mView;
    private CoolerActivity mActivity;

    private RelativeLayout topArea;
    private TextView txtTemp;
    private TextView txtTempUnit;
    private TextView txtTempNote;
    private TextView txtAppsNum;
    private HorizontalListView runningApps;
    private LinearLayout btnCoolDown;

    /**
     * Temperature in Celsius above which the reading counts as high; it is compared with the raw
     * value, not the displayed one.
     */
    private static int THRESHOLD_TEMP = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cooler_main, container, false);

        topArea = mView.findViewById(R.id.topArea);
        txtTemp = mView.findViewById(R.id.txtTemp);
        txtTempUnit = mView.findViewById(R.id.txtTempUnit);
        txtTempNote = mView.findViewById(R.id.txtTempNote);
        txtAppsNum = mView.findViewById(R.id.txtAppsNum);
        runningApps = mView.findViewById(R.id.runningApps);
        btnCoolDown = mView.findViewById(R.id.btnCoolDown);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (CoolerActivity)getActivity();

        // Applies the custom font to the temperature number and its unit only.
        FontClass.setTypeface(mContext, new TextView[]{txtTemp,txtTempUnit}, FontClass.Font.CM_FONT);

        setData();

        btnCoolDown.setOnClickListener(new CoolDownClickListener());
    }

    public void setData() {
        try {
            // The list is read from the activity, so it must be filled before this fragment
            // attaches. A null list would throw NullPointerException, which the catch below does
            // not cover.
            List<RunningAppInfo> listApps = mActivity.getRunningAppsInfoList();
            // No running apps means nothing to cool, so the result screen is shown with fixed
            // title and description text and the temperature views stay unset.
            if (listApps.size() == 0) {
                mActivity.setResultTitle("CPU");
                mActivity.setResultDesc("Optimized");
                mActivity.showResult();
            } else {
                int cpuTmp = mActivity.getCpuTemp();
                if (SharedData.getTempType()==Constant.TEMP_TYPE_FAHRENHEIT) {
                    // Converts Celsius to Fahrenheit and truncates toward zero: 45 gives 45*1.8+32
                    // = 113.0, shown as 113. The unit view is set to a plain degree sign.
                    txtTemp.setText("" + ((int)(cpuTmp*1.8+32)));
                    txtTempUnit.setText("°");
                } else {
                    txtTemp.setText("" + cpuTmp);
                }

                // Uses the Celsius reading in both unit modes, so 50 is the limit: 51 turns yellow
                // with the high note, while 50 stays green.
                if (cpuTmp>THRESHOLD_TEMP) {
                    txtTemp.setTextColor(getResources().getColor(R.color.colorYellow));
                    txtTempUnit.setTextColor(getResources().getColor(R.color.colorYellow));
                    txtTempNote.setText(getResources().getString(R.string.high_temp_note));
                } else {
                    txtTemp.setTextColor(getResources().getColor(R.color.colorGreen));
                    txtTempUnit.setTextColor(getResources().getColor(R.color.colorGreen));
                    txtTempNote.setText(getResources().getString(R.string.fine_temp_note));
                }

                RunningAppInfoAdapter runningAppAdapter = new RunningAppInfoAdapter(mContext,
                        R.layout.running_app_item, listApps);
                runningApps.setAdapter(runningAppAdapter);

                // The list size is passed as the single argument to the num_apps_format string.
                txtAppsNum.setText(String.format(getResources().getString(R.string.num_apps_format), listApps.size()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    class CoolDownClickListener implements View.OnClickListener {

        class KillProcessesRunnable implements Runnable {

            @Override
            public void run() {
                Helper.killAllProcesses(mContext);
            }
        }

        @Override
        public void onClick(View v) {
            // Process killing runs on its own thread so the click handler returns at once; the
            // optimize screen is shown without waiting for it to finish.
            new Thread(new KillProcessesRunnable()).start();
            try {
                mActivity.showOptimize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

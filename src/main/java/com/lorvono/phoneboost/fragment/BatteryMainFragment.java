/*
 * Shows the battery screen's summary: an animated circular percentage, a time-left note and a grid
 * of icons for the running apps supplied by the hosting BatteryActivity. Views are bound in
 * onCreateView and filled in onActivityCreated through setData. With no running apps, setData
 * sends the host straight to its result screen. The save button starts a background thread that
 * kills processes and at once calls the host's showOptimize without waiting for it; tapping the
 * grid calls showUsage.
 */
package com.lorvono.phoneboost.fragment;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BatteryActivity;
import com.lorvono.phoneboost.model.RunningAppInfo;
import com.lorvono.phoneboost.utils.FontClass;
import com.lorvono.phoneboost.utils.Helper;
import com.dinuscxj.progressbar.CircleProgressBar;

import java.util.List;

public class BatteryMainFragment extends Fragment{
	
	private Context mContext;
	private View mView;
	private BatteryActivity mActivity;
	
	private CircleProgressBar circleProgressBar;
	private TextView txtPercent, txtTimeLeftNote, txtAppsNum;
	private TableLayout tbApps;
	private LinearLayout btnSave;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_battery_main, container, false);
		
		circleProgressBar = mView.findViewById(R.id.circleProgressBar);
		txtPercent = mView.findViewById(R.id.txtPercent);
		txtTimeLeftNote = mView.findViewById(R.id.txtTimeLeftNote);
		txtAppsNum = mView.findViewById(R.id.txtAppsNum);
		tbApps = mView.findViewById(R.id.tbApps);
		btnSave = mView.findViewById(R.id.btnSave);
		
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mContext = getActivity();
		// Both fields hold the same activity; the cast throws ClassCastException if the host is
		// any other activity type.
		mActivity = (BatteryActivity) getActivity();
		
		FontClass.setTypeface(mContext, new TextView[]{txtPercent}, FontClass.Font.CM_FONT);
		
		// Errors from setData are printed and swallowed, so a failure leaves the screen partly
		// filled instead of ending the activity.
		try {
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Killing runs off the main thread while showOptimize is called right after start,
				// so the next step begins while the kill may still be running.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Helper.killAllProcesses(mContext);
						
					}
				}).start();
				
				try {
					mActivity.showOptimize();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		tbApps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.showUsage();
			}
		});
	}

	/**
	 * Either ends at the result screen for an empty list or fills the ring, note and grid. Rows
	 * are added to tbApps on every call, so a second call appends another grid instead of
	 * replacing the first.
	 */
	public void setData() {
		List<RunningAppInfo> listApps = mActivity.getRunningAppsInfoList();
		if(listApps.size() == 0){
			mActivity.setResultTitle("Battery");
			mActivity.setResultDesc("Saved");
			mActivity.showResult();
		}else{
			tbApps.setStretchAllColumns(true);
			
			ValueAnimator animator = ValueAnimator.ofInt(0, mActivity.getTimePercent());
	        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	                int currentValue = (Integer) animation.getAnimatedValue();

	                circleProgressBar.setProgress(currentValue);
	                txtPercent.setText(currentValue + "%");
	            }
	        });
	        animator.setDuration(1000);
	        animator.start();
	        
	        txtTimeLeftNote.setText(mActivity.getStrTimeLeft());
	        
	        int num_per_row = 5;
	        // Each cell is a square one fifth of the screen width, truncated to an int; a width of
	        // 1080 gives 216 by 216.
	        int column_width = (int) (Helper.getScreenWidth(mContext) / num_per_row);

	        
	        TableRow.LayoutParams para = new TableRow.LayoutParams();
	        para.width = column_width;
	        para.height = column_width;
	        
	        
	        // Ceiling division: 12 apps give 12/5 = 2, then 2*5 < 12 adds a third row.
	        int rows = listApps.size() / num_per_row;
	        if(rows * num_per_row < listApps.size()) rows++;
	        for(int i=0; i<rows; i++){
	        	TableRow tableRow = new TableRow(mContext);
	        	
	        	for(int j=0; j<num_per_row; j++){
	        		int index = i * num_per_row + j;
	        		// The last row stops once the apps run out, so with 12 apps it holds only 2
	        		// icons.
	        		if(index >= listApps.size()) break;
	        		
	        		View rowView = LayoutInflater.from(mContext).inflate(R.layout.tb_app_item, null);
	        		ImageView app_icon = rowView.findViewById(R.id.appIcon);
	        		
	        		
	        		app_icon.setImageDrawable(listApps.get(index).getIcon());
	        		tableRow.addView(rowView, para);
	        	}
	        	
	        	TableLayout.LayoutParams tableRowParams=new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, column_width);
	        	
	        	tbApps.addView(tableRow, tableRowParams);
	        }
	        
	        txtAppsNum.setText(String.format(getResources().getString(R.string.num_apps_format), listApps.size()));
		}
	}
}

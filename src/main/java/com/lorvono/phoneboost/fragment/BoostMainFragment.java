/*
 * Lists the running apps the BoostActivity reports, totals their sizes in megabytes and lets the
 * user choose which ones to stop. onActivityCreated applies fonts, calls setData and wires the
 * boost button, using views found in onCreateView. setData either sends the activity straight to
 * its result screen when the total is small, or fills the labels and list. The boost button stops
 * the selected packages on a worker thread and hands the selected size to the activity before it
 * switches to its optimize screen. listApps is shared by setData, the click handlers,
 * getOptimizedSize and that thread.
 */
package com.lorvono.phoneboost.fragment;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.BoostActivity;
import com.lorvono.phoneboost.data.CleanListAdapter;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.FontClass;

import java.util.List;

public class BoostMainFragment extends Fragment{
	private View mView;
	private Context mContext;
	private BoostActivity mActivity;
	private RelativeLayout topArea;
	private TextView sumMemNum,sumMemNumNote,sumMemNumUnit;
	private TextView txtAppsNum;
	private ListView runningAppsList;
	private LinearLayout btnBoost;
	private TextView btnBoostTxt;
	/**
	 * Assigned in setData from the activity. The selection flags on its items are what the item
	 * clicks change and what getOptimizedSize and the kill thread read.
	 */
	List<CleanItemInfo> listApps; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_boost_main, container, false);
		topArea = mView.findViewById(R.id.topArea);
		sumMemNum = mView.findViewById(R.id.sumMemNum);
		sumMemNumNote = mView.findViewById(R.id.sumMemNumNote);
		sumMemNumUnit = mView.findViewById(R.id.sumMemNumUnit);
		txtAppsNum = mView.findViewById(R.id.txtAppsNum);
		runningAppsList = mView.findViewById(R.id.runningAppsList);
		btnBoost = mView.findViewById(R.id.btnBoost);
		btnBoostTxt = mView.findViewById(R.id.btnBoostTxt);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mActivity = (BoostActivity) getActivity();
		
 		FontClass.setTypeface(mContext, new TextView[]{sumMemNum,sumMemNumNote,sumMemNumUnit}, FontClass.Font.CM_FONT);
 		
		// A failure in setData is only logged, so the boost button below is still wired.
		try {
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnBoost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected apps are killed on a worker thread. The result text below is
				// computed at once and does not wait for it.
				new Thread(new Runnable(){
					public void run(){
						// killBackgroundProcesses is called once for each selected package name.
						ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
						for (CleanItemInfo info : listApps) {
							if (info.isSelected()) {
								am.killBackgroundProcesses(info.getPackageName());
							}
						}
					}
				}).start();
				try {
					// The size is the selected bytes cut down to whole megabytes. For example,
					// 52,428,800 bytes gives 50 and the text "50MB".
					mActivity.setResultDesc((int) (getOptimizedSize()/1024/1024)+"MB");
					mActivity.showOptimize();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void setData(){
		listApps = mActivity.getListApps(); //get apps running in background 
		long sumRunningMem = 0; //bytes
		
		for(CleanItemInfo itemInfo : listApps){
			sumRunningMem += itemInfo.getSize();
		}
		// Integer division truncates, so 6,291,455 bytes gives 5. Any total under 6 MB (6,291,456
		// bytes) takes the result branch below.
		int sumMem = (int) (sumRunningMem/1024/1024); //MB
		
		if(sumMem <= 5){
			mActivity.setResultTitle("RAM");
			mActivity.setResultDesc("Freed");
			mActivity.showResult();
		} else{
			// The headline and button text use the total of every listed app, whatever its
			// selection.
			sumMemNum.setText(""+sumMem);
			txtAppsNum.setText(String.format(getResources().getString(R.string.running_apps_num_format), listApps.size()));
			btnBoostTxt.setText(String.format(getResources().getString(R.string.boost_memory_format), sumMem));	
			
			final CleanListAdapter adapter = new CleanListAdapter(mContext,R.layout.clean_item,listApps);		
			runningAppsList.setAdapter(adapter);
			
			runningAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					// A tap flips the item's flag. The button text is then recomputed from the
					// selected items only.
					CleanItemInfo info = adapter.getItem(position);
					if (info.isSelected()) {
						info.setSelected(false);
					} else {
						info.setSelected(true);
					}
					adapter.notifyDataSetChanged();
					btnBoostTxt.setText(String.format(getResources().getString(R.string.boost_memory_format), (int) (getOptimizedSize()/1024/1024)));
				}
			});
		}
	}
	
	/**
	 * Adds up the bytes of selected items only, so it returns 0 when none is selected. Callers
	 * divide by 1024 twice to get megabytes.
	 */
	public long getOptimizedSize() {
		long size = 0;
		for(CleanItemInfo info : listApps) {
			if (info.isSelected()) {
				size += info.getSize();
			}
		}
		return size;
	}
}

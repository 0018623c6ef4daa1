/*
 * Lists junk items from CleanActivity and shows a total that adds a random residual-files figure
 * to their cache size. setData reads the list, converts the summed bytes to megabytes, and either
 * sends the activity to its result screen or fills the labels and list. Tapping an item toggles
 * its selection and recomputes the cache figure from the selected items. The clean button runs the
 * activity's cleanJunks on a new thread and passes the random figure plus the selected megabytes
 * to the activity before showOptimize. randFileSize is drawn once in setData and reused by both
 * handlers.
 */
package com.lorvono.phoneboost.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.activity.CleanActivity;
import com.lorvono.phoneboost.data.CleanListAdapter;
import com.lorvono.phoneboost.model.CleanItemInfo;
import com.lorvono.phoneboost.utils.FontClass;

import java.util.List;

public class CleanMainFragment extends Fragment {
	private View mView;
	private Context mContext;
	private CleanActivity mActivity;
	private TextView sumMemNum,sumMemNumNote,sumMemNumUnit;
	private TextView txtResidualFilesSize, txtCacheJunkSize;
	private ListView runningAppsList;
	private LinearLayout btnClean;
	private TextView btnCleanTxt;
	List<CleanItemInfo> listApps;
	
	/**
	 * These are the inclusive bounds, in MB, of the random residual-files figure.
	 */
	private static int MAX_RAND_NUM = 147;
	private static int MIN_RAND_NUM = 68;
	/**
	 * This stays 0 when setData takes the result branch.
	 */
	private int randFileSize = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_clean_main, container, false);
		sumMemNum = mView.findViewById(R.id.sumMemNum);
		sumMemNumNote = mView.findViewById(R.id.sumMemNumNote);
		sumMemNumUnit = mView.findViewById(R.id.sumMemNumUnit);
		txtResidualFilesSize = mView.findViewById(R.id.txtResidualFilesSize);
		txtCacheJunkSize = mView.findViewById(R.id.txtCacheJunkSize);
		runningAppsList = mView.findViewById(R.id.runningAppsList);
		btnClean = mView.findViewById(R.id.btnClean);
		btnCleanTxt = mView.findViewById(R.id.btnCleanTxt);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mActivity = (CleanActivity) getActivity();
		
 		FontClass.setTypeface(mContext, new TextView[]{sumMemNum, sumMemNumNote, sumMemNumUnit}, FontClass.Font.CM_FONT);
 		
		try {
			setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mActivity.cleanJunks();
					}
				}).start();
				try {
					// The two ints are added before the string is joined. For example, 100 + 40
					// gives "140MB".
					mActivity.setResultDesc(randFileSize+(int) (getOptimizedSize()/1024/1024)+"MB");
					mActivity.showOptimize();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void setData() {
		listApps = mActivity.getListApps();

		long sumJunks = 0; //bytes
		for(CleanItemInfo itemInfo : listApps){
			sumJunks += itemInfo.getSize();
		}
		// Truncated megabytes: anything under 6 MB takes the result branch below.
		int sumRunningMem = (int) (sumJunks/1024/1024);
		
		if(sumRunningMem <= 5) {
			mActivity.setResultTitle("Junk");
			mActivity.setResultDesc("Cleaned");
			mActivity.showResult();
		} else {
			// Math.random is in [0, 1), so multiplying by 80 and truncating adds 0 to 79. A value
			// of 0.5 gives 68 + 40 = 108.
			randFileSize = (int) (MIN_RAND_NUM+(Math.random()*(MAX_RAND_NUM - MIN_RAND_NUM + 1)));
			txtResidualFilesSize.setText(String.format("%d MB", randFileSize));
			// At first the cache label shows every listed item, whatever its selection.
			txtCacheJunkSize.setText(String.format("%d MB", sumRunningMem));
			
			sumMemNum.setText(""+(randFileSize+sumRunningMem));
			btnCleanTxt.setText(String.format(getResources().getString(R.string.clean_junk_format), randFileSize+sumRunningMem));
			
			final CleanListAdapter adapter = new CleanListAdapter(mContext,R.layout.clean_item,listApps);		
			runningAppsList.setAdapter(adapter);
			
			runningAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long arg3) {
					CleanItemInfo info = adapter.getItem(position);
					if (info.isSelected()) {
						info.setSelected(false);
					} else {
						info.setSelected(true);
					}
					adapter.notifyDataSetChanged();
					
					// After each toggle the cache label counts only the selected items. The button
					// adds the fixed random figure to that count.
					int size = (int) (getOptimizedSize()/1024/1024);
					txtCacheJunkSize.setText(String.format("%d MB", size));
					btnCleanTxt.setText(String.format(getResources().getString(R.string.clean_junk_format), randFileSize + size));
				}
			});
		}
	}
	
	/**
	 * Sums the bytes of the selected items, and returns 0 when none is selected.
	 */
	private long getOptimizedSize() {
		long size = 0;
		for(CleanItemInfo info : listApps) {
			if (info.isSelected()) {
				size += info.getSize();
			}
		}
		return size;
	}
}

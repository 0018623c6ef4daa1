/*
 * Builds a dialog listing battery usage entries by their share of total process time. create sums
 * the times, writes each entry's percentage, sorts the list and shows at most the first ten.
 * setListData must come before create; a null list throws inside the try block, which prints the
 * error and shows the dialog with no list adapter.
 */
package com.lorvono.phoneboost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.BatteryUsageListAdapter;
import com.lorvono.phoneboost.model.BatteryUsageInfo;

import java.util.Collections;
import java.util.List;

public class BatteryUsageDialog extends Dialog{

	
	public BatteryUsageDialog(Context context) {
		super(context);
	}

	public static class Builder {
		
		private List<BatteryUsageInfo> batteryUsageInfoList;
		private Context context;
		private ListView listBatteryUsage;

		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setListData(List<BatteryUsageInfo> batteryUsageInfoList) {
			this.batteryUsageInfoList = batteryUsageInfoList;
			return this;
		}

		public BatteryUsageDialog create() {
			final BatteryUsageDialog dialog = new BatteryUsageDialog(context);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View layout = inflater.inflate(R.layout.dialog_battery_usage, null);
	        listBatteryUsage = layout.findViewById(R.id.listBatteryUsage);

			try {
				long totalTime = 0;
				for (BatteryUsageInfo us : batteryUsageInfoList) {
					totalTime += us.getProcessTime();
				}
				for (BatteryUsageInfo us : batteryUsageInfoList) {
					// When every time is zero the total is 0 and this gives NaN rather than an
					// exception; Math.round then turns NaN into 0.
					float percent = (float) (us.getProcessTime() * 100.0 / totalTime);
					// Keeps two decimals: 33.3333 becomes 3333 after rounding, then 33.33.
					percent = Math.round(percent * 100) / 100f;

					// Shares under 1, including the zero-total case, are shown as 0.1.
					if (percent < 1) {
						percent = 0.1f;
					}

					us.setPowerPercent(percent);
				}

				// Sorting uses BatteryUsageInfo's own ordering; subList then keeps at most ten, so
				// 3 entries stay 3 and 25 are cut to the first 10.
				Collections.sort(batteryUsageInfoList);
				batteryUsageInfoList = batteryUsageInfoList.subList(0, Math.min(10, batteryUsageInfoList.size()));
				
				
				listBatteryUsage.setAdapter(new BatteryUsageListAdapter(context, R.layout.battery_usage_item, batteryUsageInfoList));
			} catch (Exception e) {
				e.printStackTrace();
			}

	        dialog.setContentView(layout);
	        
	        return dialog;
	        
		}
		
		
	}
}

/*
 * Shows a two-row dialog for choosing Celsius or Fahrenheit, with the choice stored through
 * SharedData. create ticks the stored unit and unticks the other. Tapping a row that differs from
 * the stored unit swaps the ticks, saves the new unit and calls that row's optional listener;
 * tapping either row always dismisses the dialog. The handlers read the listener fields at tap
 * time, so listeners set after create are still used.
 */
package com.lorvono.phoneboost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvono.phoneboost.R;
import com.lorvono.phoneboost.data.Constant;
import com.lorvono.phoneboost.data.SharedData;

public class TempUnitDialog extends Dialog{

	
	public TempUnitDialog(Context context) {
		super(context);
	}

	public static class Builder {
		
		private Context context;
		private RelativeLayout cLayout, fLayout;
		private ImageView cUnit, fUnit;
		private DialogInterface.OnClickListener cClickListener;
		private DialogInterface.OnClickListener fClickListener;

		
		public Builder setCClickListener(DialogInterface.OnClickListener clickListener){
			this.cClickListener = clickListener;
			return this;
		}
		
		public Builder setFClickListener(DialogInterface.OnClickListener clickListener){
			this.fClickListener = clickListener;
			return this;
		}
		
		public Builder(Context context) {
			this.context = context;
		}

		public TempUnitDialog create() {
			final TempUnitDialog dialog = new TempUnitDialog(context);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View layout = inflater.inflate(R.layout.dialog_temp_unit, null);
	        cLayout = layout.findViewById(R.id.cLayout);
	        cUnit = layout.findViewById(R.id.cUnit);
	        fLayout = layout.findViewById(R.id.fLayout);
	        fUnit = layout.findViewById(R.id.fUnit);
	        // Any stored value other than the Celsius constant ticks Fahrenheit, so an unknown
	        // value shows as Fahrenheit.
	        if(SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS){
	        	cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
				fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
	        }else{
	        	cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
				fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
	        }
	        cLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stored unit, not the ticks, decides whether anything changes; tapping
					// the unit already chosen skips the save and the listener and only dismisses.
					if(SharedData.getTempType() != Constant.TEMP_TYPE_CELSIUS){
						cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
						fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
						// The unit is saved before the listener runs, so the listener can read the
						// new value from SharedData.
						SharedData.setTempType(Constant.TEMP_TYPE_CELSIUS);
						if(cClickListener != null)
							cClickListener.onClick(dialog, -1);
					}
					dialog.dismiss();
				}
			});
	        
	        fLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mirrors the Celsius row; since each row compares only against its own
					// constant, from an unknown stored value either row counts as a change.
					if(SharedData.getTempType() != Constant.TEMP_TYPE_FAHRENHEIT){
						cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
						fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
						SharedData.setTempType(Constant.TEMP_TYPE_FAHRENHEIT);
						if(fClickListener != null)
							fClickListener.onClick(dialog, -1);
					}
					dialog.dismiss();
				}
			});

	        dialog.setContentView(layout);
	        
	        return dialog;
	        
		}
		
		
	}
}

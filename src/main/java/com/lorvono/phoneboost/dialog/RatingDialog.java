/*
 * Builds a dialog with header and content text and two clickable text buttons, forwarding each tap
 * to an optional DialogInterface listener. create inflates the layout, binds the buttons and
 * attaches click handlers that read the listener fields only when tapped, so a listener set on the
 * builder after create still takes effect. Neither handler dismisses the dialog, so closing it is
 * left to the listeners.
 */
package com.lorvono.phoneboost.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvono.phoneboost.R;

public class RatingDialog extends Dialog{

	
	public RatingDialog(Context context) {
		super(context);
	}

	public static class Builder {
		
		private Context context;
		private TextView headerText;
		private TextView contentText;
		private TextView cancelButton;
		private TextView okButton;
		private DialogInterface.OnClickListener cancelClickListener;
		private DialogInterface.OnClickListener okClickListener;

		
		public Builder setCancelClickListener(DialogInterface.OnClickListener clickListener){
			this.cancelClickListener = clickListener;
			return this;
		}
		
		public Builder setOkClickListener(DialogInterface.OnClickListener clickListener){
			this.okClickListener = clickListener;
			return this;
		}
		
		public Builder(Context context) {
			this.context = context;
		}

		public RatingDialog create() {
			final RatingDialog dialog = new RatingDialog(context);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        View layout = inflater.inflate(R.layout.dialog_rating, null);
	        headerText = layout.findViewById(R.id.header_text);
	        contentText = layout.findViewById(R.id.content_text);
	        cancelButton = layout.findViewById(R.id.cancel_button);
	        okButton = layout.findViewById(R.id.ok_button);
	        
	        cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both buttons pass -1 as the which value, so a listener can tell them apart
					// only by which setter registered it; a missing listener makes the tap do
					// nothing.
					if(cancelClickListener != null)
						cancelClickListener.onClick(dialog, -1);
				}
			});
	        
	        okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(okClickListener != null)
						okClickListener.onClick(dialog, -1);
				}
			});

	        dialog.setContentView(layout);
	        
	        return dialog;
	        
		}
		
		
	}
}

package com.velmenex.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velmenex.R;

public class AlertDialogFragment extends DialogFragment implements View.OnClickListener{

	private TextView btnOk;
	private TextView btncall;
	private TextView titleView;
	private String title;
	private View view;
	private OnClickListener listener;
	
	 public AlertDialogFragment(String title) {
		this.title = title;
	}

	@Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	    {  
	        // A window feature must be requested before content is attached, so this stays ahead
	        // of inflating the layout.
	        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        view = inflater.inflate(R.layout.layout_alert_dialog, container);
	        btncall = (TextView) view.findViewById(R.id.cancel_btn);
	        titleView = (TextView)view.findViewById(R.id.frragment_dialog_title);
	        titleView.setText(title);
	        btnOk = (TextView) view.findViewById(R.id.confirm_btn);
	        
	        btncall.setOnClickListener(this);
	        btnOk.setOnClickListener(this);
	        return view;  
	    }  
	  
	  
	  
	    @Override  
	    public void show(FragmentManager manager, String tag)
	    {  
	        super.show(manager,tag);  
	        setStyle(R.style.mystyle,android.R.style.Theme_DeviceDefault_Light_Dialog);
	      
	    }


		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.cancel_btn:
				// setListener must be called before either button is tapped, since onClick
				// dereferences listener without a check.
				listener.onClick(this, false);
				break;
			case R.id.confirm_btn:
				
				listener.onClick(this, true);
				break;

			default:
				break;
			}
		}
		
		public void setListener(OnClickListener listener){
			this.listener = listener;
		}
	  
		/**
		 * confirm is true for the confirm button and false for the cancel button.
		 */
		public interface OnClickListener{
			void onClick(AlertDialogFragment  dialog,Boolean confirm);
		}
}

/*
 * Shows a dialog without a title bar, holding a title text and two buttons whose taps go to a
 * callback set with setListener. The constructor puts the title into the arguments, onCreateView
 * reads it back into the inflated layout, and onClick reports cancel as false and confirm as true.
 * After a reported tap this class never dismisses the dialog itself, so the callback decides
 * whether it closes.
 */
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
	
	public AlertDialogFragment() {
	}

	 /**
	  * The title is kept in the arguments bundle rather than a field because the framework
	  * restores arguments when it recreates the fragment.
	  */
	 public AlertDialogFragment(String title) {
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}

	@Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	    {  
	        // The title bar is removed before the layout is inflated, since a window feature must
	        // be requested before its content is set.
	        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        view = inflater.inflate(R.layout.layout_alert_dialog, container);
	        btncall = (TextView) view.findViewById(R.id.cancel_btn);
	        titleView = (TextView)view.findViewById(R.id.frragment_dialog_title);
	        title = getArguments().getString("title");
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
			// A dialog rebuilt after a rotation or restore has lost its listener: a tap just closes it.
			if (listener == null) {
				dismiss();
				return;
			}
			switch (view.getId()) {
			case R.id.cancel_btn:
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
	  
		public interface OnClickListener{
			void onClick(AlertDialogFragment  dialog,Boolean confirm);
		}
}

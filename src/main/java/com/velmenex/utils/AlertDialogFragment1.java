/*
 * Shows a notice dialog without a title bar, holding title and content text, and picks one of two
 * layouts by a version flag. The constructor stores the three strings in the arguments.
 * onCreateView reads them back, blocks dismissal by touching outside, makes any key finish the
 * host activity, inflates the matching layout and wires its buttons. Button taps go to the
 * setListener callback as false for cancel and true for confirm, and that callback decides whether
 * the dialog closes.
 */
package com.velmenex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velmenex.R;

public class AlertDialogFragment1 extends DialogFragment implements View.OnClickListener{

	private TextView btnOk;
	private TextView btncall;
	private TextView titleView;
	private TextView contentView;
	private String title;
	private String content;
	private String newVer;
	private View view;
	private OnClickListener listener;
	private Activity activity;
	
	public AlertDialogFragment1() {
	}

	 /**
	  * Title, content and version flag go into the arguments bundle so that they are restored when
	  * the fragment is recreated.
	  */
	 public AlertDialogFragment1(String title,String content,String newVer,Activity activity) {
		Bundle args = new Bundle();
		args.putString("content", content);
		args.putString("title", title);
		args.putString("newVer", newVer);
		setArguments(args);
	}

	@Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	    {
		     content = getArguments().getString("content");
		     title = getArguments().getString("title");
		     newVer = getArguments().getString("newVer");
		     // The activity that the key listener finishes is read from getActivity() each time
		     // the view is created.
		     activity = getActivity();
		     Dialog df = getDialog();
	         df.requestWindowFeature(Window.FEATURE_NO_TITLE);
	         df.setCanceledOnTouchOutside(false);
	         // any key event closes the owning activity
	         df.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					System.out.println("对话框关闭了吗");
					activity.finish();
					// Returning true marks the key as handled, so the back key does not also run
					// the dialog's own cancel.
					return true;
				}
			});
	        System.out.println("获取的版本号是什么"+newVer);
	        // "0" shows a layout with a cancel button, "1" one without
	        if(newVer.equals("0")){
	        	view = inflater.inflate(R.layout.layout_alert_dialog_2, container);
	        	btncall = (TextView) view.findViewById(R.id.cancel_btn);
	        	
	        	 btncall.setOnClickListener(this);
	        	
	        }else if(newVer.equals("1")){
	        	view = inflater.inflate(R.layout.layout_alert_dialog_1, container);
	        }
	        
	        titleView = (TextView)view.findViewById(R.id.frragment_dialog_title);
	        contentView = (TextView)view.findViewById(R.id.frragment_dialog_content);
	        titleView.setText(title);
	        contentView.setText(content);
	        btnOk = (TextView) view.findViewById(R.id.confirm_btn);
	        
	        // Confirm is wired for both layout variants, while cancel gets a listener only in the
	        // "0" branch above.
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
			// Only the "0" layout sets this class as the cancel button's listener, so a false
			// callback can come only from that variant.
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
			void onClick(AlertDialogFragment1  dialog,Boolean confirm);
		}
	 
	
}

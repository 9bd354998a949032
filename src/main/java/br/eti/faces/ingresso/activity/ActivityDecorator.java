/*
 * Wraps one ProgressDialog per context, so screens can show a busy indicator with a fixed message
 * during network work and hide it afterwards.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ActivityDecorator {

	private Context context;	
	public ProgressDialog progressDialog;
	private AlertDialog.Builder builder;
	
	public ActivityDecorator(Context context){
		this.context = context;
		
		progressDialog = new ProgressDialog(this.context);
	}
	
	public void startNetworkActivity(int resource){
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this.context.getResources().getString(resource));
		progressDialog.show();
	}
	
	/**
	 * Dismisses the dialog only when it is showing; any exception from dismissing is caught and
	 * dropped.
	 */
	public void stopNetworkActivity(){
		try {
			if(progressDialog != null)
			{
				if(progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
		catch (Exception e) {
			e.getMessage();
		}
	}

}

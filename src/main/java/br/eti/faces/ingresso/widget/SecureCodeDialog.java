/*
 * Prompts for a code and hands the trimmed text to an OnCodeListener, closing once the text is
 * non-empty. It also owns the static cancel listener that this dialog and its sibling dialogs pass
 * to the Dialog constructor, so back presses and outside touches hide the keyboard before
 * dismissing. On start the keyboard is forced up, and every close path hides it again.
 */
package br.eti.faces.ingresso.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.eti.faces.ingresso.R;

public class SecureCodeDialog extends Dialog {
	private static final String TAG = "SecureCodeDialog";

	/**
	 * Cancelling through back or an outside touch hides the keyboard and dismisses; the listener is not called.
	 * The e-mail, password and e-mail-reminder dialogs share it.
	 */
	static DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
	    @Override
	    public void onCancel(DialogInterface dialog) {
	        // The cast is needed for getContext and getWindow; in the shown code the listener is
	        // registered only by Dialog subclasses.
	        Dialog d = (Dialog) dialog;
	        InputMethodManager imm = (InputMethodManager) d.getContext()
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The decor view's token covers the whole dialog window, so the listener needs no
	        // reference to a particular field.
	        imm.hideSoftInputFromWindow(d.getWindow().getDecorView().getWindowToken(), 0);
	        dialog.dismiss();
	    }
	};

	private EditText editCode;
	private Button bt_ok;
	private Button bt_cancel;
	private OnCodeListener onCodeListener;

	public SecureCodeDialog(Context context, OnCodeListener onCodeListener) {
		super(context, true, cancelListener);
		this.onCodeListener = onCodeListener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.secure_code);
        
		editCode = (EditText) findViewById(R.id.securecode);
		
		bt_ok = (Button) findViewById(R.id.ok);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext()
		            .getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0);	
				
				// Blank or whitespace-only input is ignored: the keyboard is already hidden,
				// nothing is reported, and the dialog stays open.
				if (!"".equals(editCode.getText().toString().trim())) {
					onCodeListener.entercode(editCode.getText().toString().trim());
					dismiss();
					
				} 
				
			}
		});

		bt_cancel = (Button) findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext()
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0);
				dismiss();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();

		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard; because it is hidden on open, it is shown forced and stays up
		// until an explicit hide.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	public interface OnCodeListener {
		void entercode(String code);
	}

}

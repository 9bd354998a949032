/*
 * Asks where to send an order by e-mail, defaulting to the account login read from Preferences.
 * While the default box is checked, the field is locked to that login; unchecking it clears the
 * field for free entry. OK validates the trimmed text and passes it with the order to the
 * listener, closing only when the address is valid; an invalid address reaches the listener as
 * null and the dialog stays open.
 */
package br.eti.faces.ingresso.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Order;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailSendDialog extends Dialog {
	
	private EditText editEmail;
	private Button bt_ok;
	private Button bt_cancel;
	private CheckBox chkEmail;
	private OnEmailSendListener onEmailSendListener;
	/**
	 * Login read once at construction and written back into the field whenever the checkbox is
	 * checked again.
	 */
	private String email;
	
	public EmailSendDialog(Context context, final OnEmailSendListener onEmailSendListener, final Order order) {
		// The dialog can be cancelled. SecureCodeDialog's shared listener hides the keyboard and dismisses it.
		super(context, true, SecureCodeDialog.cancelListener);
		this.onEmailSendListener = onEmailSendListener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.emailhome_send);
		
		email = Preferences.getInstance(context).getAccount().getLogin();
		
		editEmail = (EditText) findViewById(R.id.emailsend);
		
		// A null or empty login leaves the field blank, but it is still locked below because the
		// box starts checked.
		if (email != null && !"".equals(email)){
			editEmail.setText(email);
		}
		
		editEmail.setEnabled(false);
				
		
		chkEmail = (CheckBox) findViewById(R.id.chkEmailPadrao);
		chkEmail.setChecked(true);
		chkEmail
 			.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

 				public void onCheckedChanged(CompoundButton buttonView,
 						boolean isChecked) {
 					// Checking the box again discards any typed address and restores the saved
 					// login.
 					if (isChecked){
 						editEmail.setEnabled(false);
 						editEmail.setText(email);
 					}else {
 						editEmail.setEnabled(true);
 						editEmail.setText("");
 					}
 				}
 		});		
		
		bt_ok = (Button) findViewById(R.id.confirmsendemail);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext()
		            .getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);	
		            
		         //Valida e-mail   
		            
				if (validemail(editEmail.getText().toString().trim())) {
					onEmailSendListener.enteremail(
							editEmail.getText().toString().trim(), order);
					dismiss();
					
				} else {
					// Invalid text is reported as a null address so the listener can react; the
					// dialog is not dismissed, so the user can correct the entry.
					onEmailSendListener.enteremail(
							null, order);
				}
				
			}
		});

		bt_cancel = (Button) findViewById(R.id.cancelsendemail);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext()
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(editEmail.getWindowToken(), 0);
				dismiss();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();

		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the soft keyboard forced on open; a forced keyboard stays up until it is hidden
		// explicitly, which each button handler and the shared cancel listener do.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	private boolean validemail(String string) {

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(string);

		return matcher.matches();

	}
	
	public interface OnEmailSendListener {
		void enteremail(String email, Order order);
	}

}

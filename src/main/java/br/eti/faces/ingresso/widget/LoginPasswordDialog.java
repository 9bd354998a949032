/*
 * Asks for a CPF and sends it to a remote password-reminder lookup, then reports the outcome. OK
 * strips the entry to digits and, with enough of them, builds a RememberPassService whose delegate
 * is this dialog and whose task is the inner RememberPassDialogTask, then shows a wait indicator.
 * The delegate callbacks stop the indicator and store either an e-mail address or an error in
 * fields. The task's onPostExecute reads those fields to notify the listener and confirm, report
 * that nothing was found, or show the error.
 */
package br.eti.faces.ingresso.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.ActivityDecorator;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IRememberPassService;
import br.eti.faces.ingresso.service.RememberPassService;
import br.eti.faces.ingresso.task.RememberPassTask;
import br.eti.faces.ingresso.view.ErrorView;

import java.io.InputStream;

public class LoginPasswordDialog extends Dialog implements
		IRememberPassService {
	private final static String TAG = "PassWordDialog";

	private EditText editCpf;
	private Button bt_ok;
	private Button bt_cancel;
	private OnEmailPassListener onEmailPassListener;

	private Context context;

	/**
	 * Error stored by didNotSendEmail; the task clears it after showing it, so the next attempt
	 * starts without one.
	 */
	private Erro erro;
	private ErrorView errorView;
	/**
	 * Created on each valid OK just before findEmail, so the delegate callbacks that stop it have
	 * an instance.
	 */
	private ActivityDecorator decorator;

	public LoginPasswordDialog(final Context context,
			OnEmailPassListener onEmailPassListener) {
		super(context, true, SecureCodeDialog.cancelListener);
		this.context = context;
		this.onEmailPassListener = onEmailPassListener;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rememberpass);

		editCpf = (EditText) findViewById(R.id.edit);

		bt_ok = (Button) findViewById(R.id.buttonOk);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A CPF has 11 digits, typed bare or as "000.000.000-00". Separators are stripped.
				// Fewer digits only shows a toast. Only the digits go to the service.
				String cpf = editCpf.getText().toString().replaceAll("[^0-9]", "");
				// Only a lower bound is checked: "123.456" gives 6 digits and a toast, while any
				// 11 or more digits are sent.
				if (cpf.length() < 11) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.message_enter_cpf), Toast.LENGTH_LONG)
							.show();
				} else {

					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editCpf.getWindowToken(), 0);

					RememberPassService emailService = new RememberPassService();
					emailService.setDelegate(LoginPasswordDialog.this);
					emailService.setTask(new RememberPassDialogTask());

					// A fresh service, task, error view and indicator are built for each attempt,
					// so repeated OKs do not share them.
					errorView = new ErrorView(context);
					decorator = new ActivityDecorator(context);
					decorator.startNetworkActivity(R.string.wait);
					emailService.findEmail(cpf);
				}
			}
		});

		bt_cancel = (Button) findViewById(R.id.buttonCancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editCpf.getWindowToken(), 0);
				dismiss();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();

		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private class RememberPassDialogTask extends RememberPassTask {
		@Override
		protected void onPostExecute(InputStream result) {
			// NULL NAO FOI PASSADO ERRO
			if (erro == null) {
				if (email != null) {
					// On success the listener gets the address, this dialog closes, and a separate
					// alert on the same context shows a confirmation message.
					onEmailPassListener.foundEmail(email);
					dismiss();

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);

					builder.setTitle(context.getResources().getString(
							R.string.ingresso_com));
					builder.setMessage(
							context.getResources().getString(
									R.string.sended_email))
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				} else {
					// A aplicacao funcionou mas nao retornou o email
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);

					builder.setTitle(context.getResources().getString(
							R.string.ingresso_com));
					builder.setMessage(
							context.getResources().getString(
									R.string.message_notfound_email))
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
				// a aplicacao retornou um erro
			} else {
				// Shows the error's name through ErrorView and leaves the dialog open for another
				// try.
				errorView.callView(erro.getName(context));
				erro = null;
			}
		}

	}

	/**
	 * RememberPass Interface methods
	 */

	@Override
	public void didSendEmail(String email) {
		decorator.stopNetworkActivity();
		// Only stored here; the task decides what to show.
		this.email = email;

	}

	@Override
	public void didNotSendEmail(Erro erro) {
		decorator.stopNetworkActivity();
		this.erro = erro;
	}

	private String email;

	public interface OnEmailPassListener {
		void foundEmail(String email);
	}

}

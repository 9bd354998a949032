/*
 * Asks for a CPF, masks it as it is typed, and looks up the e-mail address tied to it through
 * RememberEmailService. The watcher inserts dots and a dash as the digit count grows. OK requires
 * the full 14-character masked form, strips the separators, and starts the lookup with this dialog
 * as delegate and the inner task for completion. The delegate callbacks stop the wait indicator
 * and store an address or an error. onPostExecute turns that into a listener call and dismissal, a
 * not-found alert, or an error view.
 */
package br.eti.faces.ingresso.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.ActivityDecorator;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.service.IRememberEmailService;
import br.eti.faces.ingresso.service.RememberEmailService;
import br.eti.faces.ingresso.task.DownloadTask;
import br.eti.faces.ingresso.view.ErrorView;

import java.io.InputStream;

public class LoginRememberDialog extends Dialog implements IRememberEmailService {
    private final static String TAG = "EmailDialog";

    private EditText editCpf;
    private Button bt_ok;
    private Button bt_cancel;
    private OnEmailListener onEmailListener;

    private Context context;

    /**
     * Set by didNotFoundEmail and cleared once the task has shown it.
     */
    private Erro erro;
    private ErrorView errorView;
    private ActivityDecorator decorator;

    public LoginRememberDialog(final Context context, OnEmailListener onEmailListener) {
        super(context, true, SecureCodeDialog.cancelListener);
        this.context = context;
        this.onEmailListener = onEmailListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.rememberemail);

        editCpf = (EditText) findViewById(R.id.edit);
        editCpf.addTextChangedListener(watcher);
        
        bt_ok = (Button) findViewById(R.id.buttonOk);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Counts characters, not digits: the masked "123.456.789-01" is 14 long. An
                // 11-digit paste skips the masking steps, stays 11 characters long and gets the
                // toast.
                if (editCpf.getText().length() < 14) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_enter_cpf), Toast.LENGTH_LONG).show();
                } else {

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editCpf.getWindowToken(), 0);

                    RememberEmailService emailService = new RememberEmailService();
                    emailService.setDelegate(LoginRememberDialog.this);
                    emailService.setTask(new LoginRememberDialogTask());

                    errorView = new ErrorView(context);
                    decorator = new ActivityDecorator(context);
                    decorator.startNetworkActivity(R.string.wait);

                    // Removes the separators the watcher added, so the service gets bare digits,
                    // for example "12345678901".
                    emailService.findEmail(editCpf.getText().toString().replace(".", "").replace("-", ""));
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
    
    // Formats the typed digits as a CPF (000.000.000-00)
    TextWatcher watcher = new TextWatcher() {
		// Set before each reformatting setText, which calls onTextChanged again synchronously;
		// that nested call only clears the flag instead of reformatting a second time.
		private boolean flag = false;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String cpf = editCpf.getText().toString().replace(".", "").replace("-", "");
			
			if(flag == false){
				// Reformats only when the digit count is exactly 4, 7 or 10, where the next
				// separator is due: "1234" becomes "123.4", "1234567" becomes "123.456.7", and
				// "1234567890" becomes "123.456.789-0". Other counts leave the text as typed.
				switch (cpf.length()) {
				case 4:
					flag = true;
					cpf = cpf.substring(0, 3) + "." + cpf.substring(3, 4);
					editCpf.setText(cpf);
					break;
				case 7:
					flag = true;
					cpf = cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 7);
					editCpf.setText(cpf);
					break;
				case 10:
					flag = true;
					cpf = cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9, 10);
					editCpf.setText(cpf);
				default:
					break;
				}
			}else{
				flag = false;
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the cursor at the end after every change, including the reformatting setText
			// calls, so typing continues after the last digit.
			editCpf.setSelection(editCpf.length());
		}
	};

    @Override
    public void onStart() {
        super.onStart();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * RememberEmail Interface methods
     */
    @Override
    public void didFoundEmail(String email) {
        // Only stored here; onPostExecute decides what to show.
        this.email = email;
        decorator.stopNetworkActivity();
    }

    @Override
    public void didNotFoundEmail(Erro erro) {
        this.erro = erro;
        decorator.stopNetworkActivity();
    }

    private String email;

    /**
     * Receives the found address, and is called only on success.
     */
    public interface OnEmailListener {
        void foundEmail(String email);
    }

    /**
     * Extends DownloadTask, unlike the password dialog's task, and reads the fields the delegate
     * callbacks stored rather than its result.
     */
    private class LoginRememberDialogTask extends DownloadTask {
        @Override
        protected void onPostExecute(InputStream result) {
            // NULL NAO FOI PASSADO ERRO
            if (erro == null) {
                if (email != null) {
                    // On success the address goes to the listener and the dialog closes, with no
                    // confirmation alert.
                    onEmailListener.foundEmail(email);
                    dismiss();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(context.getResources().getString(R.string.ingresso_com));
                    builder.setMessage(context.getResources().getString(R.string.message_notfound_cpf))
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
                // On the error path the error's name goes to ErrorView, and clearing erro lets a
                // later attempt reach the address branches; the dialog stays open.
                errorView.callView(erro.getName(context));
                erro = null;
            }
        }

    }

}

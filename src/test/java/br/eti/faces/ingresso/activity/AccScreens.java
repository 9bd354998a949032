package br.eti.faces.ingresso.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import br.eti.faces.ingresso.R;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the account and menu screen tests share: AsyncTasks run on demand, the side menu, dialogs. */
class AccScreens {

	final PausedExecutorService background = new PausedExecutorService();

	AccScreens() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the queued background parts of the AsyncTasks and then the main looper, until both are quiet. */
	void settle() {
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	/** The next request is answered at once, before the screen goes on (as by the fastest server); later ones wait for settle(). */
	void answerAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			ShadowPausedAsyncTask.overrideExecutor(background);
			task.run();
		});
	}

	/** Taps the side-menu entry with this text in the screen's drawer and returns the intent it started. */
	Intent menu(Activity screen, int text) {
		ViewGroup entries = (ViewGroup) screen.findViewById(R.id.menu_list);
		for (int i = 0; i < entries.getChildCount(); i++) {
			TextView entry = (TextView) entries.getChildAt(i);
			if (entry.getText().toString().equals(screen.getString(text))) {
				entry.performClick();
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		throw new AssertionError("no menu entry " + screen.getString(text));
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the view as a finger does: scrolled into sight, a touch down and up at its centre, sent to its window. */
	static void tap(View view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		float x = shown.exactCenterX();
		float y = shown.exactCenterY();
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The back key as the device sends it: down and up to the screen's window. */
	static void back(Activity screen) {
		View window = screen.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types as the keyboard does: taps the field, then, in the view the tap gave focus, selects what is there and
	 * commits the text a key at a time through its input connection (input filters and watchers apply), following the
	 * focus to the next field when the form moves it on.
	 */
	static void keys(View field, String text) {
		tap(field);
		assertSame("the tap gives the field focus", field, field.getRootView().findFocus());
		InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
		assertNotNull("the field takes the keyboard's input", keyboard);
		keyboard.performContextMenuAction(android.R.id.selectAll);
		for (int i = 0; i < text.length(); i++) {
			View focused = field.getRootView().findFocus();
			if (focused != field && focused != null && focused.onCheckIsTextEditor()) {
				field = focused;
				keyboard = field.onCreateInputConnection(new EditorInfo());
			}
			keyboard.commitText(text.substring(i, i + 1), 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void keys(Activity screen, int id, String text) {
		keys(screen.findViewById(id), text);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String title(Activity screen) {
		return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
	}

	static String message() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		return shadowOf(alert).getMessage().toString();
	}

	/** A CPF with valid check digits, new to the server. */
	static String newCpf() {
		String cpf = String.format("%09d", System.nanoTime() % 1000000000L);
		for (int n = 9; n < 11; n++) {
			int sum = 0;
			for (int i = 0; i < n; i++) {
				sum += (cpf.charAt(i) - '0') * (n + 1 - i);
			}
			cpf += (sum * 10 % 11) % 10;
		}
		return cpf;
	}
}

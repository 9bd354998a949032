package br.eti.faces.ingresso.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import br.eti.faces.ingresso.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows errors and empty results: in a dialog, as the only row of a list, or in a text view.
 */
public class ErrorView {

	private Context context;

	public ErrorView(Context context) {
		this.context = context;
	}

	/** A dialog with the message of the string resource. */
	public void callView(int resId) {
		callView(context.getResources().getString(resId));
	}

	/** A dialog with the message and an OK button that closes it. */
	public void callView(String message) {
		dialog(message).setPositiveButton(R.string.ok_value, null).show();
	}

	/** The message as the only row of the list (an expandable list gets it as its only group). */
	public void callView(ListView list, int resId) {
		callView(list, context.getResources().getString(resId));
	}

	public void callView(ListView list, String message) {
		list.setOnItemClickListener(null);
		if (list instanceof ExpandableListView) {
			List<Map<String, String>> group = Collections.singletonList(Collections.singletonMap("message", message));
			List<List<Map<String, String>>> noChildren = Collections.singletonList(Collections.<Map<String, String>>emptyList());
			((ExpandableListView) list).setAdapter(new SimpleExpandableListAdapter(context, group, android.R.layout.simple_expandable_list_item_1,
					new String[] {"message"}, new int[] {android.R.id.text1}, noChildren, 0, new String[0], new int[0]));
		} else {
			list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Collections.singletonList(message)));
		}
		list.setVisibility(View.VISIBLE);
	}

	/** The message in the text view, which is shown. */
	public void callView(TextView textView, String message) {
		textView.setText(message);
		textView.setVisibility(View.VISIBLE);
	}

	/** The message in the text view, which is shown, and the progress bar hidden. */
	public void callView(TextView textView, int resId, ProgressBar progressBar) {
		callView(textView, context.getResources().getString(resId));
		progressBar.setVisibility(View.GONE);
	}

	/** A dialog whose OK button closes the activity. */
	public void callViewFinish(Activity activity, int resId) {
		callViewFinish(activity, context.getResources().getString(resId));
	}

	public void callViewFinish(final Activity activity, String message) {
		dialog(message).setPositiveButton(R.string.ok_value, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		}).show();
	}

	/** A dialog that offers to try again (the listener) or to cancel. */
	public void callViewCancel(String message, DialogInterface.OnClickListener retry) {
		dialog(message).setPositiveButton(R.string.try_again, retry).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Empties the expandable list while new content loads. */
	public void emptyExpandableAdapter(ExpandableListView list) {
		list.setAdapter(new SimpleExpandableListAdapter(context, new ArrayList<Map<String, String>>(), 0,
				new String[0], new int[0], new ArrayList<List<Map<String, String>>>(), 0, new String[0], new int[0]));
	}

	private AlertDialog.Builder dialog(String message) {
		return new AlertDialog.Builder(context).setTitle(R.string.ingresso_com).setMessage(message).setCancelable(false);
	}
}

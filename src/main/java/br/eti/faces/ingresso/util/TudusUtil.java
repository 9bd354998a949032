/*
 * Decides whether a theater or movie belongs to a distributor whose name contains "tudus" in any
 * letter case. It also shows a confirmation dialog whose title, text and two buttons come from
 * string resources.
 */
package br.eti.faces.ingresso.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Movie;
import br.eti.faces.ingresso.model.TeatroHighlights;

public class TudusUtil {

	public static boolean isATudusTheater(TeatroHighlights theater) {
		return isATudusDistribudor(theater.getDistribuidor());
	}

	public static boolean isATudusTheater(Movie movie) {
		return isATudusDistribudor(movie.getDistribuidor());
	}

	public static boolean isATudusDistribudor(String distribuidor) {
		// Null or empty names give false; otherwise the name is lowercased and checked for "tudus"
		// as a substring anywhere.
		return ( (distribuidor != null && !"".equals(distribuidor)) && distribuidor.toLowerCase().contains("tudus") ? Boolean.TRUE : Boolean.FALSE);		
	} 

	public static void alertConfirmTudus (Context context,final DialogInterface.OnClickListener positiveListener) {
		// Passes a null negative listener, so the cancel button only dismisses the dialog.
		alertConfirmTudus(context, positiveListener, null);
	}

	public static void alertConfirmTudus (Context context, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(context).setTitle(R.string.tudus_title)
		.setMessage(R.string.tudus_text)
		.setPositiveButton(R.string.tudus_button_done, positiveListener)
		.setNegativeButton(R.string.tudus_button_cancel, negativeListener)
		.show();
	}
}

/*
 * Lets the user choose a month and year in a popup with up and down arrows, and shows the
 * confirmed choice as "MM/yyyy" in this view's text. initialize must run before anything else. It
 * sets date to the current moment, builds the popup, wires every arrow and button to bt_listener
 * and makes a tap on this view open the popup. Every button press copies date into a Calendar,
 * steps it, writes it back to date and refreshes the popup's month and year fields. Only ok copies
 * the value into the view's text.
 */
package br.eti.faces.ingresso.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.eti.faces.ingresso.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValidPicker extends TextView {
    @SuppressWarnings("unused")
    private static final String TAG = "DatePicker";
    private Context context;
    private Dialog dialog;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Working value shared by the popup fields, setDate and the ok button; only its month and year
     * are shown.
     */
    private Date date;
    private TextView year, month;
    private ImageView yearplus, yearminus, monthplus, monthminus;
    private Button ok, cancel;
    SimpleDateFormat fMonth = new SimpleDateFormat("MM");
    SimpleDateFormat fYear = new SimpleDateFormat("yyyy");

    public interface OnSelectDateListener {
        public void selectedDate(Date date);
    }

    public ValidPicker(Context context) {
        super(context);
        this.context = context;
    }

    public ValidPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
    }

    public void initialize(Context ctx) {
        date = new Date();
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.creditcarddatepicker);
        dialog.setCancelable(true);

        monthplus = (ImageView) dialog.findViewById(R.id.monthplus);
        monthplus.setImageResource(R.drawable.seta_cinza_up);
        monthplus.setOnClickListener(bt_listener);

        monthminus = (ImageView) dialog.findViewById(R.id.monthminus);
        monthminus.setImageResource(R.drawable.seta_cinza_down);
        monthminus.setOnClickListener(bt_listener);

        yearplus = (ImageView) dialog.findViewById(R.id.yearplus);
        yearplus.setImageResource(R.drawable.seta_cinza_up);
        yearplus.setOnClickListener(bt_listener);

        yearminus = (ImageView) dialog.findViewById(R.id.yearminus);
        yearminus.setImageResource(R.drawable.seta_cinza_down);
        yearminus.setOnClickListener(bt_listener);

        month = (TextView) dialog.findViewById(R.id.month);
        year = (TextView) dialog.findViewById(R.id.year);
        ok = (Button) dialog.findViewById(R.id.ok);
        cancel = (Button) dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(bt_listener);
        cancel.setOnClickListener(bt_listener);

        setOnClickListener(listener);
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bt_seta), null);
    }

    /**
     * initialize must have run, since date and the popup fields are used, and both strings must be
     * numeric. Date.setYear counts from 1900, so a two-digit year gets 100 added. For example, m
     * "03" and y "27" set month index 2 and year 127, which is March 2027.
     */
    public void setDate(String m, String y) {
            date.setMonth(Integer.valueOf(m) - 1);
            date.setYear(Integer.valueOf(y) + 100);
            setFieldsDate();
    }

    private void setFieldsDate() {
        month.setText(fMonth.format(date));
        year.setText(fYear.format(date));
    }

    View.OnClickListener bt_listener = new View.OnClickListener() {
        public void onClick(View v) {
            // h holds the current time and is used only as the lower limit for the year.
            Calendar h = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            switch (v.getId()) {
            case R.id.ok: // ok
                setText(fMonth.format(date) + "/" + fYear.format(date));
                dialog.dismiss();
                break;
            case R.id.monthplus: // plus
                // forward
                if (c.get(Calendar.MONTH) < 11) {
                    c.add(Calendar.MONTH, 1);
                }
                break;
            case R.id.monthminus: // minus
                // backward
                if (c.get(Calendar.MONTH) >= 1) {
                    c.add(Calendar.MONTH, -1);
                }
                break;
            // Cancel only closes the popup and leaves the view text unchanged. date keeps any
            // steps already made, and the popup shows them when it is opened again.
            case R.id.cancel: // cancel
                dialog.dismiss();
                break;
            case R.id.yearplus:
                c.add(Calendar.YEAR, +1);
                break;
            case R.id.yearminus:
                // The year can go up without limit but never below the current year.
                if (c.get(Calendar.YEAR) > h.get(Calendar.YEAR)) {
                    c.add(Calendar.YEAR, -1);
                }
                break;
            }
            // Runs for every button, including ok and cancel, where c still holds the unchanged
            // date.
            date = c.getTime();
            setFieldsDate();
        }
    };

    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.show();
            // Refreshes the fields from date each time the popup opens, so a value given by
            // setDate is shown.
            setFieldsDate();
        }
    };
}

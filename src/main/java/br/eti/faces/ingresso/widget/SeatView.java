/*
 * Image view that displays one Seat and answers questions about it. setSeat stores the seat and
 * draws it through setStatus. setStatus writes the status into the seat and picks the drawable
 * named by the seat's resource name. Because of this, setStatus and getStatus need setSeat to have
 * run first, while the type checks return false when no seat is set.
 */
package br.eti.faces.ingresso.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Seat;

public class SeatView extends ImageView {
    private static final String TAG = "seatView";

    private Seat seat;

    private Context context;

    public SeatView(Context context, AttributeSet atrs) {
        super(context, atrs);
        this.context = context;
    }

    public SeatView(Context context) {
        super(context);
        this.context = context;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
        setStatus(seat.getStatus());
    }

    public void setStatus(int status) {
        seat.setStatus(status);

        // Looks up the drawable by the name the seat reports, with no default type; getIdentifier
        // returns 0 when nothing matches, and then the transparent image is used.
        int resId = getResources().getIdentifier(
                seat.getResId(), null,
                context.getPackageName());

        if (resId == 0) {
            setImageResource(R.drawable.transparente);
        } else {
            setImageResource(resId);
        }
    }

    public int getStatus() {
        return seat.getStatus();
    }

    public boolean isdeficient() {
        if (seat != null) {
            if ("D".equalsIgnoreCase(seat.getType())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public boolean isDBox() {
        if (seat != null) {
            if ("V000".equalsIgnoreCase(seat.getSubtype())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    public boolean isDiferentPrice() {
        if (seat != null) {
            return seat.getPrecoDif();
        } else {
            return false;
        }
    }

    public void resize(int sizechange){
        // Grows or shrinks both sides by the same amount: 40x40 with -5 becomes 35x35. The view
        // must already have layout params.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height += sizechange;
        lp.width += sizechange;
        this.setLayoutParams(lp);
    }
}

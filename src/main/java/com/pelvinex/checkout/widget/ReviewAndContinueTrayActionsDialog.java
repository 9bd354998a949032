package com.pelvinex.checkout.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.checkout.VisaActivity;
import com.pelvinex.checkout.model.walletservices.external.common.SavedCard;
import com.pelvinex.internal.CheckoutSession2;
import com.pelvinex.internal.ResponseEvent;
import com.pelvinex.internal.StringEvent;

import de.greenrobot.event.EventBus;

/**
 * Tray of actions for a card tapped in the review carousel: edit it, delete it (after a
 * confirmation) or cancel. Closing the tray lets the carousel open it again.
 */
public class ReviewAndContinueTrayActionsDialog extends DialogFragment {
    private SavedCard card;
    private VisaActivity activity;

    public ReviewAndContinueTrayActionsDialog() {
    }

    public ReviewAndContinueTrayActionsDialog(SavedCard card, VisaActivity activity) {
        this.card = card;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation) it has no card: it closes, and the card can be tapped again.
        if (card == null) {
            CheckoutSession2.getInstance().setCardAddInProgress(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_pelvinex_checkout_tray_actions, container, false);
        TextView edit = view.findViewById(R.id.com_pelvinex_checkout_tv_tray_edit_card);
        TextView delete = view.findViewById(R.id.com_pelvinex_checkout_tv_tray_delete_card);
        TextView cancel = view.findViewById(R.id.com_pelvinex_checkout_tv_tray_cancel);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                com.pelvinex.internal.AppBus.INSTANCE.post(new StringEvent(card.getId()));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.showAlertDialog(activity, 98766141, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ResponseEvent(card));
                    }
                }, null, "");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CheckoutSession2.getInstance().setCardAddInProgress(false);
    }
}

package com.pelvinex.checkout.widget;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinex.checkout.R;
import com.pelvinex.internal.AuthEventCodes;

/**
 * Asks for the user's fingerprint while shown. The outcome goes to mListener through the
 * callbacks in FingerprintAuthenticationCallback, FingerprintSuccessRunnable,
 * FingerprintCancelClickListener and FingerprintCloseClickListener.
 */
@TargetApi(23)
public class FingerprintAuthenticationDialogFragment extends DialogFragment {
    public static final String TAG = FingerprintAuthenticationDialogFragment.class.getSimpleName();

    AuthEventCodes mListener;
    TextView tvError;
    ImageView mIcon;
    String mScreenName = TAG;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    private CancellationSignal cancellationSignal;

    public static FingerprintAuthenticationDialogFragment newInstance(FingerprintManager fingerprintManager,
            FingerprintManager.CryptoObject cryptoObject, AuthEventCodes listener) {
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.fingerprintManager = fingerprintManager;
        fragment.cryptoObject = cryptoObject;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (a rotation) it has no reader and no listener: it closes.
        if (fingerprintManager == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_pelvinex_checkout_fingerprint_dialog, container, false);
        mIcon = view.findViewById(R.id.com_pelvinex_checkout_iv_fingerprint_icon);
        tvError = view.findViewById(R.id.com_pelvinex_checkout_tv_fingerprint_error);
        view.findViewById(R.id.com_pelvinex_checkout_bt_fingerprint_cancel).setOnClickListener(new FingerprintCancelClickListener(this));
        view.findViewById(R.id.com_pelvinex_checkout_iv_fingerprint_close).setOnClickListener(new FingerprintCloseClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintAuthenticationCallback(this), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancellationSignal.cancel();
    }
}

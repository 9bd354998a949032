package com.pelvinex.checkout;

// SKELETON
public class VisaActivity extends android.support.v4.app.FragmentActivity {
}

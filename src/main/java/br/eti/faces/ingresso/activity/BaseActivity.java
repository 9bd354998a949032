package br.eti.faces.ingresso.activity;

import android.app.Activity;

/**
 * Base of the plain (non-AppCompat) screens. It sets no content, so subclasses may still request
 * window features before their own setContentView.
 */
public abstract class BaseActivity extends Activity {
}

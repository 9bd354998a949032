package br.eti.faces.ingresso.activity;

import android.app.Activity;
import android.os.Bundle;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;

/**
 * The help overlay shown over the home screen the first time it opens; a tap anywhere closes it.
 */
public class TransparentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overlay);
		findViewById(R.id.overlay).setOnClickListener(new FinishOnClickListener(this));
		Preferences.getInstance(this).setShowOverlay(false);
	}
}

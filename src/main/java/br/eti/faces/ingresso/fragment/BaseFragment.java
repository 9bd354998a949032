package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.eti.faces.ingresso.R;

/**
 * Base of the screens with a toolbar and the side menu, an activity despite its name. Its layout
 * holds the toolbar (title in title_toolbar), the FrameLayout activity_frame that each screen fills
 * with its own layout, and a drawer with the SlidingMenuFragment.
 */
public abstract class BaseFragment extends AppCompatActivity {

	protected DrawerLayout drawerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	}

	/**
	 * Puts the menu button on the toolbar; it opens and closes the side menu.
	 */
	public void menuDrawerToggle(Toolbar toolbar) {
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.menu_open, R.string.menu_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
	}

	/**
	 * Opens the side menu when closed and closes it when open.
	 */
	public void toggleMenu() {
		if (drawerLayout == null) {
			return;
		}
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	/**
	 * Starts the application again from its launcher, above nothing else, after a screen lost the
	 * state it needs. The caller finishes itself.
	 */
	public void restart() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Leaves this screen before another one is started in its place; the first screen of the task
	 * (the home) stays.
	 */
	public void back() {
		if (!isTaskRoot()) {
			finish();
		}
	}
}

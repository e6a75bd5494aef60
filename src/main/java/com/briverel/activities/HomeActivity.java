/*
 * Gives every screen a left sliding navigation menu that holds a NavigationMenuFragment and is
 * toggled by the action bar's home button. When the screen is opened with a
 * previous_activity_param extra naming SignInActivity, the menu opens at once. In the production
 * environment the rating check also runs.
 */
package com.briverel.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.briverel.R;
import com.briverel.api.SessionStore;
import com.briverel.files.AppEnvironment;
import com.briverel.infrastructure.http.EnvironmentConfig;
import com.briverel.views.fragments.NavigationMenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class HomeActivity extends BaseActivity {

	/**
	 * Created in onCreate, so it is null before super.onCreate has run.
	 */
	protected SlidingMenu slidingMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupSlidingMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionStore.isLoggedIn(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The default label comes first, but label order does not matter in a switch; only the
		// home item is handled here.
		switch (item.getItemId()) {
			default:
				result = super.onOptionsItemSelected(item);
				break;
			case android.R.id.home:
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showMenu();
				}
				result = true;
				break;
		}
		return result;
	}

	private void setupSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		slidingMenu.setMenu(R.layout.menu_frame);
		// The menu frame layout is set just before this, so that R.id.menu_frame exists for the
		// replace.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_frame, new NavigationMenuFragment())
			.commit();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("previous_activity_param")) {
				// The extra is compared with a class name string, so callers must pass
				// SignInActivity's fully qualified name.
				if (extras.get("previous_activity_param").equals(SignInActivity.class.getName())) {
					if (AppEnvironment.PRODUCTION == EnvironmentConfig.environment) {
						AppRaterActivity.showRaterIfDue(this);
					}
					slidingMenu.showMenu();
				}
			}
		}
	}
	
}

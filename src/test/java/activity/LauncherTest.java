/*
 * Checks that every activity the app's package answers to a launcher intent can be built and set
 * up under Robolectric, and that exactly the list, setting and favourite screens are launchers.
 * Each activity found by the package manager query is started by its class name, must have a
 * content view and must not be finishing.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensEveryScreen() throws Exception {
		Intent l_main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("itotsuka.additive_encyclopedia");
		Set<String> l_opened = new HashSet<>();
		for (ResolveInfo l_info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(l_main, 0)) {
			// Copying the query intent keeps the launcher action and category, and the class name
			// pins it to the one activity found.
			Intent l_intent = new Intent(l_main).setClassName(l_info.activityInfo.packageName, l_info.activityInfo.name);
			Activity l_activity = Robolectric.buildActivity(Class.forName(l_info.activityInfo.name).asSubclass(Activity.class), l_intent).setup().get();
			assertNotNull(l_activity.findViewById(android.R.id.content));
			assertFalse(l_activity.isFinishing());
			l_opened.add(l_info.activityInfo.name);
		}
		// Set equality fails on a missing or an extra launcher entry, whatever order the query
		// returns them in.
		assertEquals(Set.of("activity.ListActivity", "activity.SettingActivity", "activity.FavoriteActivity"), l_opened);
	}
}

/*
 * Calls SettingActivity's button handlers directly with a null view, answers the AlertDialogs they
 * open through Robolectric shadows, then checks stored preferences, the activity result, started
 * intents, toasts and the banner view. JUnit makes a new instance for each test method, so every
 * test gets its own set-up activity, and Robolectric resets preferences between tests.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final SettingActivity s_activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	private final SharedPreferences s_prefs = PreferenceManager.getDefaultSharedPreferences(s_activity);

	private static String text(Activity p_activity, int p_id) {
		return ((TextView) p_activity.findViewById(p_id)).getText().toString();
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Dialog button listeners run through a message posted to the main looper, so idling it makes
	 * their effects happen before the asserts.
	 */
	private static void click(int p_which) {
		latest().getButton(p_which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsThemeAndVersion() {
		assertEquals("黒", text(s_activity, R.id.txt_app_theme));
		assertEquals("1.2.0", text(s_activity, R.id.txt_app_version));
	}

	@Test
	public void themeChangeStoresOnYesOnly() {
		s_activity.pressTheme(null);
		// The theme dialog opens with the stored theme checked, 0 when nothing is stored.
		assertEquals(0, latest().getListView().getCheckedItemPosition());
		shadowOf(latest()).clickOnItem(1);
		// Choosing item 1 and answering no must leave the key absent, not merely unchanged.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(s_prefs.contains("appTheme"));

		s_activity.pressTheme(null);
		shadowOf(latest()).clickOnItem(1);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, s_prefs.getInt("appTheme", 0));
		// Answering yes stores the choice, sets result RESULT_FIRST_USER + 1, finishes, and starts
		// SettingActivity again.
		assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(s_activity).getResultCode());
		assertTrue(s_activity.isFinishing());
		Intent l_next = shadowOf(s_activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), l_next.getComponent().getClassName());
		// The restarted screen reads the stored value and shows the label for theme 1.
		assertEquals("白", text(Robolectric.buildActivity(SettingActivity.class, l_next).setup().get(), R.id.txt_app_theme));
	}

	@Test
	public void aboutShowsAboutLayout() {
		s_activity.pressAbout(null);
		// The about dialog's custom view is a TextView holding the app name.
		assertEquals(s_activity.getString(R.string.app_name), ((TextView) shadowOf(latest()).getView()).getText().toString());
		assertEquals("閉じる", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void referenceOpensSiteOnYesOnly() {
		s_activity.goReference(null);
		click(DialogInterface.BUTTON_NEGATIVE);
		// Answering no starts nothing.
		assertNull(shadowOf(s_activity).getNextStartedActivity());

		s_activity.goReference(null);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent l_view = shadowOf(s_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, l_view.getAction());
		assertEquals("http://www.g-live.jp/index.html", l_view.getDataString());
	}

	@Test
	public void everyTenthAuthorTapFlipsBanner() {
		View l_banner = s_activity.findViewById(R.id.adView);
		for (int i = 0; i < 9; i++) {
			s_activity.pressAuthor(null);
		}
		assertFalse(s_prefs.contains("bannerFlg"));
		assertEquals(View.VISIBLE, l_banner.getVisibility());
		s_activity.pressAuthor(null);
		// The default of 1 makes this pass only if 0 was really stored.
		assertEquals(0, s_prefs.getInt("bannerFlg", 1));
		assertEquals("バナーOFF", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, l_banner.getVisibility());
		// Ten more taps flip the flag back, so the count goes on across flips, with the next flip
		// on tap 20.
		for (int i = 0; i < 10; i++) {
			s_activity.pressAuthor(null);
		}
		// A default of 0 here likewise proves that 1 was stored.
		assertEquals(1, s_prefs.getInt("bannerFlg", 0));
		assertEquals("バナーON", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, l_banner.getVisibility());
	}
}

/*
 * Drives ListActivity under Robolectric: an optional int preference is stored first, the additive
 * ListView is read through its adapter, rows are tapped to open the detail AlertDialog and that
 * dialog's views are read. Tests cover the listed names and theme colour, search filtering, the
 * risk words and images for each row, the columns shown after a search, and the ad banner flag.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import common.ComConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	/**
	 * A null key stores nothing, so the activity sees the defaults or whatever an earlier call in
	 * the same test stored. commit writes synchronously, before the activity is built and reads
	 * it.
	 */
	private ListActivity start(String p_key, int p_value) {
		if (p_key != null) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(p_key, p_value).commit();
		}
		return Robolectric.buildActivity(ListActivity.class).setup().get();
	}

	/**
	 * Reads items from the adapter, not child views, so rows off screen count too; each item's
	 * toString must equal the row's name column.
	 */
	private static List<String> names(ListActivity p_activity) {
		ListView l_list = p_activity.findViewById(R.id.additive_list);
		List<String> l_names = new ArrayList<>();
		for (int i = 0; i < l_list.getAdapter().getCount(); i++) {
			l_names.add(l_list.getAdapter().getItem(i).toString());
		}
		return l_names;
	}

	/**
	 * With resolveRefs true the data holds the final colour value, which is compared with
	 * Color.BLACK or Color.WHITE.
	 */
	private static int background(ListActivity p_activity) {
		TypedValue l_value = new TypedValue();
		p_activity.getTheme().resolveAttribute(android.R.attr.colorBackground, l_value, true);
		return l_value.data;
	}

	private static AlertDialog tap(ListActivity p_activity, int p_position) {
		ListView l_list = p_activity.findViewById(R.id.additive_list);
		// The view argument is null and the id equals the position, so the item click listener
		// gets the position and a null view.
		l_list.performItemClick(null, p_position, p_position);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(AlertDialog p_dialog, int p_id) {
		return ((TextView) p_dialog.findViewById(p_id)).getText().toString();
	}

	@Test
	public void listShowsEveryNameInStoredTheme() {
		List<String> l_all = new ArrayList<>();
		for (String[] l_row : ComConst.ADDITIVE_LIST) {
			l_all.add(l_row[1]);
		}
		// Nothing stored gives the black background, the same as stored value 2, while 1 gives
		// white.
		ListActivity l_black = start(null, 0);
		assertEquals(l_all, names(l_black));
		assertEquals(Color.BLACK, background(l_black));
		assertEquals(Color.BLACK, background(start("appTheme", 2)));
		assertEquals(Color.WHITE, background(start("appTheme", 1)));
	}

	@Test
	public void searchMatchesNameAsTypedOrCleansedKey() {
		ListActivity l_activity = start(null, 0);
		EditText l_form = l_activity.findViewById(R.id.search_form);
		l_form.setText("102号");
		assertEquals(List.of("食用赤色102号"), names(l_activity));
		// Hiragana input finds a name written in kanji, so matching uses a key column of the row
		// as well as the shown name.
		l_form.setText("あしょうさん");
		assertEquals(List.of("亜硝酸ナトリウム"), names(l_activity));
		// Half-width katakana with a separate voicing mark still finds the full-width name, as
		// after widening the letter and joining the mark to it.
		l_form.setText("ｿﾙﾋﾞﾝ");
		assertEquals(List.of("ソルビン酸カリウム"), names(l_activity));
		l_form.setText("ｸﾁﾅｼ");
		assertEquals(List.of("クチナシ色素"), names(l_activity));
		l_form.setText("xyz");
		assertEquals(List.of(), names(l_activity));
		// Clearing the query brings every row back.
		l_form.setText("");
		assertEquals(ComConst.ADDITIVE_LIST.length, names(l_activity).size());
	}

	@Test
	public void detailShowsRiskAndColumns() {
		ListActivity l_activity = start(null, 0);
		// Both arrays are indexed by row, so they need one entry per ADDITIVE_LIST row, in list
		// order.
		String[] l_words = { "安全", "安全", "不明", "注意", "危険", "危険", "危険" };
		int[] l_images = { R.drawable.risk0, R.drawable.risk0, R.drawable.risk1, R.drawable.risk2, R.drawable.risk3, R.drawable.risk3, R.drawable.risk3 };
		for (int i = 0; i < ComConst.ADDITIVE_LIST.length; i++) {
			AlertDialog l_dialog = tap(l_activity, i);
			assertEquals(l_words[i], text(l_dialog, R.id.textView_additive_risk));
			// The left and right images both show the same risk drawable, checked by the resource
			// it was created from.
			for (int l_id : new int[] { R.id.imageView_additive_left, R.id.imageView_additive_right }) {
				assertEquals(l_images[i], shadowOf(((ImageView) l_dialog.findViewById(l_id)).getDrawable()).getCreatedFromResId());
			}
		}

		// after a search, the tapped row's own detail shows
		((EditText) l_activity.findViewById(R.id.search_form)).setText("ぺくちん");
		// The search leaves only row 1 at position 0, so the dialog has to map the filtered
		// position back to its row, not index the full list.
		AlertDialog l_dialog = tap(l_activity, 0);
		String[] l_row = ComConst.ADDITIVE_LIST[1];
		assertEquals(l_row[1], text(l_dialog, R.id.textView_additive_name));
		assertEquals(l_row[4], text(l_dialog, R.id.textView_additive_classification));
		assertEquals(l_row[5], text(l_dialog, R.id.textView_additive_type));
		assertEquals(l_row[7], text(l_dialog, R.id.textView_additive_use));
		assertEquals(l_row[8], text(l_dialog, R.id.textView_additive_description));
		assertEquals("閉じる", l_dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void bannerFollowsBannerFlg() {
		// No stored flag counts as shown, and only 0 hides the banner; this unflagged start must
		// come first, because a stored flag stays for the rest of the test.
		assertEquals(View.VISIBLE, start(null, 0).findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, start("bannerFlg", 1).findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, start("bannerFlg", 0).findViewById(R.id.adView).getVisibility());
	}
}

/*
 * Settings screen that shows the current theme and app version and lets the user switch between
 * the black and white themes, view an about dialog, open an external page after confirming, and
 * toggle the banner by tapping the author entry ten times. The press and go methods take the
 * clicked View, as click handlers do. A theme choice is saved to the default SharedPreferences and
 * applied by restarting the activity through reload. The banner toggle calls onResume again to
 * update the ad view in place.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.CommonUtil;

/**
 * 設定画面アクティビティクラス.
 *   テーマ変更などの設定系機能を担う
 *
 */
public class SettingActivity extends Activity {

	/**
	 * The activity itself, so the dialog listeners can pass it as a Context.
	 */
	final private Context s_context = this;
	private CommonUtil s_com = null;
	/**
	 * Counts author taps since the last toggle; it goes back to zero at 10 and is not saved, so it
	 * restarts when the activity is recreated.
	 */
	private int s_authorClickCount = 0;

	/**
	 * onCreate イベントでのアクション定義.
	 *   タイトルバーを非表示
	 *   テーマ取得
	 *   画面設定
	 *   バージョン情報表示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        s_com = new CommonUtil(this.getResources().getString(R.string.app_type), this.getResources().getString(R.string.app_id));

		// Read once and used both for the style and for the theme name shown below; 1 means white,
		// anything else black.
		int l_theme = s_com.getTheme(s_context);
		if (l_theme != 1) {
			this.setTheme(R.style.MyStyle_black);
		} else {
			this.setTheme(R.style.MyStyle_white);
		}

		// レイアウト設定
		this.setContentView(R.layout.setting);

		TextView l_txt_app_theme = (TextView) findViewById(R.id.txt_app_theme);
		TextView l_txt_app_version = (TextView) findViewById(R.id.txt_app_version);
		try {
			String l_theme_name = "";
			if (l_theme != 1) {
				l_theme_name = "黒";
			} else {
				l_theme_name = "白";
			}
			l_txt_app_theme.setText(l_theme_name);

			// getPackageInfo can throw NameNotFoundException, and the catch then shows the unknown
			// label in both fields.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			String l_version = packageInfo.versionName;
			l_txt_app_version.setText(l_version);
		} catch (Exception e) {
			l_txt_app_theme.setText("不明");
			l_txt_app_version.setText("不明");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AdView l_view = (AdView) this.findViewById(R.id.adView);
		if (s_com.isFree() && s_com.isDspBanner(s_context)) {
			l_view.setVisibility(View.VISIBLE);
			AdRequest l_request = new AdRequest.Builder().build();
			l_view.loadAd(l_request);
		} else {
			l_view.setVisibility(View.GONE);
		}
	}

	/**
	 * テーマ変更後に画面をリロードする共通処理.
	 */
	public void reload() {

		// Starting the same intent again recreates the activity, so onCreate applies the saved
		// theme; zero transitions and the no-animation flag make the swap instant.
		Intent t_intent = getIntent();
		overridePendingTransition(0, 0);
		t_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(t_intent);
	}

	/**
	 * テーマ変更ボタン押下時の処理.
	 *   テーマ選択ダイアログ表示
	 */
	public void pressTheme(View p_view) {

		final String[] l_items = { "黒", "白" };
		// Both listeners share one editor: tapping an item only stages its index under appTheme,
		// the yes button commits it, and cancel drops it unsaved.
		final SharedPreferences.Editor l_editor = PreferenceManager.getDefaultSharedPreferences(s_context).edit();

		new AlertDialog.Builder(s_context)
				.setTitle("テーマを選択してください")
				.setSingleChoiceItems(l_items, s_com.getTheme(s_context), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						l_editor.putInt("appTheme", which);
					}
				})
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						l_editor.commit();
						// RESULT_FIRST_USER is 1, so the caller receives result code 2.
						setResult(Activity.RESULT_FIRST_USER + 1);
						reload();
					}
				})
				.setNegativeButton("キャンセル", null)
				.show();
	}

	/**
	 * 本アプリについて表示する処理.
	 */
	public void pressAbout(View view) {

		AlertDialog.Builder l_alertDialogBuilder = new AlertDialog.Builder(s_context);
		l_alertDialogBuilder.setView(LayoutInflater.from(s_context).inflate(R.layout.about, null));
		l_alertDialogBuilder.setPositiveButton("閉じる", null);
		l_alertDialogBuilder.show();
	}

	/**
	 * 参照ボタン押下時の処理.
	 */
	public void goReference(View view) {

		AlertDialog.Builder l_alertDialogBuilder = new AlertDialog.Builder(s_context);
		l_alertDialogBuilder.setMessage("外部サイトにアクセスします。よろしいですか？");
		// The browser is started only after the user confirms; the no button just closes the
		// dialog.
		l_alertDialogBuilder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("http://www.g-live.jp/index.html");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		l_alertDialogBuilder.setNegativeButton("いいえ", null);
		l_alertDialogBuilder.show();
	}

	/**
	 * 作者クリック時の処理.
	 *   広告表示ON/OFFステータスを付与する.
	 *   決められた回数をクリックするとON/OFF切り替わる.
	 *   SharedPreferenceのbannerFlgを更新する.
	 */
	public void pressAuthor(View view) {
		s_authorClickCount++;
		// Only the tenth tap acts; a missing bannerFlg counts as 1, so the first toggle writes 0.
		if ( 10 == s_authorClickCount ) {
			SharedPreferences l_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(s_context);
			SharedPreferences.Editor l_editor = l_sharedPreferences.edit();
			int l_bannerFlg = l_sharedPreferences.getInt("bannerFlg", 1);
			if ( 1 == l_bannerFlg ) {
				l_editor.putInt("bannerFlg", 0);
				Toast.makeText(s_context, "バナーOFF", Toast.LENGTH_SHORT).show();
			} else {
				l_editor.putInt("bannerFlg", 1);
				Toast.makeText(s_context, "バナーON", Toast.LENGTH_SHORT).show();
			}
			l_editor.commit();
			s_authorClickCount = 0;
			// Calling onResume directly runs its banner check again, so the ad view shows or hides
			// at once.
			onResume();
		}
	}

}

/*
 * Shows the main layout when created and does nothing else: it sets no theme and shows no ads.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FavoriteActivity extends Activity {

	final private Context s_context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウト設定
		this.setContentView(R.layout.main);
	}

}

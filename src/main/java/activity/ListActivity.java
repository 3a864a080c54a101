/*
 * Lists the additives in ComConst.ADDITIVE_LIST by name, narrows the list as the user types, and
 * opens a detail dialog for the tapped entry. Two parallel lists hold the current view: s_idList
 * has the table row for each shown position and s_nameList has the names given to the adapter.
 * Both lists are rebuilt together, so position i means the same entry in each. onResume loads a
 * banner ad only when both of its checks pass.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import common.ComConst;
import common.CommonUtil;

import java.util.ArrayList;

public class ListActivity extends Activity {

	/**
	 * The activity itself, kept so the anonymous listeners below can pass a Context.
	 */
	final private Context s_context = this;
	private CommonUtil s_com = null;

	// s_idList には ComConst.ADDITIVE_LIST の インデックスが入る
	private ArrayList s_idList = null;
	// s_nameList には ComConst.ADDITIVE_LIST の 通称名が入る
	private ArrayList s_nameList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		s_com = new CommonUtil(this.getResources().getString(R.string.app_type), this.getResources().getString(R.string.app_id));

		// The theme must be set before setContentView to take effect; 1 picks the white style and
		// any other value the black one.
		int l_theme = s_com.getTheme(s_context);
		if (l_theme != 1) {
			this.setTheme(R.style.MyStyle_black);
		} else {
			this.setTheme(R.style.MyStyle_white);
		}
		// レイアウト設定
		this.setContentView(R.layout.additive_list);

		ListView listView_additive_list = (ListView) findViewById(R.id.additive_list);
		EditText t_search_form = (EditText) findViewById(R.id.search_form);

		// Before any search every row is shown, so position i maps to row i.
		s_idList = new ArrayList();
		s_nameList = new ArrayList();
		for (int i = 0; i < ComConst.ADDITIVE_LIST.length; i++) {
			s_idList.add(i);
			s_nameList.add(ComConst.ADDITIVE_LIST[i][1]);
		}

		listView_additive_list.setAdapter(new ArrayAdapter(s_context, android.R.layout.simple_list_item_1, s_nameList));

		listView_additive_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position is in the filtered list, so it is mapped back through s_idList; if
				// a search leaves rows 5 and 12, tapping position 1 opens row 12. The raw list
				// holds Integer objects, hence the toString and parse.
				int l_row = Integer.parseInt(s_idList.get(position).toString());
				AlertDialog.Builder l_alertDialogBuilder = new AlertDialog.Builder(s_context);
				View l_inflaterView = LayoutInflater.from(s_context).inflate(R.layout.additive_detail, null);
				ImageView l_left = (ImageView) l_inflaterView.findViewById(R.id.imageView_additive_left);
				ImageView l_right = (ImageView) l_inflaterView.findViewById(R.id.imageView_additive_right);
				TextView l_risk = (TextView) l_inflaterView.findViewById(R.id.textView_additive_risk);
				TextView l_name = (TextView) l_inflaterView.findViewById(R.id.textView_additive_name);
				TextView l_classification = (TextView) l_inflaterView.findViewById(R.id.textView_additive_classification);
				TextView l_type = (TextView) l_inflaterView.findViewById(R.id.textView_additive_type);
				TextView l_use = (TextView) l_inflaterView.findViewById(R.id.textView_additive_use);
				TextView l_description = (TextView) l_inflaterView.findViewById(R.id.textView_additive_description);

				// Column 6 holds the risk code as text, and a non-numeric value throws
				// NumberFormatException. Codes 0, 2, and 3 or 4 get their own label and icon; 1 or
				// any other value falls to the default label with the risk1 icon.
				switch(Integer.parseInt(ComConst.ADDITIVE_LIST[l_row][6])) {
				case 0:
					l_risk.setText("安全");
					l_left.setImageDrawable(getResources().getDrawable(R.drawable.risk0));
					l_right.setImageDrawable(getResources().getDrawable(R.drawable.risk0));
					break;
				case 2:
					l_risk.setText("注意");
					l_left.setImageDrawable(getResources().getDrawable(R.drawable.risk2));
					l_right.setImageDrawable(getResources().getDrawable(R.drawable.risk2));
					break;
				case 3:
				case 4:
					l_risk.setText("危険");
					l_left.setImageDrawable(getResources().getDrawable(R.drawable.risk3));
					l_right.setImageDrawable(getResources().getDrawable(R.drawable.risk3));
					break;
				default:
					l_risk.setText("不明");
					l_left.setImageDrawable(getResources().getDrawable(R.drawable.risk1));
					l_right.setImageDrawable(getResources().getDrawable(R.drawable.risk1));
					break;
				}
				// Other columns used here: 1 is the name, 4 the classification, 5 the type, 7 the
				// use and 8 the description.
				l_name.setText(ComConst.ADDITIVE_LIST[l_row][1]);
				l_classification.setText(ComConst.ADDITIVE_LIST[l_row][4]);
				l_type.setText(ComConst.ADDITIVE_LIST[l_row][5]);
				l_use.setText(ComConst.ADDITIVE_LIST[l_row][7]);
				l_description.setText(ComConst.ADDITIVE_LIST[l_row][8]);

				l_alertDialogBuilder.setView(l_inflaterView);
				l_alertDialogBuilder.setPositiveButton("閉じる", null);
				l_alertDialogBuilder.show();
			}
		});

		t_search_form.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The raw text is matched against the name column and the cleansed key against
				// column 3; an empty box matches every row because contains("") is true.
				String l_key = s_com.cleansing(s.toString());
				// The fields are reassigned rather than cleared, so the click listener reads the
				// new mapping on its next tap.
				s_idList = new ArrayList();
				s_nameList = new ArrayList();
				for (int i = 0; i < ComConst.ADDITIVE_LIST.length; i++) {
					if (ComConst.ADDITIVE_LIST[i][1].contains(s.toString())
							|| ComConst.ADDITIVE_LIST[i][3].contains(l_key)) {
						s_idList.add(i);
						s_nameList.add(ComConst.ADDITIVE_LIST[i][1]);
					}
				}

				// A new adapter is set on each change so the view shows the new name list.
				listView_additive_list.setAdapter(new ArrayAdapter(s_context, android.R.layout.simple_list_item_1, s_nameList));
			}
			@Override
			public void afterTextChanged(Editable s) { }
		});
	}

	@Override
	protected void onResume() {
	    super.onResume();

		AdView l_view = (AdView) this.findViewById(R.id.adView);
		// When either check fails the view is set to GONE, so it takes no space in the layout.
		if (s_com.isFree() && s_com.isDspBanner(s_context)) {
			l_view.setVisibility(View.VISIBLE);
			AdRequest l_request = new AdRequest.Builder().build();
			l_view.loadAd(l_request);
		} else {
			l_view.setVisibility(View.GONE);
		}
	}
}

/*
 * Runs a search screen with two grids: hot words fetched from a POST request, and past search
 * words kept in the application cache under "history". Picking either kind of word, or typing one,
 * opens SearchResultNewActivity with the word in the "searchWord" extra. onCreate binds the views
 * through initView, then starts the hot-word request. onResume reloads both cached lists each time
 * the screen comes back, so a word saved by insert before leaving shows up on return. insert and
 * liuLanList keep most-recent-first lists, capped at 6 and 16 entries.
 */
package com.solranex.ceramicgiftpurchasing;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.HotWord;
import com.solranex.ceramicgiftpurchasing.entity.LiuLanHistory;
import com.solranex.ceramicgiftpurchasing.fragment.HotSearchAdapter;
import com.solranex.ceramicgiftpurchasing.utils.SharedPrefsStrListUtil;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends AppCompatActivity {	
	private LinearLayout linearLayoutLine, linearLayoutSearch;
	/**
	 * Static, so the list outlives any single activity instance; onResume swaps it for the cached
	 * "history" list whenever one exists.
	 */
	public static List<String> searchs = null;// 历史纪录
	/**
	 * Raw cached "liulan" entries; onResume turns them into historiesList and uses their count to
	 * toggle txtNoContent.
	 */
	public static List<String> histories = null;// 历史纪录
	private List<LiuLanHistory> historiesList =  null;

	private PopupWindow popupWindow;
	private TextView tv_Search, txtSearchType,img_DeleteLiuLan; 
	private ImageView img_back, imgDelete,img_DeleteHistory;
	private TextView txtNoData,txtNoContent;//暂无搜索记录
	private MyGridView listViewHistory;
	
	private EditText editKeyWord; 
	MyGridView mgv_HotWordSearch;
	private List<HotWord> hotSearchs= new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mgv_HotWordSearch = (MyGridView) findViewById(R.id.mgv_HotWordSearch);

		initView();
		// Runs after initView so every view the later callbacks and onResume touch is already
		// bound.
		searchhotword();
	}
	/**
	 * Sends source and version as the POST body. Only a non-empty reply with errorCode 0 changes
	 * the screen: hotSearchs is refilled from "data" and the grid gets a new adapter and click
	 * listener. onError, onCancelled and onFinished are empty, so a failed request leaves the grid
	 * as it was.
	 */
	private void searchhotword(){
		String url = "http://api.example/interface/searchhotword";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("source",BaseApplication.Source);
		params.addBodyParameter("version",BaseApplication.VersionName);
		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					Timber.d("hotSearch:" + result);
					// fastjson's getIntValue gives 0 for a missing key, so a reply without
					// errorCode takes the success path.
					int errorCode = JSON.parseObject(result).getIntValue("errorCode");
					String data = JSON.parseObject(result).getString("data");
					if (errorCode==0) {
						hotSearchs.clear();
						List<HotWord> list = JSON.parseArray(data, HotWord.class);
						hotSearchs.addAll(list);
						mgv_HotWordSearch.setAdapter(new HotSearchAdapter(hotSearchs, SearchActivity.this));
						mgv_HotWordSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Bundle bundle = new Bundle();
								// position indexes hotSearchs, the same list the adapter was built
								// on, so the tapped cell and the word match.
								bundle.putString("searchWord", hotSearchs.get(position).getHotword());
								openActivity(SearchResultNewActivity.class,bundle);
							}
						});
					}

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	/**
	 * Extras are attached only when a bundle is given, so a null bundle starts the activity bare.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (searchs == null) {
			searchs = new ArrayList<String>();
		}
		// When the cache holds no "history" list, the cleared list stays in place and the grid
		// shows as empty.
		searchs.clear();
		searchs = (List<String>) (BaseApplication.aCache.getAsList("history") == null ? searchs
				: BaseApplication.aCache.getAsList("history"));

		if (histories == null) {
			histories = new ArrayList<String>();
		}
		histories.clear();
		histories = (List<String>) (BaseApplication.aCache.getAsList("liulan") == null ? histories
				: BaseApplication.aCache.getAsList("liulan"));
		// histories.toString() joins the entries as "[e1, e2]". When each entry is a JSON object
		// string, that text parses as a JSON array, which is then mapped to LiuLanHistory objects.
		historiesList = JSON.parseArray(JSONArray.parseArray(histories.toString()).toJSONString(), LiuLanHistory.class);
		if (histories.size() > 0){
			txtNoContent.setVisibility(View.GONE);
		} else {
			txtNoContent.setVisibility(View.VISIBLE);
		} 
	 
		// A fresh MyAdapter is built on every resume, so the grid always reflects the list just
		// loaded.
		if (searchs.size() > 0) {
			listViewHistory.setVisibility(View.VISIBLE);
			listViewHistory.setAdapter(new MyAdapter(searchs));
			txtNoData.setVisibility(View.GONE);
		} else {
			listViewHistory.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		img_DeleteHistory = (ImageView) findViewById(R.id.img_DeleteHistory);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);
		img_back = (ImageView) findViewById(R.id.imgBack);
		tv_Search = (TextView) findViewById(R.id.txtSearch);
		txtSearchType = (TextView) findViewById(R.id.txtSearchType);
		img_DeleteLiuLan = (TextView) findViewById(R.id.img_DeleteLiuLan);   
		txtNoData = (TextView) findViewById(R.id.txtNoData);
		listViewHistory = (MyGridView) findViewById(R.id.listViewHistory);
		txtNoContent = (TextView) findViewById(R.id.txtNoContent);
		editKeyWord = (EditText) findViewById(R.id.editKeyWord);
		linearLayoutSearch = (LinearLayout) findViewById(R.id.linearLayoutSearch);
		linearLayoutLine = (LinearLayout) findViewById(R.id.linearLayoutLine);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The popup content is inflated once and reused by each showPopWindow call. The width of
		// 240 is in pixels.
		final View views = LayoutInflater.from(this).inflate(R.layout.adapter_spinner, null);
		popupWindow = new PopupWindow(views, 240, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tapped history entry is saved and the search opens with it.
				String word = searchs.get(i);
				// insert edits the cached list; the grid is not redrawn here, and onResume
				// refreshes it when the user comes back.
				insert(word, searchs);

				startActivity(new Intent(SearchActivity.this, SearchResultNewActivity.class).putExtra(
						"searchWord", word));
			}
		});  
		// Each tap toggles the search-type popup.
		linearLayoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopWindow(views);

				}
			}
		});
		// The event is handled for IME_ACTION_SEND or an Enter key. The search starts only on
		// key-up, or when no event comes with the action, so one Enter press with its down and up
		// events starts a single search. Empty text is not saved, but the search still opens with
		// an empty word.
		editKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = true;
				if (actionId != EditorInfo.IME_ACTION_SEND
						&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
					handled = false;
				} else {
					// a soft keyboard action may come without a key event
					switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
					case KeyEvent.ACTION_UP:
						if (!editKeyWord.getText().toString().equals(""))
							insert(editKeyWord.getText().toString().trim(), searchs);
						startActivity(new Intent(SearchActivity.this, SearchResultNewActivity.class).putExtra(
								"searchWord", editKeyWord.getText().toString().trim()));
						break;
					default:
						break;
					}
				}
				return handled;
			}
		}); 

		editKeyWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Trimming means text made only of spaces keeps the clear icon hidden.
				if (!TextUtils.isEmpty(s.toString().trim()))
					imgDelete.setVisibility(View.VISIBLE);
				else
					imgDelete.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same save-then-search steps as the keyboard action.
		tv_Search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!editKeyWord.getText().toString().equals(""))
					insert(editKeyWord.getText().toString().trim(), searchs);
				startActivity(new Intent(SearchActivity.this, SearchResultNewActivity.class).putExtra(
						"searchWord", editKeyWord.getText().toString().trim()));
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editKeyWord.setText("");
			}
		});  
		img_DeleteHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAlertDialog dialog = new MyAlertDialog(SearchActivity.this, true);
				dialog.setMyDialogInterface(new MyAlertDialog.MyDialogInterface() {
					@Override
					public void onClick(int which) {
						// This empties only the stored search history.
						BaseApplication.aCache.putList("history", new ArrayList<String>());
						searchs.clear();
						// The list was just cleared, so this shows the "no data" label and hides
						// the grid.
						if (searchs.size() == 0){
							txtNoData.setVisibility(View.VISIBLE);
							listViewHistory.setVisibility(View.GONE);
						} else {
							txtNoData.setVisibility(View.GONE);
							listViewHistory.setVisibility(View.VISIBLE);
						} 
						// Rebinding the adapter to the emptied list clears the cells on screen.
						listViewHistory.setAdapter(new MyAdapter(searchs));
					}
				});
			}
		});
		img_DeleteLiuLan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This control does not delete anything; it requests the hot words again and
				// rebuilds that grid.
				searchhotword();
			}
		});
	}

	/**
	 * Opens the results screen first, then records the word in a SharedPreferences list named
	 * "SearchHistory", apart from the cache used by insert. For example, ["a","b"] with word "b"
	 * becomes ["b","a"], and a seventh word is cut off by subList. The result is also assigned to
	 * the static searchs.
	 */
	private void ToSearch(String searchWord) {
		startActivity(new Intent(this, SearchResultNewActivity.class).putExtra("searchWord", searchWord));
	
		if (!TextUtils.isEmpty(searchWord)) {
			searchs = SharedPrefsStrListUtil.getStrListValue(this, "SearchHistory");
			if (searchs.indexOf(searchWord) != -1) {
				searchs.remove(searchs.indexOf(searchWord));
			}
			searchs.add(0, searchWord);
			if (searchs.size() > 6) {
				searchs = searchs.subList(0, 6);
			}
	
			SharedPrefsStrListUtil.putStrListValue(this, "SearchHistory", searchs);
		}
	}

	/**
	 * Shows the popup under linearLayoutLine with a transparent background. Each of its two rows
	 * copies its label into txtSearchType and closes the popup. The listeners are set again on
	 * every show, and each new one replaces the last.
	 */
	private void showPopWindow(View view) {

		popupWindow.showAsDropDown(linearLayoutLine);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		System.out.println("@@@  view" + view);
		final LinearLayout linearLayoutQiYe = (LinearLayout) view.findViewById(R.id.linearLayoutQiYe);
		final LinearLayout linearLayoutProduct = (LinearLayout) view.findViewById(R.id.linearLayoutProduct);
		final TextView txtSpinnerProduct = (TextView) view.findViewById(R.id.txtSpinnerProduct);
		final TextView txtSpinnerQiYe = (TextView) view.findViewById(R.id.txtSpinnerQiYe);
		linearLayoutQiYe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtSearchType.setText(txtSpinnerQiYe.getText().toString());
				popupWindow.dismiss();
			}
		});

		linearLayoutProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				txtSearchType.setText(txtSpinnerProduct.getText().toString());
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Works on the cached "history" list when one exists, otherwise on the list passed in. A
	 * repeated word is moved to the front rather than added twice. For example, [a,b,c,d,e,f] plus
	 * "g" becomes [g,a,b,c,d,e,f], and remove(6) drops f; adding "c" gives [c,a,b,d,e,f]. If both
	 * lists are null, nothing is stored.
	 */
	public static void insert(String hot, List<String> datass) {
		if (BaseApplication.aCache != null) {
			if (BaseApplication.aCache.getAsList("history") != null) {
				datass = BaseApplication.aCache.getAsList("history");
			}
		}
		if (datass != null) {
			int size = datass.size();
			if (size > 0) {
				int index = datass.indexOf(hot);
				if (index != -1) {
					datass.remove(datass.indexOf(hot));
				}
				datass.add(0, hot);
				if (datass.size() > 6) {
					datass.remove(6);
				}
			} else {
				datass.add(hot);
			}
			BaseApplication.aCache.putList("history", datass);
		}
	}   
	/**
	 * Same move-to-front rule as insert, but for the "liulan" cache key with a cap of 16. Adding a
	 * seventeenth distinct entry drops the one at index 16.
	 */
	public static void liuLanList(String hot, List<String> list) {
		if (BaseApplication.aCache != null) {
			if (BaseApplication.aCache.getAsList("liulan") != null) {
				list = BaseApplication.aCache.getAsList("liulan");
			}
		}
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				int index = list.indexOf(hot); 
				if (index != -1) { 
					list.remove(list.indexOf(hot));
				} 
				list.add(0, hot); 
				if (list.size() > 16) {
					list.remove(16);
				}
			} else {
				list.add(hot);
			}
			BaseApplication.aCache.putList("liulan", list); 
		}
	}
	/**
	 * Shows each history string in list_item_search_history and reuses convertView when one is
	 * given. It holds the caller's list itself, so clearing that list empties the adapter too.
	 */
	class MyAdapter extends BaseAdapter {

		List<String> searchs;

		public MyAdapter(List<String> searchs) {
			this.searchs = searchs;
		}

		@Override
		public int getCount() {
			return searchs == null ? 0 : searchs.size();
		}

		@Override
		public Object getItem(int position) {
			return searchs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.list_item_search_history, null);
			}
			TextView txtHistory = (TextView) convertView.findViewById(R.id.txtHistory); 
			txtHistory.setText(searchs.get(position));

			return convertView;
		}
	}

	/**
	 * Labels each LiuLanHistory entry in adapter_search_history. Type 1 shows the shopping-cart
	 * name, then the special-gifts name when that is set, so special gifts wins when both exist.
	 * Any other type shows the company name.
	 */
	class MyAdapter2 extends BaseAdapter {
		List<LiuLanHistory> searchs;

		public MyAdapter2(List<LiuLanHistory> searchs) {
			this.searchs = searchs;
		}

		@Override
		public int getCount() {
			return searchs == null ? 0 : searchs.size();
		}

		@Override
		public Object getItem(int position) {
			return searchs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.adapter_search_history, null);
			}
			TextView searchContent = (TextView) convertView.findViewById(R.id.searchContent);
			  
			// When the list is empty, the text is left as it was.
			if (searchs.size()>0) {
			if (searchs.get(position).getType() == 1) {
				if (searchs.get(position).getShoppingCart() != null) {
					searchContent.setText(searchs.get(position).getShoppingCart().getName());
				}
				if (searchs.get(position).getSpecialGifts() != null) {
					searchContent.setText(searchs.get(position).getSpecialGifts().getName());
				}
			} else {
				searchContent.setText(searchs.get(position).getCompanyName());
			}} 

			return convertView;
		}
	}
}

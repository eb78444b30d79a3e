/*
 * First step of a three-step area picker: lists provinces from AreaRepository and, on tap, either
 * ends the pick with that province alone or opens ActCityTwo for its cities. The choice is handed
 * back through the static AddAddressActivity.selectedAreas list, which each step replaces with a
 * new list of the areas chosen so far. Each step registers itself with
 * AddAddressActivity.addActivity. onDestroy puts the last tapped provinceId into the result
 * intent.
 */
package com.jalrirex.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.AddAddressActivity;
import com.garvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */
public class ActCityOne extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton backButton;
	private ListView listView;
	private TextView titleView;
	private ProvinceAdapter adapter;
	/**
	 * Stays empty until a province is tapped, so the empty string is what the result carries if
	 * the user backs out.
	 */
	private String provinceId = "";

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_city_selector);
		AddAddressActivity.addActivity(this);
		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择省份");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		// getProvinces() is null until AreaRepository.loadAreas has run, so it runs here first.
		AreaRepository.getInstance().loadAreas(this);
		adapter = new ProvinceAdapter(this,
				AreaRepository.getInstance().getProvinces());
		listView.setAdapter(adapter);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the adapter was built on, the one from getProvinces.
		AreaBean bean = adapter.getAreaBean(position);
		provinceId = bean.getId();
		List<AreaBean> citys = AreaRepository.getInstance().getChildren(
				provinceId);
		// 无二级城市
		if (citys == null || citys.size() == 0) {
			AddAddressActivity.selectedAreas = new ArrayList<AreaBean>();
			AddAddressActivity.selectedAreas.add(bean);
			finish();
			return;
		}
		// 有二级城市，进入下一层
		Intent intent = new Intent(this, ActCityTwo.class);
		// The province travels as a Serializable extra under the key bean, which ActCityTwo reads
		// back by that key.
		intent.putExtra("bean", bean);
		startActivityForResult(intent, 2);
	}

	private class ProvinceAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaBean> areas;

		public ProvinceAdapter(Context context, List<AreaBean> list) {
			inflater = LayoutInflater.from(context);
			areas = list;
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		public AreaBean getAreaBean(int position) {
			return areas.get(position);
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int i) {
			return getAreaBean(i);
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; a reused view carries its
			// ViewHolder as tag, so the findViewById lookups are skipped.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item, null);
				holder = new ViewHolder();
				holder.alphaView = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(areas.get(position).getArea_name());
			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			TextView alphaView;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Built at destruction so it reflects whichever province was tapped last.
		Bundle localBundle = new Bundle();
		localBundle.putString("provinceId", provinceId);
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		setResult(RESULT_OK, localIntent);
		super.onDestroy();
	}
}

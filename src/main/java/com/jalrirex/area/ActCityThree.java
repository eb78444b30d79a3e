/*
 * Last step of the area picker: lists the children of the city passed in by ActCityTwo and, on
 * tap, records province, city and the tapped area, in that order, as
 * AddAddressActivity.selectedAreas. Both province and city arrive as Serializable extras and must
 * be present, because onCreate reads city.getId() straight away. onDestroy reports the tapped
 * area's name as the result.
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
 * 三级地址
 */
public class ActCityThree extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton backButton;
	private ListView listView;
	private TextView titleView;
	private AreaAdapter adapter;
	private List<AreaBean> cityList;
	private AreaBean province;
	AreaBean city;
	/**
	 * Empty until an area is tapped; onDestroy puts it into the result under the key area.
	 */
	private String areaName = "";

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
		// The keys province and city match the extras ActCityTwo puts.
		province = (AreaBean) getIntent().getSerializableExtra("province");
		city = (AreaBean) getIntent().getSerializableExtra("city");
		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择所在区");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// ActCityTwo only opens this screen when this same lookup is non-empty, so the list
		// normally has rows.
		List<AreaBean> citys = AreaRepository.getInstance().getChildren(
				city.getId());
		adapter = new AreaAdapter(this, citys);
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
		AreaBean bean = adapter.getAreaBean(position);
		city.getArea_name();
		areaName = bean.getArea_name();
		// A new list replaces whatever an earlier pick left, so after a tap here it holds three
		// entries, e.g. [province, city, district].
		AddAddressActivity.selectedAreas = new ArrayList<AreaBean>();
		AddAddressActivity.selectedAreas.add(province);
		AddAddressActivity.selectedAreas.add(city);
		AddAddressActivity.selectedAreas.add(bean);
		// finish() is not called here. What follows the choice is left to
		// AddAddressActivity.finishActivities().
		AddAddressActivity.finishActivities();
	}

	private class AreaAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaBean> areas;

		public AreaAdapter(Context context, List<AreaBean> list) {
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
			// ViewHolder as tag, so the lookups are skipped.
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
		super.onDestroy();
		// The result carries areaName under the key area, or an empty string when the screen
		// closes without a tap.
		Bundle localBundle = new Bundle();
		localBundle.putString("area", areaName);
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		setResult(RESULT_OK, localIntent);
	}
}

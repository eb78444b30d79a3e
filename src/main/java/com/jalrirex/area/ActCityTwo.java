/*
 * Second step of the area picker: lists the cities of the province passed in under bean by
 * ActCityOne. A tap either ends the pick with [province, city] in AddAddressActivity.selectedAreas
 * or, when the city has children, opens ActCityThree with both areas as extras. Results from
 * ActCityThree are not read; the choice travels through selectedAreas instead. onDestroy puts the
 * tapped city's id into the result under area.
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
 * 二级地址
 */
public class ActCityTwo extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton backButton;
	private ListView listView;
	private TextView titleView;
	private CityAdapter adapter;
	private AreaBean province;
	/**
	 * Stays null until a city is tapped, and that null is what the result carries under area if
	 * the user leaves without tapping.
	 */
	private String areaId;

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
		// The bean extra must be present: onCreate reads province.getId() a few lines below.
		province = (AreaBean) getIntent().getSerializableExtra("bean");
		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择城市");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// ActCityOne only opens this screen for provinces with at least one child, so the list is
		// normally non-empty.
		List<AreaBean> citys = AreaRepository.getInstance().getChildren(
				province.getId());
		adapter = new CityAdapter(this, citys);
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
		areaId = bean.getId();

		// The same parent lookup decides whether a third level exists; e.g. a city with two
		// districts opens ActCityThree showing those two.
		List<AreaBean> areas = AreaRepository.getInstance().getChildren(areaId);

		// 无三级城市
		if (areas == null || areas.size() == 0) {
			// The list is replaced rather than appended to, so entries from an earlier pick do not
			// linger; here it ends with two entries.
			AddAddressActivity.selectedAreas = new ArrayList<AreaBean>();
			AddAddressActivity.selectedAreas.add(province);
			AddAddressActivity.selectedAreas.add(bean);
			finish();
			return;
		}

		// 有三级城市，进入下一层
		Intent intent = new Intent(this, ActCityThree.class);
		// The extra keys city and province are the ones ActCityThree reads.
		intent.putExtra("city", bean);
		intent.putExtra("province", province);
		startActivityForResult(intent, 3);
	}

	private class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaBean> areas;

		public CityAdapter(Context context, List<AreaBean> list) {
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
			// ViewHolder as tag.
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

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Built after super.onDestroy; it holds the tapped city's id, whereas ActCityThree reports
		// a name.
		Bundle localBundle = new Bundle();
		localBundle.putString("area", areaId);
		Intent localIntent = new Intent();
		localIntent.putExtras(localBundle);
		setResult(RESULT_OK, localIntent);
	}
}

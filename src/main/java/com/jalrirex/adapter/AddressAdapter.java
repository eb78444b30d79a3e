/*
 * Lists the user's addresses and lets a press on a row's checkbox make that address the default.
 * The touch handler updates the local is_default flags at once. It keeps the old default in the
 * shared previousDefault field and calls setDefaultAddress, which sends the request through
 * ApiRequestTask behind a progress dialog. Both callbacks hide the dialog, redraw the list and
 * show the server message; onError first puts the flags back.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.request.AddressSetDefaultReq;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.garvezo.app.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<UserAddress> addresses;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Address that was default before the latest press, or null if none was; it holds only the
	 * last press, and onError restores it.
	 */
	private UserAddress previousDefault;

	public AddressAdapter(List<UserAddress> _addresses,Context _context){
		this.addresses=_addresses;
		this.context=_context;
	}

	public int getCount() {
		return addresses.size();
	}

	public Object getItem(int item) {
		return addresses.get(item);
	}

	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_user_address,null);
			vh=new ViewHolder();
			vh.address=(TextView)convertView.findViewById(R.id.user_address);
			vh.phone=(TextView)convertView.findViewById(R.id.user_phone);
			vh.name=(TextView)convertView.findViewById(R.id.user_name);
			vh.defaultCheck=(CheckBox)convertView.findViewById(R.id.checkBox_set);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
			vh.defaultCheck.setOnTouchListener(null);
		}
		
		final UserAddress data=addresses.get(position);
		vh.defaultCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event is consumed, so the checkbox never toggles itself; only the
				// press starts a request.
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					return true;
				}
				previousDefault = null;
				// Example: A is default and B is pressed, so previousDefault is A, A becomes false
				// and B true. Pressing A itself stores A, so an error leaves A default.
				for (int i = 0; i < addresses.size(); i++) {
					if(addresses.get(i).isIs_default()){
						previousDefault = addresses.get(i);
						addresses.get(i).setIs_default(false);
						break;
					}
				}
				// The local flags change before the request is sent. They are restored in onError,
				// and the list is redrawn when the request finishes.
				data.setIs_default(true);
				setDefaultAddress(data.getId());
				return true;
			}
		});
		// The row shows the flag through its selected state, not its checked state.
		vh.defaultCheck.setSelected(data.isIs_default());
		vh.address.setText(data.getAddress());
		vh.phone.setText(data.getMobile());
		vh.name.setText(data.getName());
		return convertView;
	}

	class ViewHolder{
		TextView name;
		TextView address;
		TextView phone;
		CheckBox defaultCheck;
	}


	private void setDefaultAddress(final String uoid) {
		showProgress();
		new ApiRequestTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				hideProgress();
				notifyDataSetChanged();
				ObjResult objResult = (ObjResult) obj[0];
				AppTool.tlMsg(context,objResult.getMessage());
			}

			@Override
			public void onError(Object... obj) {
				hideProgress();
				// Clears each entry with the pressed id before restoring the old default, which is
				// why pressing the current default and failing leaves it set.
				for (UserAddress a : addresses) {
					if (uoid.equals(a.getId())) {
						a.setIs_default(false);
					}
				}
				if (previousDefault != null) {
					previousDefault.setIs_default(true);
				}
				notifyDataSetChanged();
				ObjResult objResult = (ObjResult) obj[0];
				AppTool.tlMsg(context,objResult.getMessage());
			}

		}).execute(ApiConfig.addressSetDefaultUrl, new AddressSetDefaultReq(
				"app", UserManager.getAuth(), uoid));
	}

	/**
	 * The dialog is built on first use and reused for later requests.
	 */
	protected void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("数据处理中,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}

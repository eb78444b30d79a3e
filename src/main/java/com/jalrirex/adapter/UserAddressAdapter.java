/*
 * Lists the user's saved addresses with name, phone and address, and gives each row a delete
 * control. Tapping delete shows a progress dialog and sends an AddressDeleteReq through
 * ApiRequestTask. The request carries the user's auth and the address id and goes to the
 * address-delete endpoint. On success, the matching entry is removed from the list passed in,
 * which is kept rather than copied, and the list redraws. On either outcome the dialog closes and
 * the server's message goes to AppTool.tlMsg.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.util.user.UserManager;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.request.AddressDeleteReq;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.task.ApiRequestTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.garvezo.app.R;

import java.util.List;

/**
 * 个人用户收获地址列表适配器
 * 
 */
public class UserAddressAdapter extends BaseAdapter {

	/** 用户地址 */
	private List<UserAddress> addressList = null;
	private Context context=null;
	/**
	 * Created on the first delete and reused for every later one.
	 */
	private ProgressDialog progressDialog;
	
	public UserAddressAdapter(List<UserAddress> addressList,Context context) {
		super();
		this.addressList = addressList;
		this.context=context;
	}

	@Override
	public int getCount() {
		// addressList is read without a null check, so it must be non-null.
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		UserAddressHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_user_address_editor, null);
			holder = new UserAddressHolder();
			holder.addressText = (TextView) convertView.findViewById(R.id.user_address);
			holder.phoneText = (TextView) convertView.findViewById(R.id.user_phone);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_address);
			
			convertView.setTag(holder);
		}else {
			holder = (UserAddressHolder) convertView.getTag();
			// The old listener is dropped from a recycled row; a new one bound to this row's
			// address is set just below.
			holder.deleteButton.setOnClickListener(null);
		}
		// Declared final so the click listener captures this row's address.
		final UserAddress data = addressList.get(position);
		
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.e("delete address: " + data.getId());
				
				// The position is passed, but onSuccess finds the entry by id match, so the
				// removal does not depend on the position staying valid.
				deleteAddress(position,data.getId());
				
			}
		});
		
		holder.addressText.setText(data.getAddress());
		holder.phoneText.setText(data.getMobile());
		holder.nameText.setText(data.getName());
		
		return convertView;
	}

	/**
	 * 删除地址
	 * 
	 * @param position 列表中的位置
	 * @param uoid 地址id
	 */
	private void deleteAddress(final int position,final String uoid) {
		// The dialog is shown before the request starts.
		showProgress();
		new ApiRequestTask(new NetCallBack() {
			
			@Override
			public void onSuccess(Object... obj) {
				// On success the entry with this address id is removed locally and the list
				// redraws without reloading.
				dismissProgress();
				//刷新列表
				for (int i = 0; i < addressList.size(); i++) {
					// TextUtils.equals treats two nulls as equal, and the break means only the
					// first matching entry is removed.
					if (TextUtils.equals(uoid, addressList.get(i).getId())) {
						addressList.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
				
				// The cast assumes the first callback argument is an ObjResult.
				ObjResult resultObj = (ObjResult) obj[0];

				AppTool.tlMsg(context, resultObj.getMessage());
				
			}
			
			@Override
			public void onError(Object... obj) {
				dismissProgress();
				// The error path reads its message the same way, so it also expects an ObjResult
				// first.
				ObjResult resultObj = (ObjResult) obj[0];
				AppTool.tlMsg(context, resultObj.getMessage());
			}
		}).execute(ApiConfig.addressDeleteUrl,
				new AddressDeleteReq("app", UserManager.getAuth(), uoid));
	}
	
	/**
	 * 显示水平进度条
	 */
	protected void showProgress() {
		// The dialog is built once; its message and cancelable flag are reset on every show.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("数据处理中,请稍后...");
		// Cancelable lets the user close the dialog early, and dismissProgress then finds it not
		// showing and does nothing.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	protected void dismissProgress() {
		// The checks make this a no-op when the dialog was never created or is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	class UserAddressHolder {
		
		TextView addressText;
		
		TextView phoneText;

		TextView nameText;
		
		TextView deleteButton;
	}

}

/*
 * Shows a list of award records and lets the user ask the server for a fresh return code on
 * eligible rows. getView binds each AwardStruct into a recycled row and shows the get button only
 * for records that have a return code and an fre_ifget of "0". Tapping that button calls
 * refreshCode, which shows a progress dialog and runs FreshNewCodeTask. The task's result comes
 * back through the shared callback, which closes the dialog, swaps the refreshed record into
 * awardList and redraws the list.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.model.AwardStruct;
import com.jalrirex.task.FreshNewCodeTask;
import com.jalrirex.util.user.UserManager;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.util.List;

public class AwardDoneAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so replaceAward changes the list that was passed in
     * as well.
     */
    private List<AwardStruct> awardList;
    private Context context;

    public AwardDoneAdapter(List<AwardStruct> awardList, Context context) {
        this.awardList = awardList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return awardList.size();
    }

    @Override
    public Object getItem(int position) {
        return awardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AwardDoneViewHolder vh;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_award_done_conlist, null);
            vh = new AwardDoneViewHolder();
            vh.titleTv = (TextView)view.findViewById(R.id.title_tv);
            vh.sourceTv = (TextView)view.findViewById(R.id.source_tv);
            vh.ztTv = (TextView)view.findViewById(R.id.zt_tv);
            vh.returnCodeTv = (TextView)view.findViewById(R.id.return_code_tv);
            vh.yzmTilTv = (TextView)view.findViewById(R.id.yzm_til_tv);
            vh.getTv = (TextView)view.findViewById(R.id.get_tv);
            vh.thumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
            // The holder is stored as the view's tag so a recycled row can skip the findViewById
            // lookups.
            view.setTag(vh);
        }
        else {
            vh = (AwardDoneViewHolder) view.getTag();
        }

        AwardStruct data = awardList.get(position);

        vh.titleTv.setText(data.fa_title);
        vh.sourceTv.setText(data.frig_way_info);
        // The string concatenation turns any value into text, so a null status shows as "null".
        vh.ztTv.setText(""+data.frig_ifget_info);
        // Each branch sets the visibility of both the label and the code view, so a recycled row
        // never keeps the visibility of the item it showed before.
        if(ObjTool.isNotNull(data.fre_return_code)) {
            vh.yzmTilTv.setVisibility(View.VISIBLE);
            vh.returnCodeTv.setVisibility(View.VISIBLE);
            vh.returnCodeTv.setText(data.fre_return_code);
        }
        else {
            vh.yzmTilTv.setVisibility(View.GONE);
            vh.returnCodeTv.setVisibility(View.GONE);
        }

        // A row gets the button only when it has a return code and fre_ifget equals "0", ignoring
        // case. For example, a record with a code and fre_ifget "1" hides the button.
        if(ObjTool.isNotNull(data.fre_return_code)&&ObjTool.isNotNull(data.fre_ifget)&&"0".equalsIgnoreCase(data.fre_ifget)) {
            vh.getTv.setVisibility(View.VISIBLE);
            // The listener reads the record back from the tag, so it acts on the item from this
            // row's latest bind even after the row is recycled.
            vh.getTv.setTag(data);
            vh.getTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwardStruct data = (AwardStruct)v.getTag();
                    refreshCode(data);
                }
            });
        }
        else {
            vh.getTv.setVisibility(View.GONE);
        }

        // Loads the small picture URL into the thumbnail through the application-wide image
        // loader, using its shared display options.
        CustomApplication.instance.getImageLoader().displayImage(data.fa_pic_small, vh.thumbIv,
                CustomApplication.goodsImageOptions, CustomApplication.appState);

        return view;
    }

    /**
     * Shows the dialog first and then starts the task with the record's fre_id and the current
     * auth value. The outcome arrives in callback.
     */
    void refreshCode( AwardStruct data){
        showProgress("验证码刷新中...");
        FreshNewCodeTask task = new FreshNewCodeTask(callback);
        task.execute(data.fre_id, UserManager.getAuth());
    }

    /**
     * One callback serves every refresh request. Both outcomes close the progress dialog before
     * doing anything else.
     */
    NetCallBack callback = new NetCallBack() {
        @Override
        public void onSuccess(Object... objs) {
            dismissProgress();
            // The first returned object is taken as the refreshed record. It replaces the old
            // entry, and then the list is redrawn.
            if(ObjTool.isNotNull(objs)) {
                AwardStruct data = (AwardStruct)objs[0];
                replaceAward(data);
                notifyDataSetChanged();
            }
        }
        @Override
        public void onError(Object... e) {
            dismissProgress();
            // Shows the first error value as a short message. The empty-string concatenation turns
            // it into text.
            AppTool.tsMsg(context, e[0]+"");
        }
    };

    //替换数据
    private void replaceAward(AwardStruct data) {
        // Replaces the first record whose fre_id matches, ignoring case. It removes and re-inserts
        // at the same index, so order and size stay the same. If nothing matches, the list is left
        // untouched.
        if(data != null) {
            int index = -1;
            for(int i=0; i<awardList.size(); i++) {
                if(data.fre_id.equalsIgnoreCase(awardList.get(i).fre_id)) {
                    index = i;
                    break;
                }
            }
            if(index >= 0) {
                awardList.remove(index);
                awardList.add(index, data);
            }
        }
    }

    /**
     * The dialog is created on first use and reused for every later refresh from this adapter.
     */
    ProgressDialog progressDialog;

    protected void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        // Because the dialog is cancelable, the user can close it before the task finishes.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // If the dialog was never shown or has already been cancelled, this does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    class AwardDoneViewHolder {
        TextView titleTv;
        TextView sourceTv;
        TextView ztTv;
        TextView yzmTilTv;
        TextView returnCodeTv;
        TextView getTv;
        ImageView thumbIv;
    }
}

/*
 * Shows a weather screen for a fixed city. The views are bound once, then a background task
 * fetches a WeatherStruct and showWeather copies it into the layout. The header's right text works
 * as a refresh button that reruns the same fetch, and the first fetch starts as soon as the screen
 * is created. Forecast entry 0 fills the top panel and entries 1 to 3 fill the three bottom
 * columns, so a result must hold at least four entries.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.WeatherStruct;
import com.jalrirex.task.ResultCodeGetTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

public class WeatherActivity extends BaseActivity {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    private TextView addressTv;
    private TextView topTempTv;
    private ImageView topWeatherIv;
    private TextView right0Tv;
    private TextView right1Tv;
    private TextView right2Tv;
    private TextView right3Tv;
    private TextView weekTv0;
    private TextView temp0Tv;
    private ImageView bottomIv0;
    private TextView desc0Tv;
    private TextView weekTv1;
    private TextView temp1Tv;
    private ImageView bottomIv1;
    private TextView desc1Tv;
    private TextView weekTv2;
    private TextView temp2Tv;
    private ImageView bottomIv2;
    private TextView desc2Tv;
    private TextView timeTv;

    /**
     * Only shown in the address label; the request in loadWeather is executed with an empty string
     * and no city.
     */
    private String cityName="成都";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);
        init();
    }

    /**
     * Order matters: initHeader must run before initData, which writes to header, and initViews
     * must bind the views before the first result reaches showWeather.
     */
    void init() {
        mContext = this;
        initHeader();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        addressTv = (TextView)findViewById(R.id.tv_address);
        addressTv.setText(cityName);
        topTempTv = (TextView)findViewById(R.id.tv_top_temp);
        topWeatherIv = (ImageView)findViewById(R.id.img_top_weather) ;
        right0Tv = (TextView)findViewById(R.id.tv_right0);
        right1Tv = (TextView)findViewById(R.id.tv_right1);
        right2Tv = (TextView)findViewById(R.id.tv_right2);
        right3Tv = (TextView)findViewById(R.id.tv_right3);

        weekTv0 = (TextView)findViewById(R.id.tv_weather_week0);
        temp0Tv = (TextView)findViewById(R.id.tv_weather_temp0);
        bottomIv0 = (ImageView)findViewById(R.id.img_weater_bottom0);
        desc0Tv = (TextView)findViewById(R.id.tv_weather_desc0);

        weekTv1 = (TextView)findViewById(R.id.tv_weather_week1);
        temp1Tv = (TextView)findViewById(R.id.tv_weather_temp1);
        bottomIv1 = (ImageView)findViewById(R.id.img_weater_bottom1);
        desc1Tv = (TextView)findViewById(R.id.tv_weather_desc1);


        weekTv2 = (TextView)findViewById(R.id.tv_weather_week2);
        temp2Tv = (TextView)findViewById(R.id.tv_weather_temp2);
        bottomIv2 = (ImageView)findViewById(R.id.img_weater_bottom2);
        desc2Tv = (TextView)findViewById(R.id.tv_weather_desc2);

        timeTv = (TextView)findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        header.headTitleTv.setText("天气");
        header.headRightTv.setText("刷新");
        header.headRightTv.setVisibility(View.VISIBLE);
        header.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeather();
            }
        });
        loadWeather();
    }

    @Override
    public void onClick(View v) {

    }
    private void loadWeather() {
        // The loading indicator shown here is dismissed first thing in both callbacks, so success
        // and failure each close it.
        showLoading();
        ResultCodeGetTask task = new ResultCodeGetTask(new NetCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                dismissProgress();
                // When ObjTool.isNotNull rejects obj, nothing else happens. A null first element
                // shows a failure toast and closes the activity.
                if (ObjTool.isNotNull(obj)) {
                    WeatherStruct weatherStruct = (WeatherStruct) obj[0];
                    if (ObjTool.isNotNull(weatherStruct)) {
                        showWeather(weatherStruct);
                    } else {
                        AppTool.tsMsg(mContext,"查询失败");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Object... obj) {
                dismissProgress();
                // Shows the first callback argument as text, so onError expects at least one
                // argument.
                AppTool.tsMsg(mContext, obj[0]+"");
            }
        });
        task.execute("");
    }

    protected void showWeather(WeatherStruct weatherStruct) {
        // Stamps the local time of this refresh, down to seconds, not a time taken from the
        // response.
        timeTv.setText(DateTool.parseDateString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")+"  更新");
        topTempTv.setText(weatherStruct.currentTemp + "°");
        // Icons are looked up by name: a weather_id of 7 becomes the drawable name p7, which
        // getDrawableResId turns into a resource id.
        topWeatherIv.setImageResource(getDrawableResId(mContext, "p"+weatherStruct.list.get(0).weather_id));
        right0Tv.setText(weatherStruct.dateTime);
        right1Tv.setText(weatherStruct.list.get(0).temperature+"");
        right2Tv.setText(weatherStruct.list.get(0).weather+"");
        right3Tv.setText(weatherStruct.list.get(0).wind+"");

        // Entries 1, 2 and 3 map in order onto the views with suffixes 0, 1 and 2. Each value is
        // appended to an empty string, so a null field shows as the text null instead of throwing.
        weekTv0.setText(weatherStruct.list.get(1).week+"");
        temp0Tv.setText(weatherStruct.list.get(1).temperature+"");
        bottomIv0.setImageResource(getDrawableResId(mContext, "p"+weatherStruct.list.get(1).weather_id));
        desc0Tv.setText(weatherStruct.list.get(1).weather+"");

        weekTv1.setText(weatherStruct.list.get(2).week+"");
        temp1Tv.setText(weatherStruct.list.get(2).temperature+"");
        bottomIv1.setImageResource(getDrawableResId(mContext, "p"+weatherStruct.list.get(2).weather_id));
        desc1Tv.setText(weatherStruct.list.get(2).weather+"");


        weekTv2.setText(weatherStruct.list.get(3).week+"");
        temp2Tv.setText(weatherStruct.list.get(3).temperature+"");
        bottomIv2.setImageResource(getDrawableResId(mContext, "p"+weatherStruct.list.get(3).weather_id));
        desc2Tv.setText(weatherStruct.list.get(3).weather+"");

    }

    /**
     * Resolves a drawable by name at run time through Resources.getIdentifier, which returns 0
     * when this package has no drawable of that name.
     */
    private int getDrawableResId(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

/*
 * Shows a truck's position on an AMap map. onCreate gets the AMap from the injected MapView, and
 * the activity forwards each lifecycle callback to the MapView. initData posts the driver's mobile
 * number from the intent to the truck location endpoint. On code 200, the returned GPS point gets
 * a marker and the camera is centered on it at zoom 15.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.LocationBean;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_map)
public class LocationActivity extends BaseActivity {

    @ViewInject(R.id.map)
    MapView map;
    AMap aMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图对象
        if (aMap == null) {
            // The map object is taken from the injected MapView before any marker can be added in
            // setLocation.
            aMap = map.getMap();
        }
        // The MapView needs the saved state passed through here so it can restore itself.
        map.onCreate(savedInstanceState);// 此方法必须重写
    }




    @Override
    public void initData() {
        truckLocation();
    }

    @Override
    public void initView() {

    }



    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * 在给定经纬度处添加标记并移动地图
     */
    private void setLocation(LatLng centerBJPoint) {
        aMap.addMarker(new MarkerOptions().position(centerBJPoint));
        // 将地图显示在中心点，并设置地图缩放级别为15
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerBJPoint));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    private void truckLocation() {
        MyApp.getInstance().getBean();
        Map<String, String> param = new HashMap<>();
        // The mobile number is sent only when the extra is non-empty. Otherwise the request goes
        // out with an empty parameter map.
        if (!isEmpty(getIntent().getStringExtra("senderDriverMobile"))) {
            param.put("senderDriverMobile",getIntent().getStringExtra("senderDriverMobile") );
        }
        HttpUtil.getInstance().post(mContext, URL_M.truckLocation, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean<LocationBean> bean = GsonUtils.fromJson(result, LocationBean.class);
                if (bean.getCode() == 200) {
                    // LatLng takes latitude first, so gpsY is used as the latitude and gpsX as the
                    // longitude.
                    setLocation(new LatLng(bean.getData().getGpsY(), bean.getData().getGpsX()));
                } else {
                    // Any code other than 200 shows the server message and adds no marker.
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }



}

/*
 * Wraps an AMap location client that reports the device position every 2 seconds. Call
 * CreateAMapClient first: it builds the client with getDefaultOption and attaches
 * locationListener, and startLocation and stopLocation then act on that client. For each callback
 * the listener builds a text report and shows it as a long Toast. Only a successful fix is also
 * posted to the Handler from setEmitter, as a Message with what 0x2005 and the AMapLocation as
 * obj. setEmitter must therefore run before the first successful fix arrives.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;

public class MapLocation {
    /**
     * Null until CreateAMapClient runs. startLocation and stopLocation call it directly, so they
     * need that call to come first.
     */
    private AMapLocationClient aMapClient = null;
    private AMapLocationClientOption aMapClientOption = null;
    private Context context;
    /**
     * Receives one Message per successful fix. The listener sends to it directly, so it must be
     * set before updates start.
     */
    private Handler _emitter;

    public MapLocation(Context context)
    {
        this.context = context;
    }

    public void setEmitter(Handler emitter)
    {
        _emitter = emitter;
    }

    /**
     * Binds the client to the context from the constructor and applies the fixed options. It
     * attaches the listener before any startLocation call, so no update is missed.
     */
    public void CreateAMapClient()
    {
        aMapClient = new AMapLocationClient(context);
        aMapClientOption = getDefaultOption();
        aMapClient.setLocationOption(aMapClientOption);
        aMapClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous mode (setOnceLocation false) with a 2000 ms interval makes the listener fire
        // about every 2 seconds until stopLocation. Address lookup is on, so a success report can
        // fill the country, province, city and address fields.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//可选，设置定位模式
        mOption.setGpsFirst(true);//可选，设置是否gps优先
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setSensorEnable(false);//可选，是否对传感器进行优化,传感器优化模式,该模式下会监听底层定位变化情况
        mOption.setWifiScan(false); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * Runs once per update. It writes a success or failure section, then the quality report and
     * the callback time, and shows the whole text as one long Toast.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            StringBuffer sb = new StringBuffer();
            // An error code of 0 means success. Any other code goes to the failure branch, which
            // lists the code, the error info and the detail instead of coordinates.
            if (aLocation.getErrorCode() == 0) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + aLocation.getLocationType() + "\n");
                sb.append("经    度    : " + aLocation.getLongitude() + "\n");
                sb.append("纬    度    : " + aLocation.getLatitude() + "\n");
                sb.append("精    度    : " + aLocation.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + aLocation.getProvider() + "\n");

                sb.append("速    度    : " + aLocation.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + aLocation.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + aLocation.getSatellites() + "\n");
                sb.append("国    家    : " + aLocation.getCountry() + "\n");
                sb.append("省            : " + aLocation.getProvince() + "\n");
                sb.append("市            : " + aLocation.getCity() + "\n");
                sb.append("城市编码 : " + aLocation.getCityCode() + "\n");
                sb.append("区            : " + aLocation.getDistrict() + "\n");
                sb.append("区域 码   : " + aLocation.getAdCode() + "\n");
                sb.append("地    址    : " + aLocation.getAddress() + "\n");
                sb.append("兴趣点    : " + aLocation.getPoiName() + "\n");
                //定位完成的时间
                sb.append("定位时间: " + Utils.formatUTC(aLocation.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                // The fix also goes to the emitter, which sends it to the device.
                Message msg = new Message();
                // The receiving Handler tells this message apart by the what value. obj carries
                // the whole AMapLocation, so the receiver reads the coordinates itself.
                msg.what = 0x2005;
                msg.obj = aLocation;
                _emitter.sendMessage(msg);
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + aLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + aLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + aLocation.getLocationDetail() + "\n");
            }
            // The quality section is added on both success and failure, so every report ends with
            // it.
            sb.append("***定位质量报告***").append("\n");
            sb.append("* WIFI开关：").append(aLocation.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
            // The numeric GPS status is turned into readable text by getGPSStatusString.
            sb.append("* GPS状态：").append(getGPSStatusString(aLocation.getLocationQualityReport().getGPSStatus())).append("\n");
            sb.append("* GPS星数：").append(aLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
            sb.append("* 网络类型：" + aLocation.getLocationQualityReport().getNetworkType()).append("\n");
            sb.append("* 网络耗时：" + aLocation.getLocationQualityReport().getNetUseTime()).append("\n");
            sb.append("****************").append("\n");
            //定位之后的回调时间
            sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

            String result = sb.toString();
            // The Toast uses the context given to the constructor.
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();

        } else {
            // A null location shows only a short failure text, and nothing is sent to the emitter.
            Toast.makeText(context, "定位失败", Toast.LENGTH_LONG).show();
        }

    }
    };


    /**
     * Other codes fall through the switch and return an empty string rather than null.
     */
    private String getGPSStatusString(int statusCode){
        String str = "";
        // Maps each known quality-report status constant to its own message.
        switch (statusCode){
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    public void startLocation()
    {
        // Needs the client built by CreateAMapClient. Updates then arrive at the interval set in
        // getDefaultOption.
        aMapClient.startLocation();
    }

    /**
     * Stops the updates and releases the client; the owning screen calls it when it is destroyed.
     */
    public void stopLocation()
    {
        // Updates are stopped before onDestroy releases the client. Starting again afterwards
        // needs a new client from CreateAMapClient.
        aMapClient.stopLocation();
        aMapClient.onDestroy();
    }



}

/*
 * The first screen: onCreate loads settings, registers the packet types, records screen density
 * and starts the file log, then offers an IP field. A valid IPv4 address is stored in
 * MmsControlHelper.IP and in the settings, and a RPCCONNCET message goes to the helper's handler,
 * while the input is locked and a waiting animation runs. Replies arrive through MyHanler: a break
 * or disconnect unlocks the input and shows a toast. CONNECTED detaches this screen from the
 * helper and opens AndroidClientActivity, passing along any error, warning or fatal texts
 * collected from ONEWAY messages. showExitDialog is the exit confirmation opened by the back key.
 */
package com.example.administrator.tls360control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.debug.Logger;
import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.MmsMessage;
import com.example.administrator.mms_rpc.common.packet.ladybug.LdRegisterType;
import com.example.administrator.mms_rpc.common.packet.mms.MmsRegisterType;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.tls360control.base_view.TipsView;
import com.example.administrator.tls360control.common.MmsSettings;
import com.example.administrator.tls360control.common.StaticDataClass;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 接收本端消息的处理器，调用他的handlerMessage方法取出消息
     * 作为MyHandler的参数
     */
    private Handler _reciever =null;
    //向MmsControlHelper发送消息
    private Handler _emitter = null;
    private Button _btnConnect;
    private EditText _etIp;
    private ImageView _ivWaiting;
    private MmsControlHelper _helper;

    /**
     * Error, warning and fatal texts are joined here with no separator, then passed on as the
     * SERVICE_MESSAGE extra.
     */
    private String _message ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Program start: settings, packet types, display density and the file log.
        try {
            // A load failure is only printed; startup continues with whatever MmsSettings already
            // holds.
            MmsSettings.getInstance().load(getFilesDir() + "/settings.properties");
        } catch (IOException e) {
            e.printStackTrace();
        }
        MmsRegisterType.register();
        LdRegisterType.register();
        // Must be set before showToast or a ListViewAdapter divides 3.0 by it.
        StaticDataClass.DENSITY = getResources().getDisplayMetrics().density;
        Logger.getInstance().startLogger(getFilesDir().getPath());

        requestWindowFeature(Window.FEATURE_NO_TITLE);//撤销title
        setContentView(R.layout.activity_login);
        //以下代码作用是隐藏系统状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The helper posts its replies to _reciever, and this screen sends requests to the
        // helper's own handler from getRecvier.
        _reciever = new MyHanler(this);
        _helper = MmsControlHelper.getInstance();
        _helper.setEmitter(_reciever);
        _emitter = _helper.getRecvier();

        _btnConnect = findViewById(R.id.btn_loginConnect);
        _btnConnect.setTransformationMethod(null);

        Button _btnOfflineMap = findViewById(R.id.btn_offlineMap);
        _btnOfflineMap.setTransformationMethod(null);

        _etIp = findViewById(R.id.et_loginIp);
        //光标移到文本末尾
        _etIp.setSelection(_etIp.getText().length());
        //绑定按钮的单击事件
        _btnConnect.setOnClickListener(this);
        _btnOfflineMap.setOnClickListener(this);

        _ivWaiting = findViewById(R.id.iv_waiting);

        MmsSettings set = MmsSettings.getInstance();
        String ip = set.getIp();
        // A saved IP fills the field and places the caret after it; an empty one leaves the
        // layout's text as it is.
        if (!ip.isEmpty()) {
            _etIp.setText(ip);
            _etIp.setSelection(ip.length());
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_loginConnect:

                String ip = _etIp.getText().toString();

                String regex = "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";

                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(ip);
                if(!m.matches()){
                    showToast(getResources().getString(R.string.invalidIp));
                    return;
                }
                //设置ip
                MmsControlHelper.IP = _etIp.getText().toString();
                //连接服务器
                Message msg = new Message();
                msg.what = Signal.RPCCONNCET;

                // The IP is stored before the connect message is queued.
                _emitter.sendMessage(msg);
                //禁止按钮点击
                v.setEnabled(false);
                //更换按钮样式表示按钮不可用
                v.setBackground(getResources().getDrawable(R.drawable.connect_grey));
                _etIp.setEnabled(false);
                MmsSettings set = MmsSettings.getInstance();
                // Changes the settings in memory only; they are written to disk by set.save in the
                // exit dialog.
                set.setIp(MmsControlHelper.IP);

                _ivWaiting.setVisibility(View.VISIBLE);
                //显示连接通讯动画
                AnimationDrawable ad = (AnimationDrawable)_ivWaiting.getDrawable();
                ad.start();
                break;
            case R.id.btn_offlineMap:
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setIcon(null);
                builder.setTitle(getResources().getString(R.string.tips));
                builder.setMessage(getResources().getString(R.string.FormatMessage));
                // Both button listeners are empty, so either button only closes the dialog.
                builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.Format), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //创建提示弹窗并显示
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    /**
     * 按下返回键调用onExit
     */
    @Override
    public void onBackPressed() {
        onExit();
    }

    static class MyHanler extends Handler{
        WeakReference<LoginActivity> _reference;

        MyHanler(LoginActivity activity){
            // A weak reference keeps messages still in the queue from holding a finished activity
            // in memory.
            _reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            // A message still queued after the activity was collected is dropped.
            LoginActivity activity = _reference.get();
            if (activity != null)
                activity.handleMsg(msg);
        }
    }

    private void handleMsg(Message msg){
        switch (msg.what){
            // All three signals fall through to the same branch, which unlocks the IP field and
            // button, hides the animation and shows the failure toast.
            case Signal.RPCBREAK://连接服务器失败或断开
            case Signal.RPCDISCONNECTED:
            case Signal.DISCONNECTED:
                _btnConnect.setEnabled(true);
                _btnConnect.setBackground(getResources().getDrawable(R.drawable.connect));
                _etIp.setEnabled(true);
                _etIp.setSelection(_etIp.getText().length());
                _ivWaiting.setVisibility(View.INVISIBLE);

                showToast(getResources().getString(R.string.ConnectedFailedInfo));
                break;
            case Signal.CONNECTED://连接服务器成功
                Intent intent = new Intent(LoginActivity.this, AndroidClientActivity.class);
                // Clears the helper's emitter before finishing, so later replies are no longer
                // sent to this screen's handler.
                _helper.setEmitter(null);
                intent.putExtra("SERVICE_MESSAGE",_message);
                startActivity(intent);
                finish();
                break;
            case Signal.ONEWAY://系统消息
                // A ONEWAY message whose obj is not an MmsMessage, or whose type is not error,
                // warning or fatal, is ignored.
                if(msg.obj instanceof MmsMessage) {
                    MmsMessage info = (MmsMessage) msg.obj;
                    String str = new String(info.Msg, StandardCharsets.UTF_8);

                    switch (EnumConvert.byteToMessageType(info.Type)) {
                        case MSG_TYPE_ERROR:
                        case MSG_TYPE_WARNING:
                        case MSG_TYPE_FATAL:
                            _message +=str;
                            break;
                    }
                }
                break;
        }
    }

    private void onExit(){
        // System.exit runs only after OK has saved the settings and finished the activity; Cancel
        // leaves the app running.
        showExitDialog(this, () -> System.exit(0));
    }

    /**
     * The exit confirmation of both screens: OK saves the settings, finishes the activity and then
     * runs afterFinish.
     */
    static void showExitDialog(final Activity activity, final Runnable afterFinish){
        // The dialog cannot be cancelled, so only the two buttons close it. A save failure is only
        // printed, and the activity still finishes.
        final TipsView tipsView = new TipsView(activity, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog tipsDialog = builder.create();
        tipsDialog.setView(tipsView);
        tipsDialog.setCancelable(false);

        Resources resources = activity.getResources();
        //设置按钮
        final Button btnYes = new Button(activity);
        btnYes.setTransformationMethod(null);
        btnYes.setText(resources.getString(R.string.OK));
        final Button btnNo = new Button(activity);
        btnNo.setTransformationMethod(null);
        btnNo.setText(resources.getString(R.string.cancel));
        List<Button> list = new ArrayList<>();
        list.add(btnYes);
        list.add(btnNo);

        tipsView.setTitle(resources.getString(R.string.Exit));
        tipsView.setMessage(resources.getString(R.string.ExitProgram));
        tipsView.addButtons(list);
        btnYes.setOnClickListener(v -> {
            tipsDialog.dismiss();
            //保存设置信息
            MmsSettings set = MmsSettings.getInstance();
            try {
                set.save();
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.finish();
            afterFinish.run();
        });
        btnNo.setOnClickListener(v -> tipsDialog.dismiss());
        tipsDialog.show();
    }

    private void showToast(String str)
    {
        // Same scale as ListViewAdapter: density 3.0 gives a 10 unit toast text.
        float m_scale = 3.0f/StaticDataClass.DENSITY;
        Toast t = Toast.makeText(this,str,Toast.LENGTH_SHORT);
        // Assumes the toast's default view is a LinearLayout whose first child is its TextView.
        LinearLayout linearLayout = (LinearLayout) t.getView();
        TextView messageTextView = (TextView) linearLayout.getChildAt(0);
        messageTextView.setTextSize(m_scale*10.0f);
        t.show();
    }
}

/*
 * Builds a panel that connects to a Ladybug camera service through an RPC proxy and shows its
 * state, image count, free disk space and a live JPEG preview. The connect button checks the IP
 * and creates a LadybugControlHelper. The helper's proxy callbacks post messages to MyHandler
 * (_recviever), which calls the on… methods on the looper it was created on. proxyConnect and
 * proxyDisconnect do the blocking proxy start and stop on worker threads and report back through
 * the same handler, so _helper and _state are shared between those threads and the UI thread.
 * Image counts, images and settings writes go out to the Handler given to setHandler.
 */
package com.example.administrator.tls360control.sensors_conrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_AcquisitionInfo;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Exposure;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_StartImageStreamRq;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_State;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwAcquisitionInfo;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwMessage;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwState;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcLDProxy;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcProxyResult;
import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.base_view.TipsView;
import com.example.administrator.tls360control.common.HandlerData;
import com.example.administrator.tls360control.common.MmsSettings;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LadybugControl extends LinearLayout {
    /**
     * _state follows the service's LdState code, which maps 0, 1 and 2 to these values in order.
     * connect() reads it to decide whether a device connect RPC is needed.
     */
    enum State{
        UNCONNECTED,
        IDEL,
        RECORDING
    }
    /**
     * Both constructors store the context before init, because showMessage and the confirmation
     * dialog use it later.
     */
    public LadybugControl(Context context,AttributeSet attr){
        super(context,attr);
        _context=context;
        init(context);
    }

    public LadybugControl(Context context){
        super(context);
        _context=context;
        init(context);
    }

    /**
     * A null or empty IP keeps the current text. Otherwise the cursor goes to the end of the new
     * text.
     */
    public void setIp(String ip){
        if(ip == null || ip.isEmpty())
            return;
        _edIp.setText(ip);
        _edIp.setSelection(ip.length());
    }

    /**
     * This handler receives LADYBUGIMAGECNT, LD_IMAGE and WRITESETTING messages.
     * onLdAcquisitionInfo and the checkbox listener send to it without a null check, so it must be
     * set before those events arrive.
     */
    public void setHandler(Handler handler){
        _emitter=handler;
    }

    /**
     * The button toggles. When disconnected it starts a connection. When connected it asks for
     * confirmation before tearing the link down. _ignore, set when the enable box is unchecked,
     * blocks connecting.
     */
    public void onBtnConnectClicked(){
        if(!_connected){
            if(_ignore)
                return;
            // onRequsting disables the controls until a result arrives. Every early return must
            // call onRequested to restore them, as the invalid-IP branch does.
            onRequsting();
            int rpcPort = 6801;
            int imgPort = 6802;
            String ip = _edIp.getText().toString();

            String ipRexg =
                    "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b";
            Pattern p = Pattern.compile(ipRexg);
            Matcher m = p.matcher(ip);
            if(!m.matches()){
                showMessage(getResources().getString(R.string.invalidIp));
                onRequested();
                return;
            }
            // Any earlier helper's proxy is stopped before a fresh helper replaces it, so only the
            // newest helper's proxy runs and receives calls from here.
            if( _helper != null )
                _helper._proxy.stopProxy();
            // The two ports become the helper's command and image ports.
            _helper = new LadybugControlHelper(ip,rpcPort,imgPort);
            // Proxy callbacks are routed to MyHandler, so they are processed on its looper rather
            // than on the proxy's threads.
            _helper.setEmitter(_recviever);
            proxyConnect();
        }
        else {
            // The confirmation dialog is a TipsView with OK and Cancel buttons. Only OK stops the
            // proxy and resets the panel.
            AlertDialog.Builder builder=new AlertDialog.Builder(_context);
            final AlertDialog dialog = builder.create();
            Button btnYes=new Button(getContext());
            // With the transformation method cleared, the button shows its text exactly as given.
            btnYes.setTransformationMethod(null);
            btnYes.setText(getResources().getString(R.string.OK));
            Button btnNo=new Button(getContext());
            btnNo.setTransformationMethod(null);
            btnNo.setText(getResources().getString(R.string.cancel));
            List<Button> list = new ArrayList<Button>();
            list.add(btnYes);
            list.add(btnNo);
            TipsView tips=new TipsView(getContext(),null);
            tips.setTitle(getResources().getString(R.string.tips));
            tips.setMessage(getResources().getString(R.string.ldShutdownMsg));
            tips.addButtons(list);
            dialog.setView(tips);
            btnNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            btnYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    onProxyRpcBreak();
                }
            });
            dialog.show();
        }
    }

    /**
     * Updates are ignored while not connected, so a late state message cannot overwrite the reset
     * look set by onDisconnected. An unknown code leaves _state unchanged and shows empty text.
     */
    public void onLdStateChanged(LD_State st){
        if(st == null)
            return;
        if(!_connected)
            return;
        String str = "";
        switch (st.LdState) {
            case 0:
                str = "未连接";
                _state = State.UNCONNECTED;
                break;
            case 1:
                str = "空闲";
                _state = State.IDEL;
                break;
            case 2:
                str = "正在采集";
                _state = State.RECORDING;
                break;
        }
        _tvState.setText(str);
        _tvFreeDisk.setText(HandlerData.SizeString(st.DiskAvailable));
        // The threshold is 5 GiB, computed in double: 5*1024*1024*1024.0 = 5368709120. Below it,
        // each update toggles the text colour between red and black, so low space makes the value
        // blink; above it the text is black.
        if(st.DiskAvailable < (5 * 1024 *1024 * 1024.0)) {
            if (!_diskSpaceWarned) {
                _diskSpaceWarned = true;
                _tvFreeDisk.setTextColor(Color.RED);
            } else {
                _diskSpaceWarned = false;
                _tvFreeDisk.setTextColor(Color.BLACK);
            }
        } else {
            _diskSpaceWarned = false;
            _tvFreeDisk.setTextColor(Color.BLACK);
        }

    }

    /**
     * The count is stored for getImageCount and forwarded as an Integer to the outer handler.
     */
    public void onLdAcquisitionInfo(LD_AcquisitionInfo ai) {
        if(ai == null)
            return;
        if(!_connected)
            return;
        _tvImgCnt.setText(String.format("%d",ai.ImageCnt));
        _imgCnt = ai.ImageCnt;
        Message msg = new Message();
        msg.what = Signal.LADYBUGIMAGECNT;
        msg.obj = Integer.valueOf(_imgCnt);
        _emitter.sendMessage(msg);
    }

    /**
     * Only the first Length bytes of the buffer are decoded. Frames are shown whenever a helper
     * exists, even before onConnected runs. FIT_XY stretches the frame to the view, and
     * onDisconnected later restores CENTER and the placeholder.
     */
    public void onLdImage(LD_JpegImage jpg) {
        if(jpg== null)
            return;
        if( _helper == null )
            return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpg.Image,0,jpg.Length);
        _imgView.setImageDrawable(new BitmapDrawable(getResources(),bitmap));
        _imgView.setAdjustViewBounds(true);
        _imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        if(_emitter != null) {
            Message msg = new Message();
            msg.what = Signal.LD_IMAGE;
            msg.obj = jpg;
            _emitter.sendMessage(msg);
        }
    }

    /**
     * The guard makes repeated LD_CONNECTED messages harmless. The IP is saved to MmsSettings only
     * once the connection succeeds.
     */
    private void onConnected(){
        if(_connected )
            return;
        MmsSettings set = MmsSettings.getInstance();
        set.setLadybugIp(_edIp.getText().toString());
        _connected = true;
        _diskSpaceWarned = false;
        _btnConnect.setText(getResources().getString(R.string.disconnect));
        _edIp.setEnabled(false);
        onRequested();
        _tvState.setEnabled(true);
        _tvImgCnt.setEnabled(true);
        _tvFreeDisk.setEnabled(true);
        Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
        // Fields are cleared and set back to normal type, which replaces the italic style
        // onDisconnected applies.
        _tvState.setText("");
        _tvState.setTypeface(tf);
        _tvImgCnt.setText("");
        _tvImgCnt.setTypeface(tf);
        _tvFreeDisk.setText("");
        _tvFreeDisk.setTypeface(tf);
    }

    /**
     * init also calls this to set up the disconnected look. That is why _recviever must exist
     * before the call: the looper check compares against it.
     */
    private void onDisconnected() {
        // Views may only change on the UI thread, so a call from a worker is posted there.
        if (Looper.myLooper() != _recviever.getLooper()) {
            _recviever.post(this::onDisconnected);
            return;
        }
        _connected = false;
        _diskSpaceWarned = false;
        _btnConnect.setText(getResources().getString(R.string.connect));
        onRequested();
        _edIp.setEnabled(true);
        Typeface tf = Typeface.defaultFromStyle(Typeface.ITALIC);
        _tvState.setTypeface(tf);
        _tvImgCnt.setTypeface(tf);
        _tvFreeDisk.setTypeface(tf);
        _imgView.setAdjustViewBounds(false);
        _imgView.setScaleType(ImageView.ScaleType.CENTER);
        _imgView.setImageDrawable(getResources().getDrawable(R.drawable.unloaded));
    }

    /**
     * The proxy stops on a worker thread, while the panel resets at once on the current thread.
     */
    private void onProxyRpcBreak() {
        proxyDisconnect();
        onDisconnected();
    }


    /**
     * The helper is copied into a local so that the proxy started here is the one stopped on
     * failure, even if _helper is replaced meanwhile. The result comes back as LD_CONNECTED or
     * LD_DISCONNECTED, and MyHandler shows the toast and updates the panel.
     */
    public void proxyConnect() {
        if( _helper == null ) return;
        final LadybugControlHelper helper = _helper;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RpcLDProxy.StartResult result = helper._proxy.startProxy(true);
                Message msg = new Message();
                Resources resources = getResources();
                // Only SR_RPC_ACCEPTED leads to the command sequence in connect(). Every other
                // start result stops the proxy and reports failure.
                if (result == RpcLDProxy.StartResult.SR_RPC_ACCEPTED) {
                    SystemClock.sleep(5);
                    if (!connect()) {
                        // A failed connect sequence stops the proxy so no old thread keeps running.
                        helper._proxy.stopProxy();
                        msg.what = Signal.LD_DISCONNECTED;
                        msg.obj = resources.getString(R.string.ldConnectFailed);
                        _recviever.sendMessage(msg);
                        return;
                    }
                    msg.what = Signal.LD_CONNECTED;
                    msg.obj = resources.getString(R.string.ldConnectSuccess);
                    _recviever.sendMessage(msg);
                    // reconnect the image stream if it is not running after a delay; the timer of
                    // an earlier connect is ended first
                    if (_timer != null)
                        _timer.cancel();
                    // A one-shot check runs 3000 ms after a successful connect. If the proxy is
                    // running but no image is arriving, it asks the proxy to reconnect the image
                    // sender. The check reads _helper at run time, so it applies to whichever
                    // helper is current then.
                    _timer = new Timer();
                    _task = new TimerTask() {
                        @Override
                        public void run() {
                            if(_helper != null
                                    && _helper._proxy.isRunning()
                                    && !_helper._proxy.isRecievingImage())
                                _helper._proxy.connectimageSender();
                        }
                    };
                    _timer.schedule(_task,3000);
                } else {
                    // Also on SR_IMG_ERROR, whose command connection would otherwise stay open.
                    helper._proxy.stopProxy();
                    msg.what = Signal.LD_DISCONNECTED;
                    msg.obj = resources.getString(R.string.ldConnectFailed);
                    _recviever.sendMessage(msg);
                }

            }
        }).start();
    }

    /**
     * Stopping the proxy blocks, so it runs off the UI thread. _helper is cleared on that worker
     * thread, after the stop completes, unless a newer helper has replaced it meanwhile.
     */
    public void proxyDisconnect() {
        // The LD_DISCONNECTED message sent after the stop runs onDisconnected a second time and
        // shows a toast. onDisconnected repeats harmlessly.
        if( _helper != null ) {
            final LadybugControlHelper helper = _helper;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    helper._proxy.stopProxy();
                    if (_helper == helper)
                        _helper = null;
                    Message msg = new Message();
                    msg.what = Signal.LD_DISCONNECTED;
                    msg.obj = getResources().getString(R.string.ldDisconnect);
                    _recviever.sendMessage(msg);
                }
            }).start();
        }
    }

    //ladybug communication
    public boolean shutdown(byte type) {
        // The RPC blocks on the calling thread. Only a link-level failure, passed through
        // chekcRpcResult, tears the connection down; any other failure just returns false.
        if(_helper == null)
            return false;
        RpcProxyResult result = _helper._proxy.shutdownService(type);
        if(result == RpcProxyResult.RPR_SUCCESS)
            return true;
        chekcRpcResult(result);
        return false;
    }

    /**
     * This runs on the proxyConnect worker thread, in order: query state, connect the device if
     * needed, then start the panoramic image stream. Any failure returns false, and an
     * interruption also tears everything down.
     */
    public boolean connect() {
        if( _helper == null)
            return false;
        RpcProxyResult result;
        try {
            result = _helper._proxy.queryState();
            // _state only changes on the handler's thread, when the query reply (code 19) or a
            // state callback arrives. The 50 ms pause gives that reply time to land before _state
            // is read below; if it has not landed, the previous value is used.
            SystemClock.sleep(50);
        } catch (InterruptedException e) {
            proxyDisconnect();
            onDisconnected();
            return false;
        }
        if (result != RpcProxyResult.RPR_SUCCESS) {
            chekcRpcResult(result);
            return false;
        }
        // The device connect is skipped when the service already reports idle or recording. The
        // initial value is UNCONNECTED.
        if (_state == State.UNCONNECTED) {
            try {
                result = _helper._proxy.connect();
                if (result != RpcProxyResult.RPR_SUCCESS) {
                    chekcRpcResult(result);
                    return false;
                }
            } catch (InterruptedException e) {
                proxyDisconnect();
                onDisconnected();
                return false;
            }
        }
        try {
            result = _helper._proxy.startImageStream(LD_StartImageStreamRq.ImageType.PANO);
            if (result  != RpcProxyResult.RPR_SUCCESS) {
                chekcRpcResult(result);
                return false;
            }
            return true;
        } catch (InterruptedException e) {
            proxyDisconnect();
            onDisconnected();
            return false;
        }
    }

    /**
     * On success, _state is set to UNCONNECTED locally without waiting for a state callback.
     * Unlike startRecord, an interruption here returns false without tearing down.
     */
    public boolean disconnect() {
        if( _helper == null )
            return false;
        RpcProxyResult result;
        try {
            result = _helper._proxy.reset();
            if (result  == RpcProxyResult.RPR_SUCCESS) {
                _state = State.UNCONNECTED;
                return true;
            }
        } catch (InterruptedException e) {
            return false;
        }
        chekcRpcResult(result);
        return false;
    }

    /**
     * Only success or failure is reported. A link failure here does not trigger teardown.
     */
    public boolean config(LD_Exposure exposure) {
        if( _helper == null )
            return false;
        RpcProxyResult result;
        try {
            result = _helper._proxy.setExposure(exposure);
            return result  == RpcProxyResult.RPR_SUCCESS;

        } catch (InterruptedException e) {
            return false;
        }
    }

    public boolean startRecord(String name) {
        if( _helper == null )
            return false;
        RpcProxyResult result;
        try {
            result = _helper._proxy.startRecord(name);
            if(result == RpcProxyResult.RPR_SUCCESS)
                return true;
        } catch (InterruptedException e) {
            proxyDisconnect();
            onDisconnected();
            return false;
        }
        chekcRpcResult(result);
        return false;
    }

    public boolean stopRecord(){
        if( _helper == null )
            return false;
        RpcProxyResult result;
        try {
            result = _helper._proxy.stopRecord();
            if(result == RpcProxyResult.RPR_SUCCESS)
                return true;
        } catch (InterruptedException e) {
            proxyDisconnect();
            onDisconnected();
            return false;
        }
        chekcRpcResult(result);
        return false;
    }

    /**
     * This enables or disables only the enable checkbox, not its checked state.
     */
    public void setConfigable(boolean b) { _cbEbable.setEnabled(b);}

    /**
     * Changing the checked state fires the checkbox listener, which then sets _ignore to the same
     * value and updates the IP field and button.
     */
    public void setIgnore(boolean ignore){
        _ignore = ignore;
        _cbEbable.setChecked(!_ignore);
    }

    /**
     * The stored id becomes the Sid of the ignore-setting write sent from the checkbox listener.
     */
    public void setSensorId(SensorId sid) {
        _sid.setId(sid);
    }

    public final boolean isConnected() { return _connected; }

    public final int getImageCount() { return _imgCnt; }


    /**
     * Only these three results mean the RPC link itself failed, and they run onProxyRpcBreak.
     * Other failure results leave the connection up.
     */
    private void chekcRpcResult(RpcProxyResult result) {
        if( result == RpcProxyResult.RPR_RPC_UNCONNECTED ||
                result == RpcProxyResult.RPR_RPC_TIMEOUT ||
                result == RpcProxyResult.RPR_RPC_ERROR ) {
            onProxyRpcBreak();
        }
    }

    /**
     * The weak reference lets the view be collected while messages are still queued; messages
     * that arrive after that are dropped.
     */
    static class MyHandler extends Handler{
        WeakReference<LadybugControl> _lc;
        public MyHandler(LadybugControl lc){
            _lc = new WeakReference<LadybugControl>(lc);
        }

        @Override
        public void handleMessage(Message msg){
            if( msg == null )
                return;
            LadybugControl lc = _lc.get();
            if( lc == null )
                return;
            switch (msg.what) {
                // Code 19 is what the helper's query callback sends. _state is set here first
                // because onLdStateChanged skips its own update while _connected is false, and
                // that is exactly the case during the connect sequence that reads _state.
                case 19:
                    if( msg.obj instanceof LD_State ) {
                        LD_State state = (LD_State)msg.obj;
                        switch (state.LdState) {
                            case 0:
                                lc._state = State.UNCONNECTED;
                                break;
                            case 1:
                                lc._state = State.IDEL;
                                break;
                            case 2:
                                lc._state = State.RECORDING;
                                break;
                        }
                        lc.onLdStateChanged(state);
                    } else if (msg.obj instanceof LD_AcquisitionInfo )
                        lc.onLdAcquisitionInfo((LD_AcquisitionInfo) msg.obj);
                    break;
                // The proxy reported that the RPC link broke, so the proxy is stopped and the
                // panel reset.
                case Signal.LD_RPCBREAK:
                    lc.proxyDisconnect();
                    lc.onDisconnected();
                    break;
                case Signal.LD_IMGBREAK:
                    lc.showMessage(lc.getResources().getString(R.string.ldImageStreamBreak));
                    break;
                case Signal.LD_STATECHANGED:
                    lc.onLdStateChanged((LD_State)msg.obj);
                    break;
                case Signal.LD_IMAGE:
                    lc.onLdImage((LD_JpegImage)msg.obj);
                    break;
                case Signal.LD_CONNECTED:
                    lc.showMessage((String)msg.obj);
                    lc.onConnected();
                    break;
                case Signal.LD_DISCONNECTED:
                    lc.showMessage((String)msg.obj);
                    lc.onDisconnected();
                    break;
                // One-way packets carry their payload in mDat. Text messages are decoded from
                // UTF-8 bytes and shown as a toast.
                case Signal.LD_ONEWAY:
                    if( msg.obj instanceof LD_OwState )
                        lc.onLdStateChanged(((LD_OwState)msg.obj).mDat);
                    else if (msg.obj instanceof LD_OwAcquisitionInfo )
                        lc.onLdAcquisitionInfo(((LD_OwAcquisitionInfo) msg.obj).mDat);
                    else if( msg.obj instanceof LD_OwMessage )
                        lc.showMessage(new String(((LD_OwMessage) msg.obj).mDat.Msg,
                                StandardCharsets.UTF_8));
                    break;
                default:
                    break;
            }
        }
    }

    //变量
    private Context _context;
    /**
     * This factor multiplies every text size set in init and in showMessage.
     */
    private float _scale;
    /**
     * This is true until the enable checkbox listener runs for the first time.
     */
    private boolean _bInit;

    private ImageView _imgView;
    private CheckBox _cbEbable;
    private Button _btnConnect;
    private TextView _tvState;
    private EditText _edIp;
    private TextView _tvImgCnt;
    private TextView _tvFreeDisk;
    private boolean _ignore;
    private SensorId _sid;

    /**
     * This field is read and written by both the UI thread and worker threads. proxyDisconnect
     * clears it only if no newer helper has replaced it.
     */
    private LadybugControlHelper _helper;
    private State _state;
    private boolean _connected;
    private boolean _diskSpaceWarned;
    /**
     * This is the MyHandler that receives proxy callbacks and worker results.
     */
    private Handler _recviever;
    private Handler _emitter;

    private int _imgCnt;

    private TimerTask _task;
    /**
     * This holds the delayed image-stream check from the latest successful connect. It is
     * cancelled when the next connect succeeds.
     */
    private Timer _timer;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ladybug,this,true);
        _state = State.UNCONNECTED;
        _ignore = false;
        _cbEbable = (CheckBox) findViewById(R.id.cbEnable);
        _bInit = true;
        _imgView = (ImageView) findViewById(R.id.ladybugImage);
        // For example, a DENSITY of 2.0 gives a scale of 1.5, so a base size of 15 becomes 22.5.
        _scale = 3.0F / StaticDataClass.DENSITY;
        _cbEbable.setTextSize(_scale * 12.0F);
        _edIp = (EditText) findViewById(R.id.ld_ip);
        _edIp.setSelection(_edIp.getText().length());
        _edIp.setTextSize(_scale * 15.0F);
        _btnConnect = (Button) findViewById(R.id.ld_btnConnect);
        _btnConnect.setTransformationMethod(null);
        _btnConnect.setTextSize(_scale * 15.0F);

        TextView textView = (TextView) findViewById(R.id.state);
        _tvState = (TextView)findViewById(R.id.ld_state);
        textView.setTextSize(_scale * 14.0F);
        _tvState.setTextSize(_scale * 15.0F);
        textView = (TextView) findViewById(R.id.tv_imageCnt);
        _tvImgCnt = (TextView)findViewById(R.id.imageCnt);
        textView.setTextSize(_scale * 14.0F);
        _tvImgCnt.setTextSize(_scale * 15.0F);
        textView = (TextView) findViewById(R.id.tv_freeDisk);
        _tvFreeDisk = (TextView)findViewById(R.id.freeDisk);
        textView.setTextSize(_scale * 14.0F);
        _tvFreeDisk.setTextSize(_scale * 15.0F);

        _sid = new SensorId();

        _connected = false;
        _diskSpaceWarned = false;
        // Unchecking the box sets _ignore and disables the IP field and connect button.
        _cbEbable.setOnCheckedChangeListener((buttonView,isChecked)->{
            _ignore = !isChecked;
            _edIp.setEnabled(isChecked);
            _btnConnect.setEnabled(isChecked);
            _btnConnect.setBackground(getResources().getDrawable(isChecked ? R.color.btn_color: R.color.text_clo));
            // The first call to the listener, while _bInit is still true, sends no setting. Every
            // later change writes the ignore flag through the outer handler as WRITESETTING.
            if (!_bInit) {
                SensorSetting set = new SensorSetting();
                set.Sid.setId(_sid);
                // The config id selects a write of the common-layer ignore setting, and its value
                // is _ignore, which is true when the box is unchecked.
                set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_WRITE, SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE));
                Bool b = new Bool();
                b.On = _ignore;
                set.Chunk.write(b);
                Message msg = new Message();
                msg.what = Signal.WRITESETTING;
                msg.obj = set;
                _emitter.sendMessage(msg);
            }
            _bInit = false;
        });

        _btnConnect.setOnClickListener(v->{
            onBtnConnectClicked();
        });
        // The handler is created before onDisconnected, because that method compares the current
        // looper with the handler's looper.
        _recviever = new LadybugControl.MyHandler(this);
        onDisconnected();
    }

    private void onRequsting() {
        _btnConnect.setEnabled(false);
        _edIp.setEnabled(false);
        _tvState.setEnabled(false);
        _tvImgCnt.setEnabled(false);
        _tvFreeDisk.setEnabled(false);
        _btnConnect.setBackground(getResources().getDrawable(R.color.text_clo));
    }

    /**
     * Unlike onRequsting, this does not touch the IP field. onConnected and onDisconnected set
     * that field themselves.
     */
    private void onRequested() {
        _btnConnect.setEnabled(true);
        _tvState.setEnabled(true);
        _tvImgCnt.setEnabled(true);
        _tvFreeDisk.setEnabled(true);
        _btnConnect.setBackground(getResources().getDrawable(R.color.btn_color));
    }

    /**
     * The toast's default view is assumed to be a LinearLayout with the text view as its first
     * child. That text is resized by _scale times 10.
     */
    private void showMessage(String info) {
        Toast td = Toast.makeText(_context.getApplicationContext(),info,Toast.LENGTH_SHORT);
        LinearLayout linearLayout = (LinearLayout) td.getView();
        TextView tv = (TextView) linearLayout.getChildAt(0);
        tv.setTextSize(_scale * 10);
        td.show();
    }
}

package com.example.administrator.tls360control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import java.lang.ref.WeakReference;

/**
 * Main screen, opened by LoginActivity after a connect; it takes over the helper's emitter.
 */
public class AndroidClientActivity extends AppCompatActivity {
    private Handler _reciever = null;
    private MmsControlHelper _helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _reciever = new MyHanler(this);
        _helper = MmsControlHelper.getInstance();
        _helper.setEmitter(_reciever);
    }

    static class MyHanler extends Handler {
        WeakReference<AndroidClientActivity> _reference;

        MyHanler(AndroidClientActivity activity) {
            _reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AndroidClientActivity activity = _reference.get();
            if (activity != null) activity.handleMsg(msg);
        }
    }

    private void handleMsg(Message msg) {
    }
}

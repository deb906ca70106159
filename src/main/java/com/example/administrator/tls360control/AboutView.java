/*
 * Builds an about panel: it inflates its layout, shows a logo, and fills a list with seven
 * label/value rows read from string resources. Tapping the phone or web row sends a message to the
 * handler given through setEmitter, carrying a Signal code and the row's value. Rows are
 * recognised by comparing their label text with the same string resources. setEmitter has to be
 * called before either of those rows is tapped, because the listener sends to m_emitter directly.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.ArrayList;
import java.util.List;

public class AboutView extends LinearLayout {
    private ListView m_listView;
    private Context m_context;
    /**
     * Receives the CALLPHONE and CALLBROWERS messages; it stays null until setEmitter is called.
     */
    private Handler m_emitter;

    public AboutView(Context context) {
        super(context);
        m_context = context;
        init(context);
    }

    public AboutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        m_context = context;
        init(context);
    }

    /**
     * 当点击超链接的时候，需要向主activity的handler发送消息
     * */
    public void setEmitter(Handler emitter) {
        m_emitter = emitter;
    }

    private void init(Context context) {
        // Attaching to this LinearLayout makes the inflated views its children, which is why the
        // findViewById calls on this view that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.view_about, this, true);
        m_listView = findViewById(R.id.lv_Info);

        List<Pair<String, String>> m_data = new ArrayList<>();
        Resources r = getResources();

        ImageView iv = findViewById(R.id.iv_logo);
        iv.setImageDrawable(r.getDrawable(R.drawable.app_icon_1));

        Pair<String, String> pairSoftName = new Pair<>(r.getString(R.string.softName), r.getString(R.string.SOFTNAME));
        Pair<String, String> pairVersion = new Pair<>(r.getString(R.string.version), r.getString(R.string.VERSION));
        Pair<String, String> pairType = new Pair<>(r.getString(R.string.type), r.getString(R.string.TYPE_Beta));

        Pair<String, String> pairfirmware = new Pair<>(r.getString(R.string.firmware_version), r.getString(R.string.firmware_VERSION));

        Pair<String, String> pairTel = new Pair<>(r.getString(R.string.tel_name), r.getString(R.string.tel));
        Pair<String, String> pairWeb = new Pair<>(r.getString(R.string.web_name), r.getString(R.string.web));
        Pair<String, String> pairAddr = new Pair<>(r.getString(R.string.addr_name), r.getString(R.string.addr));

        // The order of these adds is the order of the rows on screen.
        m_data.add(pairSoftName);
        m_data.add(pairVersion);
        m_data.add(pairType);
        m_data.add(pairfirmware);
        m_data.add(pairTel);
        m_data.add(pairWeb);
        m_data.add(pairAddr);

        ListViewAdapter m_adapter = new ListViewAdapter(m_context);
        // The text size works out to 12 / (3 / DENSITY) = 4 * DENSITY. For example, DENSITY 3
        // gives ratio 1 and size 12, while DENSITY 1.5 gives ratio 2 and size 6.
        float ratio = 3.0f / StaticDataClass.DENSITY;

        m_adapter.setData(m_data);
        m_adapter.setTextSize(12 / ratio);
        m_adapter.setTextColor(getResources().getColor(R.color.white));
        m_listView.setAdapter(m_adapter);

        m_listView.setOnItemClickListener((adapterview, view, position, l) -> {
            ListViewAdapter _adapter = (ListViewAdapter) m_listView.getAdapter();
            // The selection is only pushed to the adapter when a different row is tapped.
            if (position != _adapter.getSelectedPosition()) {
                _adapter.setSelectedPosition(position);
            }

            Pair<String, String> p = (Pair<String, String>) _adapter.getItem(position);
            Message msg = new Message();
            Resources r1 = getResources();
            // A row is matched by its label string, not its position. Rows other than phone and
            // web only update the selection and send nothing.
            if (r1.getString(R.string.tel_name).equals(p.first)) {
                msg.what = Signal.CALLPHONE;
                msg.obj = p.second;
                m_emitter.sendMessage(msg);
            } else if (r1.getString(R.string.web_name).equals(p.first)) {
                msg.what = Signal.CALLBROWERS;
                msg.obj = p.second;
                m_emitter.sendMessage(msg);
            }
        });
    }
}

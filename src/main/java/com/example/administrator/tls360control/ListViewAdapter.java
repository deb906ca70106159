/*
 * Adapter for a list of name/value string pairs: each row shows first as the name and second as
 * the value. Rows reuse inflated views through a ViewHolder stored in the view's tag. Text size is
 * applied once, when a holder is created, while text, color and alignment are set again on every
 * bind. setData must be called before the list asks getCount, because m_data starts null.
 */
package com.example.administrator.tls360control;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.tls360control.common.StaticDataClass;

import java.util.List;
import java.util.Objects;

public class ListViewAdapter extends BaseAdapter {
    private Context m_context;
    private List<Pair<String,String>> m_data;
    private ViewHolder viewHolder;
    /**
     * Stored and returned only; getView does not read it, so rows are not highlighted by it.
     */
    private int m_selectedPosition;
    private int m_textColor = Color.BLACK;
    private float m_textSize = 15.0f;
    private float m_scale;
    private boolean m_Visible = false;

    /**
     * The text scale is 3.0 / density: density 3.0 gives 1.0, and density 2.0 gives 1.5.
     */
    ListViewAdapter(Context context)
    {
        this.m_context = context;
        //根据手机屏幕密度缩放字号
        m_scale = 3.0f/StaticDataClass.DENSITY;
    }

    public void setData(List<Pair<String,String>> sensorProp){
        m_data = sensorProp;
    }

    public void setTextColor(int color){
        m_textColor = color;
    }

    /**
     * Only rows inflated after this call pick up the new size, because size is applied in the
     * ViewHolder constructor.
     */
    public void setTextSize(float size){
        m_textSize = size;
    }

    public void setValueVisibility(){
        m_Visible = true;
    }

    int getSelectedPosition(){
        return m_selectedPosition;
    }

    void setSelectedPosition(int selectedPosition){
        this.m_selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return m_data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.listview_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindView(position);
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_value;

        ViewHolder(View view) {
            tv_name = view.findViewById(R.id.tv_name);
            // The name is one unit smaller than the value: with the default of 15 at density 3.0,
            // the name is 14 and the value is 15.
            tv_name.setTextSize((m_textSize - 1.0f)*m_scale);
            tv_value = view.findViewById(R.id.tv_value);
            tv_value.setTextSize(m_textSize*m_scale);
        }

        void bindView(final int position) {
            // A position beyond the data leaves the recycled row showing whatever it held before.
            if(position >= m_data.size()){
                return;
            }
            Pair<String,String> pair = m_data.get(position);
            tv_name.setText(pair.first);
            tv_name.setTextColor(m_textColor);
            tv_value.setText(pair.second);
            tv_value.setTextColor(m_textColor);

            tv_name.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);//靠左
            tv_value.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);//靠左

            // Once setValueVisibility is called it stays set: every row is centered and the value
            // column gets layout weight 1.6.
            if(m_Visible){
                tv_name.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);//居中
                tv_value.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);//居中
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                param.weight = 1.6f;
                tv_value.setLayoutParams(param);
            }
        }
    }
}

/*
 * Shows one name/value row. The constructor inflates the item layout into itself, looks up its two
 * text views and gives them the same size, centring and a placeholder value. The setters then
 * write to those views and ignore null strings. The styling methods apply a colour, typeface style
 * or size to both views at once.
 */
package com.example.administrator.tls360control.base_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.tls360control.R;

public class ListItem extends LinearLayout {
    public TextView _tvName;
    public TextView _tvValue;
    public long _size;

    @SuppressLint("SetTextI18n")
    public ListItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item, this, true);
        _size = 0;

        setPadding(2, 2, 2, 2);
        _tvName = (TextView) findViewById(R.id.tv_name);
        _tvValue = (TextView) findViewById(R.id.tv_value);
        ((TextView) findViewById(R.id.tv_name)).setTextSize(20);
        ((TextView) findViewById(R.id.tv_value)).setTextSize(20);
        _tvValue.setText("--KB");
            _tvValue.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            _tvName.setTextAlignment(TEXT_ALIGNMENT_CENTER);
    }

    public final String getName(){
        return _tvName.getText().toString();
    }

    public void setName(String name){
        if (name != null){
            _tvName.setText(name);
        }
    }

    public void setValue(String value){
        if (value != null){
            _tvValue.setText(value);
        }
    }

    public void setTextColor(int color){
        _tvName.setTextColor(color);
        _tvValue.setTextColor(color);
    }

    /**
     * The new typeface is derived from the name's current typeface, so both views end up with the
     * name's family in the given style.
     */
    public void setStyle(int type){
        Typeface tf = Typeface.create(_tvName.getTypeface(), type);
        _tvName.setTypeface(tf);
        _tvValue.setTypeface(tf);
    }

    /**
     * The value is always drawn 2 units larger than the name; for example, setTextSize(18) gives
     * the name 18 and the value 20.
     */
    public void setTextSize(float size){
        _tvName.setTextSize(size);
        _tvValue.setTextSize(size+2);
    }
}

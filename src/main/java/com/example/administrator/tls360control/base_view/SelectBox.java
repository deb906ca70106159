/*
 * Builds a horizontal row of option buttons inside the select_box layout, with one option selected
 * at a time. setListValue, setListValue_str and setListDrawable rebuild the buttons and the
 * parallel lists behind them, and each of them starts with the first button selected.
 * setCurSelect, reached from clicks or from setValue, moves the highlight and then tells the
 * listener. The selected button is kept disabled so it can't be clicked again. _curSelect indexes
 * _selectList and, depending on the mode, either the value list or the two drawable lists.
 */
package com.example.administrator.tls360control.base_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.tls360control.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBox extends LinearLayout implements View.OnClickListener {
    /**
     * 上下文对象
     */
    private Context _context;
    /**
     * 显示模式
     */
    enum MODE{
        /**
         * VALUE shows text buttons; DRAWABLE shows an icon on the left of each button and swaps it
         * between a selected and an unselected image.
         */
        VALUE,
        DRAWABLE;
    }
    /**
     * 当前模式
     */
    private MODE _mode = MODE.VALUE;

    /**
     * 当前选择位置
     */
    private int _curSelect;

    /**
     * 按钮阵列
     */
    private List<Button> _selectList;
    /**
     * 选项数值
     */
    private List<Integer> _lisValue;

    /**
     * drawable图片适用
     */
    private List<Integer> _selectedDrawable;
    /**
     * Parallel lists of drawable resource ids: entry i is the image button i shows when it is
     * selected or unselected.
     */
    private List<Integer> _unselectedDrawable;

    /**
     * 按钮颜色
     */
    private int _selectedColor;
    /**
     * Background colours for selected and unselected buttons; init loads them from resources and
     * setButtonColor replaces them.
     */
    private int _unselectedColor;

    /**
     * 文字颖色
     */
    private int _textColor;
    /**
     * 文字大小
     */
    private float _textSize = 14;

    /**
     * Container inside the inflated layout that receives the generated buttons; it is separate
     * from the box's name label.
     */
    private LinearLayout _selectbox;
    /**
     * OnSelectedListener事件接口声明
     * */
    public interface OnSelectedListener{
        /**
         * Called with _curSelect after every setCurSelect call, including calls that leave the
         * selection unchanged.
         */
        void OnSelected(int position);
    }
    /**
     * OnSelectedListener对象
     */
    private  OnSelectedListener _onSelectedListener = null;

    public SelectBox(Context context) {
        super(context);
        _context = context;
        init();
    }

    public SelectBox(Context context, AttributeSet attr){
        super(context, attr);
        _context = context;
        init();
    }

    /**
     * Returns the option value behind the selected button, widened to float. The value list must
     * be non-empty, so call a setList method first.
     */
    public final float getValue(){
        return _lisValue.get(_curSelect);
    }

    /**
     * 设置数值
     * */
    public int setValue(int value){
        // Linear search for the first exact match; position ends at _lisValue.size() when nothing
        // matches. With values [10, 20, 30], setValue(20) stops at 1, while setValue(25) runs on
        // to 3 and returns -1 without touching the selection.
        int position = 0;
        for (int f : _lisValue) {
            if (f == value) {
                break;
            }
            position++;
        }

        if (position < _lisValue.size()) {
            setCurSelect(position);
            return position;
        } else {
            return -1;
        }
    }

    /**
     * 设置数值
     * */
    public int setValue(float value){
        // Matches within 0.1 rather than exactly, so float rounding still finds the option: with
        // values [10, 20], setValue(19.95f) selects position 1. On no match, setCurSelect(-1)
        // clears the current button's highlight, while _curSelect keeps its old index.
        int position = 0;
        for (float f : _lisValue) {
            if (Math.abs(f - value) < 0.1 ) {
                break;
            }
            position++;
        }

        if (position < _lisValue.size()) {
            setCurSelect(position);
            return position;
        } else {
            setCurSelect(-1);
            return -1;
        }
    }

    /**
     * 单个设置文字
     * */
    public void setButtonInfo(int idx, String info){
        // Does nothing before any buttons exist; otherwise idx must be a valid button index.
        if (_selectList.isEmpty()) return;
        Button btn = _selectList.get(idx);
        if (btn == null) throw new ArrayIndexOutOfBoundsException("SelectBox setString");
        btn.setText(info);
    }

    /**
     * 获得当前选择位置
     * */
    public int getCurrentSelected(){return _curSelect;}

    public void setName(String name){
        TextView tv = (TextView)findViewById(R.id.boxName);
        tv.setText(name);
    }
    /**
     * 清除按钮，并且重新创建控件
     */
    public void setListValue(List<Integer> list, String unit){
        // Rebuilds from scratch. The old buttons are removed and both lists cleared before new
        // buttons are made, so indexes always restart at 0. The list must be non-empty, because
        // the first button is selected at the end.
        _mode = MODE.VALUE;
        _lisValue.clear();
        _lisValue.addAll(list);

        _selectbox.removeAllViews();
        _selectList.clear();

        // Each button gets weight 1 at full width and height, so the buttons share the row
        // equally.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        p.setMargins(5,3,5,3);
        for (int f:
                _lisValue) {
            Button btn = new Button(_context);
            // Clearing the transformation method stops the button from upper-casing its label.
            btn.setTransformationMethod(null);
            btn.setBackgroundColor(_unselectedColor);
            btn.setTextSize(_textSize);
            // The label is the integer followed by the unit; for example, 50 with unit "ms" gives
            // "50ms", and a null unit adds nothing.
            btn.setText(String.format("%d", f) + (unit == null ? "" : unit));
            btn.setTextColor(_textColor);
            btn.setOnClickListener(this);
            _selectbox.addView(btn,p);
            _selectList.add(btn);
        }
        // The first option starts selected, highlighted and disabled, to match _curSelect = 0.
        _selectList.get(0).setBackgroundColor(_selectedColor);
        _selectList.get(0).setEnabled(false);
        _curSelect = 0;
    }
    /**
     * 清除按钮，并且重新创建控件
     */
    public void setListValue_str(List<String> list, List<Integer> values){
        // Labels come from list and values from values, paired by index, so getValue and setValue
        // match the buttons only when both lists have the same length.
        _mode = MODE.VALUE;
        _lisValue.clear();
        _lisValue.addAll(values);

        _selectbox.removeAllViews();
        _selectList.clear();

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        p.setMargins(5,3,5,3);
        for (String f:list) {
            Button btn = new Button(_context);
            btn.setTransformationMethod(null);
            btn.setBackgroundColor(_unselectedColor);
            btn.setTextSize(_textSize);
            btn.setText(String.format(f));
            btn.setTextColor(_textColor);
            btn.setOnClickListener(this);
            _selectbox.addView(btn,p);
            _selectList.add(btn);
        }
        _selectList.get(0).setBackgroundColor(_selectedColor);
        _selectList.get(0).setEnabled(false);
        _curSelect = 0;
    }

    /**
     * 删除按钮并且创建控件
     */
    @SuppressLint("NewApi")
    public void setListDrawable(List<Integer> unselected, List<Integer> selected){
        // Unselected and selected must be parallel lists of drawable ids, one pair per button.
        // _lisValue is left as it was, so getValue and setValue keep using the previous value
        // list.
        _mode = MODE.DRAWABLE;
        _selectbox.removeAllViews();

        _unselectedDrawable.clear();
        _selectedDrawable.clear();
        _unselectedDrawable.addAll(unselected);
        _selectedDrawable.addAll(selected);
        _selectList.clear();

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        p.setMargins(5,3,5,3);
        Resources r = getResources();
        for (int i :
                unselected) {
            Button btn = new Button(_context);
            Drawable d = r.getDrawable(i);
            // A compound drawable is drawn only once its bounds are set, so each one is sized to
            // its own minimum width and height.
            d.setBounds(0,0,d.getMinimumWidth(),d.getMinimumHeight());
            btn.setTextSize(_textSize);
            btn.setCompoundDrawables(d,null,null,null);
            // These colours come straight from resources, while setCurSelect later repaints using
            // the _selectedColor and _unselectedColor fields.
            btn.setBackgroundColor(getResources().getColor(R.color.unselected));
            btn.setOnClickListener(this);
            btn.setTextColor(_textColor);
            _selectbox.addView(btn, p);
            _selectList.add(btn);
        }
        // Only the first button gets its selected image here; later changes go through
        // setCurSelect.
        Drawable ds = r.getDrawable(_selectedDrawable.get(0));
        ds.setBounds(0, 0, ds.getMinimumWidth(), ds.getMinimumHeight());
        _selectList.get(0).setCompoundDrawables(ds, null, null, null);
        _selectList.get(0).setBackgroundColor(getResources().getColor(R.color.selected));
        _selectList.get(0).setEnabled(false);
        _curSelect = 0;
    }

    /**
     * 设置当前选择
     * @param idx 选择位置
     * */
    @SuppressLint("NewApi")
    public void setCurSelect(int idx){
        // Three cases. A new valid index moves the selection. -1 only clears the current button's
        // highlight. Any other index, including the current one, changes nothing. In every case
        // the listener is then called with _curSelect; for example, clicking option 2 while 0 is
        // selected repaints both buttons and reports 2.
        if (idx < _selectList.size() && idx != _curSelect  && idx != -1){
            Button sv = _selectList.get(idx);
            Button cv = _selectList.get(_curSelect);

            sv.setBackgroundColor(_selectedColor);
            cv.setBackgroundColor(_unselectedColor);
            sv.setEnabled(false);
            cv.setEnabled(true);

            // In drawable mode the icons swap as well: the new button gets its selected image and
            // the old button its unselected image, each looked up by its own index.
            if (_mode == MODE.DRAWABLE){
                Resources r = getResources();

                Drawable dsv = r.getDrawable(_selectedDrawable.get(idx));
                dsv.setBounds(0, 0, dsv.getMinimumWidth(), dsv.getMinimumHeight());
                sv.setCompoundDrawables(dsv,null,null,null);

                Drawable dcv = r.getDrawable(_unselectedDrawable.get(_curSelect));
                dcv.setBounds(0, 0, dcv.getMinimumWidth(), dcv.getMinimumHeight());
                cv.setCompoundDrawables(dcv,null,null,null);
            }

            // Updated last, because the lines above still need the old index to find the
            // previously selected button.
            _curSelect = idx;
        }else if (idx == -1){
            Button cv = _selectList.get(_curSelect);
            cv.setBackgroundColor(_unselectedColor);
            cv.setEnabled(true);
        }

        if(_onSelectedListener!=null){
            _onSelectedListener.OnSelected(_curSelect);
        }
    }

    /**
     * Enables every button except the selected one, which stays disabled so it can't be clicked
     * again; disabling the box disables all of them.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Button btn :
                _selectList) {
            int idx = _selectList.indexOf(btn);
            btn.setEnabled(enabled && idx!=_curSelect);
        }
    }

    /**
     * Stores the colours for future buttons and repaints the existing ones at once, using the
     * selected colour only at _curSelect.
     */
    public void setButtonColor(int selected, int unselected){
        this._selectedColor = selected;
        this._unselectedColor = unselected;

        for (Button btn :
                _selectList) {
            int idx = _selectList.indexOf(btn);
            btn.setBackgroundColor( idx != _curSelect?  _unselectedColor :  _selectedColor);
        }
    }

    public void setTextColor(int textColor) {
        this._textColor = textColor;
        for (Button btn :
                _selectList) {
            btn.setTextColor(_textColor);
        }
    }

    /**
     * Also resizes the name label to 90% of the button text size; for example, 20 gives 18.
     */
    public void setTextSize(float size){
        this._textSize = size;
        for (Button btn :
                _selectList) {
            btn.setTextSize(_textSize);
        }
        TextView tv = (TextView)findViewById(R.id.boxName);
        tv.setTextSize(_textSize * (float)0.9);

    }

    /**
     * 初始化
     */
    private void init(){
        // Inflates select_box into this view first, because the lookups below search its children.
        // The lists start empty, so a setList method must run before any selection or value call.
        View.inflate(_context,R.layout.select_box,this);

        _lisValue = new ArrayList<Integer>();
        _selectList = new ArrayList<Button>();
        _selectedDrawable = new ArrayList<Integer>();
        _unselectedDrawable = new ArrayList<Integer>();

        _selectbox = (LinearLayout)findViewById(R.id.selectBox);

        _selectedColor = getResources().getColor(R.color.selected);
        _unselectedColor = getResources().getColor(R.color.unselected);
        _textColor = getResources().getColor(R.color.white);

    }

    public void onClick(View v) {
        // indexOf returns -1 for a view that isn't one of this box's buttons, and the range check
        // skips it.
        int position = _selectList.indexOf(v);

        if (position >= 0 && position <= (_selectList.size() - 1)) {
            setCurSelect(position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listen) {
        this._onSelectedListener = listen;
    }
}

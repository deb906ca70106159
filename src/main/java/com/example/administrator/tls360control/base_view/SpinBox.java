/*
 * Numeric input with minus and plus buttons around a text field, holding a double in _value that
 * is bounded by _minValue and _maxValue. Button clicks move the value by _step, clamp it and write
 * the formatted number into the field. Every text change, whether typed or set in code, goes
 * through afterTextChanged, which parses the text, updates _value and the decrease button, and
 * calls the listener. _noDecrease and _noIncrease record a button that sits at a limit, so
 * setEnabled keeps it disabled. Numbers are shown as integers or with 1 to 9 decimals, depending
 * on _type and _decimal.
 */
package com.example.administrator.tls360control.base_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.tls360control.R;
import com.example.administrator.tls360control.common.HandlerData;

import java.util.Locale;

public class SpinBox extends LinearLayout implements View.OnClickListener, TextWatcher {
    Button _btnDecrease;
    Button _btnIncrease;
    EditText _edValue;
    /**
     * 当前值
     */
    double _value;
    /**
     * 最小值
     */
    double _minValue;
    /**
     * 最大值
     */
    double _maxValue;
    /**
     * 精度, 默认1位小数,不超过9位
     */
    int _decimal = 1;
    /**
     * 步长
     */
    double _step;
    /**
     * 输入类型
     */
    DATATYPE _type;
    public enum DATATYPE{INT, DOUBLE}
    
    /**
     * When false, the text field stays disabled even while the whole box is enabled.
     */
    boolean _editable = true;
    /**
     * 值超过范围时的表现
     * 3种可能：大于最大值，小于最小值，范围内
     */
    boolean _noDecrease = false;
    /**
     * Set when an increase click reaches the maximum and cleared only by a decrease click; neither
     * setValue nor typed input changes it.
     */
    boolean _noIncrease = false;

    /**
     * 值变化事件
     */
    OnValueChangedListener _valueChangedListener = null;
    /**
     * Takes no arguments; read the new number with getValue.
     */
    public interface OnValueChangedListener{
        void vauleChanged();
    }

    Context _context;


    public SpinBox(Context context) {
        super(context);
        _context = context;
        init(context, null);
    }

    public SpinBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init(context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDecrease:
                // Subtracting would pass the minimum, so the value is clamped and the button
                // locked: with min 0, step 1 and value 0.5 the result is 0. Landing exactly on the
                // minimum, from value 1, takes the else branch and leaves the button enabled.
                if (_value - _step < _minValue){
                    _value = _minValue;
                    _noDecrease = true;
                    _btnDecrease.setEnabled(false);
                    _btnDecrease.setTextColor(getResources().getColor(R.color.white));
                    _btnDecrease.setBackgroundColor(getResources().getColor(R.color.unselected));
                }else {
                    _value -= _step;
                }

                // Any decrease leaves room to go up, so the increase button is unlocked here every
                // time.
                _noIncrease = false;
                _btnIncrease.setEnabled(true);
                _btnIncrease.setTextColor(getResources().getColor(R.color.text_clo));
                _btnIncrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));

                break;
            case R.id.btnIncrease:
                // An empty field restarts at the minimum without changing either button's state.
                if (_edValue.getText().length() == 0){
                    _value = _minValue;
                }else {
                    // With max 10, step 1 and value 9.5, the sum 10.5 is over, so the value
                    // becomes 10 and the increase button locks. A value below the minimum, which
                    // typed input can leave, jumps straight to the minimum if one step doesn't
                    // reach it.
                    if (_value + _step > _maxValue){
                        _value = _maxValue;
                        _noIncrease = true;
                        _btnIncrease.setEnabled(false);
                        _btnIncrease.setTextColor(getResources().getColor(R.color.white));
                        _btnIncrease.setBackgroundColor(getResources().getColor(R.color.unselected));
                    }else if (_value + _step < _minValue){
                        _value = _minValue;
                    }
                    else {
                        _value += _step;
                    }
                    _noDecrease = false;
                    _btnDecrease.setEnabled(true);
                    _btnDecrease.setTextColor(getResources().getColor(R.color.text_clo));
                    _btnDecrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));

                }
                break;
        }
        String value = null;
        // INT truncates toward zero, so 2.9 shows as "2". DOUBLE clamps _decimal to 1..9 and uses
        // that many decimals, so _decimal 2 shows 3.14159 as "3.14". Locale.US keeps a point as
        // the separator, so afterTextChanged can parse the text back.
        if(_type == SpinBox.DATATYPE.INT){
            value = String.format(FORMATS[0],(int)_value);
        }else {
                String foemat = "";
                if (_decimal < 1) {
                    foemat = FORMATS[1];
                } else if (_decimal > 9) {
                    foemat = FORMATS[9];
                } else {
                    foemat = FORMATS[_decimal];
                }
            value = String.format(Locale.US, foemat, _value);
        }

        // Setting the text runs afterTextChanged, which notifies the listener.
        _edValue.setText(value);
        _edValue.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field locks the decrease button's look and state, but _noDecrease is left
        // unchanged; afterTextChanged then returns early on the empty text.
        if (s.length() == 0){
            _btnDecrease.setEnabled(false);
            _btnDecrease.setBackgroundColor( getResources().getColor(R.color.unselected));
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void afterTextChanged(Editable s) {
        // Empty text is allowed while typing and leaves _value as it was.
        if (s.length() == 0){
            return;
        }
        String v = s.toString();
        // Rejects a lone sign or point and any text with more than one decimal point, showing a
        // toast; _value keeps its old value and the listener is not called.
        if ((v.equals(".") || v.equals("-") || v.equals("-.")) || HandlerData.CountOfCharInString(v, '.') > 1){
            Toast.makeText(_context,"输入的数字不合法",Toast.LENGTH_SHORT).show();
            return;
        }

        // Other phone-keyboard input, e.g. "1-2" or "*", is rejected the same way.
        double value;
        try {
            value = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            Toast.makeText(_context,"输入的数字不合法",Toast.LENGTH_SHORT).show();
            return;
        }
        Resources r = getResources();
        // Over the maximum, the field is rewritten with the formatted maximum and the cursor moves
        // to its end. setText runs this watcher again on the new text, and that run takes the
        // in-range branch.
        if (value > _maxValue){
            //顺序不能换：格式化的时候会用到成员属性
            _value = _maxValue;
            String valueStr = "";
            if (_type == DATATYPE.INT){
                valueStr = String.format(FORMATS[0], (int)_value);
            }else{
                // The same 1..9 clamp on decimals as in onClick and setValue.
                int decimal = _decimal < 1 ? 1 : Math.min(_decimal, 9);
                valueStr = String.format(Locale.US, FORMATS[decimal],_value);
            }
            _edValue.setText(valueStr);
            _edValue.setSelection(valueStr.length());
        }else {
            // Values below the minimum are kept as typed rather than clamped. At or below the
            // minimum the decrease button locks: with min 0, typing "0" disables it and typing
            // "0.5" enables it.
            _value = value;
            if (_value > _minValue){
                _noDecrease = false;
                _btnDecrease.setEnabled(true);
                _btnDecrease.setTextColor(r.getColor(R.color.text_clo));
                _btnDecrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));
            }else{
                _noDecrease = true;
                _btnDecrease.setEnabled(false);
                _btnDecrease.setTextColor(r.getColor(R.color.white));
                _btnDecrease.setBackgroundColor(getResources().getColor(R.color.unselected));
            }
        }

        // Called for every number that parses, including one that was clamped to the maximum.
        if (null != _valueChangedListener){
            _valueChangedListener.vauleChanged();
        }

        // Decrease stays disabled at the minimum.
        if (!_noDecrease) {
            _btnDecrease.setEnabled(true);
            _btnDecrease.setTextColor(r.getColor(R.color.text_clo));
            _btnDecrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));
        }
    }

    public final double getValue(){
        return _value;
    }

    /**
     * Clamps into [_minValue, _maxValue]; with a range of 0..100, setValue(150) stores 100. It
     * then writes the formatted value into the field, and the resulting afterTextChanged call
     * updates the decrease button and notifies the listener. The increase button and _noIncrease
     * are left alone.
     */
    public void setValue(double value){
        if (value > _maxValue){
            this._value = this._maxValue;
        }else if (value < _minValue ){
            this._value = this._minValue;
        }else{
            this._value = value;
        }

        String valueStr = "";
        if (_type == DATATYPE.INT){
            valueStr = String.format(FORMATS[0],(int) _value);
        }else{
            String foemat = "";
            if (_decimal < 1){
                foemat = FORMATS[1];
            }else if (_decimal > 9){
                foemat = FORMATS[9];
            }else{
                foemat = FORMATS[_decimal];
            }
            valueStr = String.format(Locale.US, foemat, _value);
        }
        _edValue.setText(valueStr);
        _edValue.clearFocus();
    }

    /**
     * 设置显示的单位
     */
    public void setUnit(String unit){
        // A null or empty unit leaves the current unit text in place.
        if (null == unit || unit.isEmpty()){
            return;
        }

        TextView tvUnit = (TextView)findViewById(R.id.tvUnit);
        tvUnit.setText(unit);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float size) {
        // Only the field and the unit label are resized; the buttons keep their text size.
        _edValue.setTextSize(size);
        TextView tvUnit = (TextView)findViewById(R.id.tvUnit);
        tvUnit.setTextSize(size);
    }

    /**
     * 是否为空
     */
    public boolean isEmpty(){
        return _edValue.getText().length() == 0;
    }

    /**
     * 设置精度
     * @param decimal 不超过9
     */
    public void setDecimal(int decimal){
        // Stored as given. Below 1 formats with one decimal and above 9 with nine. The field is
        // not reformatted until a value is written again.
        this._decimal = decimal;
    }

    /**
     * 设置SpinBox的类型，决定值输出的格式
     * @param  type SpinBox 的类型，目前支持整型和浮点型
     * @see DATATYPE
     */
    public void setSpinType(DATATYPE type){
        // The phone input class lets the keypad offer '-', '.' and other symbols, which
        // afterTextChanged then checks. init sets _type directly without this call, so the input
        // type changes only through this method.
        this._type = type;
        _edValue.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public final double getMinValue() {
        return _minValue;
    }

    /**
     * Raising the minimum above the current value pulls the value up through setValue; lowering
     * the minimum changes nothing on screen.
     */
    public void setMinValue(double minValue) {
        this._minValue = minValue;
        if (_value < this._minValue) {
            setValue(this._minValue);
        }
    }

    public final double getMaxValue() {
        return _maxValue;
    }

    /**
     * Lowering the maximum below the current value pulls the value down through setValue.
     */
    public void setMaxValue(double maxValue) {
        this._maxValue = maxValue;
        if (_value > this._maxValue) {
            setValue(this._maxValue);
        }
    }

    /**
     * 设置步长
     * @param step 步长值
     */
    public void setStep(double step) {
        // Used only by the plus and minus buttons; typed values need not be multiples of it.
        this._step = step;
    }

    /**
     * 值变化事件接口
     */
    public void setOnValueChangedListener(OnValueChangedListener listener){
        _valueChangedListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each button is enabled only while the box is enabled and the button isn't locked at a
        // limit, and its colours follow the same rule; the field also needs _editable.
        super.setEnabled(enabled);

        _btnDecrease.setEnabled(!_noDecrease && enabled);
        _edValue.setEnabled(enabled && _editable);
        findViewById(R.id.tvUnit).setEnabled(enabled);
        _btnIncrease.setEnabled(!_noIncrease && enabled);

        if (!_noDecrease && enabled) {
            _btnDecrease.setTextColor(getResources().getColor(R.color.text_clo));
            _btnDecrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));
        } else {
            _btnDecrease.setTextColor(getResources().getColor(R.color.white));
            _btnDecrease.setBackgroundColor(getResources().getColor(R.color.unselected));
        }

        if (!_noIncrease && enabled){
            _btnIncrease.setTextColor(getResources().getColor(R.color.text_clo));
            _btnIncrease.setBackground(getResources().getDrawable(R.drawable.btn_amount));
        }else{
            _btnIncrease.setTextColor(getResources().getColor(R.color.white));
            _btnIncrease.setBackgroundColor(getResources().getColor(R.color.unselected));
        }
    }

    /**
     * 是否可编辑
     * */
    public void setEditable(boolean editable){
        // Applies at once, whatever the box's enabled state; setEnabled later combines the two.
        this._editable = editable;
        _edValue.setEnabled(this._editable);
    }

    /**
     * 初始化控件参数
     */
    private void init(Context context, @Nullable AttributeSet attrs){
        // Order matters: the views must exist and the listeners be attached before the setValue
        // call at the end, so its setText passes through afterTextChanged and sets the decrease
        // button. The value listener is still null at that point, so no one is notified.
        LayoutInflater.from(_context).inflate(R.layout.view_spinner,this,true);

        _btnDecrease = (Button)findViewById(R.id.btnDecrease);
        _btnIncrease = (Button)findViewById(R.id.btnIncrease);
        _edValue = (EditText)findViewById(R.id.etValue);

        _btnDecrease.setOnClickListener(this);
        _btnIncrease.setOnClickListener(this);
        _edValue.addTextChangedListener(this);
        _edValue.clearFocus();
        /**
         * 取得设定的属性值
         */
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.SpinBox);
        // Attributes are read as floats and widened to double; the defaults give value 0, a range
        // of 0..100, one decimal and step 1.
        _value = ts.getFloat(R.styleable.SpinBox_value, 0);
        _minValue = ts.getFloat(R.styleable.SpinBox_minValue, 0);
        _maxValue = ts.getFloat(R.styleable.SpinBox_maxValue, 100);
        _decimal = ts.getInteger(R.styleable.SpinBox_decimal, 1);
        _step = ts.getFloat(R.styleable.SpinBox_step, 1);
        // The dimension is in pixels while setTextSize takes scaled points; the default is 12 sp.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        setTextSize(ts.getDimension(R.styleable.SpinBox_textSize, 12 * sp) / sp);
        setUnit(ts.getString(R.styleable.SpinBox_unit));
        int type = ts.getInt(R.styleable.SpinBox_spinType, 0);
        // spinType 0 means INT; any other value means DOUBLE.
        this._type = type == 0 ? DATATYPE.INT : DATATYPE.DOUBLE;
        setEditable(ts.getBoolean(R.styleable.SpinBox_editable, true));
        // Clamps the attribute value into the range and shows it in the field.
        setValue(_value);

        ts.recycle();
    }


    /**
     * Index 0 formats an integer, and index n from 1 to 9 formats with n decimals, which is why
     * _decimal is clamped to 1..9 before each lookup.
     */
    static String FORMATS[] = { "%d", "%.1f", "%.2f", "%.3f", "%.4f",
            "%.5f", "%.6f", "%.7f", "%.8f", "%.9f", };

}

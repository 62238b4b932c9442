/*
 * A dialog for picking a year and a month on two wheels. The years run from the current year to
 * ten years later, each followed by a unit string from resources. The months come from a string
 * array. Wheel changes update the pending result strings. The submit button strips each string's
 * last character and passes both to the listener. Any click dismisses the dialog. show(date,
 * month) picks the starting indices by text match before showing, and setData applies them to the
 * wheels during onCreate.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.view.wheelview.ArrayWheelAdapter;
import com.baidu.android.pay.view.wheelview.OnWheelChangedListener;
import com.baidu.android.pay.view.wheelview.WheelView;

import java.util.Calendar;

public class DateDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Each wheel shows five rows at once.
     */
    private static final int MAX_VISIBLE_ITEM = 5;
    private static final int YEAR_STEP = 10;

    private WheelView mYearView;
    private WheelView mMonthView;
    private Button mSubimtBtn;

    private String[] mYears;
    private String[] mMonths;

    private String mResultYear;
    private String mResultMoth;

    private int mYearIndex = 0;
    private int mMonthIndex = 0;

    private ArrayWheelAdapter<String> mYearAdapter;
    private ArrayWheelAdapter<String> mMonthAdapter;

    private OnDateSelectedListener mDataSelectedListener;

    public DateDialog(Context context) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
        init();
    }

    public DateDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // YEAR_STEP + 1 entries, so the current year plus offsets 0 through 10 gives eleven years.
        mYears = new String[YEAR_STEP + 1];
        for (int i = 0; i <= YEAR_STEP; i++) {
            mYears[i] = year + i + Res.getString(getContext(), "ebpay_year");
        }

        mMonths = Res.getStringArray(getContext(), "ebpay_month");
        // Results start at the first year and month so a submit without scrolling still reports a
        // value.
        mResultYear = mYears[mYearIndex];
        mResultMoth = mMonths[mMonthIndex];
    }

    private void setData() {
        mYearAdapter = new ArrayWheelAdapter<String>(mYears);
        mYearView.setVisibleItems(MAX_VISIBLE_ITEM);
        mYearView.setAdapter(mYearAdapter);
        mYearView.setCurrentItem(mYearIndex);

        mMonthAdapter = new ArrayWheelAdapter<String>(mMonths);
        mMonthView.setVisibleItems(MAX_VISIBLE_ITEM);
        mMonthView.setAdapter(mMonthAdapter);
        mMonthView.setCurrentItem(mMonthIndex);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mYearView) {
            // The adapter maps the new wheel index back to its display string, unit included.
            mResultYear = mYearAdapter.getItem(newValue);
        } else if (wheel == mMonthView) {
            mResultMoth = mMonthAdapter.getItem(newValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(getContext(), "ebpay_layout_date_view"));
        mYearView = (WheelView) findViewById(Res.id(getContext(), "v_year"));
        mMonthView = (WheelView) findViewById(Res.id(getContext(), "v_month"));
        mSubimtBtn = (Button) findViewById(Res.id(getContext(), "btn_submit"));

        mYearView.addChangingListener(this);
        mMonthView.addChangingListener(this);
        mSubimtBtn.setOnClickListener(this);

        setData();
    }

    @Override
    public void onClick(View v) {
        if (v == mSubimtBtn && mDataSelectedListener != null) {
            // 去掉末尾的单位字符
            String year = TextUtils.isEmpty(mResultYear) || mResultYear.length() <= 1 ? "" : mResultYear
                    .substring(0, mResultYear.length() - 1);
            String month = TextUtils.isEmpty(mResultMoth) || mResultMoth.length() <= 1 ? "" : mResultMoth.substring(0,
                    mResultMoth.length() - 1);
            mDataSelectedListener.onDateSelected(year, month);
        }

        // Runs for every click, whether or not a listener is set.
        dismiss();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener l) {
        mDataSelectedListener = l;
    }

    public void show(String date, String month) {

        if (!TextUtils.isEmpty(date)) {
            for (int i = 0; i < mYears.length; i++) {
                // The first year containing the given text wins. If none matches, the previous
                // index is kept.
                if (mYears[i].indexOf(date) >= 0) {
                    mYearIndex = i;
                    break;
                }
            }
        } else {
            mYearIndex = 0;
        }

        if (!TextUtils.isEmpty(month)) {
            for (int i = 0; i < mMonths.length; i++) {
                if (mMonths[i].indexOf(month) >= 0) {
                    mMonthIndex = i;
                    break;
                }
            }
        } else {
            mMonthIndex = 0;
        }

        // On the first show this triggers onCreate, where setData moves the wheels to the chosen
        // indices.
        show();
    }

    /** 日期
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(String date, String month);
    }
}

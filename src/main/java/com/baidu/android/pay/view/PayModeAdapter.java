package com.baidu.android.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.pay.model.PayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the pay-mode list: each mode's name, with its hint when it shows one; a mode that
 * can't be used is greyed.
 */
public class PayModeAdapter extends BaseAdapter {
    private final Context mContext;
    private List<PayMode> mPayModes = new ArrayList<PayMode>();

    public PayModeAdapter(Context context) {
        mContext = context;
    }

    public void setPayModes(List<PayMode> payModes) {
        // The list is held as given, not copied, and notify redraws the rows.
        mPayModes = payModes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPayModes.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, and its text, padding and colour
        // are all set again below.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        PayMode mode = mPayModes.get(position);
        // The hint goes on a second line only when the mode shows it and has one.
        row.setText(mode.isShowAssis && mode.mAssis != null ? mode.mName + "\n" + mode.mAssis : mode.mName);
        row.setPadding(20, 20, 20, 20);
        // These are opaque ARGB colours: dark grey for usable modes and light grey for the others.
        row.setTextColor(mode.isEnable ? 0xFF333333 : 0xFFAAAAAA);
        return row;
    }
}

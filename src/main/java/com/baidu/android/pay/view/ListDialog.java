/*
 * Shows a string array as a single-choice list in a dialog, with a radio button marking the row at
 * mCurrSelected. onCreate inflates the ListView and installs ItemAdapter over mData. It also sets
 * a click handler that stores the position, refreshes the rows, notifies the ItemClickListener and
 * dismisses the dialog. setData and setListAdapter both size the window: above MAX_ITEM_ROW rows
 * the height is fixed at MAX_HEIGHT_DP scaled by density, and otherwise it wraps the content. Both
 * depend on objects made in onCreate, so they belong after the dialog has been created.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;

/**
 * 这是一个显示ListView为主体部分的Dialog，点击某一项后自动关闭。
 */
public class ListDialog extends BaseDialog {
    /** 最大的行数， 超过该值的时候ListView出现滚动条 */
    private static final int MAX_ITEM_ROW = 7;

    /** 最大的高度，在dp为单位，超过该值的时候， ListView将会出现滚动条 */
    private static final int MAX_HEIGHT_DP = 300;

    /** ListView 的内容来源 */
    private String[] mData;

    /** 当前被选中的Item映射的数据集索引 */
    int mCurrSelected = 0;

    /** ITEM的点击事件 */
    ItemClickListener mListener;

    /** 数据到VIEW的适配器 */
    BaseAdapter mAdapter;

    /** LIST填充的内容 */
    private ListView mContentList;

    /**
     * 构造一个列表对话框
     */
    public ListDialog(Context context) {
        super(context, Res.style(context, "ebpay_prompt_dialog"));
    }

    /**
     * 使用指定主题构造列表对话框。
     */
    public ListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Dialog创建的定制工作，由父类函数调用。
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 填充ListView并设置到Dialog对象中去。
        View view = mInflater.inflate(Res.layout(getContext(), "ebpay_layout_list_dialog"), null);
        // The root of the inflated layout must be a ListView, or this cast fails.
        mContentList = (ListView)view;
        addContentView(mContentList);

        // Reset to empty here, so data set before creation is lost; setData must follow onCreate.
        mData = new String[0];
        // 隐藏对话框的按钮
        hideButtons();

        // The selection is stored before notifyDataSetChanged so that the rows redraw with the new
        // radio state; the listener runs before dismiss.
        mContentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                mCurrSelected = position;
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(list, view, position);
                }
                // 点击某个选项的同时， 自动的关闭对话框
                ListDialog.this.dismiss();
            }
        });
        // Installing the adapter here also sizes the window for the empty list, using wrap
        // content.
        setListAdapter(new ItemAdapter());
        // A touch outside the dialog or the back key cancels it without calling the item listener.
        setCanceledOnTouchOutside(true);
        // 显示在界面的时候可以被返回键或者点击屏幕以外的区域取消对话框
        setCancelable(true);
    }

    /**
     * 设置行的数据集合。
     * 
     * @param data
     *            各行实际显示的字符串
     * @param selectIndex
     *            开始选中的item索引
     */
    public void setData(String[] data, int selectIndex) {
        // data must not be null, because its length is read below.
        mData = data;
        // 设置具体高度，保证小于最大高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (mData.length > MAX_ITEM_ROW) { // 超过最大的行数，需要在ListView建立滚动条
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // For example, at density 2.0 the 300dp cap becomes 600px; only lists longer than
            // seven rows get this fixed height.
            int maxH = (int)(MAX_HEIGHT_DP * dm.density);
            lp.height = maxH;
        } else { // 数据还没有超过最大的行数，自适应高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(lp);
        // An index past the end falls back to 0, so 3 rows with selectIndex 5 select row 0. A
        // negative index is kept, and then no row is checked.
        mCurrSelected = selectIndex >= data.length ? 0 : selectIndex;
        // Refreshes through mAdapter, which reads mData only when it is the built-in ItemAdapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 为整个ListView设置适配器
     * 
     * @param adapter
     *            列表使用的适配器
     */
    public void setListAdapter(BaseAdapter adapter) {
        // 设置具体高度，保证小于最大高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sizes by the adapter's own count; a null adapter gets wrap content.
        if (adapter != null && adapter.getCount() > MAX_ITEM_ROW) { // 超过最大的行数，需要在ListView建立滚动条
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int maxH = (int)(MAX_HEIGHT_DP * dm.density);
            lp.height = maxH;
        } else { // 数据还没有超过最大的行数，自适应高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(lp);

        mAdapter = adapter;
        mContentList.setAdapter(adapter);
    }

    /**
     * 设置Item的点击事件的Handler接口。
     * 
     * @param handler
     *            点击事件的回调
     */
    public void setOnListItemClickListener(ItemClickListener handler) {
        mListener = handler;
    }

    /** 显示数据的Adapter类，数据来源为成员变量mData的String数组 */
    class ItemAdapter extends BaseAdapter {
        /** 上下文对象传入的LayoutInflater对象 */
        private LayoutInflater mInflater;

        public ItemAdapter() {
            mInflater = LayoutInflater.from(ListDialog.this.getContext());
        }

        public int getCount() {
            // Null data counts as an empty list.
            return mData == null ? 0 : mData.length;
        }

        public Object getItem(int position) {
            return getItemText(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * 使用convertView加载对应的列布局，为TextView加载显示文本，
         * 并根据mCurrSelected的值设置RadioButton的选中状态。
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text and radio state below are set on every call, not only
            // when a row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(Res.layout(getContext(), "ebpay_layout_list_dialog_item"), null);
                convertView.setTag(getItemText(position));
            }

            TextView tv = (TextView)(convertView.findViewById(Res.id(
                    ListDialog.this.getContext(), "item_show_text")));
            tv.setText(getItemText(position));
            RadioButton rb = ((RadioButton)(convertView.findViewById(Res.id(
                    ListDialog.this.getContext(), "item_show_radio"))));
            // Only the row at mCurrSelected is checked.
            rb.setChecked(position == mCurrSelected);
            return convertView;
        }

        /**
         * 获得显示的Item文字，为了让扩展从这个地方来变化比较方便
         * 
         * @param index
         *            需要显示的数据集合对应的索引
         * @return 位于index位置的需要显示的文字
         */
        public String getItemText(int index) {
            // An index out of range throws ArrayIndexOutOfBoundsException.
            return mData[index];
        }
    }

    /**
     * Item的点击事件。
     */
    public interface ItemClickListener {
        /**
         * 相当于ListView的setItemClickListener事件，只是去掉了第四个参数。
         */
        void onItemClick(AdapterView<?> parent, View view, int position);
    }
}

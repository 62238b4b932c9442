/*
 * A full-size overlay that shows the user's bound cards in a ListView and consumes every touch
 * that reaches it. setCardList and setSelectedPosition only store state and ask the adapter to
 * redraw. The inner adapter reads the list and the selected index from the outer view on each
 * getView call. Each row shows the bank image, the bank name, a credit or debit label, and the
 * last four digits of the account number. The row at selectedPosition gets a highlighted
 * background.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.res.Res;

import java.util.List;

public class BondCardListView extends LinearLayout {

    private ListView mListView;
    private CardAdapter adapter;
    
    private List<CashdeskResponse.BondCard> mBondCards;
    
    /**
     * Defaults to 0, so the first row is highlighted until a caller sets another position.
     */
    private int selectedPosition;

    public BondCardListView(Context context) {
        super(context);
        init();
    }

    public BondCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setBackgroundResource(Res.color(getContext(), "ebpay_black_transparent"));
        // Returning true consumes every touch, so taps on the overlay never reach views beneath
        // it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "ebpay_layout_bond_card_list_view"), this);

        mListView = (ListView) findViewById(Res.id(getContext(), "lv_bond_card_list"));
        adapter = new CardAdapter();
        mListView.setAdapter(adapter);
    }

    public void setCardList(List<CashdeskResponse.BondCard> cardList) {
        this.mBondCards = cardList;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if(mListView != null) {
            mListView.setOnItemClickListener(listener);
        }
    }
    
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class CardAdapter extends BaseAdapter {

        private static final int DEFAULT_COUNT = 4;

        @Override
        public int getCount() {
            // With no list set, the count is 1. That yields one row whose card is null: it gets a
            // background but no image or text.
            return mBondCards == null ? 1 : mBondCards.size();
        }

        @Override
        public Object getItem(int position) {
            return getBondCard(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            RemoteImageView cardImage;
            TextView mCardName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view is reused only if it carries a tag. Otherwise a fresh row is
            // inflated and its views are looked up.
            if (null != convertView && null != convertView.getTag()) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(
                        Res.layout(getContext(), "ebpay_list_item_bond_card"), null);
                viewHolder = new ViewHolder();
                viewHolder.cardImage = (RemoteImageView) convertView
                        .findViewById(Res.id(getContext(), "card_img"));
                viewHolder.mCardName = (TextView) convertView
                        .findViewById(Res.id(getContext(), "tv_card_name"));
            }

            CashdeskResponse.BondCard bondCard = getBondCard(position);
            if (null != bondCard) {
                // card_type 1 为信用卡
                final String cardType = (bondCard.card_type == 1 ? Res
                        .getString(getContext(), "ebpay_pay_mode_credit")
                        : Res.getString(getContext(), "ebpay_pay_mode_debit"));
                viewHolder.cardImage.setImageURL(bondCard.bank_url);
                // Keeps the last four characters of the account number, so an account_no of
                // "6222001234" shows as "****1234". The number needs at least four characters, or
                // substring throws.
                viewHolder.mCardName.setText(bondCard.bank_name + "\t" + cardType
                        + "\t" + "****"
                        + bondCard.account_no.substring(bondCard.account_no.length() - 4));
            }
            
            // Both branches set a background, so a recycled row never keeps an old highlight.
            if(position == selectedPosition) {
                convertView.setBackgroundResource(Res.drawable(getContext(), "ebpay_bg_item_selected"));
            }else {
                convertView.setBackgroundResource(Res.drawable(getContext(), "ebpay_bg_item_area"));
            }

            return convertView;
        }

        public CashdeskResponse.BondCard getBondCard(int position) {
            // Returns null when no list is set. Otherwise the position must be within the list's
            // size.
            return mBondCards == null ? null : mBondCards.get(position);
        }
    }
}

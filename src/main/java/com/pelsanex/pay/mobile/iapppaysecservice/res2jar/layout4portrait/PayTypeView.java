/*
 * Lays out payment channels as a grid of tiles, each with a name, an icon picked by pay type, an
 * optional discount badge and a balance line that is written to later only for types 7 and 23.
 * setPayTypes builds rows of tiles separated by divider views and pads the last cells with blank
 * tiles. setVBalanceTip and setBalance then write into the balance lines captured during that
 * build. setItemClickListener attaches handlers to the tiles built so far, so it must come after
 * setPayTypes. DebugFlags.enabled switches between a 5-column and a 3-column grid, each with its
 * own tile layout and height.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.res2jar.layout4portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.res.Res;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeView extends LinearLayout
{
    /**
     * Columns per row and the minimum number of cells drawn; init overwrites both according to
     * DebugFlags.enabled.
     */
    private int columnCount = 3;
    private int minCount = 9;
    private Map<Integer, Integer> iconMap;
    /**
     * Every tile created, blanks included, in creation order; setItemClickListener passes each
     * tile's index in this list.
     */
    private List<View> items;
    /**
     * Balance lines of the tiles for pay types 7 and 23, set in createItemView; they stay null
     * until such a tile is built.
     */
    private TextView vBalanceText;
    private TextView balanceText;

    public PayTypeView(Context context)
    {
        super(context);
        init();
    }

    public PayTypeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        items = new ArrayList<View>();
        iconMap = new HashMap<Integer, Integer>();
        // Keys are channel pay types; a type missing from this map leaves its tile without an
        // icon background.
        iconMap.put(1, Res.drawable(getContext(), "aipay_zfb_nor"));
        iconMap.put(2, Res.drawable(getContext(), "aipay_phone_nor"));
        iconMap.put(7, Res.drawable(getContext(), "aipay_v_nor"));
        iconMap.put(12, Res.drawable(getContext(), "aipay_yl_nor"));
        iconMap.put(17, Res.drawable(getContext(), "aipay_debit_nor"));
        iconMap.put(18, Res.drawable(getContext(), "aipay_credit_nor"));
        iconMap.put(19, Res.drawable(getContext(), "aipay_sms_nor"));
        iconMap.put(23, Res.drawable(getContext(), "aipay_bfb_nor"));
        iconMap.put(0, Res.drawable(getContext(), "aipay_more_type_nor"));
        iconMap.put(8, Res.drawable(getContext(), "aipay_game_nor"));

        setOrientation(VERTICAL);
        	
		if (DebugFlags.enabled) {
			columnCount = 5;
			minCount = 8;
		}else
		{
			columnCount = 3;
			minCount = 9;
		}
    }

    private View createItemView(final PayChannel type, int leftMargin, boolean first)
    {
    	int height = 0;
    	final View item;
		if (DebugFlags.enabled) {
			 height = DensityUtil.dipToPx(90, getContext());
			item = LayoutInflater.from(getContext()).inflate(
						Res.layout(getContext(), "aipay_pay_type_item_h"), null);
			
		}else {
			 height = DensityUtil.dipToPx(110, getContext());
			item = LayoutInflater.from(getContext()).inflate(
						Res.layout(getContext(), "aipay_pay_type_item_v"), null);
		}
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        layoutParams.weight = 1;
        item.setLayoutParams(layoutParams);
        // The first tile of a row has no left margin and hides its leading vertical line; later
        // tiles get a 1px margin.
        if (first)
        {
            item.findViewById(Res.id(getContext(), "v_v_line")).setVisibility(View.GONE);
        }

        TextView typeName = (TextView)item.findViewById(Res.id(getContext(), "tv_pay_type_name"));
        ImageView icon = (ImageView)item.findViewById(Res.id(getContext(), "img_pay_icon"));
        Button discount = (Button)item.findViewById(Res.id(getContext(), "btn_discount"));
        TextView tvBalance = (TextView) item.findViewById(Res.id(getContext(), "tv_balance"));
        icon.setOnTouchListener(new NoopTouchListener(this));

        if (type != null)
        {
            if (type.getPayType() == 7)
            {
                vBalanceText = tvBalance;
            }

            if (type.getPayType() == 23)
            {
                balanceText = tvBalance;
            }

            // Discounts from 1 to 99 are shown divided by ten with one decimal, e.g. 85 becomes
            // 8.5; a value of 0, 100 or more hides the badge.
            if (type.getDiscount() > 0 && type.getDiscount() < 100)
            {
                BigDecimal bd = new BigDecimal(type.getDiscount());
                bd = bd.divide(new BigDecimal(10));
                bd = bd.setScale(1);

                discount.setText(String.format(Res.getString(getContext(), "aipay_pay_discount"), bd.floatValue()));
            }
            else
            {
                discount.setVisibility(GONE);
            }

            typeName.setText(type.getName());
            // A type with no icon entry keeps the icon's default background.
            Integer iconRes = iconMap.get(type.getPayType());
            if (iconRes != null)
            {
                icon.setBackgroundResource(iconRes);
            }
            item.setTag(type);
        }
        else
        {
            // A null channel makes a blank filler tile: all content is hidden and the background
            // removed, so the tile only keeps the grid even.
            typeName.setVisibility(GONE);
            icon.setVisibility(GONE);
            discount.setVisibility(GONE);
            tvBalance.setVisibility(GONE);
            item.setBackgroundDrawable(null);
        }

        return item;
    }

    private View createDivider()
    {
        View hLine = new View(getContext());
        hLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(2, getContext())));
        hLine.setBackgroundResource(Res.drawable(getContext(), "aipay_h_line"));
        return hLine;
    }

    public final void setPayTypes(List<PayChannel> payTypes)
    {
        // An empty or null list returns before removeAllViews, so the previously built grid stays.
        if (payTypes == null || payTypes.size() == 0)
        {
            return;
        }

        removeAllViews();
        addView(createDivider());

        // Cells = max(size, minCount), rows = cells / columnCount rounded up. With 3 columns and a
        // minimum of 9, 4 channels give 9 cells in 3 rows, 5 of them blank; 10 channels give 4
        // rows of 12 cells, 2 of them blank.
        int total = payTypes.size() >= minCount ? payTypes.size()
                : minCount;

        int layoutRowCount = total % columnCount == 0 ?
                total / columnCount : total / columnCount + 1;

        for (int row = 0; row < layoutRowCount; row ++)
        {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 1, 0, 0);
            layout.setLayoutParams(layoutParams);
            addView(layout);
            addView(createDivider());

            for (int column = 0; column < columnCount; column ++)
            {
                PayChannel type = null;
                if (row * columnCount + column < payTypes.size())
                {
                    type = payTypes.get(row * columnCount + column);
                }

                View item;
                // The index modulo columnCount is just the column, so this branch picks the first
                // tile of each row.
                if ((row * columnCount + column) % columnCount == 0)
                {
                    item = createItemView(type, 0, true);
                }
                else
                {
                    item = createItemView(type, 1, false);
                }

                layout.addView(item);
                items.add(item);
            }
        }
    }

    public final void setVBalanceTip(String tip)
    {
        String tipString = String.format(Res.getString(getContext(), "aipay_v_balance_tip"), tip);
        // Nothing is shown until setPayTypes has built a type 7 tile; if several exist, the last
        // one built receives the text.
        if (vBalanceText != null)
        {
            vBalanceText.setText(tipString);
        }
    }

    public final void setBalance(int balance)
    {
        BigDecimal decimal = new BigDecimal(balance);
    	// The balance is in hundredths, so 1234 shows as 12.34. Dividing by 100 is always exact,
    	// and the text is written only if a type 23 tile exists.
    	float balanceValue = decimal.divide(new BigDecimal(100)).floatValue();

        String tipString = String.format(Res.getString(getContext(), "aipay_balance_yuan"), balanceValue);
        if (balanceText != null)
        {
            balanceText.setText(tipString);
        }
    }

    public final void setItemClickListener(final PayTypeListener listener)
    {
        for (int i = 0; i < items.size(); i++)
        {
            final View item = items.get(i);
            PayChannel type = (PayChannel)item.getTag();
            // Blank tiles also get a listener, with a null channel; tiles built after this call
            // get none.
            item.setOnClickListener(new PayTypeClickListener(this, listener, item, i, type));
        }
    }

    public interface PayTypeListener
    {
        public void onPayTypeSelected(PayChannel type);
    }
}

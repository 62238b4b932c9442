/*
 * Shows a two-column list of supported credit-card banks fetched with QueryBanksReq. setupData
 * shows a progress view and starts the query, and BankListHandler either builds the rows through
 * setupViews or switches the empty view to a retry state. Tapping the empty view runs setupData
 * again. The fetched array is saved in instance state so a recreated activity can rebuild the rows
 * without querying again.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.model.BankInfo;
import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.network.QueryBanksReq;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.LoadingDialog;
import com.baidu.android.pay.view.RemoteImageView;

import java.io.Serializable;

public class SupportedCreditsActivity extends com.baidu.android.pay.ui.game.BaseActivity {
    /**
     * Filled from the query result or from saved state; null until then.
     */
    private BankInfo[] mCredits;
    private LinearLayout mLayout;
    /**
     * Holds progress_bar and reget, exactly one of which is visible while the list is not shown.
     */
    private LinearLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.layout(this, "ebpay_layout_credits"));

        findViewById(Res.id(this, "title_bar_right_img")).setVisibility(View.GONE);

        mLayout = (LinearLayout) findViewById(Res.id(this, "grid_credits"));
        mEmptyLayout = (LinearLayout) findViewById(Res.id(this, "empty_view"));
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setupData();
            }

        });

        // On restore the empty view is hidden; without a saved array the query starts again, but
        // the progress view is not shown first.
        if (savedInstanceState != null) {
            mEmptyLayout.setVisibility(View.GONE);
            Serializable s = savedInstanceState.getSerializable("mCredits");
            if (s != null && s instanceof BankInfo[]) {
                mCredits = (BankInfo[]) s;
                setupViews();
            } else {
                new QueryBanksReq(this).query(new BankListHandler());
            }
        } else {
            setupData();
        }

        baseInitViewAndEvent();
    }

    /**
     * Puts the empty view into its loading state, spinner on and retry off, before starting a new
     * query.
     */
    final void setupData() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.findViewById(Res.id(this, "progress_bar")).setVisibility(View.VISIBLE);
        mEmptyLayout.findViewById(Res.id(this, "reget")).setVisibility(View.GONE);

        new QueryBanksReq(this).query(new BankListHandler());
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == 1) {
            ((LoadingDialog) dialog).setMessage(Res.string(this, "ebpay_querying_bank_list"));
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Only message 3 with a non-null BankInfoResult counts as success; every other message goes to
     * the superclass and then falls through to the retry view.
     */
    private class BankListHandler extends com.baidu.android.pay.ui.game.BaseActivity.BaseHandler {
        @Override
        public void dispatchMessage(Message msg) {
            LogUtil.logd("msg=" + msg.what);
            boolean ok = false;
            switch (msg.what) {
            case 3:
                Bundle b = msg.getData();
                if (b != null) {
                    BankInfoResult resp = (BankInfoResult) b.get("extra_pay_result");
                    if (resp != null) {
                        mCredits = resp.credit;
                        setupViews();
                        ok = true;
                    }
                }
                break;
            default:
                super.dispatchMessage(msg);
                break;
            }
            // on any failure show the retry view instead of the progress bar
            if (!ok) {
                mEmptyLayout.setVisibility(View.VISIBLE);

                mEmptyLayout.findViewById(Res.id(SupportedCreditsActivity.this, "progress_bar")).setVisibility(
                        View.GONE);
                mEmptyLayout.findViewById(Res.id(SupportedCreditsActivity.this, "reget")).setVisibility(
                        View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // mCredits may still be null here, in which case onCreate queries again on restore.
        outState.putSerializable("mCredits", mCredits);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds every row from mCredits, placing banks in pairs and adding a divider of
     * ebpay_dimen_1dp height after each row. Example: 5 banks make rows at i = 0, 2 and 4, and the
     * last row fills only its left cell. Nothing changes when mCredits is null.
     */
    private void setupViews() {
        if (mCredits != null) {
            mEmptyLayout.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Old rows are removed first, so calling this again does not duplicate the list.
            mLayout.removeAllViews();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    getResources().getDimensionPixelSize(Res.dimen(this, "ebpay_dimen_1dp")));
            for (int i = 0; i < mCredits.length; i += 2) {
                View view = inflater.inflate(Res.layout(this, "ebpay_layout_credit_item"), null);
                if (i < mCredits.length) {
                    BankInfo bank = mCredits[i];
                    ((RemoteImageView) view.findViewById(Res.id(this, "left_icon"))).setImageURL(bank.logourl);
                    ((TextView) view.findViewById(Res.id(this, "left_text"))).setText(bank.bankname);

                }
                if (i + 1 < mCredits.length) {
                    BankInfo bank = mCredits[i + 1];
                    ((RemoteImageView) view.findViewById(Res.id(this, "right_icon"))).setImageURL(bank.logourl);
                    ((TextView) view.findViewById(Res.id(this, "right_text"))).setText(bank.bankname);
                }
                mLayout.addView(view);

                View broken = new View(this);
                broken.setBackgroundResource(Res.drawable(this, "ebpay_broken_line"));
                mLayout.addView(broken, param);
            }
        }
    }
}

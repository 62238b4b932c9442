package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.agent.BondCardAgent;
import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PreferencesManager;
import com.baidu.android.pay.view.BondCardListView;
import com.baidu.android.pay.view.SafeEditText;

import java.util.Arrays;

/**
 * Pay the direct-pay order with a card bound to the wallet (BondCardAgent): the card picked from
 * the list of bound cards, with the pay password once the account has one, else an SMS code.
 */
public class BondCardPayActivity extends AbstractPayActivity {
    private BondCardAgent mAgent;
    private boolean mRepaired;
    private SafeEditText mPassword;
    private EditText mSmsCode;
    private TextView mCardText;
    private View mGetVcode;
    private BondCardListView mCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have ended the screen. Nothing below should run then.
        if (isFinishing()) {
            return;
        }
        mAgent = new BondCardAgent(this, getCallingPid(), new CardHandler());
        // Bad pay content closes the screen before any view is built.
        if (!mAgent.isDataValid(mPayContent)) {
            finish();
            return;
        }
        // This comes before the views: the card list and showCard both read the bound cards from
        // the agent.
        mAgent.setBondCards(Arrays.asList(mPayContent.pay.easypay.bind_card_arr));
        addContentView(Res.layout(this, "ebpay_layout_bond_card_agent_pay"));
        showAccount();
        // When the account has a pay password, the password field shows and the SMS row hides.
        // Otherwise it is the other way round.
        mRepaired = PreferencesManager.getPreferencesManager(this).isRepaired();
        mPassword = (SafeEditText) findViewById(Res.id(this, "ebpay_pay_password"));
        mPassword.setKeyboard(mCustomKeyboard);
        mPassword.setmType(1, 20);
        mPassword.setVisibility(mRepaired ? View.VISIBLE : View.GONE);
        mSmsCode = (EditText) findViewById(Res.id(this, "ebpay_message_vcode_id"));
        findViewById(Res.id(this, "ebpay_vcode_row")).setVisibility(mRepaired ? View.GONE : View.VISIBLE);
        mGetVcode = findViewById(Res.id(this, "ebpay_get_vcode_id"));
        mGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays off until the agent reports 64 (not sent). A sent code (4)
                // leaves it off.
                mGetVcode.setEnabled(false);
                mAgent.getSmsCode(BondCardPayActivity.this);
            }
        });
        mCardList = (BondCardListView) findViewById(Res.id(this, "ebpay_bond_card_list"));
        mCardList.setCardList(mAgent.mBondCards);
        mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The agent's position picks the card that showCard reads. The list hides after a
                // pick and opens again from the card text.
                mAgent.mCurrPosition = position;
                mCardList.setSelectedPosition(position);
                mCardList.setVisibility(View.GONE);
                showCard();
            }
        });
        mCardText = (TextView) findViewById(Res.id(this, "ebpay_bond_card"));
        mCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardList.setVisibility(View.VISIBLE);
            }
        });
        showCard();
    }

    private void showCard() {
        BondCard card = mAgent.getCurrBondCard();
        String no = card.account_no;
        // Only the last 4 digits show: 6222021234567890 gives "bank ****7890". A number shorter
        // than 4 digits shows whole.
        mCardText.setText(card.bank_name + " ****" + no.substring(Math.max(0, no.length() - 4)));
    }

    @Override
    protected boolean isFormValid() {
        // Only the field the account shows is checked.
        if (mRepaired && !CheckUtils.isPayPasswordAvailable(mPassword.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_pwd"));
            return false;
        }
        if (!mRepaired && !CheckUtils.isVodeAvailable(mSmsCode.getText().toString())) {
            showToast(Res.string(this, "ebpay_error_cer"));
            return false;
        }
        return true;
    }

    @Override
    protected void doPay() {
        GlobalUtil.safeShowDialog(this, 1);
        // Dialog 1 shows while the agent pays. Its answers come back to CardHandler.
        mAgent.doPay(false, mSmsCode.getText().toString());
    }

    /** 4 the SMS code was sent, 64 it wasn't: the button may ask again. */
    private class CardHandler extends BaseHandler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                showToast(Res.string(BondCardPayActivity.this, "ebpay_sms_sent"));
            } else if (msg.what == 64) {
                mGetVcode.setEnabled(true);
            } else {
                // Every other code goes to BaseHandler.
                super.handleMessage(msg);
            }
        }
    }
}

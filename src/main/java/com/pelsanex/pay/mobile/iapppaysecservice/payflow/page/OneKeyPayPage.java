/*
 * Shows a one-key payment panel whose payment source is the account balance when payType is 1 and
 * otherwise the first bound card, with an entry field for a pay password or SMS code chosen by
 * passStatus. fillContent sets passStatus and bondCards from cashdesk content, showPage builds the
 * panel once, and onClick handles paying, SMS requests, card switching, closing and returning to
 * the channel list. Card payment first gets a token through OrderHandler when mFastPayToken is
 * empty, then doFastPay sends the request. Helper handlers and listeners act on results by reading
 * and writing this page's package-level fields.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payflow.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.CashdeskResponse.BondCard;
import com.baidu.android.pay.model.CashdeskResponse.User;
import com.baidu.android.pay.network.DoPayReq;
import com.baidu.android.pay.network.GetSmsCodeReq;
import com.baidu.android.pay.res.Res;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.LoadingDialog;
import com.pelsanex.PopupManager;
import com.pelsanex.pay.mobile.protocol.bean.PayChannel;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.OrderHandler;
import com.pelsanex.pay.mobile.iapppaysecservice.dispatch.PayResultQuerier;
import com.pelsanex.pay.mobile.iapppaysecservice.page.BasePage;
import com.pelsanex.pay.mobile.iapppaysecservice.payflow.PayFlow;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.pelsanex.plat.MyApplication;
import com.pelsanex.report.EventReporter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class OneKeyPayPage extends BasePage implements View.OnClickListener {
    private Button mCloseButton;
    /**
     * Package-level so PasswordWatcher can enable it once the entry field has text.
     */
    Button mPayButton;
    private TextView mPayAmountView;
    private TextView mGoodsNameView;

    private LinearLayout mTipLayout;
    private TextView mTipTypeView;
    private TextView mTipBalanceView;
    private ImageView mArrowView;

    private LinearLayout mMessageVcodeArea;
    private TextView mTipPassView;
    TextView mGetSmsCodeView;
    TextView mSmsCodeSentView;
    private TextView mSelectOtherView;

    /**
     * Holds either the pay password or the SMS code, depending on passStatus; its text is what
     * onClick passes on as payPass.
     */
    EditText mPayPass;
    /**
     * Drop-down list of bound cards, rebuilt by initBondCardsView and shown when the tip row is
     * clicked.
     */
    LinearLayout mTipListLayout;
    View rootView;
    PayFlow payFlow;
    /**
     * Bound cards in display order; index 0 is the card that is paid with, asked for an SMS code
     * and shown in the tip row.
     */
    LinkedList<BondCard> bondCards;
    /**
     * Set when an SMS code is requested; cancelled on leaving the page, on close, or when sending
     * fails.
     */
    CountDownTimer mSmsTimer;
    /**
     * 1 selects account-balance payment; any other value selects card payment.
     */
    int payType;
    /**
     * Shown while a card payment runs; QueryHandler and PayCallbackImpl dismiss it.
     */
    LoadingDialog mLoadingDialog;
    /**
     * 0: no entry needed and the pay button starts enabled; 1: pay password; any other value
     * (fillContent uses 2): SMS code.
     */
    int passStatus;
    /**
     * Reported to payFlow.finishPay on close; ResultHandler sets 1002 after a failed payment and
     * each pay click resets it to 1003.
     */
    int resultCode = 1003;
    private User user;
    /**
     * Token from the OrderHandler step; when empty, a pay click fetches one before doFastPay runs.
     */
    String mFastPayToken;

    public OneKeyPayPage(final Activity activity, final ViewGroup container) {
        super(activity, container);
    }

    @Override
    public final void showPage() {
        // The panel is built only on the first call; later calls reuse current and just re-add its
        // view to the container.
        if (current == null) {
            rootView = LayoutInflater.from(activity).inflate(Res.layout(activity, "aipay_one_key_pay"), null);
            initViews();
            if (payFlow != null) {
                // The base amount is shown in hundredths, e.g. a base of 1999 is shown as 19.99.
                final BigDecimal priceBigDecimal = new BigDecimal(
                        OrderHandler.calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse));
                mPayAmountView.setText(priceBigDecimal.multiply(BigDecimal.valueOf(0.01)).toString());
                mGoodsNameView.setText(MyApplication.getInstance().mPricingMessageResponse.getGoodsName());

                final boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // Portrait gets 15dp top and bottom padding, landscape only 4dp, with 10dp at the
                // sides in both.
                rootView.findViewById(Res.id(activity, "order_layout")).setPadding(
                        DensityUtil.dipToPx(10, activity),
                        DensityUtil.dipToPx(isPortrait ? 15 : 4, activity), DensityUtil.dipToPx(10, activity),
                        isPortrait ? DensityUtil.dipToPx(15, activity)
                                : DensityUtil.dipToPx(4, activity));
                // In landscape the panel is scrolled to its bottom; the scroll is posted rather
                // than run now, since the sizes it compares are not measured while showPage is
                // still building the views.
                if (!isPortrait) {
                    final View scrollView = rootView.findViewById(Res.id(activity, "scrollView1"));
                    final View scrollChild = rootView.findViewById(Res.id(activity, "inner_view"));

                    new Handler().post(new ScrollRunnable(scrollView, scrollChild));
                }
                initPayTypeTips();
            }

            // Fixed 300dp width, height from content, centred in a RelativeLayout parent (-1 is
            // RelativeLayout.TRUE).
            final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtil.dipToPx(300, activity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            rootView.setLayoutParams(params);

            // PopupManager wraps rootView; its view is what gets attached to the container below.
            current = PopupManager.getInstance().newRequest(rootView, "");
        }

        // Clearing first keeps only this panel in the container.
        container.removeAllViews();
        container.addView(current.view);
    }

    /**
     * Looks up every view in rootView, so it must run after rootView is inflated; the close, pay,
     * get-code and select-other views route their clicks to onClick.
     */
    final void initViews() {
        LogUtil.d("### initViews.");
        mCloseButton = (Button) rootView.findViewById(Res.id(activity, "btn_close"));
        mCloseButton.setOnClickListener(this);
        mPayButton = (Button) rootView.findViewById(Res.id(activity, "btn_pay"));
        mPayButton.setOnClickListener(this);
        mPayAmountView = (TextView) rootView.findViewById(Res.id(activity, "pay_amount"));

        mGoodsNameView = (TextView) rootView.findViewById(Res.id(activity, "goods_name"));

        mTipLayout = (LinearLayout) rootView.findViewById(Res.id(activity, "tip_layout"));
        mTipTypeView = (TextView) rootView.findViewById(Res.id(activity, "tip_type"));
        mTipBalanceView = (TextView) rootView.findViewById(Res.id(activity, "tip_balance"));
        mArrowView = (ImageView) rootView.findViewById(Res.id(activity, "arrow"));

        mMessageVcodeArea = (LinearLayout) rootView.findViewById(Res.id(activity, "message_vcode_area"));
        mTipPassView = (TextView)rootView.findViewById(Res.id(activity, "tip_pass"));
        mGetSmsCodeView = (TextView)rootView.findViewById(Res.id(activity, "get_sms_code"));
        mSmsCodeSentView = (TextView)rootView.findViewById(Res.id(activity, "sms_code_sent"));
        mGetSmsCodeView.setOnClickListener(this);
        mPayPass = (EditText)rootView.findViewById(Res.id(activity, "sms_code"));

        mSelectOtherView = (TextView)rootView.findViewById(Res.id(activity, "select_other"));
        mSelectOtherView.setOnClickListener(this);
    }

    /**
     * Fills the tip row for the current payment source and is run again by TipClickListener after
     * the selected card changes. The card branch reads bondCards.get(0), so fillContent must have
     * stored cards first.
     */
    final void initPayTypeTips() {
        LogUtil.d("### initPayTypeTips.");
        // Balance payment: the final price is the base amount, with no entry field and no card
        // list.
        if (payType == 1) {
            MyApplication.getInstance().mFinalPrice = OrderHandler
                    .calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse);
            LogUtil.d("initPayTypeTips. v balance = " + MyApplication.getInstance().mBalance);
            // The balance and price strings go through payFlow.formatBalance, so payFlow must
            // already be set.
            mTipTypeView.setText(activity.getString(Res.string(activity, "aipay_v_balance"), payFlow.formatBalance(MyApplication.getInstance().mBalance)));
            mTipBalanceView.setTextColor(Color.rgb(234, 139, 70));
            mTipBalanceView.setText(activity.getString(Res.string(activity, "aipay_price"), payFlow.formatBalance(MyApplication.getInstance().mFinalPrice)));
            mArrowView.setVisibility(View.GONE);
            mMessageVcodeArea.setVisibility(View.GONE);

        }
        else {
            // The balance text is cleared because card mode shows everything in the type line.
            mTipBalanceView.setText("");
            BondCard bondCard = bondCards.get(0);
            // Only the last four characters are shown, e.g. 6222021234567890 becomes ****7890;
            // numbers of three characters or fewer are shown whole after the stars.
            final int lastLength = bondCard.account_no.length();
            final String lastFour =
                    (lastLength > 3) ? bondCard.account_no.substring(lastLength - 4) :
                            bondCard.account_no;
            final StringBuilder sb = new StringBuilder();
            sb.append("****").append(lastFour);
            // card_type 1 is labelled credit, anything else debit.
            final String payCardType = (bondCard.card_type == 1) ? activity.getString(Res.string(activity, "ebpay_pay_mode_credit")) :
                    activity.getString(Res.string(activity, "ebpay_pay_mode_debit"));
            mTipTypeView.setText(bondCard.bank_name + " " + payCardType + " " + sb);
            // The arrow and the clickable list only appear when there is another card to pick.
            if (bondCards.size() > 1) {
                mArrowView.setVisibility(View.VISIBLE);
                mTipLayout.setOnClickListener(this);
                initBondCardsView();
            }
            LogUtil.d("### initPassLayout. pass status = " + passStatus);
            // passStatus 0 hides the entry area, as the payment needs no password or code.
            if (0 == passStatus)
                mMessageVcodeArea.setVisibility(View.GONE);
            else if (1 == passStatus) {
                mTipPassView.setText(activity.getString(Res.string(activity, "ebpay_pay_pass")));

                // 129 is InputType TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the password
                // is masked; input is capped at 20 characters.
                mPayPass.setInputType(129);
                mPayPass.setHint(Res.string(activity, "aipay_pay_pass_hint"));
                mPayPass.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
                mGetSmsCodeView.setVisibility(View.GONE);
                mMessageVcodeArea.setVisibility(View.VISIBLE);
            } else {
                mTipPassView.setText(activity.getString(Res.string(activity, "aipay_valid_code")));
                mGetSmsCodeView.setVisibility(View.VISIBLE);
                mMessageVcodeArea.setVisibility(View.VISIBLE);
            }

            // PasswordWatcher enables the pay button once the field has text.
            mPayPass.addTextChangedListener(new PasswordWatcher(this));
            // With an entry field the button stays disabled until something is typed; with
            // passStatus 0 it is enabled at once.
            mPayButton.setEnabled(passStatus == 0);
        }
    }

    /**
     * Rebuilds the card drop-down from bondCards, one row per card tagged with its index so
     * TipClickListener knows which card was picked. It needs rootView, so it only works after
     * showPage has inflated the panel.
     */
    final void initBondCardsView() {
        LogUtil.d("### initBondCardsView.");
        mTipListLayout = (LinearLayout) rootView.findViewById(Res.id(activity, "tip_list_layout"));
        mTipListLayout.removeAllViews();

        // A null list leaves the drop-down empty.
        if (bondCards != null) {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            final ViewGroup.LayoutParams tipParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(Res.dimen(activity, "ebpay_white_line_height")));
            final LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dipToPx(2, activity));
            int i = 0;
            for (final BondCard bondCard : bondCards) {
                final View view = inflater.inflate(Res.layout(activity, "aipay_one_key_tip_layout"), null);
                view.setTag(i);
                view.setBackgroundDrawable(null);
                final int lastLength = bondCard.account_no.length();
                final String lastFour =
                        (lastLength > 3) ? bondCard.account_no.substring(lastLength - 4) :
                                bondCard.account_no;
                final StringBuilder sb = new StringBuilder();
                sb.append("****").append(lastFour);
                final String payCardType = (bondCard.card_type == 1) ?
                        activity.getString(Res.string(activity, "ebpay_pay_mode_credit")) :
                        activity.getString(Res.string(activity, "ebpay_pay_mode_debit"));
                final TextView tipType = (TextView) view.findViewById(Res.id(activity, "tip_type"));
                tipType.setText(bondCard.bank_name + " " + payCardType + " " + sb);
                // Row 0 is the current card and carries a collapse arrow; each later row has its
                // arrow hidden and is preceded by a 2dp gray divider inset 5dp on both sides.
                if (i == 0) {
                    final ImageView arrowView = (ImageView) view.findViewById(Res.id(activity, "arrow"));
                    arrowView.setImageResource(Res.drawable(activity, "aipay_arrow_collapse_order"));
                    view.findViewById(Res.id(activity, "arrow")).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(Res.id(activity, "arrow")).setVisibility(View.GONE);
                    final View line = new View(activity);
                    line.setBackgroundResource(Res.color(activity, "ebpay_gray"));
                    // lineParams is one object shared by every divider, and the margins are the
                    // same each time.
                    lineParams.leftMargin = DensityUtil.dipToPx(5, activity);
                    lineParams.rightMargin = lineParams.leftMargin;
                    mTipListLayout.addView(line, lineParams);
                }
                view.setOnClickListener(new TipClickListener(this));
                mTipListLayout.addView(view, tipParams);
                i++;
            }
        }
    }

    /**
     * Dispatches by view id; btn_select_other is wired to this listener by ResultHandler after a
     * failed payment.
     */
    @Override
    public final void onClick(final View v) {
        final int id = v.getId();
        // Leaving for another channel stops any SMS countdown, records event 1205 and shows the
        // channel list.
        if (id == Res.id(activity, "select_other") || id == Res.id(activity, "btn_select_other")) {
            if (mSmsTimer != null)
                mSmsTimer.cancel();
            EventReporter.getInstance(activity).recordEvent(1205);
            returnToChannel();
        }
        else if (id == Res.id(activity, "btn_pay")) {
            // Reset so a close after this attempt reports 1003 unless ResultHandler marks a
            // failure.
            resultCode = 1003;
            // Balance payment goes straight to payFlow; its outcome arrives in ResultHandler.
            if (payType == 1) {
                payFlow.balancePay(new ResultHandler(this));
            }
            else {
                final String payPass = mPayPass.getText().toString();
                // An empty field is rejected only when one is shown; the toast names the password
                // for passStatus 1 and the SMS code for other non-zero values.
                if (0 != passStatus && TextUtils.isEmpty(payPass)) {
                    Toast.makeText(activity,
                            activity.getString((1 == passStatus) ?
                                    Res.string(activity, "ebpay_pay_pass_null")
                                    : Res.string(activity, "ebpay_sms_code_null")),
                            Toast.LENGTH_SHORT).show();
                    mPayPass.requestFocus();
                } else {
                    // The non-cancelable loading dialog blocks the panel until a result handler
                    // dismisses it.
                    mLoadingDialog = new LoadingDialog(activity);
                    mLoadingDialog.setCancelable(false);
                    mLoadingDialog.setMessage(activity.getString(Res.string(activity, "ebpay_paying")));
                    mLoadingDialog.show();
                    // With a token already held, pay now; otherwise PayCallbackImpl receives the
                    // token from OrderHandler and then calls doFastPay with the same entry.
                    if (!TextUtils.isEmpty(mFastPayToken)) {
                        doFastPay(payPass);
                    } else {
                        final BondCard bondCard = bondCards.get(0);
                        // channel type 18 for credit cards, 17 otherwise
                        final int payChannelType = (bondCard.card_type == 1) ? 18 : 17;
                        OrderHandler.startUnionPay(false, activity, null,
                                MyApplication.getInstance().mPricingMessageResponse, payChannelType, 0,
                                new PayCallbackImpl(this, payPass));
                    }
                }
            }
        }
        else if (id == Res.id(activity, "tip_layout")) {
            // Only opens the list; TipClickListener hides it again.
            mTipListLayout.setVisibility(View.VISIBLE);
        }
        else if (id == Res.id(activity, "get_sms_code")) {
            LogUtil.d("### getSmsCode.");
            mSmsCodeSentView.setVisibility(View.GONE);
            // The link stays unclickable until SmsCountDownTimer finishes or SmsHandler reports a
            // failure, so a second request cannot start during the countdown.
            mGetSmsCodeView.setClickable(false);
            BondCard bondCard = bondCards.get(0);
            // The request is for the current card; a null user sends empty strings for name and
            // certificate code.
            new GetSmsCodeReq(activity).get(
                    bondCard.mobile, bondCard.account_no, String.valueOf(bondCard.card_type), true,
                    user != null ? user.true_name : "", user != null ? user.certificate_code : "", new SmsHandler(this, bondCard));
            // A new 60-second countdown replaces the reference in mSmsTimer.
            mSmsTimer = new SmsCountDownTimer(this).start();
        }
        else if (id == Res.id(activity, "btn_close")) {
            if (mSmsTimer != null)
                mSmsTimer.cancel();
            // resultCode is 1002 after a failure shown by ResultHandler, otherwise 1003.
            payFlow.finishPay(resultCode);
        }
    }

    /**
     * Sends the fast-pay request for the current card using mFastPayToken and the entered text;
     * the reply goes to PayResultHandler.
     */
    void doFastPay(final String payPass) {
        final BondCard bondCard = bondCards.get(0);
        PayChannel targetChannel = null;
        final List<PayChannel> channels = MyApplication.getInstance().mPricingMessageResponse.getPayChannels();
        // channel type 18 for credit cards, 17 otherwise
        final int payChannelType =
                (bondCard.card_type == 1) ? 18 : 17;
        // Every channel is checked, so if several share the type the last one is used.
        for (final PayChannel channel : channels) {
            if (channel.type == payChannelType)
                targetChannel = channel;

        }
        // Without a matching channel the order cannot be priced, so the page gives up and returns
        // to the channel list.
        if (null == targetChannel) {
            Toast.makeText(activity,
                    Res.string(activity, "aipay_error_exit"),
                    Toast.LENGTH_SHORT).show();
            if (mSmsTimer != null)
                mSmsTimer.cancel();
            EventReporter.getInstance(activity).recordEvent(1205);
            returnToChannel();
        } else {
            // Unlike balance payment, the final price is computed for the chosen channel rather
            // than taken as the base amount.
            MyApplication.getInstance().mFinalPrice = OrderHandler
                    .calculateAmount(targetChannel, MyApplication.getInstance().mPricingMessageResponse);
            LogUtil.d("doFastPay. final price = " + MyApplication.getInstance().mFinalPrice);
            // passStatus decides the fields: 0 sets the boolean flag true, 2 puts the entry in the
            // slot after the mobile number, 1 puts it after the true name; unused slots get empty
            // strings.
            new DoPayReq(activity).fastPay(
                    String.valueOf(MyApplication.getInstance().mFinalPrice),
                    mFastPayToken, bondCard.account_no, String.valueOf(bondCard.card_type),
                    (0 == passStatus), bondCard.mobile,
                    (2 == passStatus) ? payPass : "",
                    bondCard.true_name, (1 == passStatus) ? payPass : "",
                    new PayResultHandler(this));
        }
    }

    /**
     * Keeps the current order id in PayResultQuerier.lastTransId when there is one, then lets
     * payFlow show the channel list.
     */
    void returnToChannel() {
        if (!TextUtils.isEmpty(OrderHandler.orderId))
            PayResultQuerier.lastTransId = OrderHandler.orderId;
        payFlow.showChannelView();
    }

    /**
     * 1 means balance payment; initPayTypeTips reads it during showPage, so it must be set before
     * then.
     */
    public final void setPayType(final int payType) {
        this.payType = payType;
    }

    /**
     * showPage only fills in the amount and tips when this is set first.
     */
    public final void setPayFlow(final PayFlow payFlow) {
        this.payFlow = payFlow;
    }

    /**
     * Reads cashdesk content into passStatus, user and bondCards and returns whether the view
     * should be built; null content changes nothing and returns true.
     */
    public final boolean fillContent(final CashdeskResponse.Content content) {
        boolean initView = true;
        if (content != null) {
            // SMS code is the default; the user's settings below can relax it.
            passStatus = 2;
            if (content.user != null) {
                // Kept for the SMS request, which sends the true name and certificate code.
                user = content.user;
                final BigDecimal finalPrice = new BigDecimal(
                        OrderHandler.calculateBaseAmount(MyApplication.getInstance().mPricingMessageResponse));
                // Password-free payment needs the flag set and a price not above the limit, since
                // compareTo returns 1 only when greater; e.g. price 500 with limit 1000 gives
                // passStatus 0, while price 1500 falls to the next check.
                if (1 == content.user.no_password_pay_status
                        && (finalPrice.compareTo(new BigDecimal(content.user.no_password_pay_amount)) != 1)) {
                    passStatus = 0;
                }
                else if (1 == content.user.is_repaired) {
                    // Otherwise is_repaired 1 switches to the pay password.
                    passStatus = 1;
                }
            }
            final BondCard[] allBond = content.pay.easypay.bind_card_arr;
            final List<BondCard> bondCardlist = (allBond != null) ? Arrays.asList(allBond) : null;
            // A missing or empty bind_card_arr leaves bondCards unset.
            if (bondCardlist != null && !bondCardlist.isEmpty()) {
                // Copied into a LinkedList so TipClickListener can remove and reinsert cards; the
                // list from Arrays.asList cannot change size.
                bondCards = new LinkedList<BondCard>(bondCardlist);
            }

            // No cards at all means card payment is impossible: record event 1205, go back to the
            // channel list and tell the caller not to build the view.
            if (bondCards == null) {
                EventReporter.getInstance(activity).recordEvent(1205);
                returnToChannel();
                initView = false;
            }
        }
        return initView;
    }

    /**
     * Refreshes the card list only when fillContent found cards; it needs rootView, so showPage
     * must have run.
     */
    public final void initContent(final CashdeskResponse.Content content) {
        if (fillContent(content)) {
            initBondCardsView();
        }
    }

    /**
     * QueryHandler cancels this timer, if set, once payment succeeds.
     */
    CountDownTimer mQueryTimer = null;
    /**
     * Created with the page, so it is bound to the looper of the thread that builds the page.
     */
    Handler mQueryHandler = new QueryHandler(this);
}

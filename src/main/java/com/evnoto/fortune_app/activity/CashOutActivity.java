/*
 * Runs a withdrawal screen for one of two balances, chosen by balanceType (1 selects the "balance"
 * field and 2 the "invited_balance" field). Each onResume calls initData, which requests the
 * pay-type status for the current balance type and the withdrawable amounts. The pay-type response
 * is parsed with Gson into payTypeBean, which drives the three method tiles and fills the amount
 * grid. The balance response (request 2) and the withdraw response (request 50) are read in
 * onJsonSuccess. The user picks a tab, a method (pay_type) and an amount (amountSelect), and
 * getMoneyLogic sends them as request 50; tiles and the withdraw button do nothing useful until
 * payTypeBean has been loaded.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.AmountAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.baseUi.BaseTextView;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.MsgKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.PayTypeStatusModel;
import com.evnoto.fortune_app.ui.customView.TagImageTextView;
import com.evnoto.fortune_app.ui.mine.ALiPayBingActivity;
import com.evnoto.fortune_app.ui.mine.BankCardActivity;
import com.evnoto.fortune_app.ui.mine.RealNameActivity;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutActivity extends BaseActivity {

    /**
     * Set only when the pay-type response reports wetax_h5 as real-named; otherwise it keeps
     * whatever value it held before.
     */
    String  weTaxH5Url;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_brokerage_balance)
    TextView tvBrokerageBalance;
    @BindView(R.id.text_money)
    TextView textMoney ;
    @BindView(R.id.tiv_we_chart)
    TagImageTextView tivWeChart;
    @BindView(R.id.tiv_ali_pay)
    TagImageTextView tivAliPay;
    @BindView(R.id.tiv_card)
    TagImageTextView tivCard;
    @BindView(R.id.text_tixian)
    BaseTextView textTixian;
    @BindView(R.id.tv_check_income)
    BaseTextView tvCheckIncome;
    @BindView(R.id.rv_amount)
    RecyclerView rvAmount;
    @BindView(R.id.ll_cash_out_to)
    LinearLayout llCashOutTo;
    @BindView(R.id.ll_account_balance)
    LinearLayout llAccountBalance;
    @BindView(R.id.ll_brokerage_balance)
    LinearLayout llBrokerageBalance;


    /**
     * -1 means no withdrawal method is chosen; otherwise it holds the MsgKey constant of the
     * highlighted tile and is sent as "pay_type" in the withdraw request.
     */
    int pay_type = -1;
    /**
     * Null until a pay-type response has been parsed. isRealName, the tile clicks and
     * getMoneyLogic all depend on it, and a response whose pay_type is null sets it back to null.
     */
    PayTypeStatusModel.DataBean.PayTypeBean payTypeBean;
    AmountAdapter amountAdapter;
    /**
     * Amount string of the selected grid tile; null or empty means nothing is chosen, and
     * TextUtils.isEmpty treats both the same way.
     */
    private String amountSelect;
    /**
     * Comes from the "withdraw_type" intent extra. At -1 neither tab is highlighted, and initData
     * skips the pay-type request.
     */
    private int balanceType = -1;
    /**
     * Filled from the pay-type response; until then the title-bar rule icon does nothing.
     */
    String withdraw_protocol_url;

    @Override
    public void initOnCreateState() {
        // A missing extra keeps -1, so no tab is highlighted and only the balance is requested.
        balanceType = getIntent().getIntExtra("withdraw_type", -1);
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) (titleBar.findViewById(R.id.back))).setText(R.string.yue_tixian);
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onTitleBarClick(int id) {
        super.onTitleBarClick(id);
        switch (id) {
            case R.id.right_icon1:
                // Guards the time before the pay-type response arrives, and responses that carry
                // no protocol URL.
                if (!TextUtils.isEmpty(withdraw_protocol_url))
                {
                    startActivity(new Intent(CashOutActivity.this, WebActivity.class)
                            .putExtra("url", withdraw_protocol_url)
                            .putExtra("title", getString(R.string.tixianguize)));
                }
                break;
        }
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_cash_out;
    }


    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }


    @Override
    public String getPosName() {
        return "withdraw_page";
    }

    @Override
    public void initView(View view) {
        // Only the tab look is set here; the matching pay-type request comes from initData in
        // onResume. Values other than 1 or 2 leave both tabs as the layout draws them.
        switch (balanceType) {
            case 1:
                switchAccountBalanceView();
                break;
            case 2:
                switchBrokerageBalanceView();
                break;
        }

        // The amount tiles are laid out three per row.
        rvAmount.setLayoutManager(new GridLayoutManager(this, 3));
        amountAdapter = new AmountAdapter(this, R.layout.item_amount);
        rvAmount.setAdapter(amountAdapter);
        amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PayTypeStatusModel.DataBean.AmountListBean> listBeans = adapter.getData();

                PayTypeStatusModel.DataBean.AmountListBean amountListBean = listBeans.get(position);
                // Taps on tiles not flagged isover_balance are ignored. Clearing every flag before
                // setting one keeps a single selection: tapping the third tile after the first
                // clears both, sets the third, and amountSelect takes the third tile's amount.
                if (amountListBean.isover_balance()) {
                    for (PayTypeStatusModel.DataBean.AmountListBean bean : listBeans) {
                        bean.setSelect(false);
                    }
                    amountListBean.setSelect(true);
                    amountSelect = amountListBean.getAmount();
                    // A full refresh is used because two items change state, the old selection and
                    // the new one.
                    amountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResponseError(int requestType, int statusCode, String result, @NonNull Bundle table) {
        super.onResponseError(requestType, statusCode, result, table);
        // Only failed withdraw requests (type 50) show the server "message". A body that is not
        // JSON is logged instead of shown.
        if (requestType == 50) {
            try {
                show(new JSONObject(result).optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogProvider.print(result);
            }
        }
    }

    @Override
    public void onJsonSuccess(@NonNull JSONObject json, int requestType, @NonNull Bundle table) {
        super.onJsonSuccess(json, requestType, table);
        JSONObject data = json.optJSONObject("data");
        String message = json.optString("message");
        // A response with no "data" object is dropped for every request type, including a withdraw
        // reply.
        if (data == null) return;

        switch (requestType) {
            case 2:
                // The field shown follows the tab that is active when the reply arrives. With
                // balanceType -1 the text stays "0.00".
                String money = "0.00";
                switch (balanceType) {
                    case 1:
                        money = data.optString("balance");
                        break;
                    case 2:
                        money = data.optString("invited_balance");
                        break;
                }
                textMoney.setText(money);
                break;
            case 50:
                try {
                    // When error_code is 0 the message is shown and both requests are reloaded, so
                    // the balance and tiles reflect the withdrawal. Any other code shows the
                    // message and closes the screen. A missing error_code throws, is caught, and
                    // nothing else happens.
                    if (json.getInt("error_code") == 0) {
                        data.optString("h5_url");
                        show(message);
                        initData();
                    } else {
                        show(message);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestType, byte[] bytes, @NonNull Bundle table) {
        super.onResponseSuccess(requestType, bytes, table);
        switch (requestType) {
            case Constants.RequestId.get_pay_type_status:
                String json = new String(bytes);
                // An empty body leaves the current tiles and selection as they are.
                if (TextUtils.isEmpty(json)) return;

                try {
                    PayTypeStatusModel payTypeStatusModel = GsonUtils.fromJson(json, PayTypeStatusModel.class);
                    payTypeBean = payTypeStatusModel.getData().getPay_type();
                    // payTypeBean is assigned before this check, so a reply without pay_type
                    // leaves the old tiles drawn, while later clicks behave as if nothing had been
                    // loaded.
                    if (payTypeBean != null) {
                        if(payTypeStatusModel.getData().getWetax_h5().isIs_realname())
                        weTaxH5Url = payTypeStatusModel.getData().getWetax_h5().getH5_url();
                        withdraw_protocol_url = payTypeStatusModel.getData().getWithdraw_protocol_url();
                        // The "cash out to" block is revealed on the first usable reply, if it is
                        // still invisible.
                        if (llCashOutTo.getVisibility() == View.INVISIBLE)
                            llCashOutTo.setVisibility(View.VISIBLE);
                        // payTypeBean is already assigned, which setGetMoneyText needs for
                        // isRealName(). The tiles are redrawn unselected, so the chosen method
                        // and amount are cleared with them.
                        pay_type = -1;
                        initSelect();
                        initPayView(payTypeBean);
                        setGetMoneyText();
                        // Replaces the whole grid. Each tile's selected flag comes from the new
                        // data, while amountSelect was cleared above.
                        amountAdapter.setNewData(payTypeStatusModel.getData().getAmount_list());
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, for example after the Alipay, bank card or
        // real-name screens, so the tiles pick up a new binding.
        initData();

    }

    /**
     * Clears the chosen amount so that switching balance tabs or reloading the tiles forces a new
     * pick.
     */
    private void initSelect() {
        amountSelect = "";
    }

    private void initData() {
        // With -1 only the balance is fetched, so payTypeBean stays null and the withdraw button
        // shows the load hint until a tab is tapped.
        if (balanceType != -1) {
            getPayTypeStatus(balanceType);
        }
        getBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // CashOutActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @OnClick({R.id.ll_account_balance, R.id.ll_brokerage_balance, R.id.tiv_we_chart, R.id.tiv_ali_pay, R.id.tiv_card, R.id.text_tixian, R.id.tv_check_income})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_account_balance:
                // switchAccountBalance updates balanceType before getBalance is sent, so the reply
                // is read with the new tab's field. The balance is refetched even when the tab did
                // not change, and the chosen amount is dropped.
                switchAccountBalance();
                getBalance();
                initSelect();
                break;
            case R.id.ll_brokerage_balance:
                switchBrokerageBalance();
                getBalance();
                initSelect();
                break;
            case R.id.tiv_we_chart:
            case R.id.tiv_ali_pay:
            case R.id.tiv_card:
                // Method taps are ignored until pay-type data has been loaded.
                if (payTypeBean != null)
                    initSelect(view.getId(), payTypeBean);
                break;
            case R.id.text_tixian:
                getMoneyLogic();
                break;
            case R.id.tv_check_income:
                if(!TextUtils.isEmpty(weTaxH5Url)) {
                }
                break;
        }
    }

    private void switchAccountBalance() {
        // Returning early avoids a refetch when this tab is already active. The request carries
        // its type explicitly, so balanceType can be updated afterwards.
        if (balanceType == 1) return;
        getPayTypeStatus(1);
        balanceType = 1;
        switchAccountBalanceView();
    }

    private void switchAccountBalanceView() {
        // The active tab gets the white background and dark text; the other tab gets the grey
        // background and light text.
        llAccountBalance.setBackgroundResource(R.drawable.bg_white_left_top_3);
        tvAccountBalance.setTextColor(getResources().getColor(R.color.word_56));
        llBrokerageBalance.setBackgroundResource(R.drawable.bg_f7_right_top_3);
        tvBrokerageBalance.setTextColor(getResources().getColor(R.color.word_b1));
    }

    private void switchBrokerageBalance() {
        if (balanceType == 2) return;
        getPayTypeStatus(2);
        balanceType = 2;
        switchBrokerageBalanceView();
    }

    private void switchBrokerageBalanceView() {
        llBrokerageBalance.setBackgroundResource(R.drawable.bg_white_left_top_3);
        tvBrokerageBalance.setTextColor(getResources().getColor(R.color.word_56));
        llAccountBalance.setBackgroundResource(R.drawable.bg_f7_right_top_3);
        tvAccountBalance.setTextColor(getResources().getColor(R.color.word_b1));
    }

    /**
     * Each tile is redrawn from its support and bind flags. Because onResponseSuccess resets
     * pay_type to -1 first, every load tries to preselect Alipay. If Alipay is unsupported or
     * unbound, pay_type stays -1 and the user must tap another tile.
     */
    private void initPayView(PayTypeStatusModel.DataBean.PayTypeBean payTypeBean) {
        setTivCard(payTypeBean.getBank());
        setTivWeChart(payTypeBean.getWechat());
        setTivAliPay(payTypeBean.getAlipay());
        /**
         * 默认选择支付宝
         */
        if (pay_type == -1 || pay_type == MsgKey.PAY_TYPE_ALI_PAY) {
            if (payTypeBean.getAlipay().isSupport() && payTypeBean.getAlipay().isbanded()) {
                initSelect(payTypeBean);
                pay_type = MsgKey.PAY_TYPE_ALI_PAY;
                tivAliPay.setTextBackGround(R.drawable.bg_deep_blue_gradation_3);
                tivAliPay.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }

    private void initSelect(PayTypeStatusModel.DataBean.PayTypeBean payTypeBean) {


        // A tile returns to its plain outlined look only when it is real-named, supported and
        // bound. Other tiles keep the grey or "go binding" look from setTivCard, setTivAliPay and
        // setTivWeChart.
        if (payTypeBean.getBank().isRealname() && payTypeBean.getBank().isSupport() && payTypeBean.getBank().isbanded()) {
            tivCard.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivCard.setTextColor(getResources().getColor(R.color.word_37));
        }
        if (payTypeBean.getAlipay().isRealname() && payTypeBean.getAlipay().isSupport() && payTypeBean.getAlipay().isbanded()) {
            tivAliPay.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivAliPay.setTextColor(getResources().getColor(R.color.word_ali_pay));
        }
        if (payTypeBean.getWechat().isRealname() && payTypeBean.getWechat().isSupport() && payTypeBean.getWechat().isbanded()) {
            tivWeChart.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivWeChart.setTextColor(getResources().getColor(R.color.word_we_chat));
        }
    }

    /**
     * A supported and bound tile becomes the only highlighted one and sets pay_type. A supported
     * but unbound Alipay or bank tile opens its binding screen instead. Unsupported tiles and an
     * unbound WeChat tile leave pay_type unchanged.
     */
    private void initSelect(int viewId, @NonNull PayTypeStatusModel.DataBean.PayTypeBean payTypeBean) {
        switch (viewId) {
            case R.id.tiv_we_chart:
                if (payTypeBean.getWechat().isSupport() && payTypeBean.getWechat().isbanded()) {
                    initSelect(payTypeBean);
                    pay_type = MsgKey.PAY_TYPE_WE_CHAT;
                    tivWeChart.setTextBackGround(R.drawable.bg_deep_blue_gradation_3);
                    tivWeChart.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.tiv_ali_pay:
                if (payTypeBean.getAlipay().isSupport() && payTypeBean.getAlipay().isbanded()) {
                    initSelect(payTypeBean);
                    pay_type = MsgKey.PAY_TYPE_ALI_PAY;
                    tivAliPay.setTextBackGround(R.drawable.bg_deep_blue_gradation_3);
                    tivAliPay.setTextColor(getResources().getColor(R.color.white));
                } else if (payTypeBean.getAlipay().isSupport() && !payTypeBean.getAlipay().isbanded()) {
                    startActivity(new Intent(this, ALiPayBingActivity.class));
                }
                break;
            case R.id.tiv_card:
                if (payTypeBean.getBank().isSupport() && payTypeBean.getBank().isbanded()) {
                    initSelect(payTypeBean);
                    pay_type = MsgKey.PAY_TYPE_BANK;
                    tivCard.setTextBackGround(R.drawable.bg_deep_blue_gradation_3);
                    tivCard.setTextColor(getResources().getColor(R.color.white));
                } else if (payTypeBean.getBank().isSupport() && !payTypeBean.getBank().isbanded()) {
                    startActivity(new Intent(this, BankCardActivity.class));
                }
                break;
        }

    }

    /**
     * A supported method gets the coloured icon and outline, with a "go binding" tag while it is
     * unbound; an unsupported method is greyed out with no tag.
     */
    private void setTivWeChart(PayTypeStatusModel.DataBean.PayTypeBean.WechatBean wechatBean) {
        if (wechatBean.isSupport()) {
            tivWeChart.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivWeChart.setIcon(R.mipmap.ic_wechat);
            tivWeChart.setTextColor(getResources().getColor(R.color.word_we_chat));
            if (!wechatBean.isbanded()) {
                tivWeChart.setTag(getString(R.string.go_binding));
            } else {
                tivWeChart.setTag("");
            }
        } else {
            tivWeChart.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            tivWeChart.setTag("");
            tivWeChart.setTextBackGround(R.drawable.bg_f5_stroke_3);
            tivWeChart.setIcon(R.mipmap.ic_wechat_grey);
        }
    }


    /**
     * Same drawing rules as setTivWeChart, using the Alipay icon and colour.
     */
    private void setTivAliPay(PayTypeStatusModel.DataBean.PayTypeBean.AlipayBean alipayBean) {
        if (alipayBean.isSupport()) {
            tivAliPay.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivAliPay.setIcon(R.mipmap.ic_ali_pay);
            tivAliPay.setTextColor(getResources().getColor(R.color.word_ali_pay));
            if (!alipayBean.isbanded()) {
                tivAliPay.setTag(getString(R.string.go_binding));
            } else {
                tivAliPay.setTag("");
            }
        } else {
            tivAliPay.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            tivAliPay.setTag("");
            tivAliPay.setTextBackGround(R.drawable.bg_f5_stroke_3);
            tivAliPay.setIcon(R.mipmap.ic_ali_pay_grey);
        }
    }


    /**
     * Same drawing rules as setTivWeChart, using the card icon and colour.
     */
    private void setTivCard(PayTypeStatusModel.DataBean.PayTypeBean.BankBean bankBean) {
        if (bankBean.isSupport()) {
            tivCard.setTextBackGround(R.drawable.bg_white_stroke_3);
            tivCard.setIcon(R.mipmap.ic_card);
            tivCard.setTextColor(getResources().getColor(R.color.word_37));
            if (!bankBean.isbanded()) {
                tivCard.setTag(getString(R.string.go_binding));
            } else {
                tivCard.setTag("");
            }
        } else {
            tivCard.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            tivCard.setTag("");
            tivCard.setTextBackGround(R.drawable.bg_f5_stroke_3);
            tivCard.setIcon(R.mipmap.ic_card_grey);
        }
    }



    //根据余额类型，获取提现信息
    private void getPayTypeStatus(int withdraw_type) {

        // The reply comes back under Constants.RequestId.get_pay_type_status and is read in
        // onResponseSuccess.
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("account_id", AppModel.getAppModel().getAccountId());
        table.put("withdraw_type", withdraw_type);
        RequestUtil.postParams(this, Constants.RequestId.get_pay_type_status, "get_pay_type_status", table);
    }

    //获取当前余额
    private void getBalance() {
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("account_id", AppModel.getAppModel().getAccountId());
        // Request id 2 is the one matched in onJsonSuccess to set textMoney.
        RequestUtil.get(this, 2, "get_withdraw_amounts", table);
    }


    private void getMoneyLogic() {
        // Checks run in order: data loaded, real name, method chosen, amount chosen. For example,
        // a real-named user with pay_type -1 gets the choose-method prompt and nothing is sent.
        if (payTypeBean == null) {
            show(getResources().getString(R.string.get_pay_type_status_hint));
        } else {

            if (isRealName()) {
                if (pay_type == -1) {
                    show(getResources().getString(R.string.choose_cas_out_type));
                    return;
                }
                if (TextUtils.isEmpty(amountSelect)) {
                    show(getResources().getString(R.string.choose_money));
                    return;
                }
                Hashtable<String, Object> table = new Hashtable<>();
                table.put("account_id", AppModel.getAppModel().getAccountId());
                table.put("pay_type", pay_type);
                table.put("money", amountSelect);
                // payTypeBean is non-null only after getPayTypeStatus ran with a tab value, so
                // balanceType is 1 or 2 here.
                table.put("withdraw_type", balanceType);
                RequestUtil.postParams(this, 50, "withdraw_money", table);

            } else {
                // When the user returns, onResume reloads the data, so the real-name state is read
                // again.
                startActivity(new Intent(this, RealNameActivity.class));
            }
        }
    }

    private void setGetMoneyText() {
        // Only the button label differs between the two branches; the check-income view is hidden
        // in both.
        if (isRealName()) {
            textTixian.setText(getString(R.string.cash_out));
            tvCheckIncome.setVisibility(View.GONE);
        } else {
            textTixian.setText(getString(R.string.real_name_hint));
            tvCheckIncome.setVisibility(View.GONE);
        }
    }

    /**
     * Counts as real-named if any one of the three methods reports it. Callers must ensure
     * payTypeBean is non-null.
     */
    private boolean isRealName() {
        return payTypeBean.getWechat().isRealname() || payTypeBean.getAlipay().isRealname() || payTypeBean.getBank().isRealname();
    }

    /**
     * Passes the URL under the "h5_url" extra to H5WebActivity.
     */
    private void goTax(String h5_url) {
        Intent intent = new Intent(this, H5WebActivity.class);
        intent.putExtra("h5_url", h5_url);
        startActivity(intent);
    }
}

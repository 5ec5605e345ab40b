/*
 * Shows the user's wallet: two balances, two buttons that open the cash-out screen with a withdraw
 * type, and one list that a radio group switches between income rows and withdrawal records. Each
 * resume sends two GET requests, tagged with request codes 1 and 3. onJsonSuccess parses each
 * grouped JSON response into a list of beans and replaces the data of the matching adapter. Both
 * adapters share one row layout and one item decoration, which reads the isFirstDay flag of the
 * current adapter's rows to reserve a top gap with a date badge, or to draw a thin separator
 * otherwise.
 */
package com.evnoto.fortune_app.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.CashOutActivity;
import com.evnoto.fortune_app.adapter.MyAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.constant.MsgKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.bean.Data;
import com.evnoto.fortune_app.model.bean.Recorder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletFragment extends BaseFragment {

    private RecyclerView recyclerView;


    /**
     * Income adapter: turns each Data row's money_type into a pair of labels (income type and how
     * it was obtained), then fills in the time and the amount.
     */
    MyAdapter<Data> adapter = new MyAdapter<Data>() {

        @Override
        public void bindBean(ViewHodler holder, Data bean) {
            // Only group_bonus sets this, and it turns both labels color_ff6060.
            boolean highlight = false;//颜色
            // These defaults stay when money_type is null or matches no branch, because
            // TextUtils.equals is null-safe and just returns false.
            String shouru_leixing = "佣金";
            String leixing = "分享获得";
            if (TextUtils.equals(bean.money_type, "bonus")) {
                // For bonus rows, step_count is formatted into both string resources instead of a
                // fixed label.
                shouru_leixing = getString(R.string.buhongbao, bean.step_count);
                leixing = getString(R.string.shijibushu, bean.step_count);
            } else if (TextUtils.equals(bean.money_type, "red_packet")) {
                shouru_leixing = "分享佣金";
                leixing = "分享获得";
            } else if (TextUtils.equals(bean.money_type, "invited_bonus")) {
                shouru_leixing = "邀请佣金";
                leixing = "邀请获得";
            } else if (TextUtils.equals(bean.money_type, "grab_bonus")) {
                shouru_leixing = "偷取佣金";
                leixing = "偷取获得";
            } else if (TextUtils.equals(bean.money_type, "grabed_bonus")) {
                shouru_leixing = "被偷佣金";
                leixing = "被偷取";
            } else if (TextUtils.equals(bean.money_type, "sign_bonus")) {
                shouru_leixing = "签到佣金";
                leixing = "签到获得";
            } else if (TextUtils.equals(bean.money_type, "group_bonus")) {
                shouru_leixing = "群主佣金";
                leixing = "群主奖励";
                highlight = true;
            } else if (TextUtils.equals(bean.money_type, "member_bonus")) {
                shouru_leixing = "新人奖励";
                leixing = "邀请获得";
            }

            if (!highlight) {
                holder.setText(R.id.text_stepcount, shouru_leixing)
                        .setText(R.id.text_readlStep, leixing);
            } else {
                holder.setText_and_color(R.id.text_stepcount, shouru_leixing, ContextCompat.getColor(getAttachActivity().getApplicationContext(), R.color.color_ff6060))
                        .setText_and_color(R.id.text_readlStep, leixing, ContextCompat.getColor(getAttachActivity().getApplicationContext(), R.color.color_ff6060));
            }

            // The time and the amount are set for every row, and the amount always uses
            // color_2dc493 whatever the type.
            holder.setText(R.id.text_time, bean.created_at)
                    .setText_and_color(R.id.text_m, getString(R.string.shouru_yuan, bean.money), ContextCompat.getColor(getAttachActivity().getApplicationContext(), R.color.color_2dc493));
        }

        @Override
        public int getItemViewLayoutId(Data data) {
            return R.layout.item_mypacket_shouru;
        }

        @Override
        public boolean isItemSame(Data oldData, Data newData) {
            return false;
        }

        @Override
        public boolean isContentSame(Data oldData, Data newData) {
            return false;
        }
    };

    /**
     * Both cash-out rows open the same activity and differ only in the "withdraw_type" extra,
     * which carries one of the two MsgKey withdraw types.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.relative_tixian:
                    startActivity(new Intent(view.getContext(),CashOutActivity.class).putExtra("withdraw_type",MsgKey.WITHDRAW_TYPE_SENT));
                    break;
                case R.id.relative_tixian2:
                    startActivity(new Intent(view.getContext(),CashOutActivity.class).putExtra("withdraw_type",MsgKey.WITHDRAW_TYPE_INVITATION));
                    break;
            }
        }
    };

    /**
     * Withdrawal adapter: every record is labelled as a successful cash-out, with its amount in
     * color_ff6060 and the same row layout as incomes.
     */
    private MyAdapter<Recorder> recorderAdapter = new MyAdapter<Recorder>() {

        @Override
        public void bindBean(ViewHodler holder, Recorder bean) {
            //提现
            holder.setText(R.id.text_stepcount, getString(R.string.yue_tixian_yuan, bean.money))
                    .setText(R.id.text_readlStep, getString(R.string.cash_out_success))
                    .setText(R.id.text_time, bean.created_at)
                    .setText_and_color(R.id.text_m, getString(R.string.tixian_yuan, bean.money), ContextCompat.getColor(getAttachActivity().getApplicationContext(), R.color.color_ff6060));
        }

        @Override
        public int getItemViewLayoutId(Recorder recorder) {
            return R.layout.item_mypacket_shouru;
        }

        @Override
        public boolean isItemSame(Recorder oldData, Recorder newData) {
            return false;
        }

        @Override
        public boolean isContentSame(Recorder oldData, Recorder newData) {
            return false;
        }
    };

    /**
     * Shared by both adapters, so each callback first checks which adapter the RecyclerView
     * currently holds. rect is scratch space reused across calls.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        private Rect rect = new Rect();
        private Rect lineRect = new Rect();
        // Field initializers run before the block below, so tPaint copies paint's anti-alias and
        // dither flags and then gets its own text color.
        private Paint tPaint = new Paint(paint);

        {
            paint.setColor(Color.parseColor("#ECEEEF"));
            tPaint.setColor(Color.parseColor("#030303"));

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row is inset dp_20 on both sides. Only the first row of a group gets a dp_40
            // top gap, which onDrawOver later fills with the badge.
            int left = getResources().getDimensionPixelOffset(R.dimen.dp_20);
            int top = getResources().getDimensionPixelOffset(R.dimen.dp_40);
            outRect.left = left;
            outRect.right = left;
            outRect.bottom = 0;
            int childAdapterPosition = parent.getChildAdapterPosition(view);

            // The check is by identity. Any adapter other than the income one is read as
            // recorderAdapter, so the two lists must stay the only adapters set.
            if (parent.getAdapter() == adapter) {
                outRect.top = adapter.getData().get(childAdapterPosition).isFirstDay ? top : 0;
            } else {
                outRect.top = recorderAdapter.getData().get(childAdapterPosition).isFirstDay ? top : 0;
            }

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                rect.setEmpty();
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, rect);
                // The separator color is saved and restored here because the same paint draws the
                // separator lines in onDrawOver.
                int color = paint.getColor();
                paint.setColor(Color.WHITE);
                c.drawRect(rect, paint);
                paint.setColor(color);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dp_20);
            lineRect.setEmpty();
            tPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_13sp));
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childAdapterPosition = parent.getChildAdapterPosition(child);
                rect.setEmpty();
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, rect);
                // The line starts as a zero-height rect on the decorated top edge. Its left is
                // moved to the child's own left, so the line skips the dp_20 inset.
                lineRect.set(rect.left, rect.top, rect.right, rect.top);
                lineRect.left = child.getLeft();
                // A negative inset grows the rect. If dp1 resolves to 3px, 3/2 = 1, so the band
                // runs from top-1 to top+1.
                lineRect.inset(0, 0 - getResources().getDimensionPixelOffset(R.dimen.dp1) / 2);
                if (parent.getAdapter() == adapter) {
                    Data data = adapter.getData().get(childAdapterPosition);
                    if (!data.isFirstDay) {
                        c.drawRect(lineRect, paint);

                    } else {
                        // mutate() gives a drawable whose state is not shared with other drawables
                        // loaded from the same resource, before its bounds are set.
                        Drawable badge = ContextCompat.getDrawable(getAttachActivity().getApplicationContext(), R.drawable.shape_radius).mutate();
                        // Cutting rect to the top decoration height makes centerY the middle of
                        // the gap, not of the row. For example, top 100 with an 80px gap gives
                        // bottom 180 and centerY 140.
                        rect.bottom = rect.top + parent.getLayoutManager().getTopDecorationHeight(child);
                        int centerY = rect.centerY();
                        // The badge runs from x 0 to dp_150 and is 2×dp_13 tall, centered on the
                        // gap.
                        badge.setBounds(0, centerY - getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_150), centerY + getResources().getDimensionPixelOffset(R.dimen.dp_13));
                        badge.draw(c);
                        String text = String.valueOf(data.ymd);
                        rect.setEmpty();
                        // rect is reused to measure the text. A baseline at centerY plus half the
                        // text height roughly centers the text: with a 20px-tall date, the
                        // baseline is centerY+10.
                        tPaint.getTextBounds(text, 0, text.length(), rect);
                        c.drawText(text, paddingLeft, centerY + rect.height() * 0.5F, tPaint);
                    }

                } else {
                    // Same drawing as the income branch, but reading the Recorder rows.
                    Recorder recorder = recorderAdapter.getData().get(childAdapterPosition);
                    if (!recorder.isFirstDay) {
                        c.drawRect(lineRect, paint);

                    } else {
                        Drawable badge = ContextCompat.getDrawable(getAttachActivity().getApplicationContext(), R.drawable.shape_radius).mutate();
                        rect.bottom = rect.top + parent.getLayoutManager().getTopDecorationHeight(child);
                        int centerY = rect.centerY();
                        badge.setBounds(0, centerY - getResources().getDimensionPixelOffset(R.dimen.dp_13), getResources().getDimensionPixelOffset(R.dimen.dp_150), centerY + getResources().getDimensionPixelOffset(R.dimen.dp_13));
                        badge.draw(c);
                        String text = String.valueOf(recorder.ymd);
                        rect.setEmpty();
                        tPaint.getTextBounds(text, 0, text.length(), rect);
                        c.drawText(text, paddingLeft, centerY + rect.height() * 0.5F, tPaint);
                    }


                }
            }

        }
    };

    /**
     * Swapping the adapter also changes which data list the item decoration reads on its next
     * layout and draw.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.radio_shouru:
                    recyclerView.setAdapter(adapter);
                    break;
                case R.id.radio_tixian:
                    recyclerView.setAdapter(recorderAdapter);
                    break;
            }
        }
    };

    @Override
    public int getLayoutres() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.wodeqianbao);
    }

    @Override
    public String getPosId() {
        return "3090896110641516";
    }

    @Override
    public String getTTAdId() {
        return "938959650";
    }

    @Override
    public String getPosName() {
        return "wallet";
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.relative_tixian).setOnClickListener(clickListener);
        // Together with the non-scrolling layout manager below, the list lays out every row
        // instead of scrolling inside itself.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.findViewById(R.id.relative_tixian2).setOnClickListener(clickListener);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(itemDecoration);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(listener);
        // Setting a listener does not report the button that is already checked, so it is called
        // once by hand to attach the starting adapter. With nothing checked the id is -1, which
        // matches no case.
        listener.onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
    }

    @Override
    public void onResume() {
        super.onResume();
        getIncomes();
    }

    /**
     * Both requests share the same parameter table: account id as text, 40 rows per page, and the
     * page number from MsgKey.PAGE_INDEX.
     */
    public void getIncomes() {

        Hashtable<String, Object> parmas = new Hashtable<>();
        // Concatenating with an empty string turns whatever getAccountId returns into its text
        // form.
        String accountId = ""+AppModel.getAppModel().getAccountId();
        parmas.put("account_id", accountId);
        parmas.put("page_size", 40);
        parmas.put("page_number", MsgKey.PAGE_INDEX);

        // Codes 1 and 3 are the what values that onJsonSuccess switches on to route each response.
        RequestUtil.get(this, 1, "get_incomes", parmas);
        //请求提现记录
        RequestUtil.get(this, 3, "get_withdraw_records", parmas);

    }

    /**
     * Both responses must carry a data object holding a pagination object. If either is missing,
     * nothing on screen changes.
     */
    @Override
    public void onJsonSuccess(@NonNull JSONObject jsonObject, int what, @NonNull Bundle params) {
        super.onJsonSuccess(jsonObject, what, params);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject pagination = data.optJSONObject("pagination");
        if (pagination == null) {
            return;
        }
        switch (what) {
            case 1:

                JSONObject incomes = data.optJSONObject("incomes");
                // optString yields an empty string for a missing key. The main balance is shown
                // as-is, while the invited balance falls back to "0" when StringUtils.isNotNull
                // rejects it.
                String balance = data.optString("balance");
                String invited_balance = data.optString("invited_balance");
                TextView text_money = getView().findViewById(R.id.text_money);
                TextView text_money2 =getView().findViewById(R.id.text_money2);

                // The balances are updated before the incomes null check, so they refresh even
                // when there is no income list.
                text_money.setText(balance);
                text_money2.setText(StringUtils.isNotNull(invited_balance) ? invited_balance : "0");

                if (incomes == null) {
                    return;
                }
                ArrayList<Data> incomeRows = new ArrayList<>();
                // Each key of incomes maps to an array of rows. The key is handed to every Data in
                // its group, and the rows appear in the order the JSON keys iterate.
                Iterator<String> keys = incomes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Keys set to JSON null are skipped here, and values that are not arrays are
                    // skipped by the optJSONArray check below.
                    if (incomes.isNull(key)) {
                        continue;
                    }

                    JSONArray jsonArray = incomes.optJSONArray(key);
                    if (jsonArray == null) {
                        continue;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null) {
                            // Only index 0 is flagged isFirstDay. If that element is not an object
                            // it is skipped, so in [null, {...}] no row of the group gets a
                            // header.
                            incomeRows.add(new Data(object, pagination, key, i == 0));
                        }
                    }
                }

                // The whole list is replaced and fully refreshed, so each resume rebuilds the rows
                // instead of appending a page.
                adapter.getData().clear();
                adapter.getData().addAll(incomeRows);
                adapter.notifyDataSetChanged();

                break;
            case 3:
                // This mirrors the income parsing. There is no isNull check, but optJSONArray
                // returns null for a JSON null value, so those keys are still skipped.
                JSONObject withdraw_records = data.optJSONObject("withdraw_records");
                if (withdraw_records == null) {
                    return;
                }

                ArrayList<Recorder> recordRows = new ArrayList<>();
                Iterator<String> recordKeys = withdraw_records.keys();
                while (recordKeys.hasNext()) {
                    String key = recordKeys.next();
                    JSONArray jsonArray = withdraw_records.optJSONArray(key);
                    if (jsonArray == null) {
                        continue;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (object != null) {
                            LogProvider.print(key, object);
                            recordRows.add(new Recorder(object, pagination, key, i == 0));
                        }

                    }
                }
                recorderAdapter.getData().clear();
                recorderAdapter.getData().addAll(recordRows);
                recorderAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Only the base class handles errors, so rows from the last successful load stay on screen.
     */
    @Override
    public void onResponseError(int what, int resultCode, String exception, @NonNull Bundle params) {
        super.onResponseError(what, resultCode, exception, params);

    }


    /**
     * This and the overrides below are left empty; the wallet does its requests in onResume
     * instead.
     */
    @Override
    public void doFirstRequest() {

    }

    @Override
    public void shouldShowDialog(boolean isStart, @NonNull Map<Integer, Boolean> hash, @NonNull Integer what) {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void onBoundsChange(@NonNull Rect oldBounds, @NonNull Rect newBounds) {

    }

}

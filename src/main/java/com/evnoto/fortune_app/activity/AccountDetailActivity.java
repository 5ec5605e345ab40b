/*
 * Shows an account's history as two lists, income entries and withdrawal records, in one
 * RecyclerView whose adapter is swapped by a radio group added to the title bar. initView sends
 * two GET requests with the same paging parameters. onJsonSuccess tells the replies apart by
 * request code, flattens each key-grouped JSON object into a flat list with the first element
 * under each key flagged, and replaces the matching adapter's data. A single item decoration reads
 * that flag from whichever adapter is attached, reserving a top band with a date pill for flagged
 * rows and drawing a thin divider above the rest.
 */
package com.evnoto.fortune_app.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.MyAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.MsgKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.bean.Data;
import com.evnoto.fortune_app.model.bean.Recorder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户明细
 */
public class AccountDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void initView(View saveInstanceView) {
        // The casts fix the layout shape: the root must sit directly in a ScrollView and carry a
        // PaintDrawable background, or a ClassCastException is thrown. Both are painted the same
        // gray, so the white rows stand out against it.
        saveInstanceView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((ScrollView)saveInstanceView.getParent()).setBackgroundColor(ContextCompat.getColor(AccountDetailActivity.this,R.color.color_f1f1f1));
        PaintDrawable background = (PaintDrawable) saveInstanceView.getBackground();
        background.getPaint().setColor(ContextCompat.getColor(AccountDetailActivity.this,R.color.color_f1f1f1));

        // Hashtable rejects null values, so put throws NullPointerException if the account id is
        // null; the same map is reused for both requests below.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("page_size", 50);
        params.put("page_number", MsgKey.PAGE_INDEX);
        // Request codes 1 and 3 are the values onJsonSuccess switches on; only the page given by
        // MsgKey.PAGE_INDEX, up to 50 rows, is fetched here.
        RequestUtil.get(AccountDetailActivity.this, 1, "get_incomes", params);
        RequestUtil.get(this, 3, "get_withdraw_records", params);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AccountDetailActivity.this));
        recyclerView.addItemDecoration(dateHeaderDecoration);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onJsonSuccess(@NonNull JSONObject json, int request_code, @NonNull Bundle bundle) {
        // A reply lacking data or pagination returns before either branch and leaves the current
        // lists untouched; pagination is needed because it is passed into every Data and Recorder.
        super.onJsonSuccess(json, request_code, bundle);
        JSONObject data = json.optJSONObject("data");
        if (data == null) return;
        JSONObject pagination = data.optJSONObject("pagination");
        if (pagination == null) return;
        switch (request_code) {
            case 1:
                //获取步步赚收入
                JSONObject incomes = data.optJSONObject("incomes");
                if (incomes == null) return;
                List<Data> datas = new ArrayList<>();
                // Each key names a group whose value is an array, and i == 0 marks only the first
                // element of each group. For example, {"k1":[a,b],"k2":[c]} becomes [a (first), b,
                // c (first)], so a and c get the date header.
                Iterator<String> keys = incomes.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (incomes.isNull(next)) continue;
                    JSONArray jsonArray = incomes.optJSONArray(next);
                    if (jsonArray == null) continue;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) continue;
                        datas.add(new Data(jsonObject,pagination,next,i ==0));
                    }
                }
                // The whole list is replaced, not appended, so an empty incomes object clears it;
                // notifyDataSetChanged rebinds every row and re-runs the decoration offsets.
                adapter.getData().clear();
                adapter.getData().addAll(datas);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                //获取提现收入
                JSONObject withdraw_records = data.optJSONObject("withdraw_records");
                if (withdraw_records == null) return;
                List<Recorder>  recorder = new ArrayList<>();
                Iterator<String> recorder_keys = withdraw_records.keys();
                while (recorder_keys.hasNext()) {
                    String next = recorder_keys.next();
                    // optJSONArray returns null for a JSON null or any non-array value, so such
                    // keys are skipped just as in the income branch.
                    JSONArray jsonArray = withdraw_records.optJSONArray(next);
                    if (jsonArray == null) continue;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) continue;
                        LogProvider.print(next,jsonObject);
                        recorder.add(new Recorder(jsonObject,pagination,next,i ==0));

                    }
                }
                // This adapter is updated even while the income adapter is attached; the records
                // appear once the withdrawal button attaches it.
                recorderAdapter.getData().clear();
                recorderAdapter.getData().addAll(recorder);
                recorderAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void doFirstRequest() {

    }

    MyAdapter<Data> adapter = new MyAdapter<Data>() {
        @Override
        public int getItemViewLayoutId(Data data) {
            return R.layout.item_mypacket_shouru;
        }

        @Override
        public void bindBean(ViewHodler holder, Data data) {
            // money_type picks the row's two labels. "bonus" formats both with step_count, four
            // other known types get fixed labels, and any other value, including null
            // (TextUtils.equals accepts null), falls back to a generic pair.
            String buhongbao1 ,buhongbao2;

            if (TextUtils.equals(data.money_type, "bonus")) {
                buhongbao1=getString(R.string.buhongbao,data.step_count);
                buhongbao2=getString(R.string.shijibushu,data.step_count);
            }else if (TextUtils.equals(data.money_type, "red_packet")){
                buhongbao1=("分享佣金");
                buhongbao2=("分享获得");
            }else if (TextUtils.equals(data.money_type, "invited_bonus")){
                buhongbao1=("邀请佣金");
                buhongbao2=("邀请获得");
            }  else if (TextUtils.equals(data.money_type, "grab_bonus")){
                buhongbao1=("偷取佣金");
                buhongbao2=("偷取获得");
            }else if (TextUtils.equals(data.money_type, "sign_bonus")) {
                buhongbao1=("签到佣金");
                buhongbao2=("签到获得");
            }else {
                buhongbao1=("佣金");
                buhongbao2=("分享获得");
            }

            // The amount goes through shouru_yuan and is tinted color_2dc493, which sets it apart
            // from withdrawal rows, tinted color_ff6060.
            holder
                    .setText(R.id.text_stepcount,buhongbao1)
                    .setText(R.id.text_readlStep,buhongbao2)
                    .setText(R.id.text_time,data.created_at)
                    .setText_and_color(R.id.text_m, getString(R.string.shouru_yuan,data.money), ContextCompat.getColor(getApplicationContext(),R.color.color_2dc493));
        }

        @Override
        public boolean isItemSame(Data oldItem, Data newItem) {
            return false;
        }

        @Override
        public boolean isContentSame(Data oldItem, Data newItem) {
            return false;
        }
    };

    //提现记录
    private MyAdapter<Recorder> recorderAdapter = new MyAdapter<Recorder>() {
        @Override
        public int getItemViewLayoutId(Recorder recorder) {
            return R.layout.item_mypacket_shouru;
        }

        @Override
        public void bindBean(ViewHodler holder, Recorder recorder) {
            // Withdrawal rows reuse the income row layout; the second line shows the nickname from
            // sharedPreferences, or an empty value when none is saved.
            holder
                    .setText(R.id.text_stepcount,getString(R.string.yue_tixian_yuan,recorder.money))
                    .setText(R.id.text_readlStep,getString(R.string.daozhang_zhanghu,sharedPreferences.getString("nickname","")))
                    .setText(R.id.text_time,recorder.created_at)
                    .setText_and_color(R.id.text_m, getString(R.string.tixian_yuan,recorder.money), ContextCompat.getColor(getApplicationContext(), R.color.color_ff6060));
        }

        @Override
        public boolean isItemSame(Recorder oldItem, Recorder newItem) {
            return false;
        }

        @Override
        public boolean isContentSame(Recorder oldItem, Recorder newItem) {
            return false;
        }

    };
    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getPosName() {
        return "wallet";
    }

    /**
     * After super.onCreate, the layout-fullscreen and stable flags let the content, including the
     * black title bar, extend under the status bar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // Clearing FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and adding FLAG_TRANSLUCENT_STATUS makes the
        // system draw a translucent status bar instead of a solid one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public int getLayoutres() {
        return R.layout.zhanghu;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setCardBackgroundColor(Color.BLACK);
        TextView back = titleBar.findViewById(R.id.back);
        back.setTextColor(Color.WHITE);
        back.setText(R.string.zhanghu_mingxi);
        // mutate() gives this drawable its own state, so the white tint does not spread to other
        // users of the resource. Index 0 is the left drawable, so the back view must have one or
        // this throws NullPointerException.
        Drawable drawable = back.getCompoundDrawables()[0].mutate();
        DrawableCompat.setTint(drawable,Color.WHITE);
        back.setCompoundDrawables(drawable,null,null,null);
        // With attachToRoot false, inflate returns the RadioGroup itself, which the cast needs,
        // while titleBar still supplies layout params; addView then attaches it.
        final RadioGroup inflate = (RadioGroup) getLayoutInflater().inflate(R.layout.title_inflate_zhanghumx, titleBar, false);
        inflate.setOnCheckedChangeListener(listener);
        titleBar.addView(inflate);
        // A button checked in XML does not call a listener set afterwards, so the first selection
        // is replayed by hand on a later main-thread message; the listener uses recyclerView,
        // which initView assigns. A checked id of -1 matches no case and attaches no adapter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckedChanged(inflate,inflate.getCheckedRadioButtonId());
            }
        });
    }
    /**
     * Every row gets 20dp side margins and a white background. A group's first row gets a 40dp top
     * band with a date pill, and every other row a thin divider on its top edge.
     */
    private RecyclerView.ItemDecoration dateHeaderDecoration = new RecyclerView.ItemDecoration() {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        private Rect rect = new Rect();
        private Rect path = new Rect();
        private Paint tPaint = new Paint(paint);
        {
            paint.setColor(Color.parseColor("#ECEEEF"));
            tPaint.setColor(Color.parseColor("#030303"));
            // Field initializers run while the activity is being constructed, before its context
            // is attached, so getResources() would fail here; the text size is set on a later
            // main-thread message instead.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_13sp));
                }
            });
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int h_left = getResources().getDimensionPixelOffset(R.dimen.dp_20);
            int top = getResources().getDimensionPixelOffset(R.dimen.dp_40);
            outRect.left=h_left;
            outRect.right=h_left;
            outRect.bottom=0;
            // Example: with rows [a (first), b, c (first)], a and c get the 40dp top offset and b
            // gets none. Any adapter other than the income one is read as the withdrawal adapter.
            int position= parent.getChildAdapterPosition(view);
            if(parent.getAdapter()==adapter){
                outRect.top=adapter.getData().get(position).isFirstDay?top:0;
            }else {
                outRect.top=recorderAdapter.getData().get(position).isFirstDay?top:0;
            }
        }
         @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
             super.onDraw(c, parent, state);
             // Fills each child's decorated bounds, which include the offsets above, with white
             // beneath the row, so the header band and side margins show white over the gray
             // background.
             for (int i=0;i<parent.getChildCount();i++){
                 View child = parent.getChildAt(i);
                 int childAdapterPosition = parent.getChildAdapterPosition(child);
                 rect.setEmpty();
                 parent.getLayoutManager().getDecoratedBoundsWithMargins(child,rect);
                 // The color is saved and restored because onDrawOver draws dividers with this
                 // same paint.
                 int paintcolor = paint.getColor();
                 paint.setColor(Color.WHITE);
                 c.drawRect(rect,paint);
                 paint.setColor(paintcolor);
             }
        }
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            int h_left = getResources().getDimensionPixelOffset(R.dimen.dp_20);
            path.setEmpty();
            for (int i=0;i<parent.getChildCount();i++){
                View child = parent.getChildAt(i);
                int childAdapterPosition = parent.getChildAdapterPosition(child);
                rect.setEmpty();
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child,rect);
                // Builds a zero-height line on the top edge of the decorated bounds, starting at
                // the child's own left so the divider is indented by the 20dp margin.
                path.set(rect.left,rect.top,rect.right,rect.top);
                path.left=child.getLeft();
                // A negative inset grows the line by half of dp1 above and below, using integer
                // division. If dp1 is 3 px, 3/2 = 1, which gives a 2 px line centred on the edge.
                path.inset(0,0-(getResources().getDimensionPixelOffset(R.dimen.dp1)/2));
                if(parent.getAdapter()==adapter){
                   Data data = adapter.getData().get(childAdapterPosition);
                    if(!data.isFirstDay){
                        c.drawRect(path,paint);
                    }else {
                        Drawable mutate = ContextCompat.getDrawable(getApplicationContext(),R.drawable.shape_radius).mutate();
                        // For a first row the band is the top decoration height, the 40dp from
                        // getItemOffsets, and centerY is its middle. The pill spans x 0 to dp_150
                        // and 13dp above and below that centre.
                        rect.bottom=rect.top+parent.getLayoutManager().getTopDecorationHeight(child);
                        int centerY = rect.centerY();
                        mutate.setBounds(0, centerY -getResources().getDimensionPixelOffset(R.dimen.dp_13),getResources().getDimensionPixelOffset(R.dimen.dp_150), centerY+getResources().getDimensionPixelOffset(R.dimen.dp_13));
                        mutate.draw(c);
                        String date=String.valueOf(data.ymd);
                        rect.setEmpty();
                        // rect is reused for the text bounds. Adding half their height to centerY
                        // places the baseline so the glyphs sit roughly centred in the band,
                        // starting at the 20dp margin.
                        tPaint.getTextBounds(date,0,date.length(),rect);
                         c.drawText(date, h_left, centerY+rect.height()*0.5F, tPaint);
                    }
                 }else {
                     Recorder recorder = recorderAdapter.getData().get(childAdapterPosition);
                     if(!recorder.isFirstDay){
                          c.drawRect(path,paint);
                      }else {
                          Drawable mutate = ContextCompat.getDrawable(getApplicationContext(),R.drawable.shape_radius).mutate();
                          rect.bottom=rect.top+parent.getLayoutManager().getTopDecorationHeight(child);
                          int centerY = rect.centerY();
                          mutate.setBounds(0, centerY -getResources().getDimensionPixelOffset(R.dimen.dp_13),getResources().getDimensionPixelOffset(R.dimen.dp_150), centerY+getResources().getDimensionPixelOffset(R.dimen.dp_13));
                          mutate.draw(c);
                          String date=String.valueOf(recorder.ymd);
                          rect.setEmpty();
                          tPaint.getTextBounds(date,0,date.length(),rect);
                          c.drawText(date, h_left, centerY+rect.height()*0.5F, tPaint);
                      }
                 }
            }

        }
    };
    /**
     * Setting a new adapter makes the RecyclerView lay out again, so the shared decoration reads
     * offsets and headers from the newly attached list; other ids are ignored.
     */
    private RadioGroup.OnCheckedChangeListener listener =new RadioGroup.OnCheckedChangeListener() { //切换数据
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.radio_shouru:
                    recyclerView.setAdapter(adapter);
                    break;
                case R.id.radio_tixian:
                    recyclerView.setAdapter(recorderAdapter);
                    break;
            }
        }
    };
}

/*
 * A dialog that shows a title bar above a list of items inside a white rounded card, and sizes its
 * window to fit at most five rows. onCreate builds the views in code and tags the title and list
 * with content descriptions. setTitle, getListView and gettextHeight find them again by those
 * tags, so they work only after the dialog has been created, which super.show() does. show() then
 * measures the rows and sets the window height. Row clicks go to the listener passed in.
 */
package com.evnoto.fortune_app.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnoto.fortune_app.R;

import java.util.ArrayList;
import java.util.List;

public class ListAlert<T> extends AlertDialog {

    /**
     * Optional view whose current text marks the selected item; when null, nothing is highlighted.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private TextView temp;

    /**
     * Content descriptions used as tags to find the title and list views without view ids.
     */
    private static final String view_text = TextView.class.getSimpleName();
    private static final String view_list = ListView.class.getSimpleName();
    @SuppressWarnings("CanBeFinal")
    private CharSequence title;
    private ArrayAdapter<T> arrayAdapter;
    /**
     * Upper bound on the rows counted into the window height.
     */
    private static final int MAX_ITEM = 5;

    @SuppressWarnings("FieldCanBeLocal")
    private AdapterView.OnItemClickListener clickListener;

    public ListAlert(@NonNull Context context, @NonNull CharSequence title, @NonNull List<T> list, @Nullable TextView temp, @NonNull AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.temp = temp;
        this.title = title;
        this.clickListener = clickListener;
        // The adapter keeps its own copy of the list, so later changes to the caller's list do not
        // reach the dialog.
        arrayAdapter = new ArrayAdapter<T>(context, R.layout.item_alertlist, R.id.text_1, new ArrayList<T>(list)) {

            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                // 与temp文本相同的条目显示为蓝色，其余为灰色
                @SuppressWarnings("LocalVariableCanBeFinal") TextView name = view.findViewById(R.id.text_1);
                name.setTextColor(Color.GRAY);
                // Compared through the item's toString, which is also the text ArrayAdapter shows.
                // The colour is reset on every call because recycled rows keep their previous
                // colour.
                if (ListAlert.this.temp != null && TextUtils.equals(getItem(position).toString(), ListAlert.this.temp.getText())) {
                    name.setTextColor(Color.BLUE);
                }
                return view;
            }

        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window background is made transparent so only the rounded card shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        // getListView relies on the views that onCreate added, which super.show() has just
        // created.
        final ListView listView = getListView();

        View listItem = null;
        int listViewHeight = 0;
        int listViewType = 0;
        int max = MAX_ITEM;
        // The rows get the width the list will have: the screen less the content's side padding.
        View content = findViewById(android.R.id.content);
        // onCreate pads the content frame by a tenth of the screen width on each side, so on a
        // 1080 px wide screen the rows are measured at exactly 864 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels - content.getPaddingLeft() - content.getPaddingRight(), View.MeasureSpec.EXACTLY);
        //计算listView的高度
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            // Only the first MAX_ITEM rows add to the height, and the list scrolls to show the
            // rest.
            if (i == max) break;
            // 获得cell的type 这个i可为position
            int type = arrayAdapter.getItemViewType(i);
            // One row view is reused as convertView for each measurement, and dropped when the
            // view type changes because a row of one type cannot be reused for another.
            if (type != listViewType) {
                // 因为type不一样，cell的item view就不一样，
                // 所以在这里将convertView设置为null
                /*set view null as item view type is different*/
                listItem = null;
                listViewType = type;
            }
            listItem = arrayAdapter.getView(i, listItem, listView);

            // Rows that are not attached may have no layout params, so they get full width and
            // wrap-content for the height check below to read.
            if (listItem.getLayoutParams() == null) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, 0);
                listItem.setLayoutParams(params);
            }
            ViewGroup.LayoutParams layoutParams = listItem.getLayoutParams();
            //计算listItem的高度
            //针对listItem设置宽高的处理
            int heightSpec = 0;
            if (layoutParams.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            listItem.measure(widthSpec, heightSpec);
            listItem.forceLayout();

            //计算获得的listItem的高度
            if (i > 0) {
                // Dividers sit only between rows, so n rows add n - 1 dividers of the 1 px height
                // set in onCreate. Three 120 px rows give 3 * 120 + 2 = 362 px.
                listViewHeight += listView.getDividerHeight();
            }
            listViewHeight += listItem.getMeasuredHeight();
        }
        // The title adds its fixed 50 dp in pixels, 150 px at a density of 3, so the example above
        // reaches 512 px.
        int textHeight = gettextHeight();
        listViewHeight = listViewHeight + textHeight;
        LogUtil.log(listViewHeight, "算出来的总高度");
        // The height is the summed pixel value.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A card holding a vertical layout, with the 50 dp title on top and the list below it.
        CardView cardView = new CardView(getContext());
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setRadius(10.0f);
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(16.5f);
        tvTitle.setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(tvTitle, 3.0f);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.DKGRAY);
        // These tags are what setTitle, getListView and gettextHeight search for.
        tvTitle.setContentDescription(view_text);
        int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        rootView.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
        ListView listView = new ListView(getContext());
        listView.setContentDescription(view_list);
        ColorDrawable colorDrawable = new ColorDrawable(Color.LTGRAY);
        Drawable[] drawables = new Drawable[1];
        drawables[0] = colorDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The divider is a light gray layer inset 15 dp from both sides, drawn 1 px high by
        // setDividerHeight below.
        int dividerInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        layerDrawable.setLayerInset(0, dividerInset, 0, dividerInset, 0);
        listView.setDivider(layerDrawable);
        listView.setOnItemClickListener(clickListener);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        listView.setAdapter(arrayAdapter);
        rootView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cardView.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(cardView);
        // This side padding is what show() subtracts when measuring the row width.
        int sidePadding = getContext().getResources().getDisplayMetrics().widthPixels / 10;
        findViewById(android.R.id.content).setPadding(sidePadding, 0, sidePadding, 0);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.my_listAlertWindow_style);
        }

    }

    /**
     * Replaces all items. ArrayAdapter notifies the list by default. The adapter keeps its own copy
     * of the constructor's list, so the caller's list may be passed back here.
     */
    public void addData(@NonNull List<T> t) {
        arrayAdapter.clear();
        arrayAdapter.addAll(t);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the title view built in onCreate, not the dialog's own title. Before onCreate
        // has run no such view exists, and IllegalArgumentException is thrown.
        Window window = getWindow();
        FrameLayout frameLayout = window.findViewById(android.R.id.content);
        ArrayList<View> outViews = new ArrayList<>();
        frameLayout.findViewsWithText(outViews, view_text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (outViews.isEmpty()) {
            throw new IllegalArgumentException("呵呵");
        }
        ((TextView) outViews.get(0)).setText(title);
    }

    private int gettextHeight() {
        Window window = getWindow();
        FrameLayout frameLayout = window.findViewById(android.R.id.content);
        ArrayList<View> outViews = new ArrayList<>();
        frameLayout.findViewsWithText(outViews, view_text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (outViews.isEmpty()) {
            throw new IllegalArgumentException("呵呵");
        }
        // Returns the height set in the title's layout params, the 50 dp converted to pixels in
        // onCreate, not a measured value.
        return ((TextView) outViews.get(0)).getLayoutParams().height;
    }

    @Override
    public ListView getListView() {
        // Returns null only when the dialog has no window; if the tagged list is not found,
        // IllegalArgumentException is thrown.
        if (getWindow() == null) {
            return null;
        }
        Window window = getWindow();
        FrameLayout frameLayout = window.findViewById(android.R.id.content);
        ArrayList<View> outViews = new ArrayList<>();
        frameLayout.findViewsWithText(outViews, view_list, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (outViews.isEmpty()) {
            throw new IllegalArgumentException("呵呵");
        }
        return ((ListView) outViews.get(0));
    }

    /**
     * Left empty, so the dialog offers no keyboard shortcuts.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }


}

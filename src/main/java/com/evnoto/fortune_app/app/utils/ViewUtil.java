/*
 * Helpers that work on a view tree. One assigns a single click listener to many views. The other
 * searches a ViewGroup and all its descendants for views whose content description, or whose
 * TextView text, equals or contains a given string. The search fills a list owned by the caller,
 * clearing it first, and reports whether anything matched.
 */
package com.evnoto.fortune_app.app.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewUtil
{
    /**
     * 批量设置同一个 listener
     *
     * @param listener onClickListener
     * @param views    views
     */
    public static void setListener(View.OnClickListener listener, @NonNull View... views)
    {
        // A null listener leaves every view untouched rather than clearing its existing listener;
        // null entries in views are skipped.
        if (listener == null)
        {
            return;
        }

        for (View view : views)
        {
            if (view != null)
            {
                view.setOnClickListener(listener);
            }
        }
    }


    /**
     * 根据 contentDescription 或文本快速查找控件
     */
    public static boolean quickfindView(@NonNull ViewGroup container, @NonNull String id, boolean isText, boolean isfuzzy,
                                        @NonNull ArrayList<View> views)
    {
        views.clear();
        // 先检查容器自身
        if (!isText && !TextUtils.isEmpty(container.getContentDescription()))
        {
            String resID = String.valueOf(container.getContentDescription());
            if (isfuzzy)
            {
                if (resID.contains(id))
                {
                    views.add(container);
                }
            } else
            {
                if (TextUtils.equals(resID, id))
                {
                    views.add(container);
                }
            }
        }
        // 从布局中查找
        findViewBytext(container, id, isText, isfuzzy, views);

        // Returns true when the container or any descendant matched; the container, if it matched,
        // comes first in the list.
        return !views.isEmpty();
    }

    /**
     * 根据 text 查找 控件
     */
    private static void findViewBytext(@NonNull ViewGroup container, @NonNull String text, boolean isText, boolean isfuzzy,@NonNull ArrayList<View> views)
    {
        // 遍历子View,判断Text,进行过滤
        for (int i = 0; i < container.getChildCount(); i++)
        {
            // Children are visited depth-first, so a matching child is added before any of its own
            // matching descendants.
            final View view = container.getChildAt(i);
            if (!isText)
            {
                CharSequence contentDescription = view.getContentDescription();
                if (isfuzzy)
                {
                    if (!TextUtils.isEmpty(contentDescription) && String.valueOf(contentDescription).contains(text))
                    {
                        views.add(view);
                    }
                } else
                {
                    // Exact mode uses TextUtils.equals, so a view with no content description
                    // never matches the non-null search string.
                    if (TextUtils.equals(contentDescription, text))
                    {
                        views.add(view);
                    }
                }
            } else
            {
                // In text mode only TextView instances and their subclasses are tested; other
                // views are skipped but are still searched if they are ViewGroups.
                if (view instanceof TextView)
                {
                    final TextView textView = (TextView) view;
                    if (isfuzzy)
                    {
                        if (String.valueOf(textView.getText()).contains(text))
                        {
                            views.add(textView);
                        }
                    } else
                    {
                        if (TextUtils.equals(textView.getText(), text))
                        {
                            views.add(textView);
                        }
                    }
                }
            }
            // The search descends into every ViewGroup child in both modes, whether or not that
            // child matched.
            if (view instanceof ViewGroup)
            {
                findViewBytext((ViewGroup) view, text, isText, isfuzzy, views);
            }
        }
    }
}

/*
 * A ContentProvider whose data methods return null or zero; its work is set up in onCreate. There
 * it becomes the creating thread's uncaught exception handler, listens to a list of
 * SharedPreferences files and records the current night-mode bits. When its context is an
 * Application, it also registers for activity lifecycle and assist-data callbacks. Each created
 * FragmentActivity then gets the shared fragment callbacks registered on its support
 * FragmentManager, and they are unregistered again in onActivityDestroyed. Events are turned into
 * text through print, with the *2Str helpers formatting bundles, content values, colors and views
 * as key:value strings, and findAllViews flattening a view tree into index-path names.
 */
package com.evnoto.fortune_app.app.providers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("ALL")
public class LogProvider extends ContentProvider implements Application.ActivityLifecycleCallbacks, Application.OnProvideAssistDataListener, Thread.UncaughtExceptionHandler, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final boolean LOG_ENABLE = false;
    /**
     * Fixed strings returned by bundle2Str and content2Str in place of a listing when the input is
     * null or has no entries.
     */
    private static final String NULLCSTR = " contentvalues  is  null   ";
    private static final String NULLBSTR = " bundle  is  null  ";
    private static final String NULLCUSTR= "  cursor  is  null   ";
    private static final String EMPTYCUSORSTR= "  cursor is   empty  ";
    private static final String EMPTYBSTR = "  bundle   is   empty  ";
    private static final String EMPTYCSTR = "  contentvalues   is  empty    ";

    private static final String TAG = "LogProvider";
    /**
     * Joins index segments in view names built by serachView, and splits the two coordinate pairs
     * in the padding, margin and range strings, giving names like "2_0" and values like "4,8_4,8".
     */
    private static final String SEPARATOR = "_";
    /**
     * Handler the creating thread had before onCreate replaced it; uncaughtException forwards to
     * it so the earlier crash handling still runs. It is null only if the thread reported none.
     */
    private Thread.UncaughtExceptionHandler oldExceptionHandler;
    /**
     * Holds only the night bits of uiMode, masked with Configuration.UI_MODE_NIGHT_MASK.
     */
    private int mode;

    public LogProvider() {
    }

    public static void print(@NonNull Object... objects) {
    }

    /**
     * Only closes the cursor, and only when needClose is true and the cursor is non-null;
     * otherwise the caller keeps ownership and must close it.
     */
    public static void printCursor(@Nullable Cursor cursor, boolean needClose) {
        if( needClose && cursor != null){
            cursor.close();
        }
    }

    public static void printError(@NonNull Throwable throwable){
    }

    /**
     * Wraps the text in a NullPointerException, with a null s becoming the text "null", and hands
     * it to printError; the exception is created, never thrown.
     */
    public static void printStack(@Nullable String s){
        printError(new NullPointerException(String.valueOf(s)));
    }

    /**
     * With asHex, each channel is padded to two hex digits, so 0xFF0A0B0C gives "0xff0a0b0c"
     * rather than "0xffabc". Otherwise the result is "alpha:255  ,  red:10  ,  green:11  ,
     * blue:12".
     */
    public static String color2Str(@ColorInt int color,boolean asHex){
        // Each channel is 0..255, so toHexString gives one or two digits and one leading zero is
        // enough to pad every case below.
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        StringBuilder sb = new StringBuilder();
        String str;
        if( asHex){
            String hexAlpha = Integer.toHexString(alpha);
            if(hexAlpha.length()==1){
                hexAlpha = "0" + hexAlpha;
            }
            String hexRed = Integer.toHexString(red);
            if(hexRed.length()==1){
                hexRed = "0" + hexRed;
            }
            String hexGreen = Integer.toHexString(green);
            if(hexGreen.length()==1){
                hexGreen = "0" + hexGreen;
            }
            String hexBlue = Integer.toHexString(blue);
            if(hexBlue.length()==1){
                hexBlue = "0" + hexBlue;
            }
            sb.append("0x").append(hexAlpha).append(hexRed).append(hexGreen).append(hexBlue);
        }else{
            List<String> infos = new ArrayList<>();
            // Uri.fromParts with a null fragment renders as scheme:part, which is how each channel
            // becomes an entry such as "red:10".
            Uri uri = Uri.fromParts("alpha", String.valueOf(alpha), null);
            infos.add(uri.toString());
            uri = Uri.fromParts("red", String.valueOf(red), null);
            infos.add(uri.toString());
            uri = Uri.fromParts("green", String.valueOf(green), null);
            infos.add(uri.toString());
            uri = Uri.fromParts("blue", String.valueOf(blue), null);
            infos.add(uri.toString());
            str = TextUtils.join("  ,  ",infos);
            sb.append(str);
        }
        return String.valueOf(sb);
    }

    /**
     * Copies the pairs into a LinkedHashMap so getString gets the Map.Entry<String, Object> set it
     * expects, in the order keySet returned them. A null bundle or one without keys returns the
     * fixed text instead.
     */
    public static  String bundle2Str(@Nullable Bundle bundle){
        if( bundle == null ){
            return NULLBSTR;
        }
        if( bundle.isEmpty()){
            return EMPTYBSTR;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        Set<String> strings = bundle.keySet();
        for (String key : strings) {
            Object value = bundle.get(key);
            map.put(key, value);
        }
        return getString(map.entrySet());
    }

    /**
     * valueSet already yields the entries in the form getString takes, so they are passed through
     * unchanged.
     */
    public static  String content2Str(@Nullable ContentValues values) {
        if ( values == null ){
            return NULLCSTR;
        }
        if( values.size() == 0){
            return EMPTYCSTR;
        }
        Set<Map.Entry<String, Object>> entries = values.valueSet();
        return getString(entries);
    }

    /**
     * Writes a blank line, a start marker, one line per entry and an end marker. Each entry
     * becomes Uri.fromParts(key, value text, value class name), and Uri.decode undoes fromParts'
     * percent-encoding. So a key "count" holding 3 prints as "count:3#java.lang.Integer". A null
     * key or value is replaced with placeholder text, and a null value prints as "null".
     */
    private static String getString(@NonNull Set<Map.Entry<String, Object>> entries) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        writer.println();
        writer.println("--     start  --");
        for (Map.Entry<String, Object> entry : entries) {
            Uri uri;
            String key = entry.getKey();
            Object value = entry.getValue();
            if(key==null) {
                key = "key  null";
            }
            String className;
            if(value==null){
                className = "value  Null";
            }else{
                className = value.getClass().getName();
            }
            uri = Uri.fromParts(key, String.valueOf(value), className);
            writer.println(Uri.decode(uri.toString()));
        }
        writer.println("--      end   --");
        writer.flush();
        return String.valueOf(stringWriter);
    }

    /**
     * ContentProvider.onCreate runs on the application main thread at launch, so the exception
     * handler below is installed on the main thread. Returning true reports the provider as
     * loaded.
     */
    @Override
    public boolean onCreate() {
        { //  捕获主线程的崩溃日志
            // The existing handler is read before it is replaced, so uncaughtException can chain
            // to it; swapping the two steps would save this provider instead and lose the previous
            // handler.
            Thread currentThread = Thread.currentThread();
            oldExceptionHandler = currentThread.getUncaughtExceptionHandler();
            currentThread.setUncaughtExceptionHandler(this);
        }
        {
            // The application context is used so that the preference listeners and lifecycle
            // callbacks are tied to the process, not to a shorter-lived context.
            Context applicationContext = getContext().getApplicationContext();
            List<String> sharePreferencesNames = getSharePreferencesNames();
            for (String sharePreferencesName : sharePreferencesNames) {
                // SharedPreferences does not keep a strong reference to its listeners, so it is
                // this provider instance that keeps the registration alive.
                SharedPreferences config = applicationContext.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
                config.registerOnSharedPreferenceChangeListener(this);
            }

            // Stored so that onConfigurationChanged reports only changes in the night bits, not
            // every configuration change.
            mode = applicationContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The activity and assist callbacks are registered only when the application context
            // is an Application; otherwise no activity or fragment events reach this class.
            if (applicationContext instanceof Application) {
                Application application = (Application) applicationContext;
                application.registerActivityLifecycleCallbacks(this);
                application.registerOnProvideAssistDataListener(this);
            }
        }
        return true;
    }

    /**
     * No data is served: query, getType and insert return null, while delete and update report 0
     * affected rows.
     */
    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: a uiMode of 0x21 masked with UI_MODE_NIGHT_MASK (0x30) gives 0x20, night yes.
        // Only a change in these bits is printed, and mode is then updated so the next call
        // compares against the new value.
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if( mode != newMode ){
            print("暗夜模式发生变化","老的模式",mode,"新的模式",Integer.toHexString(newMode));
            mode = newMode;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Reads the first entry of the running-process list and prints the trim level with that
        // entry's importance.
        ActivityManager service = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = service.getRunningAppProcesses().get(0);
        print("监听",level,runningAppProcessInfo.importance);

        int importance = runningAppProcessInfo.importance;
    }

    public static void printIntent(@Nullable Intent intent) {
    }

    /**
     * Prints the activity's local class name with its calling component and parent as
     * "callingActivity:..." and "parentActivity:..." strings. It then posts the activity to
     * mHandler and, for a FragmentActivity, registers the shared fragment callbacks.
     * String.valueOf turns a missing caller or parent into "null".
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle){
        ComponentName callingActivity = activity.getCallingActivity();
        Activity parent = activity.getParent();

        printIntent(activity.getIntent());

        String localClassName = activity.getLocalClassName();

        String callingActivityName = "callingActivity";
        String callingActivityshortClas = String.valueOf(callingActivity);
        Uri callingActivityUri = Uri.fromParts(callingActivityName,callingActivityshortClas,null);

        // The two locals are reused with swapped roles here: callingActivityshortClas now holds
        // the scheme and callingActivityName holds the parent's text.
        callingActivityshortClas = "parentActivity";
        callingActivityName = String.valueOf(parent);
        Uri parentActivityUri = Uri.fromParts(callingActivityshortClas,callingActivityName,null);

        {
            print(localClassName, Uri.decode(callingActivityUri.toString()),Uri.decode(parentActivityUri.toString()));
        }

        { // 通知主线程 Handler 处理该 Activity
            // What value 1 is the only code mHandler checks; the activity travels as obj and is
            // handled later on the main looper, after this callback returns.
            Message.obtain(mHandler, 1, activity).sendToTarget();
        }

        { // fragment的分析
            // Activities outside the support library get no fragment tracking; the return ends the
            // method here.
            if( !(activity instanceof FragmentActivity)){
                return;
            }
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            // Passing true also reports fragments nested in child FragmentManagers. The same
            // callbacks instance must be passed to unregister in onActivityDestroyed, or the
            // registration stays on the manager.
            supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks,true);
        }
    }

    /**
     * A single instance shared by every FragmentActivity; it keeps no per-activity state. Only
     * pre-attach and detach print anything, and the other overrides just call super.
     */
    private FragmentManager.FragmentLifecycleCallbacks callbacks= new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentPreAttached(fm, f, context);
            String name = f.getClass().getName();
            Bundle arguments = f.getArguments();
            // When the fragment has no arguments, bundle2Str returns its null text rather than
            // throwing.
            String argumentsText = bundle2Str(arguments);
            Context fragmentContext = f.getContext();
            print(name,argumentsText,fragmentContext);
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);

        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);

        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);

        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);

        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            super.onFragmentStarted(fm, f);

        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);

        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);

        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            super.onFragmentStopped(fm, f);

        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);

        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);

        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);

        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            super.onFragmentDetached(fm, f);
            String name = f.getClass().getName();
            print(name);
        }
    };

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Prints the class name, then unregisters the fragment callbacks, pairing the registration in
     * onActivityCreated. Activities that are not FragmentActivity return early, since nothing was
     * registered for them.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        String localClassName = activity.getLocalClassName();
        print(localClassName);

        { // fragment
            if( !(activity instanceof FragmentActivity)){
                return;
            }
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks);
        }

    }

    /**
     * Prints the stack trace, then forwards to the handler saved in onCreate when there was one,
     * so that handler's crash handling still runs afterwards.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        print("主线程崩溃了!!!!!!", Log.getStackTraceString(e));
        if( this.oldExceptionHandler!=null){
            oldExceptionHandler.uncaughtException(t, e);
        }
    }

    /**
     * Returns every descendant of contentview in depth-first pre-order, with the root itself
     * excluded, each paired with its index path from the root. Example: a root whose child 2 is a
     * group holding a TextView at index 0 yields "2" and then "2_0". An empty root gives an empty
     * list.
     */
    @MainThread
    public static ArrayList<Pair<String, View>> findAllViews(@NonNull ViewGroup contentview) {
        ArrayList<Pair<String, View>> bufferContainer = new ArrayList<>();
        serachView( contentview, contentview, bufferContainer );
        return bufferContainer;
    }

    @Override
    public void onProvideAssistData(Activity activity, Bundle data) {

    }

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the main thread.
     * For what 1 it casts obj back to the Activity posted by onActivityCreated.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Activity activity = (Activity) msg.obj;
            }
        }
    };

    /**
     * Formats one (name, view) pair from findAllViews as two lines: the name, then the decoded Uri
     * entries joined by " , ". The entries cover class, id, padding, margin, visibility, layout
     * size, bounds, background, content description and tag, plus text, colors and size for a
     * TextView.
     */
    private static String viewInfo2Str(Pair<String, ? extends View> pair){
        Uri uri;
        String className;
        String str;

        String msg;
        String name = pair.first;
        View view = pair.second;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        if( layoutParams instanceof ViewGroup.MarginLayoutParams){
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        writer.println();

        // 下标
        writer.println(name);
        // 视图类
        List<Uri> infos=new ArrayList<>();
        {

            //viewId
            {
                uri = Uri.fromParts("className",String.valueOf(view.getClass().getName()),null);
                infos.add(uri);

                int id = view.getId();
                String val = "View.NO_ID";
                Resources resources = view.getResources();

                // View.NO_ID is -1, so only positive ids are resolved. An id whose top byte is 0
                // has no package part and cannot name a resource, so it is shown as plain hex,
                // e.g. 42 prints "2a".
                if (id > 0) {
                    //noinspection ResourceType
                    if ((id >>> 24) == 0) {
                        val = Integer.toHexString(id);
                    } else {
                        try {
                            String pkgname;
                            // The top byte is the package id: 0x7f maps to "app" and 0x01 to
                            // "android" without a lookup, and any other value asks Resources.
                            // Example: 0x7f0a0012 gives "app:" plus the type name, "/" and the
                            // entry name.
                            switch (id&0xff000000) {
                            case 0x7f000000:
                                pkgname="app";
                                break;
                            case 0x01000000:
                                pkgname="android";
                                break;
                            default:
                                pkgname = resources.getResourcePackageName(id);
                                break;
                            }
                            val = pkgname + ":"
                                    + resources.getResourceTypeName(id) + "/"
                                    + resources.getResourceEntryName(id);
                        } catch (Resources.NotFoundException e) {
                            // If the lookup throws, val keeps the "View.NO_ID" text, so the entry
                            // still appears.
                            e.printStackTrace();
                        }
                    }
                }
                uri = Uri.fromParts("viewId",val,null);
                infos.add(uri);
            }

            // 边界------------------开始
            {
                str = "padding";
                // The format is left,top_right,bottom; padding of 4, 8, 4 and 8 prints
                // "padding:4,8_4,8".
                className = view.getPaddingLeft() + "," + view.getPaddingTop() + SEPARATOR + view.getPaddingRight() + "," + view.getPaddingBottom();
                uri = Uri.fromParts(str, className, null);
                infos.add(uri);

                if( marginLayoutParams != null ){
                    str = "margin";
                    className = marginLayoutParams.leftMargin + "," + marginLayoutParams.topMargin + SEPARATOR + marginLayoutParams.rightMargin + "," + marginLayoutParams.bottomMargin;
                    uri = Uri.fromParts(str, className, null);
                    infos.add(uri);
                }

                int visibility = view.getVisibility();
                // VISIBLE is labelled with the word "visibility" and GONE as GONE; every other
                // value, which means INVISIBLE, falls to HIDDEN.
                if( visibility == View.VISIBLE){
                    className = "visibility";
                }else if( visibility == View.GONE){
                    className = "GONE";
                }else{
                    className = "HIDDEN";
                }
                str = "visibility";
                uri = Uri.fromParts(str, className, null);
                infos.add(uri);

                if( layoutParams != null ){
                    str = "layoutParams";
                    int width = layoutParams.width;
                    // Width and height may be the negative MATCH_PARENT (-1) or WRAP_CONTENT (-2)
                    // constants rather than pixels. The params' own toString goes into the
                    // fragment part after "#".
                    className = "width=" + width + "&height=" + layoutParams.height;
                    String decode = String.valueOf(layoutParams);
                    uri = Uri.fromParts(str, className, decode);
                    infos.add(uri);
                }

                str = "range";
                // These bounds are relative to the parent and stay 0 until the view has been laid
                // out.
                className = view.getLeft() + "," + view.getTop() + SEPARATOR + view.getRight() + "," + view.getBottom();
                uri = Uri.fromParts(str, className, null);
                infos.add(uri);
            }
            // 边界------------------结束

            // 自由组建------------------开始
            {
                // String.valueOf turns a missing background, content description or tag into
                // "null" instead of throwing.
                className = String.valueOf(view.getBackground());
                uri = Uri.fromParts("background", className, null);
                infos.add(uri);

                CharSequence contentDescription = view.getContentDescription();
                className = String.valueOf(contentDescription);
                uri = Uri.fromParts("contentDescription", className, null);
                infos.add(uri);

                className = String.valueOf(view.getTag());
                uri = Uri.fromParts("tag", className, null);
                infos.add(uri);
            }

            // TextView 的样式------------------开始
            if ( view instanceof TextView ) {
                TextView textView = (TextView) view;
                // The class of the CharSequence, e.g. String or a spanned type, goes into the
                // fragment part after "#".
                className = textView.getText().getClass().getName();
                str = String.valueOf(textView.getText());
                uri = Uri.fromParts("text", str, className);
                infos.add(uri);

                ColorStateList colorStateList = textView.getTextColors();
                int defaultColor = colorStateList.getDefaultColor();
                className = color2Str(defaultColor,true);
                uri = Uri.fromParts("textDefaultColor", className, null);
                infos.add(uri);

                colorStateList = textView.getHintTextColors();
                defaultColor = colorStateList.getDefaultColor();
                className = color2Str(defaultColor,true);
                uri = Uri.fromParts("textDefaultHintColor", className, null);
                infos.add(uri);

                // getTextSize is in pixels, and dividing by scaledDensity converts it back to sp:
                // 42px at a scaledDensity of 2.625 gives 16.0.
                className = String.valueOf(textView.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity);
                uri = Uri.fromParts("textsize", className, null);
                infos.add(uri);
            }
            // TextView 的样式------------------结束
        }

        {
            List<String > uris = new ArrayList<>();
            for (Uri info : infos) {
                // Uri.decode undoes the percent-encoding fromParts applied, so spaces and
                // punctuation show as written.
                uris.add(Uri.decode(info.toString()));
            }

            msg = TextUtils.join(" , ",uris);
            writer.println(msg);
        }

        writer.println();
        writer.flush();
        return String.valueOf(stringWriter);
    }
    /**
     * Recursive depth-first walk: contentview stays the root in every call, while childGroup is
     * the group being scanned. Each child is named by its index, prefixed by the index of each
     * ancestor group below the root, found by climbing getParent until it reaches the root. This
     * requires childGroup to sit inside contentview's tree with ViewGroup parents all the way up.
     */
    private static void serachView(ViewParent contentview, ViewGroup childGroup,ArrayList<Pair<String, View>> arrayList) {
        int childCounts = childGroup.getChildCount(); // 当前支线页面 childGroup 的 子View的数量
        // An empty group adds nothing; the loop would also do nothing, so this is only an early
        // exit.
        if( childCounts == 0){
            return;
        }
        for (int i = 0; i < childCounts; i ++ ){ // 遍历当前支线页面 的子View
            View view = childGroup.getChildAt(i);
            String viewName = String.valueOf(i);
            { // 下标修正
                // Direct children of the root skip the climb and keep just their own index.
                if(childGroup != contentview){ // 长辈尝试
                    ViewGroup child = childGroup; //当前支线页面
                    ViewGroup parent  ;
                    while(true){
                        parent = (ViewGroup) child.getParent();
                        int indexOfChild = parent.indexOfChild(child);
                        viewName = indexOfChild + SEPARATOR + viewName;
                        if( parent == contentview){
                            break;
                        }
                        child = parent;
                    }
                }
            }
            // 可以在此为view 添加监听器
            arrayList.add(Pair.create(viewName, view));
            // Recursing right after adding the view gives pre-order, so a group always precedes
            // its descendants in the list.
            if( view instanceof ViewGroup ){
                serachView(contentview,(ViewGroup) view,arrayList);
            }
        }
    }

    /**
     * The default preferences file is included only from API 24, where
     * PreferenceManager.getDefaultSharedPreferencesName was added; earlier versions listen to the
     * fixed name alone.
     */
    public List<String> getSharePreferencesNames(){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Arrays.asList("unionpayConfig", PreferenceManager.getDefaultSharedPreferencesName(getContext()));
        }else{
            return Arrays.asList("unionpayConfig");
        }
    }

    /**
     * contains tells an insert or update apart from a removal, because the value is already gone
     * when a removed key is reported; in that case getAll().get(key) prints null.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String msg ;
        boolean contains = sharedPreferences.contains(key);
        if( contains){
            msg ="插入或者修改";
        }else{
            msg = "删除";
        }
        print(msg,"key:",key,sharedPreferences.getAll().get(key));
    }

}

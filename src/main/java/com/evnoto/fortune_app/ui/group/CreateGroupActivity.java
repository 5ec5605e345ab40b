/*
 * Lets the user create a group by entering a name, choosing an area and, optionally, an avatar
 * image, and then sends a create request. A valid name opens a confirmation dialog, and its button
 * leads to createGroup. createGroup either posts JSON directly or first compresses the chosen
 * image and uploads it with the same parameters. The CREATE_GROUP response shows the server
 * message and may trigger an interstitial ad. Closing that ad opens a success dialog whose button
 * finishes the activity. The area and avatar path are shared fields, set in initView and
 * onActivityResult and read when the request is built.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.baseUi.BaseTextView;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.ui.customView.dialog.CroupDialog;
import com.zaaach.citypicker.model.City;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateGroupActivity extends BaseActivity implements ProfileKey, View.OnClickListener {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_group_Name)
    EditText etGroupName;
    @BindView(R.id.tv_area)
    BaseTextView tvArea;
    @BindView(R.id.tv_save)
    BaseTextView tvSave;
    /**
     * Holds the selected area id, or -1 when none is known. At -1 createGroup omits area_id
     * entirely, and the label reads nationwide.
     */
    private int area = -1;
    CroupDialog croupDialog;

    /**
     * Holds the file path of the picked avatar and stays null until the image selector returns. It
     * decides whether createGroup posts plain JSON or compresses and uploads the file first.
     */
    String headUrl;


    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.create_group_short);
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_create_group;
    }

    @Override
    public void initView(View contentView) {
        //获取定位城市列表
        List<City> areadList = SharedPreferencesHelper.getInstance()
                .init(this).getCityList("nearest_address");
        // Shows the stored avatar, or the default group icon if none is stored, with corner radius
        // 5, until the user picks an image.
        ImageLoadUtil.setRoundedRectangleImage(this, sharedPreferences.getString("avatar", ""), 5, ivHead, R.mipmap.ic_head_group_default);
        // The first cached nearest city becomes the preselected area. An empty list leaves area at
        // -1 and shows the nationwide label instead.
        if (areadList.size() > 0) {
            area = areadList.get(0).getId();
            tvArea.setText(areadList.get(0).getName());
        } else {
            tvArea.setText(getString(R.string.nationwide));
        }
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the save button's background changes with whether the name is empty. The
                // button stays clickable, and createGroupLogic does the real validation.
                if (!TextUtils.isEmpty(editable.toString())) {
                    tvSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_roundrect_radius4_solid_191d21));
                } else {
                    tvSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_grey_7b_4));
                }
            }


        });
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] data, @NonNull Bundle extraData) {
        super.onResponseSuccess(requestCode, data, extraData);
        String result = new String(data);
        // Only CREATE_GROUP responses are handled, and the server message is shown in every case.
        if (requestCode == RequestId.CREATE_GROUP) {
            try {
                JSONObject json = new JSONObject(result);
                show(json.optString("message"));
                // A response without a "code" key triggers the interstitial ad, and the success
                // dialog follows from onInteractionAdDismiss. When "code" is present, nothing
                // further happens.
                if (json.has("code")) {
                    json.optInt("code");
                } else {
                    showInteractionAd();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponseError(int requestCode, int statusCode, String message, @NonNull Bundle extraData) {
        super.onResponseError(requestCode, statusCode, message, extraData);
        show(message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * All three views are routed here through debounced listeners set up by
     * CreateGroupActivity_ViewBinding.
     */
    @OnClick({R.id.tv_save, R.id.iv_head, R.id.ll_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                createGroupLogic();
                break;
            // Request code 1001 must match the 1001 branch in onActivityResult, which reads the
            // picked image.
            case R.id.iv_head:
                //设置头像
                ImageSelector
                        .builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .canPreview(true) //是否可以预览图片
                        .start(this, 1001); // 打开相册
                break;
            case R.id.ll_location:
                // Opens the location screen in area-only mode. The chosen City comes back under
                // REQUEST_FOR_UPDATE_ADDRESS.
                Intent intent = new Intent(Objects.requireNonNull(this), LocationActivity.class);
                intent.putExtra("is_just_select_area",true);
                startActivityForResult(intent, Constants.REQUEST_FOR_UPDATE_ADDRESS);
                break;
            default:
                break;
        }
    }

    /**
     * 创建群逻辑
     */
    private void createGroupLogic() {
        String groupName = etGroupName.getText().toString();
        if (TextUtils.isEmpty(groupName)) {
            show(getString(R.string.group_name_input_hint));
            return;
        }
        // Accepts 2 to 15 characters inclusive. For example, "a" is rejected, "ab" passes, and a
        // 16-character name is rejected, each with the same hint as the empty case.
        if (groupName.length()<2||groupName.length()>15){
            show(getString(R.string.group_name_input_hint));
            return;
        }
        // Nothing is sent until the user confirms in the dialog.
        showCreateGroupDialog(groupName);
    }


    /**
     * 创建群
     */
    private void createGroup(String name) {
        // Hashtable rejects null keys and values, so getAccountId must not return null here.
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("name", String.valueOf(name));
        if (area != -1) {
            hashtable.put("area_id", String.valueOf(area));
        }
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        // With no avatar chosen, the request goes out at once. Otherwise the same table is reused
        // for the file upload after compression.
        if (TextUtils.isEmpty(headUrl)){
            RequestUtil.postJson(this, RequestId.CREATE_GROUP, "create_group", hashtable);
            return;
        }
        //压缩图片
        Luban.with(this).
                load(headUrl)
                .ignoreBy(32)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {


                    }

                    // Luban runs asynchronously, and the upload starts only from this callback.
                    // ignoreBy(32) leaves images under 32 KB uncompressed.
                    @Override
                    public void onSuccess(File file) {

                        Log.i("uri", "1" + Uri.fromFile(file).getPath());
                        upLoadFIle(file.getAbsolutePath(), hashtable);
                    }

                    @Override
                    public void onError(Throwable e) {


                    }
                }).launch();
    }

    //上传图片并创建群
    private void upLoadFIle(String filePath, Hashtable<String, Object> hashtable) {
        // Uses the same CREATE_GROUP request id, so the upload's response goes through the same
        // onResponseSuccess branch as the JSON post.
        RequestUtil.getFile(this, RequestId.CREATE_GROUP, filePath, "create_group", hashtable);
    }

    private void showCreateGroupDialog(String name) {
        // Kept in a field so the click listener can dismiss this same instance.
        croupDialog = CroupDialog.newInstance(getString(R.string.is_create_group),
                getString(R.string.create_group_hint), getString(R.string.create), true
        );
        croupDialog.show(getFragmentManager(), "group");
        croupDialog.setOnBtnClickListener(new CroupDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                croupDialog.dismiss();
                // The dialog is dismissed first, then the request starts with the name captured at
                // validation time.
                createGroup(name);
            }
        });
    }

    CroupDialog croupCreateSuccessDialog;

    /**
     * Reached only from onInteractionAdDismiss. Its button closes the dialog and ends the
     * activity.
     */
    private void createGroupSuccessDialog() {
        croupCreateSuccessDialog = CroupDialog.newInstance(getString(R.string.create_success),
                getString(R.string.create_success_hint), true
        );
        croupCreateSuccessDialog.show(getFragmentManager(), "group");
        croupCreateSuccessDialog.setOnBtnClickListener(new CroupDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                croupCreateSuccessDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public String getTTAdId() {
        return "TT_AD_ID_PLACEHOLDER";
    }

    @Override
    public String getInteractionID() {
        return "INTERACTION_AD_ID_PLACEHOLDER";
    }

    @Override
    public String getPosName() {
        return "group";
    }
    @Override
    public void onInteractionAdDismiss() {
        super.onInteractionAdDismiss();
        createGroupSuccessDialog();

    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Area is updated only when the picker returns RESULT_OK with a non-null City.
        if (requestCode == Constants.REQUEST_FOR_UPDATE_ADDRESS && resultCode == RESULT_OK) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                tvArea.setText(city.getName());
                area = city.getId();
            }
        }
        // The picker result is handled whenever data is present, without checking resultCode.
        if (requestCode == 1001) {
            if (data != null) {
                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra(
                        "select_result");
                if (images.size() > 0) {
                    // On Android Q the preview loads through a content Uri built from the path,
                    // while headUrl keeps the raw path that Luban later reads.
                    if (VersionUtils.isAndroidQ()) {
                        ImageLoadUtil.setRoundedRectangleImage(this, UriUtils.getImageContentUri(this, images.get(0)).toString(), 5, ivHead, R.mipmap.ic_head_group_default);
                    } else {
                        ImageLoadUtil.setRoundedRectangleImage(this, images.get(0), 5, ivHead, R.mipmap.ic_head_group_default);
                    }
                    headUrl = images.get(0);
                }

                //是否是拍照
                data.getBooleanExtra(
                        "is_camera_image", false);
            }
        }
    }
}

/*
 * Displays one group's QR code with its name and thumbnail, and lets the user save the code to the
 * gallery or share the group as a web page. initView reads the group from the group_detail extra
 * and encodes its id on a background AsyncTask. codeBitmap stays null until that task posts a
 * result, and saving is ignored before then. After a successful save, either an interaction ad is
 * shown and the success dialog follows its dismissal in onInteractionAdDismiss, or the dialog
 * appears at once.
 */
package com.evnoto.fortune_app.ui.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.WechatShareManager;
import com.evnoto.fortune_app.model.GroupDetailModel;
import com.evnoto.fortune_app.ui.customView.dialog.CroupDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class QRCodeActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_code)
    ImageView ivCode;

    /**
     * Set only in onPostExecute of the encoding task; it stays null if the extra was missing or
     * encoding failed.
     */
    Bitmap codeBitmap;
    GroupDetailModel.DataBean dataBean;

    CroupDialog croupDialog;

    private WechatShareManager mShareManager;

    @Override
    public int getLayoutres() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView backTv = titleBar.findViewById(R.id.back);
        backTv.setText(R.string.group_code);
    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initView(View view) {
        // Without the extra, nothing is encoded or shown, and the head and name views keep their
        // layout defaults.
        dataBean = (GroupDetailModel.DataBean) getIntent().getSerializableExtra("group_detail");
        if (dataBean != null) {
            // The code's text is just the numeric id, so id 42 becomes "42", which ScanActivity
            // later reads back with Integer.parseInt.
            createEnglishQRCode(dataBean.getId() + "");
            tvName.setText(dataBean.getName());
            ImageLoadUtil.setRoundedRectangleImage(this, dataBean.getThumb(), 5, ivHead, R.mipmap.ic_head_group_default);
        }
        mShareManager = WechatShareManager.getInstance(this);
    }

    /**
     * The lint warning is silenced because the anonymous task holds a reference to the activity
     * until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private void createEnglishQRCode(String content) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread and encodes a black code 150 dp wide, converted to
                // pixels for this screen.
                return QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(QRCodeActivity.this, 150), Color.parseColor("#000000"));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed; the user gets a short failure toast and
                // codeBitmap stays unset.
                if (bitmap != null) {
                    codeBitmap = bitmap;
                    ivCode.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(QRCodeActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_save_code, R.id.tv_share_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save_code:
                // Saving before the background encoder has finished does nothing and shows no
                // message.
                if (codeBitmap != null) {
                    saveImageToGallery(codeBitmap);
                }
                break;
            case R.id.tv_share_code:
                if (!isWeixinAvilible(this)) {
                    Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                //开启绘图缓存
                ivHead.setDrawingCacheEnabled(true);
                //复制一份缓冲区的图像
                Bitmap bitmap = Bitmap.createBitmap(ivHead.getDrawingCache());
                //关闭绘图缓冲功能，同时销毁缓冲区
                ivHead.setDrawingCacheEnabled(false);
                // The thumbnail is whatever ivHead displayed when its drawing cache was read, and
                // the link is the share_url string formatted with the group id.
                WechatShareManager.ShareContentWebpage content = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag("快来加入我的健步群～ ", dataBean.getName(), getString(R.string.share_url, dataBean.getId() + ""), bitmap);
                mShareManager.shareByWebchat(content, WechatShareManager.WECHAT_SHARE_TYPE_TALK);
                bitmap.recycle();
                break;
        }
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @param context 上下文
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Checks every installed package for an exact name match; it also returns false when
            // the list is null.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level, and its result is ignored, as the
        // suppression above notes.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A fixed name means each save replaces the previous image at the same path.
        String fileName = "myImage.jpg";
        File file = new File(appDir, fileName);
        // Either exception shows the failure toast and returns, so no media scan and no success
        // dialog follow.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            //把读取进来的图片，压缩输出到输出流
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 最后通知图库更新
        if (file.length() > 0) {
            // The scan runs only when bytes were written, so an empty file is never announced to
            // the gallery. When the scan completes, it sends an empty message with what 0 through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaScannerConnection.scanFile(QRCodeActivity.this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            handler.sendEmptyMessage(0);
                        }
                    });
                }
            }).run();
        }
        // showInteractionAd reports whether an ad is shown. If not, the dialog appears now;
        // otherwise onInteractionAdDismiss shows it after the ad closes.
        if (!showInteractionAd()) {
            showSaveSuccessDialog();
        }
    }

    @Override
    public String getInteractionID() {
        return "943999269";
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public String getPosName() {
        return "group";
    }

    @Override
    public String getTTAdId() {
        return "943999270";
    }

    @Override
    public void onInteractionAdDismiss() {
        super.onInteractionAdDismiss();
        showSaveSuccessDialog();

    }

    private void showSaveSuccessDialog(){
        // A new dialog is built on every call, with the save-success text plus an exclamation
        // mark; its button only dismisses it.
        croupDialog = CroupDialog.newInstance(getString(R.string.image_save_success)+"!", "", false);
        croupDialog.show(getFragmentManager(), "group");
        croupDialog.setOnBtnClickListener(v -> {
            croupDialog.dismiss();
        });
    }


    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}

/*
 * Captures a handwritten signature on a PaletteView, saves it as a JPEG on external storage and
 * uploads it. Tapping the submit button first requests storage read and write permissions. save()
 * then renders and writes the bitmap on a worker thread and reports back through mHandler with
 * MSG_SAVE_SUCCESS or MSG_SAVE_FAILED; the shared savedFile field carries the path from the worker
 * to handleMessage. On success the image is previewed and passed to upImage, whose result arrives
 * on the separate handler field as codes 1 or 3. A 200 response clears the pad, gives the active
 * user a non-empty sign path and closes the screen.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.utils.CommonUtil;
import com.example.howl.ddwuyoucompany.utils.SaveImage;
import com.example.howl.ddwuyoucompany.view.PaletteView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_sign)
public class SetSignActivity extends BaseActivity implements PaletteView.Callback, Handler.Callback {
    /**
     * These codes belong to mHandler only; the upload handler below uses its own codes 1 and 3 on
     * a different Handler, so the shared value 1 does not collide.
     */
    private static final int MSG_SAVE_FAILED = 2;
    private static final int MSG_SAVE_SUCCESS = 1;
    @ViewInject(R.id.palette)
    PaletteView palette;
    @ViewInject(R.id.bt_subject)
    Button btSubject;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tvRight;

    @ViewInject(R.id.image)
    ImageView image;

    /**
     * Created in initData; onDestroy dereferences it, so initData must have run before the
     * activity is destroyed.
     */
    private Handler mHandler;
    /**
     * Written on the worker thread in save() and read in handleMessage only after MSG_SAVE_SUCCESS
     * has been delivered.
     */
    private String savedFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued save results so handleMessage does not run for an activity that is already
        // destroyed.
        mHandler.removeMessages(MSG_SAVE_FAILED);
        mHandler.removeMessages(MSG_SAVE_SUCCESS);
    }

    @Override
    public void initData() {
        mHandler = new Handler(this);

    }

    @Override
    public void initView() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        // The pad is the screen width minus 64 pixels wide and 3/7 of that high; on a 1080-pixel
        // display that gives 1016 wide and 1016*3/7 = 435 high, because integer division drops the
        // fraction. The cast requires the palette's parent to be a LinearLayout.
        int widthP = width - 64;
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) palette.getLayoutParams();
        linearParams.width = widthP;
        linearParams.height = widthP * 3 / 7;

        palette.setLayoutParams(linearParams);


        title.setText("设置电子签名");
        tvRight.setText("清除");
        tvRight.setVisibility(View.VISIBLE);

        palette.setCallback(this);
        palette.setPenColor(R.color.main_blue);

    }

    /**
     * Runs on the main thread for mHandler; either outcome dismisses the dialog that save()
     * opened, and returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE_FAILED:
                dismissLoadingDialog();
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                break;
            case MSG_SAVE_SUCCESS:
                dismissLoadingDialog();
                // savedFile holds the path returned by SaveImage.compressed, which need not be the
                // JPEG path that was written.
                Glide.with(mContext).load(savedFile).into(image);
                upImage(savedFile);
                break;
        }
        return true;
    }

    @Override
    public void onUndoRedoStatusChanged() {

    }

    @Event({R.id.bt_subject, R.id.lin_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_subject:
                // save() runs only from the permission callback; cancel is empty, so refusing the
                // permissions leaves the screen unchanged.
                perssionCheckAndDo(new MyCallBack() {
                    @Override
                    public void callback() {
                        save();
                    }

                    @Override
                    public void cancel() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.lin_right:
                palette.clear();
                break;
        }
    }

    /**
     * The loading dialog stays up until handleMessage dismisses it on either result.
     */
    private void save() {
        showLoadingDialog("保存中……");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = palette.buildBitmap();
                savedFile = saveImage(bm, 100);
                if (savedFile != null) {
                    // The media scan is requested before the success message is sent, so the file
                    // is registered with the media store before the upload starts.
                    scanFile(mContext, savedFile);
                    mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                }
            }
        }).start();
    }

    private static void scanFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Returns null if there is no SD card, bmp is null, or opening or writing the file throws;
     * otherwise returns the result of SaveImage.compressed. Names have one-second resolution, so
     * two saves within the same second reuse one name.
     */
    private String saveImage(Bitmap bmp, int quality) {
        String savedPath = null;
        File file = null;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (CommonUtil.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            file = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            if (currentapiVersion < 24) {
                Uri.fromFile(file);
            } else {
                // From API 24 on, a MediaStore row holding the absolute path is inserted before
                // any bytes are written.
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        }

        // without external storage there is no target file
        if (bmp != null && file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                // savedPath is set only after compress and flush succeed, so an exception leaves
                // it null and the caller reports failure.
                savedPath = file.getAbsolutePath();
                savedPath = SaveImage.compressed(savedPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including after a failed write.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return savedPath;
    }

    /**
     * A null or empty path skips the upload and shows no dialog; otherwise onFinish dismisses the
     * upload dialog and the outcome is forwarded to the handler field.
     */
    private void upImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            showLoadingDialog("上传中……");
            HttpUtil.getInstance().upImage(mContext, url, new HttpUtil.NetResponseListener() {
                @Override
                public void onSuccess(String result) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = result;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailed(Throwable ex) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = ex;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Created at field initialisation on the activity's thread, so upload results are handled on
     * the main thread. Code 1 carries the JSON response string and code 3 the exception.
     */
    Handler handler = new Handler(new Handler.Callback() {

        int position;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The response must parse as a BaseBean; only code 200 counts as success, and
                    // any other code shows the server message.
                    BaseBean baseBean = new Gson().fromJson(msg.obj.toString(), BaseBean.class);
                    if (baseBean.getCode() == 200) {
                        showToast("上传成功");
                        palette.clear();
                        // A non-empty sign path makes SignActivity.setStatus show the change
                        // layout and fetch the image when that screen resumes.
                        MyApp.getInstance().getUserBean().getActiveUser().setSignPath("sssssssssssss");
                        removeActivity();
                    } else {
                        showToast(baseBean.getMessage());
                    }
                    break;
                case 3:
                    showToast("上传失败，请重试！");
                    break;
            }
            return true;
        }
    });
}

/*
 * Shared base for screens: it builds input-check patterns and a bold span, gets the notification
 * service in onCreate, and slides the old and new content views whenever a layout id is set. It
 * also runs the avatar flow: showPicDialog offers camera or gallery, cameraPhoto and systemPhoto
 * start the system apps with fixed request codes, startCropPhoto asks for a square crop returned
 * as bitmap data, and saveImage writes that bitmap as a JPEG under the user image folder. Results
 * arrive in onActivityResult under the request codes used here.
 */
package com.velmenex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.velmenex.utils.MyUtils;
import com.velmenex.utils.SdCardUtil;
import com.velmenex.view.ActionSheetDialog;
import com.velmenex.view.ActionSheetDialog.OnSheetItemClickListener;
import com.velmenex.view.ActionSheetDialog.SheetItemColor;
import com.tandong.sa.activity.SmartFragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class BaseActivity extends SmartFragmentActivity {

    public NotificationManager mNotificationManager;
    /**
     * Static, so it is shared by every instance; true picks the reverse slide for the next
     * setContentView(int), which then resets it to false.
     */
    public static Boolean flag = false;
    /**
     * The content view from the previous setContentView(int) call in this instance; null on the
     * first call, so no animation runs then.
     */
    private View viewQ;
    private View view;
    public File file;
    /**
     * Matches 11 digits by prefix: 13 with any digit, 14, 15 or 17 with any digit but 4, 18 with
     * any digit but 4, then eight digits. Example: 13812345678 matches, 18412345678 does not.
     */
    public Pattern mobilePattern = Pattern
            .compile("^((13[0-9])|(14[^4,\\D])|(15[^4,\\D])|(17[^4,\\D])|(18[0-3,5-9]))\\d{8}$");
    /**
     * Fixed when the activity object is built, so every camera capture and saveImage call in one
     * instance reuses this name and overwrites the same file.
     */
    public String tempFile = String.valueOf(System.currentTimeMillis()) + ".jpg";// 照相的照片名字
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public StyleSpan boldStyleSpan;
    public String path = SdCardUtil.getSdPath() + "iyic" + SdCardUtil.FILEUSER + SdCardUtil.FILEIMAGE;
    /**
     * With matches(), accepts 15 or 18 characters where only the last may be a letter; there are
     * no anchors, so find() would also hit longer strings.
     */
    public Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
    public Pattern E_mail = Pattern.compile("^\\s*[\\w]+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

    /**
     * boldStyleSpan and mNotificationManager are only set here, so clearNotify and clearAllNotify
     * throw NullPointerException if called before onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setStatusBarHeight(this);
        boldStyleSpan = new StyleSpan(Typeface.BOLD);
        initService();
    }

    /**
     * Inflates the layout itself so both views can be animated: normally the old slides out left
     * and the new comes in from the right, and with flag set the directions swap. The last line
     * calls the View overload, not this method, so there is no recursion.
     */
    @Override
    public void setContentView(int layoutResID) {
        view = getLayoutInflater().inflate(layoutResID, null);
        if (viewQ != null) {
            if (!flag) {
                viewQ.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.left_out));
                view.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.right_in));
            } else {
                viewQ.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.right_out));
                view.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.left_in));
            }
        }
        viewQ = view;
        flag = false;
        setContentView(view);
    }

    public String getResString(int resid) {
        return getResources().getString(resid);
    }

    private void initService() {
        mNotificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    public void clearNotify(int notifyId) {
        mNotificationManager.cancel(notifyId);// 删除一个specified notification.
    }

    public void clearAllNotify() {
        mNotificationManager.cancelAll();// 删除你发的所有notification
    }

    /*
     * 默认转入页面
     */
    public PendingIntent getDefalutIntent(int flags) {
        // Request code 1 with an empty Intent; the caller's flags decide how an existing
        // PendingIntent with the same code and Intent is reused.
        return PendingIntent.getActivity(this, 1,
                new Intent(), flags);
    }

    /**
     * 点击更换头像按钮--弹出选择窗口。
     */
    public void showPicDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        // Back presses and outside taps do not dismiss the sheet.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.selectpic));
        dialog.setCanceledOnTouchOutside(false);
        dialog.addSheetItem(getString(R.string.image_way_one),
                SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        cameraPhoto();
                    }
                });
        dialog.addSheetItem(getString(R.string.image_way_two),
                SheetItemColor.Blue, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        systemPhoto();
                    }
                });

        dialog.show();
    }

    /**
     * 选择系统图库图片
     */
    public void systemPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // The picked image comes back to onActivityResult with request code 65281.
        startActivityForResult(intent, 65281);
    }

    /**
     * 拍照获取图片
     */
    public void cameraPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to external storage, so without mounted media this only shows a toast
        // and starts nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The path is kept in the public file field; with EXTRA_OUTPUT the camera saves the
            // full image there instead of returning it in the result Intent, which arrives with
            // request code 65282.
            file = new File(SdCardUtil.getSdPath() + "iyic" + SdCardUtil.FILEUSER
                    + SdCardUtil.USERIOCN + "/" + tempFile);

            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 65282);
        } else {

            Toast.makeText(BaseActivity.this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用系统裁剪功能
     */
    public void startCropPhoto(Uri data, int picX, int picY, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // aspectX and aspectY of 1 fix a square crop, and the output is scaled to picX by picY.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", picX);
        intent.putExtra("outputY", picY);
        intent.putExtra("scale", true);
        // return-data asks the crop app to put the bitmap in the result's "data" extra, which is
        // what saveImage reads.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, code);
    }

    // 返回头像文件
    public File saveImage(Intent data) {
        // Expects the "data" bitmap extra from a crop result; a result Intent with no extras
        // throws NullPointerException here.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        FileOutputStream fos = null;
        String imagePath = null;
        String path = SdCardUtil.getSdPath() + "iyic" + SdCardUtil.FILEUSER + SdCardUtil.FILEIMAGE;
        File ff = new File(path);
        // Creates the image folder and any missing parents on first use.
        if (!ff.exists() && !ff.isDirectory()) {
            ff.mkdirs();
        }
        // The name is appended without a separator of its own, so the folder path as built must
        // already end with one.
        imagePath = path + tempFile;

        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Nothing was written, so there is no avatar file to hand back.
            return null;
        } finally {
            // Flush and close run on success and failure alike; an IOException while closing is
            // only logged and the file is still returned.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new File(imagePath);
    }

    /**
     * Like tempFile, fixed when the object is built; saveImageToFile writes under this name.
     */
    String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";// 照相的照片名字

    private Spannable setSpannable(String str, int end) {
        final Spannable spanStyleBold = new SpannableString(str);
        spanStyleBold.setSpan(boldStyleSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStyleBold;
    }


    /**
     * Deletes any earlier file of that name, writes the bitmap as PNG into it, then recycles the
     * bitmap, so callers must not draw it again; f is returned even if opening the stream failed.
     */
    private File saveImageToFile(Bitmap bitmap) {
        FileOutputStream fos = null;
        String filePath = SdCardUtil.getSdPath() + "iyic" + SdCardUtil.FILEUSER + SdCardUtil.USERIOCN + "/" + fileName;
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            fos = new FileOutputStream(filePath);
            //把位图的压缩信息写入到一个指定的输出流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return f;
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
     * permission; the result arrives with request code 2.
     */
    public void callphone(final String mMobile) {
        Intent myIntentDial = new Intent(Intent.ACTION_CALL);
        // 设置拨打的电话
        myIntentDial.setData(Uri.parse("tel:" + mMobile));
        BaseActivity.this.startActivityForResult(myIntentDial, 2);
    }
}

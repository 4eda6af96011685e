/*
 * Gets a square image from the camera or the gallery and returns the path of its cropped copy to
 * the caller. The "selectnum" extra picks the source, and that activity's result is passed to the
 * "com.android.camera.action.CROP" intent. The crop result ends this activity with the crop file's
 * path in the "path" extra. Capture and crop files are created in photoDir under time-based names,
 * and their paths are kept across recreation through the saved instance state. A cancelled step at
 * any stage returns RESULT_CANCELED with an empty path.
 */
package com.js.enjoyexercise.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PhotoActivity extends BaseActivity {
    /**
     * Distinct request codes let onActivityResult tell the camera, gallery and crop results apart;
     * a new request needs its own value.
     */
    private static final int REQUEST_CAPTURE = 17408;
    private static final int REQUEST_PICK = 17409;
    private static final int REQUEST_CROP = 17410;

    /**
     * tempFile holds the camera output and cropFile the crop output; both are saved in
     * onSaveInstanceState so onActivityResult can still use them if the activity is recreated
     * while another app is in front.
     */
    private File tempFile;
    private File cropFile;

    private Uri selectedUri;
    private String tempPath;
    private String cropPath;
    private String imagePath;

    private String selectNum;

    /**
     * All captured and cropped images go into DCIM/Camera under external storage, and this path is
     * fixed when the class loads.
     */
    private static final File photoDir = new File(Environment
            .getExternalStorageDirectory()+"/DCIM/Camera");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no mode to act on, so the activity closes without setting a
        // result.
        if(extras==null) {
            finish();
            return;
        }
        selectNum = extras.getString("selectnum");
        // "0" opens the camera and "1" the gallery; any other value starts nothing and leaves the
        // activity open.
        if(selectNum.equals("0"))
            takePhoto();
        else if(selectNum.equals("1"))
            pickImage();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto() {

        try {
            // mkdirs runs on every capture so the camera has a folder to write into; its return
            // value is ignored.
            photoDir.mkdirs();
            tempFile = new File(photoDir, createImageName());
            tempPath = photoDir + createImageName();
            // The camera writes the full image to tempFile through EXTRA_OUTPUT; when no app
            // handles the intent, a toast is shown instead.
            startActivityForResult(createCaptureIntent(tempFile), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "nnnnnn", Toast.LENGTH_LONG).show();
        }
    }

    private String createImageName() {
        // Names come from the current time in milliseconds, so a clock reading of 12345 gives
        // IMG_12345.jpg.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static Intent createCaptureIntent(File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        return intent;
    }


    /**
     * 从图库中选择
     */
    private void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled step ends the activity with RESULT_CANCELED and an empty "path" extra.
        if (resultCode != RESULT_OK) {
            Intent mData = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("path","");
            mData.putExtras(bundle);
            setResult(RESULT_CANCELED,mData);
        finish();
        } else if (requestCode == REQUEST_CAPTURE) { // 拍照结果
            // A fresh crop target is created first, because cropImage writes to cropFile; then the
            // captured tempFile is cropped.
            String fileName = createImageName();
            cropFile = new File(photoDir, fileName);
            cropPath = photoDir+fileName;
            cropImage(Uri.fromFile(tempFile));

        } else if (requestCode == REQUEST_PICK) { // 相册图片
            // 调用裁切
            if (data == null) {
                return;
            }else {
                selectedUri = data.getData();
                photoDir.mkdirs();
                String fileName = createImageName();
                cropFile = new File(photoDir, fileName);
                cropPath = photoDir+fileName;
                // The picked content URI is cropped directly, and the crop output goes to a new
                // file in photoDir.
                cropImage(selectedUri);

            }
        } else if (requestCode == REQUEST_CROP) {// 裁切结果
            if (data == null) {
                return;
            } else {
                Intent mData = new Intent();
                // The returned path is cropFile's, not anything read from data; data only has to
                // be non-null.
                mData.putExtra("path",cropFile.getAbsolutePath());
                setResult(RESULT_OK,mData);
                finish();
            }
        }
    }

    /**
     * Reads the first row of a query on the given URI. "_data" must be among the projected
     * columns, or getColumnIndexOrThrow throws IllegalArgumentException, and a null cursor becomes
     * a NullPointerException with a message.
     */
    public String getImagePath(Context context,Uri selectedImage,String[] filePathColumn,
                         String imageSelection,String[] imageSelectionArgs,String sortOrder) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(selectedImage,filePathColumn,imageSelection,imageSelectionArgs,sortOrder);
        String path = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
            cursor.close();
        } else {
            throw new NullPointerException("图片选择失败！");
        }

        return path;

    }

    private void cropImage(Uri selectedUri) {
        // Requests a square 300 by 300 JPEG crop written to cropFile, so cropFile must be set
        // before this call, as onActivityResult does.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(selectedUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity but still passes the event on to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                &&  event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出时，保存数据

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "tempPath" and "tempPath1" must match the ones read in onRestoreInstanceState.
        if(tempFile!=null)
            outState.putString("tempPath", tempFile.getAbsolutePath());
        if(cropFile!=null)
            outState.putString("tempPath1", cropFile.getAbsolutePath());
    }
    //进入程序后，恢复数据

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored paths fill only fields that are still null, so values already set are kept.
        if(tempFile==null){
            String path = savedInstanceState.getString("tempPath");
            if(path!=null)
                tempFile = new File(path);
        }
        if(cropFile==null){
            String path = savedInstanceState.getString("tempPath1");
            if(path!=null)
                cropFile = new File(path);
        }
    }

    /**
     * 选择监听
     */
    class PhotoChoiceListener implements DialogInterface.OnClickListener {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                PhotoActivity.this);

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Choices 0 and 1 lead to the same camera and gallery flows as the "0" and "1" extras
            // in onCreate; any other index does nothing.
            switch (which) {
                case 0:
                    takePhoto();
                    dialog.dismiss();
                    break;
                case 1:
                    pickImage();
                    dialog.dismiss();
                    break;
            }

        }
    }
}

/*
 * Full-screen screen that loads the image named by the "path" extra, decoded at a requested 360 by
 * 360, and lets the user crop it in CropImageLayout. If the path is empty or missing, or the
 * bitmap fails to decode, a toast is shown and the crop button gets no listener. On crop, the
 * cropped bitmap is saved through BitmapFileUtil with the original path. The returned Uri and the
 * path are then sent back with RESULT_OK before the activity finishes.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.BitmapFileUtil;
import com.zenneto.yogamala.widget.CropImageLayout;

import java.io.File;

/**
 * 裁减图片界面
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private Button cropButton;
    private CropImageLayout cropLayout;
    private String imagePath;
    private String imageId;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("path");
        imageId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()){
            Toast.makeText(this,"图片加载失败",Toast.LENGTH_SHORT).show();
        }else {
            Bitmap bitmap = BitmapFileUtil.decodeSampledBitmap(imagePath, 360, 360);
            if(bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                cropLayout = (CropImageLayout) findViewById(R.id.clipImageLayout);
                cropLayout.setBitmap(bitmap);
                cropButton = (Button) findViewById(R.id.br_crop);
                cropButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // cropButton is only assigned when the image loaded, so this branch cannot run after a
        // failed load.
        if(v == cropButton) {
            returnCroppedImage();
        }
    }

    private void returnCroppedImage() {
        Bitmap bitmap = cropLayout.crop();
        // The save is given the original image path along with the cropped bitmap.
        Uri uri = BitmapFileUtil.saveBitmap(bitmap, imagePath);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the result under the keys "imageUri" and "path".
        bundle.putParcelable("imageUri", uri);
        bundle.putString("path", imagePath);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}

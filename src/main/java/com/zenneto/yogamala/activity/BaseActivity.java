/*
 * Base activity that hides the title bar and darkens the status bar text and icons, choosing the
 * method by device brand. Two brands get reflection on window flags that are not in the public
 * SDK. Other devices use SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23 and up, or
 * StatusBarUtils.setColor below that. The window feature request needs the subclasses to call
 * super.onCreate before setContentView, as the subclasses shown here do.
 */
package com.zenneto.yogamala.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.utils.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any setContentView, which is why it runs in the base onCreate ahead of
        // the subclass layouts.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

        // The return values of the brand-specific calls are ignored; if reflection fails, the
        // status bar is left as it was.
        if(isXiaomi()){
            //用MIUI自带的api修改状态栏字体颜色
            setMiuiStatusBarDarkMode(this, true);
        }else if(isMeizu()){
            setMeizuStatusBarDarkMode(this, true);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0系统可以直接修改状态栏字体颜色
                // LIGHT_STATUS_BAR gives dark icons for a light bar; LAYOUT_FULLSCREEN lets the
                // layout draw beneath the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else{
                StatusBarUtils.setColor(this, R.color.text_blue);
            }
        }
    }

    /**
     * 判断是是否是小米
     * @return  是小米返回true
     */
    private boolean isXiaomi(){
        // The brand is compared ignoring case, so either capitalisation matches.
        return "Xiaomi".equalsIgnoreCase(android.os.Build.BRAND);
    }
    /**
     * 判断是是否是魅族
     * @return  是魅族返回true
     */
    private boolean isMeizu(){
        return "Meizu".equalsIgnoreCase(android.os.Build.BRAND);
    }

    /**
     * 小米 MIUI 状态栏字体颜色设置
     *
     * @param activity 当前activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     *
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            // This layout-params class exists only on that vendor's system; elsewhere
            // Class.forName throws, and the method returns false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask: passing the flag as both sets the bit, and
            // passing 0 with the flag as mask clears it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if(dark){
                //黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            }else{
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 设置魅族状态栏 深色浅色切换
     *
     * @param activity Activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark)  {
        boolean result = false;

        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Both members are found with getDeclaredField and opened with setAccessible
                // because they are not public SDK members.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is read with a null instance, as a static field, while the current
                // flags come from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // The changed flags take effect only once the params are set back on the window.
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                // Any failure, such as a field missing on other builds, gives false.
                result = false;
            }
        }

        return result;
    }
}

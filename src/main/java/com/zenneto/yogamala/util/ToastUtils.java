package com.zenneto.yogamala.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 */
public class ToastUtils {

    /**
     * One Toast is shared by all methods. A new call changes its text and shows it again instead
     * of queuing another toast. It holds the application context, and its duration comes from the
     * first call, so a later long call on a short toast stays short.
     */
    private static Toast toast;


    /**
     * Toast short 显示字符串
     *
     * @param context 上下文
     * @param text    字符串
     */
    public static void showShortToast(Context context, String text) {
        if(toast==null){
            toast = Toast.makeText(context.getApplicationContext(),
                    text,
                    Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }

        toast.show();
    }

    /**
     * Toast short 显示字符串
     *
     * @param context 上下文
     * @param resId   string.xml中设置的字符串
     */
    public static void showShortToast(Context context, int resId) {
        if(toast==null){
            toast = Toast.makeText(context.getApplicationContext(),
                    resId,
                    Toast.LENGTH_SHORT);
        }else{
            toast.setText(resId);
        }
        toast.show();
    }
    /**
     * Toast long 显示字符串
     *
     * @param context 上下文
     * @param text    字符串
     */
    public static void showLongToast(Context context, String text) {
        if(toast==null){
            toast = Toast.makeText(context.getApplicationContext(),
                    text,
                    Toast.LENGTH_LONG);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Toast long 显示字符串
     *
     * @param context 上下文
     * @param resId   string.xml中设置的字符串
     */
    public static void showLongToast(Context context, int resId) {
        if(toast==null){
            toast = Toast.makeText(context.getApplicationContext(),
                    resId,
                    Toast.LENGTH_LONG);
        }else{
            toast.setText(resId);
        }
        toast.show();
    }
    /**
     * This cancels the shared toast. The instance is kept and reused by later calls.
     */
    public static void cancelToast(){
        if(toast!=null){
            toast.cancel();
        }
    }
}

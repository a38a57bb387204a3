package com.zenneto.yogamala.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

/**
 * 弹框工具类
 */
public class DialogHelper {

	/**
	 * Both styles are static, so every dialog this class builds shares the same two instances.
	 */
	private static com.a.a.a_2 primaryStyle = new com.a.a.b.e();
	private static com.a.a.a_2 secondaryStyle = new com.a.a.i.a_2();

	/**
	 * Returns the configured dialog without showing it. Listeners are attached only when isCancl
	 * is false and the dialog is already showing.
	 */
	public static com.a.b.d.e createTipDialog(Context context, String msg, boolean isCancl) {
		com.a.b.d.e dialog =(com.a.b.d.e)new com.a.b.d.e(context)
				.a(false)
				.j(Color.parseColor("#ffffff"))
				.d(5.0f)
				.b(msg)
				.e(Gravity.CENTER)
				.f(Color.parseColor("#000000"))
				.c(Color.parseColor("#222222"))
				.a(new float[] { 15.5f, 15.5f })
				.a(new int[] { Color.parseColor("#000000"), Color.parseColor("#000000") })
				.i(Color.parseColor("#3c8397"))
				.g(0.85f)
				.a(primaryStyle)
				.b(secondaryStyle);
		if (isCancl)
		{
			
		}else {
			if (dialog.isShowing()) {

				dialog.a(new com.a.b.b.a_2[] {

				new DialogDismissOne(dialog),

				new DialogDismissTwo(dialog)

				});
			}
		}
		return dialog;
	}

}

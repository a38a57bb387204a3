/*
 * Builds a titleless confirmation dialog with centered message text, fixed colors and button
 * styling, a width scale of 0.85 and shared show and dismiss animations.
 */
package com.zenneto.yogamala.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

/**
 * 弹框工具类
 */
public class DialogHelper {

	/**
	 * The two animation objects are static, so every dialog built here shares the same instances.
	 */
	private static com.dialog.anim.DialogEffect primaryStyle = new com.dialog.anim.params.DialogParams();
	private static com.dialog.anim.DialogEffect secondaryStyle = new com.dialog.anim.animator.DialogAnimator();

	public static com.widget.dialog.view.ConfirmDialog createTipDialog(Context context, String msg, boolean isCancl) {
		com.widget.dialog.view.ConfirmDialog dialog =(com.widget.dialog.view.ConfirmDialog)new com.widget.dialog.view.ConfirmDialog(context)
				.showTitle(false)
				.bgColor(Color.parseColor("#ffffff"))
				.cornerRadius(5.0f)
				.content(msg)
				.contentGravity(Gravity.CENTER)
				.contentTextColor(Color.parseColor("#000000"))
				.dividerColor(Color.parseColor("#222222"))
				.btnTextSize(new float[] { 15.5f, 15.5f })
				.btnTextColor(new int[] { Color.parseColor("#000000"), Color.parseColor("#000000") })
				.btnPressColor(Color.parseColor("#3c8397"))
				.setWidthScale(0.85f)
				.showAnim(primaryStyle)
				.dismissAnim(secondaryStyle);
		// With isCancl true no listeners are attached; otherwise both buttons get dismiss
		// listeners, but only if the dialog is already showing at this point.
		if (isCancl)
		{
			
		}else {
			if (dialog.isShowing()) {

				dialog.setOnButtonClickListeners(new com.widget.dialog.listener.OnButtonClickListener[] {

				new DialogDismissOne(dialog),

				new DialogDismissTwo(dialog)

				});
			}
		}
		return dialog;
	}

}

/*
 * Dialog showing a user's practice summary: times, daily and total rank, login days, avatar and
 * name, with four share icons. The call order is fixed: onCreateView inflates the layout and
 * caches the views, setUiBeforeShow wires the icons, and bindData fills in the data, so bindData
 * must come after onCreateView. bindData hands the rank code to applyRankStyle, which picks the
 * background and badge, and then sizes the rank text by its length. Icon taps are forwarded
 * unchanged to the ShareClickListener.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShareDialog extends com.dialoglib.dialog.widget.base.BaseDialog<ShareDialog> implements View.OnClickListener {
    private ImageView friendIcon;
    private ImageView qqIcon;
    private ImageView weChatIcon;
    private ImageView weiboIcon;
    /**
     * onClick calls this without a null check, so it must be non-null by the time an icon is
     * tapped.
     */
    private ShareClickListener listener;
    private SimpleDraweeView userHead;
    private TextView userNameText;
    private TextView loginDayText;
    private TextView dayTimeText;
    private TextView totalTimeText;
    private TextView dayRankText;
    private TextView totalRankText;
    private EditText editText;
    private ViewGroup practiceBg;
    private ImageView practiceBgImage;

    public ShareDialog(Context context, int themeResId, ShareClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.0f);
        setHeightScale(0.0f);
        View shareView = View.inflate(context, R.layout.share_dialog_layout, null);
        // practiceBg and practiceBgImage are later restyled by applyRankStyle.
        practiceBg = (ViewGroup) shareView.findViewById(R.id.mLlPracticeBg);
        practiceBgImage = (ImageView) shareView.findViewById(R.id.mIvPracticeBg);
        friendIcon = (ImageView) shareView.findViewById(R.id.mIvFriend);
        qqIcon = (ImageView) shareView.findViewById(R.id.mIvQQ);
        weChatIcon = (ImageView) shareView.findViewById(R.id.mIvWeChat);
        weiboIcon = (ImageView) shareView.findViewById(R.id.mIvWeibo);

        userHead = (SimpleDraweeView) shareView.findViewById(R.id.mIvUserHead);
        dayTimeText = (TextView) shareView.findViewById(R.id.mTvdayTime);
        totalRankText = (TextView) shareView.findViewById(R.id.mTvTotalRank);
        totalTimeText = (TextView) shareView.findViewById(R.id.mTvTotalTime);
        dayRankText = (TextView) shareView.findViewById(R.id.mTvdayRank);
        loginDayText = (TextView) shareView.findViewById(R.id.mTvLoginDay);
        userNameText = (TextView) shareView.findViewById(R.id.mTvUserName);
        return shareView;
    }

    @Override
    public void setUiBeforeShow() {
        // All four icons share one handler. The receiver tells them apart by the View passed to
        // onClick5.
        friendIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weChatIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        listener.onClick5(v);
    }

    /**
     * Must run after onCreateView() has looked up the views, since every text field is null before that.
     */
    public void bindData(String dayTime, String p, String totaltime, String totalP, String avatarUrl, String loginDay, String userName, int codep) {
        // Html.fromHtml interprets markup in dayTime, so the caller can pass styled text.
        dayTimeText.setText(Html.fromHtml(dayTime));
        // When p is blank, applyRankStyle is skipped and the rank text, background and badge keep
        // their layout defaults.
        if (!StringUtils.isBlank(p)) {
            String dayp = p.trim();
            // Every space is removed, not only the ends. For example, " 1 234 " becomes "1234",
            // which has length 4.
            if (dayp.contains(" ")) {
                dayp = dayp.replace(" ", "");
            }
            applyRankStyle(codep);
            // The font shrinks as the rank gets longer: 1 to 4 characters use 18sp, 5 use 16, 6
            // use 14, 7 use 13, 8 use 12, and anything longer uses 10. For example, "123456" gets
            // 14sp.
            if (dayp.length() >= 1 && dayp.length() <= 4) {
                dayRankText.setTextSize(18f);
            } else if (dayp.length() == 5) {
                dayRankText.setTextSize(16f);
            } else if (dayp.length() == 6) {
                dayRankText.setTextSize(14f);
            } else if (dayp.length() == 7) {
                dayRankText.setTextSize(13f);
            } else if (dayp.length() == 8) {
                dayRankText.setTextSize(12f);
            } else {
                dayRankText.setTextSize(10f);
            }


            // From API 23 the theme-aware getColor overload is used, and older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                dayRankText.setTextColor(context.getResources().getColor(R.color.red, context.getTheme()));
            } else {
                dayRankText.setTextColor(context.getResources().getColor(R.color.red));
            }
            dayRankText.setText(Html.fromHtml("<big>" + dayp + "</big>"));
        }

        totalTimeText.setText(Html.fromHtml(totaltime));

        // A blank totalP leaves the total rank text untouched.
        if (!StringUtils.isBlank(totalP)) {
            totalRankText.setText(Html.fromHtml("<big>" + totalP + "</big>"));
        }
        loginDayText.setText(loginDay);
        userHead.setImageURI(Uri.parse(avatarUrl));
        userNameText.setText(userName);
    }

    /**
     * 套用排名样式
     */
    private void applyRankStyle(int rankCode) {
        // The rank text is made visible first, so codes 1 to 7 show it. Only the fallback branch
        // below hides it again.
        dayRankText.setVisibility(View.VISIBLE);
        practiceBg.getLayoutParams();
        int width = measureDimension(practiceBg, true);
        int height = measureDimension(practiceBg, false);
        System.out.println("宽高：" + width + "，" + height + "：" + practiceBg.getWidth() + "，" + practiceBg.getHeight());

        // Codes 1 to 3 each have their own background and badge. Codes 4 to 7 share the common
        // background with distinct badges. Any other value, including 0 or a negative, gets the
        // common background and the rank_no0 badge, and hides the rank text.
        if (1 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_no1_bg);
            practiceBgImage.setImageResource(R.drawable.rank_no1);
        } else if (2 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_no2_bg);
            practiceBgImage.setImageResource(R.drawable.rank_no2);
        } else if (3 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_no3_bg);
            practiceBgImage.setImageResource(R.drawable.rank_no3);
        } else if (4 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_common_bg);
            practiceBgImage.setImageResource(R.drawable.rank_not_bad);
        } else if (5 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_common_bg);
            practiceBgImage.setImageResource(R.drawable.rank_bit_lazy);
        } else if (6 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_common_bg);
            practiceBgImage.setImageResource(R.drawable.rank_medium_lazy);
        } else if (7 == rankCode) {
            practiceBg.setBackgroundResource(R.drawable.rank_common_bg);
            practiceBgImage.setImageResource(R.drawable.rank_fatally_lazy);
        } else {
            practiceBg.setBackgroundResource(R.drawable.rank_common_bg);
            practiceBgImage.setImageResource(R.drawable.rank_no0);
            dayRankText.setVisibility(View.GONE);
        }

    }

    // The size is filled in by a posted runnable, so the returned value is read before it runs.
    private int measureDimension(View view, boolean width) {
        // A null view gives -1 for both width and height.
        if (view == null) {
            return -1;
        }

        // The array is shared with the runnable, which writes the width at index 0 and the height
        // at index 1 when the view's message queue runs it.
        final int result[] = new int[2];
        view.post(new ViewSizeCapture(this, result, view));
        return width ? result[0] : result[1];
    }

    /**
     * onClick5 receives the icon that was tapped.
     */
    public interface ShareClickListener {
        void onClick5(View v);
    }
}

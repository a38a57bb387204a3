/*
 * Dialog showing a title, a vertical list of choices from a caller-supplied adapter, and two
 * buttons. The title, the button texts and the adapter must all be set before onCreateView reads
 * them. setUiBeforeShow then routes both button taps to the ChoiceClickListener. refresh tells the
 * adapter to redraw after its data has changed.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenneto.yogamala.R;

public class SingleChoiceDialog extends com.dialoglib.dialog.widget.base.BaseDialog<SingleChoiceDialog> implements View.OnClickListener {
    /**
     * onClick uses this with no null check, so it has to be set before either button is tapped.
     */
    ChoiceClickListener clickListener;
    RecyclerView.Adapter adapter;
    private String title;
    private String leftText;
    private String rightText;
    private RecyclerView recyclerView;
    private View contentView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    public SingleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.65f);
        setHeightScale(0.5f);
        contentView = View.inflate(context, R.layout.single_chice_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        leftButton = (Button) contentView.findViewById(R.id.left_button);
        rightButton = (Button) contentView.findViewById(R.id.right_button);

        // These values are read only here, so setter calls after onCreateView() do not change the shown
        // dialog.
        titleView.setText(getTitle());
        leftButton.setText(getLeftText());
        rightButton.setText(getRightText());


        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Uses whatever adapter was set before onCreateView(); none set leaves the list empty.
        recyclerView.setAdapter(getAdapter());
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // Both buttons share one handler. The receiver tells them apart by the View it is given,
        // for example by its id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick3(v);
    }

    public void setClickListener(ChoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Null until onCreateView() has built the view, unless set through setDialogView.
     */
    public View getDialogView() {
        return contentView;
    }

    /**
     * onCreateView assigns this field again, so a view set here before that call is replaced.
     */
    public void setDialogView(View contentView) {
        this.contentView = contentView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void refresh() {
        // Requires an adapter to have been set; the dialog does not need to be showing.
        getAdapter().notifyDataSetChanged();
    }

    public interface ChoiceClickListener {
        void onClick3(View v);
    }

}

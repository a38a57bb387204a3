/*
 * Feeds a RecyclerView from a list of SimpleInfo beans. getItemViewType maps each bean to a header
 * or to one of four card types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the views and attaches a click listener to each card. Each view holder
 * sizes its image from the static screen metrics, so an adapter must be constructed before any
 * holder is created. Binding also writes the static module and type fields, which the click
 * listeners in this package read when a card is tapped. Master and life beans have their image URL
 * rewritten in place during binding.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Home feed with a header type and four content types chosen by each item's model.
 * displayMetrics, type, module and tag are static: every instance shares them, the
 * latest constructor call replaces them, and the click listeners read them from there.
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * BasisClickListener reads this list through package access, and every click listener reads
     * activity the same way.
     */
    List<SimpleInfo> items;
    /**
     * Used to start the detail screens, to supply the package name for header icon URIs and to
     * supply the theme for the star drawables.
     */
    Activity activity;
    /**
     * Filled by each constructor; the view holder constructors read its widthPixels to size their
     * images.
     */
    private static DisplayMetrics displayMetrics;

    /**
     * Read once in the constructor, so a later login or logout shows only in a new adapter.
     */
    boolean isLoggedIn = false;

    /**
     * Codes 1 to 4 equal the model numbers they stand for; 0 is also RecyclerView's default view
     * type, which getItemViewType falls back on.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_BASIS = 1;
    public final static int TYPE_LESSON = 2;
    public final static int TYPE_MASTER = 3;
    public final static int TYPE_LIFE = 4;

    /**
     * Prepended to image paths: always for basis and lesson cards, but for master and life cards
     * only when the path does not start with "http".
     */
    public static final String API_BASE_URL = com.zenneto.yogamala.util.ApiUrls.baseUrl;

    /**
     * Holds the type of the master or life bean bound most recently, not the type of any
     * particular card; MasterClickListener branches on it.
     */
    static String type;


    /**
     * fromTag goes into the static tag field, so it is shared by every instance as well.
     */
    public HomeListAdapter(List<SimpleInfo> items, Activity activity, String fromTag) {
        this.items = items;
        this.activity = activity;
        this.tag = fromTag;

        // Fills the shared metrics from the default display; the holders' image heights depend on
        // this running first.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        isLoggedIn = UserPrefs.isLoggedIn(activity.getApplicationContext());
    }

    @Override
    public int getItemViewType(int position) {
        int  model = items.get(position).getModel();
        String title = items.get(position).getTitle();
        String imageUrl = items.get(position).getImageUrl();
        if (!ListUtil.isListEmpty(items)) {
            if (StringUtils.isBlank(title) && StringUtils.isBlank(imageUrl)) {
                // items with neither title nor image are section headers
                return TYPE_HEADER;
            }
            // Examples: a blank title and image give TYPE_HEADER whatever the model is; model 2
            // with a title gives TYPE_LESSON; model 7 with a title falls through to the default
            // view type 0 and is shown as a header.
            switch (model) {
                case 1:
                    return TYPE_BASIS;
                case 2:
                    return TYPE_LESSON;
                case 3:
                    return TYPE_MASTER;
                case 4:
                    return TYPE_LIFE;
                default:
                    break;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 to 4, and each of these has a case here, so holder is not
        // left null for view types coming from this adapter.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                View typeLayout = inflater.inflate(R.layout.data_type_header, parent, false);
                holder = new HeaderViewHolder(typeLayout);
                break;
            case TYPE_BASIS:
                View basisView = inflater.inflate(R.layout.item_basis, parent, false);
                holder = new BasisViewHolder(basisView);
                break;
            case TYPE_LESSON:
                View courseView = inflater.inflate(R.layout.item_lesson, parent, false);
                holder = new CourseViewHolder(courseView);
                break;
            case TYPE_MASTER:
                View masterView = inflater.inflate(R.layout.item_master, parent, false);
                holder = new MasterViewHolder(masterView);
                break;
            case TYPE_LIFE:
                View lifeView = inflater.inflate(R.layout.item_life, parent, false);
                holder = new LifeViewHolder(lifeView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            SimpleInfo bean = items.get(position);
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            String url = "res://"+activity.getPackageName()+"/";
            if (StringUtils.isBlank(bean.getTitle())) {
                // Name and icon are set for models 1 to 4. Any other model clears them so a
                // recycled holder shows no earlier label.
                switch (bean.getModel()) {
                    case 1:
                        viewHolder.typeName.setText("体式");
                        viewHolder.typeIcon.setImageURI(url + R.drawable.post_icon_yogaitem);
                        break;
                    case 2:
                        viewHolder.typeName.setText("课程");
                        viewHolder.typeIcon.setImageURI(url + R.drawable.course);
                        break;
                    case 3:
                        viewHolder.typeName.setText("人物");
                        viewHolder.typeIcon.setImageURI(url + R.drawable.postpop_master);
                        break;
                    case 4:
                        viewHolder.typeName.setText("生活");
                        viewHolder.typeIcon.setImageURI(url + R.drawable.life);
                        break;
                    default:
                        viewHolder.typeName.setText("");
                        // The (Uri) cast selects the Uri overload of setImageURI; without it the
                        // call would be ambiguous with the String overload.
                        viewHolder.typeIcon.setImageURI((Uri) null);
                        break;

                }

            }
            // The bar is disabled again on every bind, as well as in the holder constructor.
            viewHolder.suspensionBar.setEnabled(false);
        } else if (holder instanceof BasisViewHolder) {
            BasisViewHolder basisViewHolder = (BasisViewHolder) holder;
            final SimpleInfo bean = items.get(position);

            Uri uri = Uri.parse(API_BASE_URL + bean.getImageUrl());
            basisViewHolder.image.setImageURI(uri);

            basisViewHolder.title.setText(bean.getTitle());
            basisViewHolder.describe.setText(bean.getDescribe());
            // The title and layout carry the adapter position as a tag; the click listener
            // receives the position through its constructor instead.
            basisViewHolder.title.setTag(position);

            // Records the model of the card bound last, whatever its kind.
            module = bean.getModel();

            String param = bean.getParm();
            // A param of "1" shows the hot badge and "2" the new badge; a blank or any other value
            // hides the badge area, so a recycled holder does not keep an earlier badge.
            if (!StringUtils.isBlank(param)) {
                if (param.equals("1")) {
                    basisViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    basisViewHolder.label.setImageResource(R.drawable.hot_3x);
                } else if ("2".equalsIgnoreCase(param)) {
                    basisViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    basisViewHolder.label.setImageResource(R.drawable.new_3x);
                } else {
                    basisViewHolder.labelLayout.setVisibility(View.GONE);
                }
            } else {
                basisViewHolder.labelLayout.setVisibility(View.GONE);
            }

            basisViewHolder.layout.setTag(position);

            int  model = bean.getModel();
            // Each bind creates a new listener that captures the current model and position; the
            // listener acts only for model 1, which holds for beans routed to this holder.
            basisViewHolder.layout.setOnClickListener(new BasisClickListener(this,model, position));
        }else if (holder instanceof CourseViewHolder){
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            final SimpleInfo bean = items.get(position);

            Uri uri = Uri.parse(API_BASE_URL + bean.getImageUrl());
            courseViewHolder.image.setImageURI(uri);

            courseViewHolder.title.setText(bean.getTitle());
            String describe= bean.getDescribe();

            courseViewHolder.describe.setText(describe);

            module = bean.getModel();

            // Same badge rule as for basis cards, read from the same param field.
            String course = bean.getParm();
            if (!StringUtils.isBlank(course)) {
                if ("1".equalsIgnoreCase(course)) {
                    courseViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    courseViewHolder.label.setImageResource(R.drawable.hot_3x);
                } else if ("2".equalsIgnoreCase(course)) {
                    courseViewHolder.labelLayout.setVisibility(View.VISIBLE);
                    courseViewHolder.label.setImageResource(R.drawable.new_3x);
                } else {
                    courseViewHolder.labelLayout.setVisibility(View.GONE);
                }
            } else {
                courseViewHolder.labelLayout.setVisibility(View.GONE);
            }

            courseViewHolder.layout.setTag(position);

            int  model = bean.getModel();
            // The lesson listener receives the bean itself rather than a position.
            courseViewHolder.layout.setOnClickListener(new LessonClickListener(this, model, bean));

        }else if (holder instanceof MasterViewHolder) {
            MasterViewHolder masterViewHolder = (MasterViewHolder) holder;
            SimpleInfo bean = items.get(position);

            // The bean is changed in place, so the prefixed URL stays in the list and is what
            // MasterClickListener passes on. For example, "img/a.jpg" becomes API_BASE_URL +
            // "img/a.jpg", while a path already starting with http is left unchanged.
            if (!StringUtils.isBlank(bean.getImageUrl()) && !bean.getImageUrl().startsWith("http")) {
                bean.setImageUrl(API_BASE_URL + bean.getImageUrl());
            }
            module = bean.getModel();
            // Overwrites the shared type that MasterClickListener later tests for "1"; whichever
            // master or life bean was bound last wins.
            type = bean.getType();
            Uri uri = Uri.parse(bean.getImageUrl());
            masterViewHolder.image.setImageURI(uri);

            masterViewHolder.title.setText(bean.getTitle());
            masterViewHolder.describe.setText(bean.getDescribe());
            masterViewHolder.layout.setTag(position);

            int   model = bean.getModel();
            masterViewHolder.layout.setOnClickListener(new MasterClickListener(this, model, bean));
        }else if (holder instanceof LifeViewHolder) {
            final SimpleInfo bean = items.get(position);
            LifeViewHolder lifeViewHolder = (LifeViewHolder) holder;
            // Same in-place prefixing as for master cards; the String overload of setImageURI
            // below takes the result directly.
            if (!StringUtils.isBlank(bean.getImageUrl()) && !bean.getImageUrl().startsWith("http")) {
                bean.setImageUrl(API_BASE_URL + bean.getImageUrl());
            }
            module = bean.getModel();
            type = bean.getType();
            lifeViewHolder.image.setImageURI(bean.getImageUrl());

            lifeViewHolder.title.setText(bean.getTitle());
            lifeViewHolder.describe.setText(bean.getDescribe());
            // The image carries the bean as its tag and itemView carries the position; the click
            // listener receives the bean through its constructor.
            lifeViewHolder.image.setTag(bean);

            // Favorite and up counts are shown through CountFormatter.
            lifeViewHolder.collectText.setText(new CountFormatter().formatCount(bean.getFavorite_count()));
            lifeViewHolder.visibleText.setText(new CountFormatter().formatCount(bean.getUp_count()));

            // The filled star appears only when the user is logged in and is_favorited equals 1;
            // every other case sets the plain star, so a recycled holder never keeps a stale
            // filled one.
            if (isLoggedIn) {
                if (bean.getIs_favorited() == 1) {
                    // getDrawable with a Theme argument exists from API 21; older releases use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star_selected, activity.getTheme()));
                    } else {
                        lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star_selected));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star, activity.getTheme()));
                    } else {
                        lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star));
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star, activity.getTheme()));
                } else {
                    lifeViewHolder.collectImage.setBackground(activity.getResources().getDrawable(R.drawable.star));
                }
            }

            lifeViewHolder.itemView.setTag(position);

            int   model = bean.getModel();
            lifeViewHolder.layout.setOnClickListener(new LifeClickListener(this, model, bean));
        }

    }
    /**
     * Model of the card bound last; LifeClickListener only prints it.
     */
    static int module = 0;

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Section header whose icon and name are filled in onBindViewHolder according to the bean's
     * model.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ViewGroup suspensionBar;
        SimpleDraweeView typeIcon;
        TextView typeName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            suspensionBar = (ViewGroup) itemView.findViewById(R.id.mSuspensionBar);
            typeIcon = (SimpleDraweeView) itemView.findViewById(R.id.mTypeIcon);
            typeName = (TextView) itemView.findViewById(R.id.mTypeName);
            suspensionBar.setEnabled(false);
        }
    }

    public static class BasisViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        SimpleDraweeView image;
        TextView title, describe;
        RelativeLayout labelLayout;
        ImageView label;

        public BasisViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            labelLayout = (RelativeLayout) itemView.findViewById(R.id.mRel);
            label = (ImageView) itemView.findViewById(R.id.mIvLabel);

            // The cast requires the image's parent in item_basis to be a FrameLayout. Height is
            // two thirds of the screen width, computed in integers with the multiplication first:
            // a 1080 px wide screen gives 1080*2/3 = 720.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
            lp.height = displayMetrics.widthPixels * 2/3;
            layout.setPadding(0, 0, 0, 5);
            layout.setEnabled(true);
        }
    }

    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        SimpleDraweeView image;
        TextView title, describe;
        RelativeLayout labelLayout;
        ImageView label;

        public CourseViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            labelLayout = (RelativeLayout) itemView.findViewById(R.id.mRel);
            label =  (ImageView) itemView.findViewById(R.id.mIvCourseLabel);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
            // Same two-thirds-width height as on basis cards.
            lp.height = displayMetrics.widthPixels * 2/3;
            layout.setPadding(0, 0, 0, 5);
            layout.setEnabled(true);
        }
    }

    public static class MasterViewHolder extends RecyclerView.ViewHolder {

        FrameLayout layout;
        SimpleDraweeView image;
        TextView title, describe;
        RelativeLayout contentLayout;

        public MasterViewHolder(View itemView) {
            super(itemView);

            layout = (FrameLayout) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.RL);


            // The image and the content layout both get four fifths of the screen width as their
            // height, so they match: 864 px on a 1080 px screen.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            lp.height = displayMetrics.widthPixels * 4/5;
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            lp2.height =  displayMetrics.widthPixels * 4/5;
            layout.setEnabled(true);
            layout.setPadding(0, 0, 0, 5);
        }
    }

    public static class LifeViewHolder extends RecyclerView.ViewHolder {

        ViewGroup layout;
        LinearLayout collectLayout;
        SimpleDraweeView image;
        TextView title, describe, collectText;
        ImageView collectImage;
        TextView visibleText;

        public LifeViewHolder(View itemView) {
            super(itemView);
            // The field is a ViewGroup, but this cast requires mLayout in item_life to be a
            // LinearLayout.
            layout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            collectLayout = (LinearLayout)itemView.findViewById(R.id.mTvCollectLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            collectText = (TextView) itemView.findViewById(R.id.mTvCollectText);
            collectImage = (ImageView) itemView.findViewById(R.id.mTvCollectImage);
            visibleText = (TextView) itemView.findViewById(R.id.mTvVisiable);


            // Same two-thirds-width height as on basis cards, here under a LinearLayout parent.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            lp.height = displayMetrics.widthPixels * 2/3;
            layout.setPadding(0, 0, 0, 5);
            layout.setEnabled(true);
        }
    }

    /**
     * Set by every constructor from fromTag and shared by all instances.
     */
    private static String tag;
}

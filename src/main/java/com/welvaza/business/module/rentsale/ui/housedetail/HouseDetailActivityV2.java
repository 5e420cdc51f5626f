/*
 * Shows the detail screen of one rental or sale listing: a photo carousel, the listing's fields, a
 * grid of house configuration items and a list of similar listings. An IHouseDetailV2Presenter
 * built in createDetailPresenter decides what is shown. It calls back into an anonymous
 * HouseDetailView, whose methods fill the text fields, set adapters and toggle visibility.
 * restoreState assigns every view field before it calls the presenter's initView, and loadDetail
 * is issued from initData, so the callbacks find their views already bound. Taps on the back,
 * share, call and help-find buttons reach onClick, which finishes the activity, starts another
 * screen or forwards to the presenter.
 */
package com.welvaza.business.module.rentsale.ui.housedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.scroll.ObservableScrollView;
import com.welvaza.baselib.config.AppConfig;
import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.baselib.view.utils.DrawableTextHelper;
import com.welvaza.business.R;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.view.menu.AdvertLayout;
import com.welvaza.common.view.share.ShareListener;
import com.welvaza.common.view.share.SharePopupWindow2;
import com.welvaza.model.business.rentsale.model.DetailHouseConfig;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.presenter.business.rentsale.housedetail.HouseDetailContract;
import com.welvaza.presenter.business.rentsale.housedetail.HouseDetailContract.IHouseDetailV2Presenter;
import com.welvaza.presenter.business.rentsale.housedetail.HouseDetailPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HouseDetailActivityV2 extends BaseActivity implements View.OnClickListener {
    /** 展示图片 */
    private AdvertLayout housePics;
    /** 标题样式 */
    private TextView houseTitle;
    /**
     * Shows the room, hall and toilet counts through the house_detail_housetype format string.
     */
    private TextView roomHall;
    /**
     * Shows the formatted area followed by the release_area_unit string, or nothing if formatting
     * throws.
     */
    private TextView area;
    /** 价格 */
    private TextView price;
    /** 小区 */
    private TextView houseCommunity;
    /** 上架时间 */
    private TextView releaseTime;
    /** 权证楼层时 楼层是虚拟楼层，楼层信息添加文字描述显示 */
    private TextView floorTotal;
    /**
     * Text comes from HouseConst.decorationLevel applied to the raw level value.
     */
    private TextView decorationLevel;
    /**
     * Text comes from HouseConst.getExist applied to the raw elevator flag.
     */
    private TextView isElevator;
    /** 入住时间 */
    private TextView checkinTime;
    /** 租赁类型 */
    private TextView rentalType;
    /** 租赁方式 */
    private TextView depositMode;
    /**
     * Filled with the listing's rental description.
     */
    private TextView desc;
    /** 房屋配置 */
    private GridView configGrid;
    /** 相似房源 */
    private ListView similarList;
    /** 拨打电话 */
    protected TextView playCall;
    /** 详情界面 */
    private View contentView;
    /** 底部拨打电话、帮我寻源 layout */
    private View bottomLayout;
    /**
     * Help-find button inside bottomLayout; its click listener is attached only when
     * setHelpFindVisible(true) runs.
     */
    private View helpFindView;
    /** 底部分割线 */
    private View lineView;
    /**
     * Container of the similar-listings list, shown or hidden by setSimilarVisible.
     */
    private View similarHouseLayout;
    /** 底部中间分割线 */
    private View middleLine;
    /**
     * Share buttons of the transparent and opaque title bars; both start GONE in restoreState and
     * setAgentRelease always shows or hides them as a pair.
     */
    private View transparentRightButton, detailRightButton;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to createDetailPresenter, which is protected, so a subclass can override it
        // and supply a different presenter with the same interface.
        return createDetailPresenter();
    }

    /**
     * 创建Presenter
     */
    protected IHouseDetailV2Presenter createDetailPresenter() {
        // The anonymous view writes straight into this activity's fields, so none of its methods
        // may run before restoreState has looked those views up.
        return new HouseDetailPresenterImpl(new HouseDetailContract.HouseDetailView(this) {
            @Override
            public void setHelpFindVisible(boolean visible) {
                // Help-find and its divider are toggled together so the divider never shows next
                // to a hidden button; the click listener is attached only on the visible path.
                if (visible) {
                    helpFindView.setOnClickListener(HouseDetailActivityV2.this);
                    helpFindView.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.VISIBLE);
                } else {
                    helpFindView.setVisibility(View.GONE);
                    middleLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void setOwner(boolean isOwn) {
                // For the listing's owner the whole bottom bar and the line above it are removed;
                // anyone else sees both.
                if (isOwn) {
                    bottomLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showPhotos(List<String> photoList) {
                // Any exception from the carousel is caught here and not passed on, so a bad photo
                // list leaves the rest of the screen working.
                try {
                    housePics.setImageListUrls(photoList);
                } catch (Exception e) {

                }
            }


            @Override
            public void setAgentRelease(boolean releaseFlag) {
                // Both title bars get the same visibility, so the share action looks the same
                // whichever bar the scroll position shows.
                if (releaseFlag) {
                    transparentRightButton.setVisibility(View.VISIBLE);
                    detailRightButton.setVisibility(View.VISIBLE);
                } else {
                    transparentRightButton.setVisibility(View.GONE);
                    detailRightButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void setSaleMode(boolean isSaleMode) {
                // In sale mode the configuration grid and rent-type row are GONE, while the
                // check-in row is INVISIBLE and keeps its space in the layout; rental mode shows
                // all three.
                if (isSaleMode) {
                    findViewById(R.id.house_config_layout).setVisibility(View.GONE);
                    findViewById(R.id.checkin_time_layout).setVisibility(View.INVISIBLE);
                    findViewById(R.id.rent_type_layout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.rent_price_name)).setText("");
                } else {
                    findViewById(R.id.house_config_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkin_time_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.rent_type_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.rent_price_name)).setText("");
                }
            }

            @Override
            public void setSimilarVisible(boolean isVisible) {
                // GONE, not INVISIBLE, so a hidden similar-listings block takes no room at the
                // bottom of the scroll content.
                similarHouseLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showSimilarHouses(List<HouseListItem> items) {
                // A new adapter is built on every call, replacing any earlier list completely
                // rather than merging with it.
                HouseListAdapter adapter = new HouseListAdapter(HouseDetailActivityV2.this, items);
                similarList.setAdapter(adapter);
            }

            @Override
            public void showHouseConfigs(List<DetailHouseConfig> configs) {
                // As with similar listings, each call swaps in a fresh adapter for the
                // configuration grid.
                HouseConfigAdapter adapter = new HouseConfigAdapter(HouseDetailActivityV2.this, configs);
                configGrid.setAdapter(adapter);
            }

            // Fills every detail field from the bean; type decides between the sale-tagged title
            // and the rental layout, which also fills check-in, rental type and deposit rows.
            @Override
            public void showDetailWithType(HouseDetailBeanV2 detail, int type) {
                // 房屋描述
                desc.setText(detail.getRentalDesc(), TextView.BufferType.NORMAL);
                // 房型
                roomHall.setText(String.format(getResources().getString(R.string.house_detail_housetype), detail.getRoom(), detail.getHall(), detail.getToilet()));
                //  面积
                try {
                    // If formatting the area throws, the field is cleared instead of keeping a
                    // value from an earlier load.
                    area.setText(HouseConst.formatPriceArea(detail.getArea()) + getResources().getString(R.string.release_area_unit));
                } catch (Exception e) {
                    area.setText("");
                }
                // 小区
                houseCommunity.setText(HouseConst.getStringExist(detail.getCommunityName()));
                // 上架时间
                if (detail.getReleaseTime() <= 0) {
                    // A release time of zero or less is treated as unset and shows as empty text.
                    releaseTime.setText("");
                } else {
                    try {
                        // The stored value is multiplied by 1000 because SimpleDateFormat formats
                        // a Number as milliseconds; for example a stored 1 is formatted as 1000 ms
                        // after the epoch.
                        releaseTime.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(detail.getReleaseTime() * 1000L));
                    } catch (Exception e) {
                        releaseTime.setText(HouseConst.getStringExist(""));
                    }
                }
                // 楼层
                if (detail.getFloorOptions() == 2) {
                    // With floor option 2 the floor is virtual, so a text description from
                    // HouseConst.getVirtualFloor replaces the numeric floor pair.
                    floorTotal.setText(HouseConst.getVirtualFloor(detail.getVirtualFloor()));
                } else {
                    // Otherwise floor and total are joined with a slash, so floor 3 of 18 shows as
                    // "3/18".
                    floorTotal.setText(detail.getFloor() + "/" + detail.getTotalFloor() + "");
                }
                // 装修等级
                decorationLevel.setText(HouseConst.decorationLevel(detail.getDecorationLevel()));
                // 电梯
                isElevator.setText(HouseConst.getExist(detail.getIsElevator()));
                // 标题与价格
                if (type == 4) {
                    // Type 4 takes the sale branch: the title gets the sale tag and only the price
                    // is set, leaving the check-in, rental-type and deposit rows untouched.
                    showTitle(detail.getRentalTitle(), true); // 加上售标签
                    price.setText(HouseConst.formatPriceArea(detail.getPrice()) + "");
                } else {
                    // All other types get a plain title plus the three rental-only rows.
                    showTitle(detail.getRentalTitle(), false);
                    price.setText(HouseConst.formatPriceArea(detail.getPrice()) + "");
                    // 入住时间
                    checkinTime.setText(HouseConst.getCheckinTime(detail.getCheckInTime()));
                    // 租赁类型
                    rentalType.setText(HouseConst.getRentalType(detail.getRentalType()));
                    // 租赁方式
                    depositMode.setText(HouseConst.getDepositMode(detail.getDepositMode()));

                }
            }

            @Override
            public void showSharePopup(HouseDetailBeanV2 detail) {
                // Uses the first entry of the comma-separated photo string as the share image;
                // "a.jpg,b.jpg" gives "a.jpg" and a string with no comma is used whole.
                String image = "" + detail.getHousePhoto().split(",")[0];
                //url
                String url = AppConfig.BASE_URL + "h5/rent-sale-sharepage/?#/rentSale?rentalId=" + detail.getRentalId() + "&rentalType=" + detail.getRentalType();
                // The share summary joins the formatted room layout, area with its unit and price
                // into one string; the title and the built url travel with it, offered over three
                // channels.
                SharePopupWindow2 pop = new SharePopupWindow2(HouseDetailActivityV2.this, detail.getRentalTitle(), String.format(getResources().getString(R.string.house_detail_housetype), detail.getRoom(), detail.getHall(), detail.getToilet()) + HouseConst.formatPriceArea(detail.getArea())
                        + getResources().getString(R.string.release_area_unit)
                        + HouseConst.formatPriceArea(detail.getPrice()) + (detail.getRentalType() == 4 ? "" : ""),
                        image, url, "", new ShareChanel[]{ShareChanel.SHARE_CHANEL_WEICHAT,
                        ShareChanel.SHARE_CHANEL_PYQ,
                        ShareChanel.SHARE_CHANEL_QQ}, new ShareListener() {
                    @Override
                    public void onChannelSelected(ShareChanel channel) {
                    }

                    @Override
                    public String buildShareUrl(String url, ShareChanel channel) {
                        // Returns the url unchanged, so every channel shares the same link.
                        return url;
                    }
                });
                // Anchored to the bottom bar's window with bottom gravity and no offset, so the
                // popup rises from the bottom of the screen.
                pop.showAtLocation((View) findViewById(R.id.bottom_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void showConfirmDialog(String title, String content,
                                          String cancelText, String confirmText,
                                          ConfirmDialogListener listener) {
                // Forwards to the activity's own dialog helper so the presenter can ask for
                // confirmation without holding the activity.
                HouseDetailActivityV2.this.showConfirmDialog(title, content, cancelText, confirmText, listener);
            }

            @Override
            public void setDetailLoaded(boolean hasValue) {
                // INVISIBLE, not GONE, keeps the content laid out while it is hidden, so showing
                // it after a load does not shift the layout.
                findViewById(R.id.house_detail_content).setVisibility(hasValue ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every id looked up in restoreState and in the view callbacks.
        return R.layout.act_house_rent_detail_v2;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // The base class runs first; the lookups below depend on the content view set from
        // getLayoutId.
        super.restoreState(savedInstanceState);

        // bottomLayout and the line are searched inside the detail content; the help-find button
        // and divider are then searched inside bottomLayout.
        contentView = findViewById(R.id.house_detail_content);
        bottomLayout = contentView.findViewById(R.id.bottom_layout);
        lineView = contentView.findViewById(R.id.line);

        helpFindView = bottomLayout.findViewById(R.id.help_find);
        middleLine = bottomLayout.findViewById(R.id.middle_line);
        similarHouseLayout = findViewById(R.id.similar_house_layout);
        // 滚动超过图片高度后切换为不透明标题栏
        ((ObservableScrollView) findViewById(R.id.content_layout)).setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int scrollX, int oldScrollX, int oldScrollY, int totalScrollRange) {
                // Once scrolling reaches the carousel's height the transparent bar is swapped for
                // the opaque one, and scrolling back above it swaps them again; for a 433 px
                // carousel, scrollY 433 shows the opaque bar.
                if (scrollY >= findViewById(R.id.house_pics).getHeight()) {
                    findViewById(R.id.transparent_title).setVisibility(View.GONE);
                    findViewById(R.id.detail_title).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.transparent_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.detail_title).setVisibility(View.GONE);
                }
            }
        });
        // Back and share buttons of both bars share this activity as listener, and onClick maps
        // each pair of ids to one action.
        findViewById(R.id.transparent_title).findViewById(R.id.LButton).setOnClickListener(this);
        transparentRightButton = findViewById(R.id.transparent_title).findViewById(R.id.RButton);
        transparentRightButton.setOnClickListener(this);
        transparentRightButton.setVisibility(View.GONE);
        findViewById(R.id.detail_title).setOnClickListener(this);
        TextView back = findViewById(R.id.detail_title).findViewById(R.id.LButton_1);
        // The opaque bar's back button is turned into an icon-only button with its own padding and
        // drawable.
        back.setText("");
        back.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.x50));
        Drawable backDrawable = getResources().getDrawable(R.drawable.btn_nav_back_blank);
        // Bounds start at x28 and end at x16 plus x28, so the arrow is x16 wide and x30 tall,
        // inset x28 from the left edge.
        backDrawable.setBounds(getResources().getDimensionPixelOffset(R.dimen.x28), 0, getResources().getDimensionPixelOffset(R.dimen.x16) + getResources().getDimensionPixelOffset(R.dimen.x28), getResources().getDimensionPixelOffset(R.dimen.x30));
        back.setCompoundDrawables(backDrawable, null, null, null);
        back.setOnClickListener(this);
        detailRightButton = findViewById(R.id.detail_title).findViewById(R.id.RButton_1);
        detailRightButton.setOnClickListener(this);
        detailRightButton.setVisibility(View.GONE);

        // 图片轮播 layout
        housePics = findViewById(R.id.house_pics);
        // Fixed carousel height; the scroll listener compares scrollY against this view's height
        // to pick the title bar.
        housePics.setLayoutHeight(getResources().getDimensionPixelSize(R.dimen.x433));
        // 设置默认图片
        housePics.setDefaultImg(R.drawable.pic_default_720x480);
        // Called after the height and default image are set, so the clip path is built for the
        // final size.
        housePics.buildClipPath();

        houseTitle = findViewById(R.id.house_title);
        roomHall = findViewById(R.id.room_hall);
        area = findViewById(R.id.area);
        price = findViewById(R.id.price);
        houseCommunity = findViewById(R.id.house_community);
        releaseTime = findViewById(R.id.release_time);
        floorTotal = findViewById(R.id.floor_total);
        decorationLevel = findViewById(R.id.decoration_level);
        isElevator = findViewById(R.id.is_elevator);
        checkinTime = findViewById(R.id.checkin_time);
        rentalType = findViewById(R.id.rental_type);
        depositMode = findViewById(R.id.deposit_mode);
        desc = findViewById(R.id.desc);
        configGrid = findViewById(R.id.house_config_gv);
        similarList = findViewById(R.id.similar_house);
        similarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens another detail screen for the tapped listing, passing its rental type as
                // "type" and its rentalId; the item is read from the adapter at the tapped
                // position.
                Intent intent = new Intent("com.hdwy.uhome.action.HOUSE_DETAIL_V2");
                intent.putExtra("type", ((HouseListItem) parent.getAdapter().getItem(position)).getRentalType());
                intent.putExtra("rentalId", ((HouseListItem) parent.getAdapter().getItem(position)).getRentalId());
                startActivity(intent);
            }
        });

        // Looked up here, but its click listener is attached later in initListeners.
        playCall = findViewById(R.id.play_call);
        ((IHouseDetailV2Presenter) presenter).initView();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Relies on playCall already being assigned in restoreState, otherwise this call would
        // fail on a null field.
        playCall.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts loading the detail; the presenter answers through the anonymous view's callbacks.
        super.initData();
        ((IHouseDetailV2Presenter) presenter).loadDetail();
    }

    /**
     * 设置标题
     *
     * @param title
     * @param isSaled 是否为出售房源，是则加上售标签
     */
    private void showTitle(String title, boolean isSaled) {
        // A plain title is set directly; a sale title goes through DrawableTextHelper with the
        // sale tag drawable and margins taken from dimension resources.
        if (!isSaled) {
            houseTitle.setText(title);
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_house_sale_tag);
            int drawableRightMargin = getResources().getDimensionPixelSize(R.dimen.x20);
            int textLeftMargin = getResources().getDimensionPixelSize(R.dimen.x27);
            // The left text margin is passed twice: once doubled and once as it is, followed by 0
            // and the drawable's right margin.
            DrawableTextHelper.setDrawableText(houseTitle, drawableLeft, title, textLeftMargin * 2, textLeftMargin, 0, drawableRightMargin);
        }
    }

    @Override
    public void onClick(View v) {
        // Each action is bound to two ids because both title bars carry a back and a share button.
        int id = v.getId();
        if (id == R.id.LButton || id == R.id.LButton_1) {
            finish();
        } else if (id == R.id.RButton || id == R.id.RButton_1) {
            ((IHouseDetailV2Presenter) presenter).share();
        } else if (id == R.id.play_call) {
            // 拨打电话
            ((IHouseDetailV2Presenter) presenter).callPhone();
        } else if (id == R.id.help_find) {
            // Help-find opens its screen by intent action alone, with no extras.
            startActivity(new Intent("com.hdwy.uhome.action.HELP_FIND"));
        }
    }

    /**
     * 相似房源adapter
     *
     */
    private static class HouseListAdapter extends BaseAdapter {
        /**
         * Context is used to inflate rows and to read resources; items is the list the rows are
         * drawn from.
         */
        private Context context;
        private List<HouseListItem> items;

        public HouseListAdapter(Context context, List<HouseListItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows, so the list draws nothing rather than failing
            // on size.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw HouseListItem; the item click listener in restoreState casts it back
            // to read type and rentalId.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener reads the item itself and never uses this
            // id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HouseListItem item = items.get(position);
            HouseListViewHolder holder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView != null) {
                holder = (HouseListViewHolder) convertView.getTag();
            } else {
                holder = new HouseListViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_house_list, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = convertView.findViewById(R.id.desc);
                holder.price = convertView.findViewById(R.id.price);
                holder.priceUnit = convertView.findViewById(R.id.price_unit);
                convertView.setTag(holder);
            }
            // The description format gets region name, formatted area and room, hall and toilet
            // counts, in that order.
            String descTemplate = context.getResources().getString(R.string.house_detail_region_area_housetype);
            String areaStr = HouseConst.formatPriceArea(item.getArea());
            holder.desc.setText(String.format(descTemplate, item.getRegionName(), areaStr, item.getRoom(), item.getHall(), item.getToilet()));

            // 取第一张图片
            String photo = "", photoStr = item.getHousePhoto();
            if (photoStr == null) {
                photo = "";
            } else {
                // Takes the text before the first comma only when the comma is past index 0;
                // "a.jpg,b.jpg" gives "a.jpg", while ",b.jpg" has its comma at 0 and is used
                // whole.
                photo = photoStr.indexOf(",") > 0 ? photoStr.substring(0, photoStr.indexOf(",")) : photoStr;

            }

            // The photo is concatenated onto an empty string before loading, with
            // pic_default_170x120 as the default image.
            ImageLoader.loadImage(context, holder.image, (Object) ("" + photo), R.drawable.pic_default_170x120);
            // Price is set visible on every bind, since a recycled row could carry any earlier
            // state.
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(HouseConst.formatPriceArea(item.getPrice()));
            // Rental type 4 gets the sale tag in front of the title, the same way showTitle does
            // on the detail screen but with a x28 text margin.
            if (item.getRentalType() == 4) {
                Drawable drawableLeft = context.getResources().getDrawable(R.drawable.icon_house_sale_tag);
                int drawableRightMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
                int textLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.x28);
                DrawableTextHelper.setDrawableText(holder.title, drawableLeft, item.getRentalTitle(), textLeftMargin * 2, textLeftMargin, 0, drawableRightMargin);
                holder.priceUnit.setText("");
            } else {
                holder.title.setText(item.getRentalTitle());
                holder.priceUnit.setText("");
            }
            return convertView;
        }

        static class HouseListViewHolder {
            ImageView image;
            TextView title;
            TextView desc;
            TextView price;
            TextView priceUnit;
        }
    }

    /**
     * 房屋配置adapter
     *
     */
    private static class HouseConfigAdapter extends BaseAdapter {
        /**
         * Context is used to inflate cells and read colours; configs holds one entry per grid
         * cell.
         */
        private Context context;
        private List<DetailHouseConfig> configs;

        public HouseConfigAdapter(Context context, List<DetailHouseConfig> configs) {
            this.context = context;
            this.configs = configs;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero cells.
            return configs == null ? 0 : configs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw DetailHouseConfig at that position.
            return configs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HouseConfigViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, as in HouseListAdapter.
            if (convertView != null) {
                holder = (HouseConfigViewHolder) convertView.getTag();
            } else {
                holder = new HouseConfigViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_house_config, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.name = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }
            holder.name.setText(configs.get(position).name);
            // 未配置的项目显示为灰色并加删除线
            if (configs.get(position).select) {
                // Selected items use gray1 text with anti-aliasing only; unselected items use
                // gray5 and a strike-through.
                holder.name.setTextColor(context.getResources().getColor(R.color.gray1));
                // setFlags replaces every paint flag, so this also clears a strike-through left on
                // a recycled cell that last showed an unselected item.
                holder.name.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.gray5));
                // Strike-through and anti-aliasing are set together because setFlags would
                // otherwise drop anti-aliasing.
                holder.name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // The same 142x142 default drawable is passed twice to the loader; the image url is
            // concatenated onto an empty string first.
            ImageLoader.loadImage(context, holder.image, (Object) ("" + configs.get(position).imageUrl), R.drawable.pic_default_142x142, R.drawable.pic_default_142x142);
            return convertView;
        }

        /**
         * Holds the icon and name views of one grid cell and is stored in the cell's tag.
         */
        static class HouseConfigViewHolder {
            ImageView image;
            TextView name;
        }
    }

}

/*
 * Binds a rental list that mixes listing rows with filler items, and measures its content so that
 * a trailing filler can pad the list to a target height. Item type 1 is a house or parking
 * listing, 2 a bottom item, 3 a white bottom whose height is bottomItemHeight, and 4 an empty
 * placeholder whose height is emptyHeight and whose text follows tabType. Callers add or remove
 * the single cached filler and empty items in mData, set targetHeight, then call
 * updateBottomItemHeight or isFilled, both of which rely on calculateContentHeight.
 * computeScrollOffset turns the position and offset of the first visible row into a scroll
 * distance.
 */
package com.welvaza.business.module.rentsale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseMultiItemQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoader;
import com.welvaza.res.AppResources;
import com.welvaza.baselib.view.helper.DrawableTextHelper;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.util.HouseConst;

import java.util.List;

public class HouseRentAdapter extends BaseMultiItemQuickAdapter<HouseListItem, HouseRentAdapter.RentItemViewHolder> {

    private Context context;
    /**
     * Height given to type 3 rows in convert; it is targetHeight minus the content height, so it
     * is zero or negative once the content fills the target.
     */
    private int bottomItemHeight = 0;
    /**
     * Height of the type 4 row; setEmptyHeight clamps it at 0.
     */
    private int emptyHeight = 0;
    private int headerHeight = 0;
    /** 目标填充高度（适配器控制bottomItem高度计算用） */
    private int targetHeight;
    /**
     * Created on the first addBottomItem and then kept, so the same instance is appended and later
     * looked up by contains and remove.
     */
    private HouseListItem bottomItem = null;
    /**
     * Cached in the same way by addEmptyItem for the type 4 placeholder.
     */
    private HouseListItem emptyItem = null;
    /** 当前列表的tab：0 房源，1 车位 */
    private int tabType = 0;

    public HouseRentAdapter(Context context, List<HouseListItem> data) {
        super(data);
        this.context = context;
        // These view type numbers must match the item types used by addBottomItem (3),
        // addEmptyItem (4), calculateContentHeight and countHouseItems.
        addItemType(1, AppResources.layout.item_house_list);
        addItemType(2, AppResources.layout.item_house_bottom);
        addItemType(3, AppResources.layout.item_house_bottom_white);
        addItemType(4, AppResources.layout.layout_house_list_empty);
    }

    @Override
    protected void convert(RentItemViewHolder holder, HouseListItem item) {
        switch (holder.getItemViewType()) {
            case 3:
                // The height is written into the reused layout params on every bind, so each type
                // 3 row takes the latest bottomItemHeight.
                holder.itemView.getLayoutParams().height = bottomItemHeight;
                break;
            case 4:
                holder.itemView.getLayoutParams().height = emptyHeight;
                ImageView default_img = holder.itemView.findViewById(AppResources.id.default_img);
                default_img.setImageResource(AppResources.drawable.pic_default_page);
                TextView desc = holder.itemView.findViewById(AppResources.id.desc);
                // A tabType of 1 shows the no-parking-space text; every other value shows the
                // no-house text.
                desc.setText(tabType == 1 ? AppResources.string.no_parking_space : AppResources.string.no_house);
                break;
            case 1:
                ImageView img = holder.getView(AppResources.id.img);
                TextView title = holder.getView(AppResources.id.title);
                TextView price = holder.getView(AppResources.id.price);
                TextView price_unit = holder.getView(AppResources.id.price_unit);

                // Rental types 1 to 4 are houses and 5 to 6 are parking spaces, and each group
                // picks its own description format and photo field.
                boolean isHouse = (1 == item.getRentalType()
                        || 2 == item.getRentalType()
                        || 3 == item.getRentalType()
                        || 4 == item.getRentalType());
                boolean isParking = (5 == item.getRentalType()
                        || 6 == item.getRentalType());

                String photoUrl = "";

                String area = HouseConst.formatPriceArea(item.getArea());
                if (isHouse) {
                    String format = context.getResources().getString(AppResources.string.house_detail_region_area_housetype);
                    String regionName = item.getRegionName();
                    // The house format receives the region, the formatted area, then the room,
                    // hall and toilet counts, in that order.
                    holder.setText(AppResources.id.desc, String.format(format, regionName, area, item.getRoom(), item.getHall(), item.getToilet()));
                    if (item.getHousePhoto() != null) {
                        if (item.getHousePhoto().indexOf("") > 0) {
                            photoUrl = item.getHousePhoto().substring(0, item.getHousePhoto().indexOf(""));
                        } else {
                            photoUrl = item.getHousePhoto();
                        }
                    }
                    ImageLoader.loadImage(context, img, (Object) ("" + photoUrl), AppResources.drawable.pic_default_170x120);
                } else if (isParking) {
                    String format = context.getResources().getString(AppResources.string.ps_detail_region_community_area);
                    String regionName = item.getRegionName();
                    String communityName = item.getCommunityName();
                    holder.setText(AppResources.id.desc, String.format(format, regionName, communityName, area));
                    if (item.getParkingPhoto() != null) {
                        if (item.getParkingPhoto().indexOf("") > 0) {
                            photoUrl = item.getParkingPhoto().substring(0, item.getParkingPhoto().indexOf(""));
                        } else {
                            photoUrl = item.getParkingPhoto();
                        }
                    }
                    ImageLoader.loadImage(context, img, (Object) ("" + photoUrl), AppResources.drawable.pic_default_170x120);
                }

                // 设置价格
                String priceStr = HouseConst.formatPriceArea(item.getPrice());
                price.setVisibility(View.VISIBLE);
                price.setText(priceStr);

                // 设置标题
                if (item.getRentalType() != 4 && item.getRentalType() != 6) {
                    title.setText(item.getRentalTitle());
                    // 设置单位
                    if (item.getRentalType() != 1 && item.getRentalType() != 2 && item.getRentalType() != 3
                            && (item.getRentalType() != 5 || item.getDepositOption() != 2)) {
                        ((TextView) holder.getView(AppResources.id.price_unit)).setText("");
                    } else {
                        ((TextView) holder.getView(AppResources.id.price_unit)).setText("");
                    }
                } else {

                    // 写入标题和标签
                    Drawable tag = context.getResources().getDrawable(AppResources.drawable.icon_house_sale_tag);
                    // Rental types 4 and 6 get a tag icon drawn before the title instead of a
                    // plain title.
                    int leftPadding = context.getResources().getDimensionPixelSize(AppResources.dimen.x20);
                    int tagWidth = context.getResources().getDimensionPixelSize(AppResources.dimen.x28);
                    // The tag is drawn twice as tall as it is wide; for example, if x28 resolves
                    // to 28px, the tag is 56px tall.
                    int tagHeight = tagWidth * 2;
                    DrawableTextHelper.setTextWithDrawable(title, tag, item.getRentalTitle(), tagHeight, tagWidth, 0, leftPadding);

                    ((TextView) holder.getView(AppResources.id.price_unit)).setText("");
                }
                break;
            // Type 2 rows fall through to here and keep their layout as inflated, with nothing
            // bound.
            default:
                break;
        }
    }

    static class RentItemViewHolder extends BaseViewHolder {
        public RentItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 设置当前列表的tab（0 房源，1 车位），空布局据此显示提示
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setHeaderHeight(int header_height) {
        this.headerHeight = header_height;
    }

    /**
     * 计算滚动距离
     */
    public int computeScrollOffset(RecyclerView recyclerView) {
        // Stays 0 when the layout manager is not a LinearLayoutManager.
        int scrollY = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 获取Recyclerview滚动的距离
            int header_height = 0;
            int empty_height = 0;
            if (getHeaderLayout() != null) {
                header_height = getHeaderLayout().getHeight();
            }
            if (getEmptyView() != null) {
                empty_height = getEmptyView().getHeight();
            }
            int firstVisiableItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(firstVisiableItemPosition);

            // All rows are assumed to share the first visible row's height, and heights are
            // compared to tell the header and the empty view apart from listing rows.
            int itemHeight = firstVisiableChildView.getHeight();
            if (itemHeight == header_height && firstVisiableItemPosition == 0) {

                scrollY = -firstVisiableChildView.getTop();

            } else if (itemHeight == empty_height) {
                scrollY = header_height - firstVisiableChildView.getTop();
            } else {
                // The minus one skips the header at position 0. Example: a 300px header, 200px
                // rows, and first visible position 3 with top -50 give 300 + 2 × 200 + 50 = 750.
                scrollY = header_height + (firstVisiableItemPosition - 1) * itemHeight - firstVisiableChildView.getTop();
            }
        }
        return scrollY;
    }

    /**
     * 计算内容区（包括bottom，不包括Header和EmptyView）的高度
     */
    public int calculateContentHeight() {
        // Row heights come from fixed dimensions, not from measured views: x210 for each listing
        // row and x88 for a type 2 bottom.
        int normal_house_item_height = getRecyclerView().getResources().getDimensionPixelSize(AppResources.dimen.x210);
        int bottom_item_height = getRecyclerView().getResources().getDimensionPixelSize(AppResources.dimen.x88);
        if (getData().size() == 0) {
            return 0;
        }

        // Only the last item's type is checked; a white filler, an empty placeholder or an
        // unrecognized type all give 0.
        if (getData().get(getData().size() - 1).getItemType() == 3) {
            // 当前bottom View是白色的
            return 0;
        }

        if (getData().get(getData().size() - 1).getItemType() == 4) {
            //空布局时
            return 0;
        }

        if (getData().get(getData().size() - 1).getItemType() == 2) {
            // Example: five items ending in a type 2 bottom give 4 × x210 + x88, while five type 1
            // items give 5 × x210.
            return normal_house_item_height * (getData().size() - 1) + bottom_item_height;
        } else if (getData().get(getData().size() - 1).getItemType() == 1) {
            return normal_house_item_height * (getData().size());
        }

        return 0;
    }

    /**
     * 统计房源条数
     */
    public int countHouseItems() {
        int count = 0;

        // Counts only type 1 rows, so filler, bottom and empty items are left out.
        for (HouseListItem item : mData) {
            if (item.getItemType() == 1) {
                count++;
            }
        }
        return count;
    }

    public void addBottomItem() {
        if (bottomItem == null) {
            bottomItem = new HouseListItem(3);
        }
        // Only mData changes here; notifying the RecyclerView is left to the caller.
        if (!mData.contains(bottomItem)) {
            mData.add(bottomItem);
        }
    }

    public void removeBottomItem() {
        if (bottomItem == null) {
            return;
        }

        if (mData.contains(bottomItem)) {
            mData.remove(bottomItem);
        }
    }

    public void addEmptyItem() {
        if (emptyItem == null) {
            emptyItem = new HouseListItem(4);
        }
        if (!mData.contains(emptyItem)) {
            mData.add(emptyItem);
        }
    }

    public void removeEmptyItem() {
        if (emptyItem == null) {
            return;
        }

        if (mData.contains(emptyItem)) {
            mData.remove(emptyItem);
        }
    }

    public void setEmptyHeight(int height) {
        // Negative heights are stored as 0.
        this.emptyHeight = height < 0 ? 0 : height;
    }

    /**
     * **********************************
     * 目标填充高度相关方法
     * ***********************************
     **/

    /**
     * 设置内容填充目标高度
     */
    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    /**
     * 更新bottom高度
     */
    public void updateBottomItemHeight() {
        // Call this before addBottomItem. Once the white filler is last, calculateContentHeight
        // returns 0 and the filler would get the whole targetHeight. Example: a target of 1000
        // with three 210px listing rows gives 1000 − 630 = 370.
        bottomItemHeight = targetHeight - calculateContentHeight();
    }

    /**
     * 内容高度是否达到目标高度
     */
    public boolean isFilled() {
        // When a type 3 or 4 item is last, the content counts as 0, so this is true only if
        // targetHeight is 0 or less.
        return calculateContentHeight() >= targetHeight;
    }
}

/*
 * Binds the user's own house and parking listings in a single row layout, filling the description,
 * photo, title and price. It then shows a status and the action buttons allowed for the listing's
 * release type. Rental types 1 to 4 are houses and 5 to 6 are parking spaces; types 4 and 6 get a
 * tag icon before the title. Each bind reattaches click handlers for the row and for its share,
 * light, off-shelf, edit and delete buttons, and these forward the layout position and the item to
 * the OnLeaseActionListener. The listener is read at click time, so it may be set before or after
 * binding, and taps are dropped while it is null.
 */
package com.welvaza.business.module.rentsale.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.image.ImageLoader;
import com.welvaza.res.AppResources;
import com.welvaza.baselib.view.helper.DrawableTextHelper;
import com.welvaza.model.business.rentsale.model.HouseListItem;
import com.welvaza.model.business.rentsale.util.HouseConst;

import java.util.List;

public class MyLeaseAdapter extends BaseQuickAdapter<HouseListItem, BaseViewHolder> {

    private Context context;
    private OnLeaseActionListener listener;

    /**
     * Callbacks for taps on the row and its buttons; each one gets the holder's layout position at
     * the moment of the tap, along with the bound item.
     */
    public interface OnLeaseActionListener {
        void onItemClick(int position, HouseListItem item);
        void onShare(int position, HouseListItem item);
        void onOffShelf(int position, HouseListItem item);
        void onLight(int position, HouseListItem item);
        void onEdit(int position, HouseListItem item);
        void onDelete(int position, HouseListItem item);
    }

    public MyLeaseAdapter(Context context, List<HouseListItem> data) {
        super(AppResources.layout.item_my_lease_list, data);
        this.context = context;
    }

    public void setOnLeaseActionListener(OnLeaseActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, HouseListItem item) {
        ImageView img = holder.getView(AppResources.id.img);

        // Houses and parking spaces are told apart only by rental type, and a type outside 1 to 6
        // is neither.
        boolean isHouse = (1 == item.getRentalType() ||
                2 == item.getRentalType() ||
                3 == item.getRentalType() ||
                4 == item.getRentalType());
        boolean isParking = (5 == item.getRentalType() ||
                6 == item.getRentalType());

        String photoUrl = "";
        String format;

        // The area is formatted once and reused by both description formats.
        String area = HouseConst.formatPriceArea(item.getArea());

        if (isHouse) {
            // 设置描述
            format = context.getResources().getString(AppResources.string.house_detail_area_housetype);
            // The house format takes the formatted area, then the room, hall and toilet counts;
            // the parking format below takes only the area.
            holder.setText(AppResources.id.desc, String.format(format, area, item.getRoom(), item.getHall(), item.getToilet()));
        } else if (isParking) {
            // 设置描述
            format = context.getResources().getString(AppResources.string.house_detail_area_replace);
            holder.setText(AppResources.id.desc, String.format(format, area));
        }

        // The photo comes from the house or the parking photo field, depending on rental type. If
        // the chosen field is null, or the type is neither, photoUrl keeps its initial value, and
        // the loader is still called with pic_default_170x120 as its placeholder.
        if (isHouse) {
            if (item.getHousePhoto() != null) {
                if (item.getHousePhoto().indexOf("") > 0) {
                    photoUrl = item.getHousePhoto().substring(0, item.getHousePhoto().indexOf(""));
                } else {
                    photoUrl = item.getHousePhoto();
                }

            }
        } else if (isParking) {
            if (item.getParkingPhoto() != null) {

                if (item.getParkingPhoto().indexOf("") > 0) {
                    photoUrl = item.getParkingPhoto().substring(0, item.getParkingPhoto().indexOf(""));
                } else {
                    photoUrl = item.getParkingPhoto();
                }

            }
        }
        ImageLoader.loadImage(context, img, (Object) ("" + photoUrl), AppResources.drawable.pic_default_170x120);

        // The separate price view is always hidden here; the formatted price is shown through
        // price_unit instead.
        holder.getView(AppResources.id.price).setVisibility(View.GONE);
        TextView priceUnit = holder.getView(AppResources.id.price_unit);
        // 设置价格
        String priceStr = HouseConst.formatPriceArea(item.getPrice());
        if (isHouse) {
            // Only rental type 4 among houses gets the tag before the title; types 1 to 3 get a
            // plain title.
            if (item.getRentalType() == 4) {
                TextView title = holder.getView(AppResources.id.title);
                // 写入标题和标签
                Drawable tag = context.getResources().getDrawable(AppResources.drawable.icon_house_sale_tag);
                int leftPadding = context.getResources().getDimensionPixelSize(AppResources.dimen.x20);
                int tagWidth = context.getResources().getDimensionPixelSize(AppResources.dimen.x28);
                // The tag height is twice its width, the same sizing HouseRentAdapter uses.
                int tagHeight = tagWidth * 2;
                DrawableTextHelper.setTextWithDrawable(title, tag, item.getRentalTitle(), tagHeight, tagWidth, 0, leftPadding);

                priceUnit.setText(priceStr + "");
            } else {
                holder.setText(AppResources.id.title, item.getRentalTitle());
                priceUnit.setText(priceStr + "");
            }
        } else if (isParking) {
            // Only rental type 6 among parking spaces gets the tag; type 5 gets a plain title and
            // its unit depends on the deposit option.
            if (item.getRentalType() == 6) {
                TextView title = holder.getView(AppResources.id.title);
                // 写入标题和标签
                Drawable tag = context.getResources().getDrawable(AppResources.drawable.icon_house_sale_tag);
                int leftPadding = context.getResources().getDimensionPixelSize(AppResources.dimen.x20);
                int tagWidth = context.getResources().getDimensionPixelSize(AppResources.dimen.x28);
                int tagHeight = tagWidth * 2;
                DrawableTextHelper.setTextWithDrawable(title, tag, item.getRentalTitle(), tagHeight, tagWidth, 0, leftPadding);

                priceUnit.setText(priceStr + "");
            } else {
                holder.setText(AppResources.id.title, item.getRentalTitle());
                // 设置单位
                if (item.getDepositOption() == 1) {
                    // A parking rental with a deposit option other than 1 or 2 leaves price_unit
                    // as it was.
                    priceUnit.setText(priceStr + "");
                } else if (item.getDepositOption() == 2) {
                    priceUnit.setText(priceStr + "");
                }
            }
        }

        TextView status_desc = holder.getView(AppResources.id.status_desc);

        // The release type sets the status text color and which buttons show: 1, 3 and 5 allow
        // edit and delete, 2 allows only delete, and 4 allows share, light and off-shelf. Any
        // other value leaves the visibilities as they were.
        if (item.getReleaseType() == 1) {
            status_desc.setText("");
            status_desc.setTextColor(context.getResources().getColor(AppResources.color.gray3));
            holder.getView(AppResources.id.share).setVisibility(View.GONE);
            holder.getView(AppResources.id.edit).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.delete).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.light).setVisibility(View.GONE);
            holder.getView(AppResources.id.off_shelf).setVisibility(View.GONE);
        } else if (item.getReleaseType() == 2) {
            status_desc.setText("");
            status_desc.setTextColor(context.getResources().getColor(AppResources.color.gray1));
            holder.getView(AppResources.id.share).setVisibility(View.GONE);
            holder.getView(AppResources.id.edit).setVisibility(View.GONE);
            holder.getView(AppResources.id.delete).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.light).setVisibility(View.GONE);
            holder.getView(AppResources.id.off_shelf).setVisibility(View.GONE);
        } else if (item.getReleaseType() == 3) {
            status_desc.setText("");
            status_desc.setTextColor(context.getResources().getColor(AppResources.color.color_s1));
            holder.getView(AppResources.id.share).setVisibility(View.GONE);
            holder.getView(AppResources.id.edit).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.delete).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.light).setVisibility(View.GONE);
            holder.getView(AppResources.id.off_shelf).setVisibility(View.GONE);
        } else if (item.getReleaseType() == 4) {
            if (isHouse) {
                status_desc.setText("");
            } else if (isParking) {
                status_desc.setText("");
            }
            status_desc.setTextColor(context.getResources().getColor(AppResources.color.color_theme));

            holder.getView(AppResources.id.share).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.edit).setVisibility(View.GONE);
            holder.getView(AppResources.id.delete).setVisibility(View.GONE);
            holder.getView(AppResources.id.light).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.off_shelf).setVisibility(View.VISIBLE);
            // A shine status of 1 gives the light button a gray5 outline and gray5 text; any other
            // value gives a gray3 outline with gray1 text.
            if (item.getShineStatus() == 1) {
                holder.getView(AppResources.id.light).setBackground(context.getResources().getDrawable(AppResources.drawable.shape_rectangle_2px_gray5_line));
                ((TextView) holder.getView(AppResources.id.light)).setTextColor(context.getResources().getColor(AppResources.color.gray5));
            } else {
                holder.getView(AppResources.id.light).setBackground(context.getResources().getDrawable(AppResources.drawable.shape_rectangle_2px_gray3_line));
                ((TextView) holder.getView(AppResources.id.light)).setTextColor(context.getResources().getColor(AppResources.color.gray1));
            }
        } else if (item.getReleaseType() == 5) {
            status_desc.setText("");
            status_desc.setTextColor(context.getResources().getColor(AppResources.color.gray3));
            holder.getView(AppResources.id.share).setVisibility(View.GONE);
            holder.getView(AppResources.id.edit).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.delete).setVisibility(View.VISIBLE);
            holder.getView(AppResources.id.light).setVisibility(View.GONE);
            holder.getView(AppResources.id.off_shelf).setVisibility(View.GONE);
        }

        // 点击事件
        holder.getView(AppResources.id.item_house_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read with getLayoutPosition when the row is tapped, not when
                    // it is bound, so it reflects where the row sits now.
                    listener.onItemClick(holder.getLayoutPosition(), item);
                }
            }
        });

        // 分享
        holder.getView(AppResources.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(holder.getLayoutPosition(), item);
                }
            }
        });

        // 点亮
        holder.getView(AppResources.id.light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLight(holder.getLayoutPosition(), item);
                }
            }
        });

        // 下架
        holder.getView(AppResources.id.off_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOffShelf(holder.getLayoutPosition(), item);
                }
            }
        });

        // 编辑
        holder.getView(AppResources.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(holder.getLayoutPosition(), item);
                }
            }
        });

        // 删除
        holder.getView(AppResources.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(holder.getLayoutPosition(), item);
                }
            }
        });
    }
}

/*
 * Adapts a flat list of store items into ListView rows of two items each. setData stores the list
 * and regroups it into two-slot arrays. getView binds both slots of a row through a cached
 * ViewHolder and hides an empty slot. A click on a slot opens one DicDetailDialogFragment for that
 * item. Until setData is called the adapter has no rows, and callers call notifyDataSetChanged
 * after setData, as the activity does.
 */
package com.talrabex.android.input.simeji.kaomoji.store.preview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class StoreDicAdapter extends BaseAdapter {
    /**
     * Items per row. transList and getView's holder setup fill and read only slots 0 and 1, so a
     * value other than 2 would need those changed too.
     */
    public static final int CONST_COLUMN = 2;
    /**
     * Scale passed to each slot's ScaleImageView through setScale on every bind.
     */
    public static final float CONST_SCALE = 0.61f;

    List<DicShopItemInfo> dicShopItemInfoList;
    List<DicShopItemInfo[]> list = new ArrayList<DicShopItemInfo[]>();

    Context context;

    public StoreDicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DicShopItemInfo> data) {
        dicShopItemInfoList = data;
        transList();
    }

    /**
     * Regroups dicShopItemInfoList, which must be non-null, into rows of two, and an odd count
     * leaves the last row's second slot null. For 5 items, i runs from 0 to 2 and gives rows
     * {0,1}, {2,3} and {4,null}, so getCount returns 3; an empty list gives no rows. Old rows are
     * cleared first so repeated setData calls do not pile up.
     */
    public void transList() {
        list.clear();
        for (int i = 0; i * CONST_COLUMN < dicShopItemInfoList.size(); i++) {
            DicShopItemInfo[] items = new DicShopItemInfo[CONST_COLUMN];
            items[0] = dicShopItemInfoList.get(i * CONST_COLUMN);
            if (i * CONST_COLUMN + 1 < dicShopItemInfoList.size()) {
                items[1] = dicShopItemInfoList.get(i * CONST_COLUMN + 1);
            } else {
                items[1] = null;
            }
            list.add(items);
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        DicShopItemInfo[] item = list.get(position);
        // A new row view is inflated and its ten child views are looked up once and kept in the
        // tag; a recycled convertView reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.store_preview_dic_item, parent, false);

            viewHolder.layout[0] = (ViewGroup) convertView.findViewById(R.id.item_layout1);
            viewHolder.downloadNumTxt[0] = (TextView) convertView.findViewById(R.id.item_num_txt1);
            viewHolder.downloadTxt[0] = (TextView) convertView.findViewById(R.id.item_download_txt1);
            viewHolder.img[0] = (ScaleImageView) convertView.findViewById(R.id.item_img1);
            viewHolder.titleTxt[0] = (TextView) convertView.findViewById(R.id.item_txt_title1);

            viewHolder.layout[1] = (ViewGroup) convertView.findViewById(R.id.item_layout2);
            viewHolder.downloadNumTxt[1] = (TextView) convertView.findViewById(R.id.item_num_txt2);
            viewHolder.downloadTxt[1] = (TextView) convertView.findViewById(R.id.item_download_txt2);
            viewHolder.img[1] = (ScaleImageView) convertView.findViewById(R.id.item_img2);
            viewHolder.titleTxt[1] = (TextView) convertView.findViewById(R.id.item_txt_title2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        for (int i = 0; i < item.length; i++) {
            DicShopItemInfo d = item[i];
            // An empty slot is made INVISIBLE rather than GONE, so it still takes its space in the
            // row.
            if (d == null) {
                viewHolder.layout[i].setVisibility(View.INVISIBLE);
            } else {
                viewHolder.layout[i].setVisibility(View.VISIBLE);
                // A fresh listener goes on both the slot and its download label on every bind, so
                // a recycled view always opens the item now shown there.
                OnItemClickListener onclickListener = new OnItemClickListener(d);
                viewHolder.layout[i].setOnClickListener(onclickListener);
                viewHolder.img[i].setScale(CONST_SCALE);
                viewHolder.img[i].setAsyncImageUrl(d.banner);
                viewHolder.downloadNumTxt[i].setText(getDownloadNum(d));
                // The label's colour and text show whether processData found the item's package
                // installed.
                if (d.isInstalled) {
                    viewHolder.downloadTxt[i].setTextColor(0xffb2b2b2);
                    viewHolder.downloadTxt[i].setText(context.getString(R.string.store_shop_downloaded));
                } else {
                    viewHolder.downloadTxt[i].setTextColor(0xff763b3d);
                    viewHolder.downloadTxt[i].setText(context.getString(R.string.store_shop_download));
                }
                viewHolder.downloadTxt[i].setOnClickListener(onclickListener);
                viewHolder.titleTxt[i].setText(d.title);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView sectionTxt = null;
        TextView sectionMoreTxt = null;
        ViewGroup[] layout = new ViewGroup[CONST_COLUMN];
        TextView[] downloadNumTxt = new TextView[CONST_COLUMN];  // 几千次下载
        ScaleImageView[] img = new ScaleImageView[CONST_COLUMN];
        public TextView[] titleTxt = new TextView[CONST_COLUMN];
        TextView[] downloadTxt = new TextView[CONST_COLUMN];
        public View sectionDivider;
    }

    // item 点击
    class OnItemClickListener implements View.OnClickListener {
        DicShopItemInfo item;

        public OnItemClickListener(DicShopItemInfo d) {
            item = d;
        }

        @Override
        public void onClick(View v) {
            // Only a FragmentActivity context can show the dialog; with any other context the
            // click does nothing.
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;

                // An existing fragment under this tag is reused instead of making a second one. It
                // is shown only when it has no dialog or its dialog is hidden, so quick repeated
                // taps open one dialog.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("DicDetailDialogFragment");
                DicDetailDialogFragment dicDetailDialogFragment = null;
                if (fragment == null) {
                    dicDetailDialogFragment = DicDetailDialogFragment.newInstance(item);
                } else {
                    dicDetailDialogFragment = (DicDetailDialogFragment) fragment;
                }
                // 对话框未显示时才显示
                if (dicDetailDialogFragment.getDialog() == null || !dicDetailDialogFragment.getDialog().isShowing()) {
                	dicDetailDialogFragment.show(activity.getSupportFragmentManager(), "DicDetailDialogFragment");
                }
            }
        }
    }

    /**
     * Shows preview in thousands with one decimal; for example, 12345 becomes 12.3K and 800
     * becomes 0.8K. String.format uses the default locale, so some locales print a comma as the
     * decimal separator.
     */
    private String getDownloadNum(DicShopItemInfo d) {
        return String.format("%.1f", d.preview / 1000.0f) + "K";
    }
}

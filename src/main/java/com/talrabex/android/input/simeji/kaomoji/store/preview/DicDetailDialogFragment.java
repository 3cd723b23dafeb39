/*
 * Dialog showing one store item passed in through newInstance: title, description, a formatted
 * count, a rounded banner and a preview list. onCreateView fills the text at once and starts two
 * Bolts background tasks. One loads and rounds the banner through Glide; the other fetches preview
 * strings and converts them. Each hands its result to a continuation on the UI thread. onStart
 * caps the window height in mHeight, and a one-shot pre-draw listener on the list later shrinks
 * the window by the container's unused height.
 */
package com.talrabex.android.input.simeji.kaomoji.store.preview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicPreviewData;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;
import com.talrabex.android.input.simeji.kaomoji.store.parser.StoreDataParser;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolListAdapter;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWord;
import com.talrabex.android.input.simeji.kaomoji.util.DensityUtil;
import com.talrabex.android.input.simeji.kaomoji.util.Urls;
import com.talrabex.android.input.simeji.kaomoji.util.UserLog;
import com.talrabex.android.input.simeji.kaomoji.widget.ScaleImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DicDetailDialogFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the item and onCreateView reads it back.
     */
    private static final String KEY_INFO = "KEY_INFO";

    public static final String DIC_SHARE_TMP_FILE_NAME = "dic_share_tmp";
    /**
     * Height cap in dp; onStart compares its pixel value with 83% of the screen height and keeps
     * the smaller.
     */
    public static final int MAX_DIALOG_HEIGHTDP_VALUE = 526;

    private ScaleImageView mIconImg;
    private DicShopItemInfo mItemInfo;
    private ListView mListview;
    private SymbolListAdapter mAdapter;
    /**
     * Window height chosen in onStart; the pre-draw listener subtracts the list's unused space
     * from it.
     */
    private int mHeight;
    private ViewGroup mListContainer;

    /**
     * Logs a detail-download count on every tap. Then it launches the app when the item is marked
     * installed; otherwise it opens the item's store page and logs a second, store-specific count.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserLog.getInstance().addCount(getActivity(), UserLog.INDEX_DIC_DETAIL_DOWNLOAD, mItemInfo.pkg_name);
            if (mItemInfo != null && mItemInfo.isInstalled) {
                 openAppByPackageName(mItemInfo.pkg_name);
            } else {
                openGpByPackageName(mItemInfo.pkg_name);
                UserLog.getInstance().addCount(getActivity(), UserLog.INDEX_DIC_DETAIL_DOWNLOAD_GP, mItemInfo.pkg_name);
            }
        }
    };

    /**
     * Stores the item as a Serializable argument, which the framework keeps across fragment
     * recreation; onCreateView reads it back under KEY_INFO.
     */
    public static DicDetailDialogFragment newInstance(DicShopItemInfo info) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_INFO, info);

        DicDetailDialogFragment fragment = new DicDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the dialog gets any content, and the
        // zero-colour drawable makes the window background fully transparent so only the inflated
        // layout draws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.store_preview_detail_dialog, null);

        mIconImg = (ScaleImageView) view.findViewById(R.id.img_icon);

        TextView titleTxt = (TextView) view.findViewById(R.id.txt_title);
        TextView descTxt = (TextView) view.findViewById(R.id.txt_desc);
        TextView downloadNumTxt = (TextView) view.findViewById(R.id.txt_download_num);
        TextView downloadTxt = (TextView) view.findViewById(R.id.download_txt);
        mListview = (ListView)view.findViewById(R.id.symbol_content_list_view);
        mListContainer = (ViewGroup) view.findViewById(R.id.container);

        // Without arguments the bare view is returned, with no text, listeners or loads set up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mItemInfo = (DicShopItemInfo) bundle.getSerializable(KEY_INFO);
            UserLog.getInstance().addCount(getActivity(), UserLog.INDEX_DIC_DETAIL_PREVIEW, mItemInfo.pkg_name);

            // Both branches attach the same listener and differ only in the label; the listener
            // itself checks isInstalled again.
            if(mItemInfo.isInstalled){
                downloadTxt.setText(getString(R.string.store_shop_downloaded));
                downloadTxt.setOnClickListener(mListener);
            } else {
                downloadTxt.setOnClickListener(mListener);
                downloadTxt.setText(getString(R.string.store_shop_download));
            }

            // Glide's get() blocks until the bitmap is decoded, so the load runs on a background
            // thread; the target size is 105 by 65.1 dp converted to pixels.
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    Bitmap theBitmap = null;
                    theBitmap = Glide.with(getActivity()).load(mItemInfo.banner).asBitmap().into(DensityUtil.dp2px(getActivity(), 105f), DensityUtil.dp2px(getActivity(), 65.1f)).get();
                    Bitmap bitmap = theBitmap;
                    if (bitmap != null) {
                        // Rounds the corners with a 3 dp radius; if rounding gives null, the
                        // unrounded bitmap is kept.
                        theBitmap = clipRoundBitmap(bitmap, DensityUtil.dp2px(getActivity(),3));
                    }
                    if (theBitmap == null) {
                        theBitmap = bitmap;
                    }
                    return theBitmap;
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {
                    // Runs on the UI thread; a null result leaves the icon view unchanged.
                    if (task.getResult() != null) {
                        mIconImg.setImageBitmap(task.getResult());
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

            titleTxt.setText(mItemInfo.title);

            descTxt.setText(mItemInfo.detail);
            // For example, a preview value of 12345 fills the string resource with 12.3K; see
            // getDownloadNum.
            downloadNumTxt.setText(getDownloadNum(mItemInfo));

            // Fetches the preview strings off the UI thread and wraps each one in a SymbolWord as
            // its candidate. A missing response, data or list, or an empty list, yields null, and
            // then the continuation does nothing.
            Task.callInBackground(new Callable<List<SymbolWord>>() {
                @Override
                public List<SymbolWord> call() throws Exception {
                    Response<DicPreviewData> dicShopPreviewInfos = StoreDataParser.getDicPreviewData(Urls.appendUrl(mItemInfo.kaomoji_url));
                    List<SymbolWord> list = null;
                    if(dicShopPreviewInfos!=null&&dicShopPreviewInfos.data!=null&&dicShopPreviewInfos.data.list!=null&&dicShopPreviewInfos.data.list.size()>0){
                        list = new ArrayList<SymbolWord>(dicShopPreviewInfos.data.list.size());
                        for(String dicShopPreviewInfo:dicShopPreviewInfos.data.list){
                            SymbolWord symbolWord = new SymbolWord();
                            symbolWord.candidate = dicShopPreviewInfo;
                            list.add(symbolWord);
                        }
                    }
                    return list;
                }
            }).continueWith(new Continuation<List<SymbolWord>, Void>() {
                @Override
                public Void then(Task<List<SymbolWord>> task) throws Exception {
                    // isAdded() skips the UI work when the fragment was detached during the fetch,
                    // since getActivity() and getResources() need an attached fragment.
                    if(task.getResult()!=null && isAdded()){
                        mAdapter = new SymbolListAdapter(getActivity(), task.getResult(), getResources().getDisplayMetrics().widthPixels, null, 4, true);
                        mListview.setAdapter(mAdapter);
                        // Runs after the list is laid out but before it is drawn, so real heights
                        // can be measured.
                        mListview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                int height = mListview.getHeight();
                                int containerHeight = mListContainer.getHeight();

                                // shrink the dialog when the list is shorter than its container
                                if (height > 0 && containerHeight > 0 && height < containerHeight) {
                                    if (getDialog() != null) {
                                        // Example: with mHeight 1052, a container of 800 px and a
                                        // list of 500 px, the new height is 1052 - 300 = 752, so
                                        // the window loses exactly the empty space below the list.
                                        int newContainerHeight = mHeight - (containerHeight - height);
                                        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, newContainerHeight);
                                    }
                                }
                                // Removing the listener stops the resize from repeating; returning
                                // false cancels this draw pass so the next pass uses the new
                                // window size.
                                mListview.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        return view;
    }

    @Override
    public void onStart() {
        // Example: at density 2 the cap is 1052 px, and 83% of a 1280 px screen is 1062, so
        // mHeight is 1052. The size is applied before super.onStart(), which shows the dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            mHeight = 0;
            int defaultMaxHeight = DensityUtil.dp2px(getActivity(), MAX_DIALOG_HEIGHTDP_VALUE);
            int recommendMaxHeight = (int) (DensityUtil.getScreenHeight(getActivity()) * 0.83f);
            if (defaultMaxHeight < recommendMaxHeight) {
                mHeight = defaultMaxHeight;
            } else {
                mHeight = recommendMaxHeight;
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
        }
        super.onStart();
    }

    /**
     * 打开指定包名的应用
     *
     * @param packageName
     */
    private void openAppByPackageName(String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then nothing happens.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null){
                getActivity().startActivity(launchIntent);
            }
        }
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException falls
     * back to the same listing as a web page. An empty package name is ignored.
     */
    private void openGpByPackageName(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getGpUrl(packageName))));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    private String getGpUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    /**
     * Draws an opaque rounded rectangle on a transparent ARGB_8888 canvas, then draws the source
     * with SRC_IN, so pixels survive only inside the rectangle and the corners become transparent.
     * The output matches the source size, and a null source gives null.
     */
    public static Bitmap clipRoundBitmap(Bitmap oldBitmap, int radius) {
        Bitmap resultBitmap = null;
        if (oldBitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight()));
            resultBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(oldBitmap, rect, rect, paint);
        }
        return resultBitmap;
    }

    /**
     * Accepts only a BitmapDrawable: any other Drawable subtype fails the cast with
     * ClassCastException, and null gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成 bitmap
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    /**
     * Divides the count by 1000 as a float, turns the result into a string and parses it back,
     * then formats it to one decimal with a K suffix. For example, 12345 becomes 12.345 and then
     * 12.3K.
     */
    private String getDownloadNum(DicShopItemInfo dic){
        String num = dic.preview/1000f+"";
        return getString(R.string.ranking_shop_preview_num, String.format("%.1f", Float.parseFloat(num))+"K");
    }
}

/*
 * Shows a preview screen: a list whose headers hold a symbol keyboard preview and a "more" button,
 * whose rows show store items two to a row, and whose footer holds an agreement link. The activity
 * is the view of a PreviewPresenter. Inflating the primary view starts loadDict, and its result
 * arrives in updateDictView. That method builds the list and then starts loadStore, whose result
 * fills the adapter in updateStoreView. All buttons share one listener that branches on the view
 * id. The ok and more buttons both pass through one install, version and enabled check in
 * processAplyLogic, and cached splash ads are shown on resume, on back and on apply.
 */
package com.talrabex.android.input.simeji.kaomoji.store.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrabex.android.input.simeji.kaomoji.DownloadSimejiDialog;
import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;
import com.talrabex.android.input.simeji.kaomoji.ad.scene.SplashScene;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.base.BaseActivity;
import com.talrabex.android.input.simeji.kaomoji.store.entity.DicShopItemInfo;
import com.talrabex.android.input.simeji.kaomoji.store.entity.Response;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolListAdapter;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWord;
import com.talrabex.android.input.simeji.kaomoji.util.DensityUtil;
import com.talrabex.android.input.simeji.kaomoji.util.Logging;
import com.talrabex.android.input.simeji.kaomoji.util.UserLog;
import com.talrabex.android.input.simeji.kaomoji.util.Utils;

import java.util.List;

public class PreviewActivity extends BaseActivity implements PreviewContract.View {

    private Context mContext;
    private ListView mListView;

    private View mSymbolLayout;


    private ListView mSymbolListView;

    private SymbolListAdapter symbolListAdapter;

    private StoreDicAdapter mStoreDicAdapter;
    private TextView mBtnAgree;

    /**
     * Created during field initialization, before onCreate runs, with this activity serving as
     * both the Context and the PreviewContract.View that results come back to.
     */
    private PreviewPresenter previewPresenter = new PreviewPresenter(this, this);

    /**
     * One listener serves the agree, share, ok and more buttons created below. It branches on the
     * clicked view's id, and each branch records a usage count in UserLog after its action.
     */
    private View.OnClickListener mClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.agree) {
                final String url = getString(R.string.agreement_link);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK makes the link open in its own task rather than on top of this
                // activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                UserLog.getInstance().addCount(mContext, UserLog.INDEX_TEARM_OF_USE);
            } else if (v.getId() == R.id.share) {
                String text = getString(R.string.share_text);
                // share_text is a format string filled with the app name. The URL from
                // Utils.getShareUrl is then appended as is, with no separator added here.
                text = String.format(text, getString(R.string.app_name));
                text += Utils.getShareUrl(PreviewActivity.this);
                Utils.shareText(PreviewActivity.this, text);
                UserLog.getInstance().addCount(mContext, UserLog.INDEX_SHARE_SIMEJI);
            } else if (v.getId() == R.id.ok) {
                // ok applies (true) and more opens the store (false); both first pass the install
                // and setting checks in processAplyLogic.
                processAplyLogic(true);
                UserLog.getInstance().addCount(mContext, UserLog.INDEX_PREVIEW_STORE_APPLAY);
            } else if (v.getId() == R.id.more) {
                processAplyLogic(false);
                UserLog.getInstance().addCount(mContext, UserLog.INDEX_PREVIEW_SOTRE_MORE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStatus(STATUS_PRIMARY);
        UserLog.getInstance().addCount(mContext, UserLog.INDEX_LAUNCH_MAIN);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewPresenter.resume();

        SplashScene splashAd = SplashScene.getInstance(getApplicationContext());
        // A cached splash ad is shown on resume only when SplashScene.filter allows ads and
        // resumeShow agrees. Another ad for the resume scene is then preloaded.
        if (SplashScene.filter() && splashAd.resumeShow()) {
            splashAd.showCacheAd();
            splashAd.preloadAd(AdConsts.AdScene.SPLASH_RESUME);
        }
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected View onCreatePrimaryView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.store_preview_layout, container, false);
    }

    @Override
    protected void onPrimaryViewCreated(View view) {
        // The root of store_preview_layout is cast straight to ListView, so that root must be a
        // ListView. Loading the symbols starts only here because updateDictView needs mListView
        // set.
        mListView = (ListView) view;
        previewPresenter.loadDict();
    }

    @Override
    public void onBackPressed() {
        // 显示开屏广告
        SplashScene splashAd = SplashScene.getInstance(getApplicationContext());
        // The exit scene is set before the cached ad is shown. super.onBackPressed still runs
        // afterwards, so the back action goes ahead whether or not an ad appears.
        if (SplashScene.filter()) {
            splashAd.setCurScene(AdConsts.AdScene.SPLASH_EXIT);
            splashAd.showCacheAd();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewPresenter.destroy();

        SplashScene.getInstance(getApplicationContext());
        if (SplashScene.filter()) {
            // 释放资源
            SplashScene.getInstance(getApplicationContext()).releaseAll();
        }
    }

    private View createSymbolLayout() {
        View symbolLayout = View.inflate(this, R.layout.symbol_preview_layout, null);
        // ok按钮
        View okBtn = symbolLayout.findViewById(R.id.ok);
        okBtn.setOnClickListener(mClickListner);
        // 分享按钮
        View shareBtn = symbolLayout.findViewById(R.id.share);
        shareBtn.setOnClickListener(mClickListner);

        // 符号小键盘
        mSymbolListView = (ListView) symbolLayout.findViewById(R.id.symbol_content_list_view);
        // The symbol panel gets 60 percent of the screen height; for example, a 1920 px screen
        // gives a 1152 px panel.
        int height = (int) (DensityUtil.getScreenHeight(this) * 0.6);
        int width = DensityUtil.getScreenWidth(this);
        RelativeLayout contentLayout =
                (RelativeLayout) symbolLayout.findViewById(R.id.symbol_content_layout);
        contentLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return symbolLayout;
    }

    private View createMoreLayout() {
        View moreLayout = View.inflate(this, R.layout.store_preview_more, null);
        moreLayout.findViewById(R.id.more).setOnClickListener(mClickListner);
        return moreLayout;
    }

    private View createAgreementView() {
        View aggrementLayout = View.inflate(this, R.layout.agreement_layout, null);
        mBtnAgree = (TextView) aggrementLayout.findViewById(R.id.agree);
        mBtnAgree.setOnClickListener(mClickListner);
        // Paint.setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, so the
        // agreement label is drawn underlined.
        mBtnAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return aggrementLayout;
    }


    @Override
    public void updateDictView(List<SymbolWord> symbolWordList) {
        // Runs on the UI thread from the presenter with the first symbol tab's words, or with null
        // if none were loaded or loading failed. The width handed to SymbolListAdapter is the
        // screen width minus both list margins; for example, 1080 - 24 - 24 = 1032 px.
        mSymbolLayout = createSymbolLayout();
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.symbol_list_margin_left);
        int rightMargin = getResources().getDimensionPixelOffset(R.dimen.symbol_list_margin_right);
        int width = getResources().getDisplayMetrics().widthPixels - leftMargin - rightMargin;
        symbolListAdapter = new SymbolListAdapter(this, width, symbolWordList);
        mSymbolListView.setAdapter(symbolListAdapter);
        mSymbolListView.setVisibility(View.VISIBLE);
        // 添加键盘布局到listview
        mListView.addHeaderView(mSymbolLayout);
        mListView.addHeaderView(createMoreLayout());
        mListView.addFooterView(createAgreementView());
        mStoreDicAdapter = new StoreDicAdapter(this);
        mListView.setAdapter(mStoreDicAdapter);

        previewPresenter.loadStore();
    }

    @Override
    public void updateStoreView(Response<List<DicShopItemInfo>> data) {
        // Only a non-null response with errno 0 and a non-empty list replaces the adapter data.
        // Any other outcome, including a null result after a failed request, only logs and leaves
        // the list without store rows.
        if (data != null && data.errno == 0 && data.data != null && data.data.size() > 0) {
            mStoreDicAdapter.setData(data.data);
            mStoreDicAdapter.notifyDataSetChanged();
        } else {
            Logging.D("alex", "fail store");
        }
    }

    /**
     * There are three outcomes. If the target app is missing or below the required version, a
     * download dialog opens. If it is installed but not current or not enabled in settings, the
     * guiding screen opens. Otherwise isAply true shows a toast and a splash ad, and false opens
     * the symbol store.
     */
    private void processAplyLogic(boolean isAply) {
        if (!Utils.checkSimejiInstalled(this) || Utils.checkSimejiVersionBelow(this)) {
            DownloadSimejiDialog downloadSimejiDialog = new DownloadSimejiDialog(this);
            downloadSimejiDialog.show();
            UserLog.getInstance().addCount(mContext, UserLog.INDEX_DOWNLOAD_SIMEJI);
        } else {
            boolean isEnable = Utils.isCurrentImeSimeji(this);
            if (!isEnable || !Utils.isSimejiEnabledInSettings(this)) {
                try {
                    // If gotoGuiding throws, gotoGuidingActivity is tried instead; the setting
                    // count is logged in both cases.
                    Utils.gotoGuiding(this);
                } catch (final Exception e) {
                    Utils.gotoGuidingActivity(this);
                }
                UserLog.getInstance().addCount(mContext, UserLog.INDEX_SETTING_SIMEJI);
            } else {
                if (isAply) {
                    UserLog.getInstance().addCount(mContext, UserLog.INDEX_APPLY_SIMEJI);
                    // 已经开启了Simeji，显示toast
                    Toast.makeText(this, R.string.add_finish, Toast.LENGTH_SHORT).show();

                    // 显示开屏广告
                    SplashScene splashAd = SplashScene.getInstance(getApplicationContext());
                    // The OK-click scene is set before the cached ad is shown, then a resume-scene
                    // ad is preloaded, as in onResume.
                    if (SplashScene.filter()) {
                        splashAd.setCurScene(AdConsts.AdScene.SPLASH_OK_CLICK);
                        splashAd.showCacheAd();
                        splashAd.preloadAd(AdConsts.AdScene.SPLASH_RESUME);
                    }

                } else {
                    try {
                        // Exceptions from opening the store are only printed, so a failed launch
                        // leaves the user on this screen with no message.
                        Utils.gotoSymbolStore(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Shows one of three panes inside a shared layout: a loading indicator, a primary content view
 * built on first use, or an error pane inflated on first use. setStatus switches between them.
 * Subclasses build the primary view through onCreatePrimaryView and onPrimaryViewCreated, and
 * reload in refresh(), which the error pane's refresh button calls. onCreate must run before
 * setStatus is given a visible state, because the switch methods use the views it looks up.
 */
package com.talrabex.android.input.simeji.kaomoji.store.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.talrabex.android.input.simeji.kaomoji.naku.R;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * INVALIDATE is the initial status, so the first setStatus call with any of the other three
     * always switches panes.
     */
    protected static final int STATUS_INVALIDATE = -1;
    protected static final int STATUS_LOADING = 0;
    protected static final int STATUS_PRIMARY = 1;
    protected static final int STATUS_ERROR = 2;

    private ViewGroup mContentView;
    private View mLoadingView;
    private ViewStub mErrorStub;
    private View mErrorView;
    private View mPrimaryView;

    private int mStatus = STATUS_INVALIDATE;

    /**
     * Passing the current status again does nothing, so panes are only toggled on a real change;
     * an unknown value is stored but changes no view.
     */
    protected void setStatus(int status) {
        if(mStatus != status) {
            mStatus = status;
            switch (mStatus) {
            case STATUS_LOADING:
                switchToLoadingView();
                break;
            case STATUS_PRIMARY:
                switchToPrimaryView();
                break;
            case STATUS_ERROR:
                switchToErrorView();
                break;
            default:
                break;
            }
        }
    }

    /**
     * mLoadingView comes from onCreate, while the other two panes may not exist yet, hence their
     * null checks.
     */
    private void switchToLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        if(mPrimaryView != null) {
            mPrimaryView.setVisibility(View.GONE);
        }
        if(mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void switchToPrimaryView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        // The primary view is built once through the subclass hooks and added to the content
        // container; later switches only toggle its visibility.
        if(mPrimaryView == null) {
            mPrimaryView = onCreatePrimaryView(LayoutInflater.from(this), mContentView);
            mContentView.addView(mPrimaryView);
            onPrimaryViewCreated(mPrimaryView);
        }
        mPrimaryView.setVisibility(View.VISIBLE);
        if(mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void switchToErrorView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if(mPrimaryView != null) {
            mPrimaryView.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once, so the inflated pane is kept and its refresh
        // button is wired a single time.
        if(mErrorView == null) {
            mErrorView = mErrorStub.inflate();
            mErrorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.refresh();
                }
            });
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    protected abstract View onCreatePrimaryView(LayoutInflater inflater, ViewGroup viewGroup);
    protected abstract void onPrimaryViewCreated(View primaryView);
    protected abstract void refresh();
    protected void onRightIconClicked() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(STATUS_INVALIDATE);
        // The layout is set before the lookups below need it; the cached panes are reset so each
        // is built anew for this content view.
        setContentView(R.layout.layout_activity_loading);
        mContentView = (ViewGroup) findViewById(R.id.content);
        mLoadingView = findViewById(R.id.loading);
        mErrorStub = (ViewStub) findViewById(R.id.loading_error_stub);
        mPrimaryView = null;
        mErrorView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

/*
 * An ImageView that can size itself from one measured side times a ratio, and that loads images
 * from a URL through Glide. The ratio and the base side come from XML attributes or setters, and
 * onMeasure applies them only when scale is non-negative and baseOn is 0 or 1. Each
 * setAsyncImageUrl variant stores the URL and gets a RequestManager from a Context or a Fragment.
 * It then builds a request with an optional placeholder, error image and size override, and loads
 * it fit-centered without animation into this view. A per-request ImageLoadListener reports the
 * result to the BdLoadImageListener and applies the fail image on error.
 */
package com.talrabex.android.input.simeji.kaomoji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ScaleImageView extends ImageView {

    private static final String TAG = ScaleImageView.class.getSimpleName();
    private ImageLoadListener mImageLoaderListener;
    private BdLoadImageListener mListener;

    /**
     * The ratio multiplied by the measured base side to get the other side; a negative value turns
     * ratio sizing off.
     */
    float scale;

    /**
     * MODE_WIDTH or MODE_HEIGHT. A view built from code without attrs keeps both fields at 0,
     * which onMeasure treats as height-based sizing with a ratio of 0.
     */
    int baseOn;

    /**
     * A value of 0 means no resource; applyDefaultImage and applyFailImage then do nothing.
     */
    private int mDefaultImageId = 0;
    private int mFailImageId = 0;

    private String mUrl = null;

    /**
     * Set to true by the listener on the first successful load and never reset in this class.
     */
    protected boolean mIsLoad = false;

    public static final int MODE_HEIGHT = 0;
    public static final int MODE_WIDTH = 1;

    public ScaleImageView(Context context) {
        super(context);
        init(null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mImageLoaderListener = new ImageLoadListener(this);

        if (attrs != null) {
            TypedArray mTypedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ScaleImageView, 0, 0);

            try {
                // Defaults are width-based with ratio sizing off (-1).
                baseOn = mTypedArray.getInt(R.styleable.ScaleImageView_baseOn, MODE_WIDTH);
                scale = mTypedArray.getFloat(R.styleable.ScaleImageView_scale, -1);
            } finally {
                mTypedArray.recycle();
            }
        }
    }

    public void setLoadImageListener(BdLoadImageListener listener) {
        mListener = listener;
    }

    public void setAsyncImageUrl(String url) {
        setAsyncImageUrl(url, null);
    }

    public void setAsyncImageUrl(String url, ImageSize size) {
        setAsyncImageUrl(url, size, 0, 0);
    }

    /**
     * Placeholder and error ids of 0 or -1 are skipped. Returns null and loads nothing when no
     * RequestManager can be had. Example: setAsyncImageUrl(url) passes a null size and ids of 0,
     * so the request is a plain fit-centered load.
     */
    public Target setAsyncImageUrl(final String url, final ImageSize size, int placeHolderResId,
            int errorResId) {
        mUrl = url;
        RequestManager manager = getRequestManager(getContext());
        Target target = null;
        if (manager == null) {
            // 有极低概率出现传入destroyed的context
        } else {
            ImageLoadListener mImageLoaderListener = new ImageLoadListener(this);
            DrawableTypeRequest<String> load = manager.load(mUrl);
            DrawableRequestBuilder<String> request = load.listener(mImageLoaderListener);
            if (placeHolderResId != -1 && placeHolderResId != 0) {
                request.placeholder(placeHolderResId);
            }
            if (errorResId != -1 && errorResId != 0) {
                request.error(errorResId);
            }

            if (size != null) {
                // Requests that the image be decoded at these pixel dimensions rather than the
                // view's measured size.
                request.override(size.width, size.height);
            }

            target = request.fitCenter()
                    .dontAnimate()
                    .into(this);
        }
        return target;
    }

    /**
     * Using the fragment ties the request to that fragment's lifecycle rather than to the view's
     * context.
     */
    public Target setAsyncImageUrl(Fragment fragment, String url, final ImageSize size, int placeHolderResourceId,
            int errorResourceId) {
        mUrl = url;
        Target target = null;
        RequestManager manager = getRequestManager(fragment);
        if (manager == null) {
            // 有极低概率出现传入destroyed的context
        } else {
            ImageLoadListener mImageLoaderListener = new ImageLoadListener(this);
            DrawableTypeRequest<String> load = manager.load(mUrl);
            DrawableRequestBuilder<String> request = load.listener(mImageLoaderListener);

            if (placeHolderResourceId != -1 && placeHolderResourceId != 0) {
                request.placeholder(placeHolderResourceId);
            }
            if (errorResourceId != -1 && errorResourceId != 0) {
                request.error(errorResourceId);
            }

            if (size != null) {
                request.override(size.width, size.height);
            }

            target = request.fitCenter()
                    .dontAnimate()
                    .into(this);
        }
        return target;
    }

    /**
     * Takes a Drawable placeholder, used only when it is non-null; the error id follows the same 0
     * / -1 rule as the other variants.
     */
    public Target setAsyncImageUrl(String url, ImageSize size, Drawable placeHolder, int errorResourceId) {
        mUrl = url;
        Target target = null;
        RequestManager manager = getRequestManager(getContext());

        if (manager == null) {
            // 有极低概率出现传入destroyed的context
        } else {
            ImageLoadListener mImageLoaderListener = new ImageLoadListener(this);
            DrawableTypeRequest<String> load = manager.load(mUrl);
            DrawableRequestBuilder<String> request = load.listener(mImageLoaderListener);

            if (placeHolder != null) {
                request.placeholder(placeHolder);
            }
            if (errorResourceId != -1 && errorResourceId != 0) {
                request.error(errorResourceId);
            }

            if (size != null) {
                request.override(size.width, size.height);
            }

            target = load.fitCenter()
                    .dontAnimate()
                    .into(this);
        }
        return target;
    }

    /**
     * Combines the fragment-scoped manager with a Drawable placeholder.
     */
    public Target setAsyncImageUrl(Fragment fragment, String url, ImageSize size, Drawable placeHolder, int errorResourceId) {
        mUrl = url;
        Target target = null;
        RequestManager manager = getRequestManager(fragment);

        if (manager == null) {
            // 有极低概率出现传入destroyed的context
        } else {
            ImageLoadListener mImageLoaderListener = new ImageLoadListener(this);
            DrawableTypeRequest<String> load = manager.load(mUrl);
            DrawableRequestBuilder<String> request = load.listener(mImageLoaderListener);

            if (placeHolder != null) {
                request.placeholder(placeHolder);
            }
            if (errorResourceId != -1 && errorResourceId != 0) {
                request.error(errorResourceId);
            }

            if (size != null) {
                request.override(size.width, size.height);
            }

            target = request.fitCenter()
                    .dontAnimate()
                    .into(this);
        }
        return target;
    }

    /**
     * Glide.with throws for a destroyed activity. The exception is caught and null is returned,
     * and the callers then skip the load and return a null Target.
     */
    private static RequestManager getRequestManager(Context context) {
        RequestManager manager = null;
        try {
            manager = Glide.with(context);
        } catch (Exception ex) {
            Log.d(TAG, "use a destroyed activity!");
            // 有极低概率出现传入destroyed的context
        }
        return manager;
    }

    /**
     * Same fallback for a fragment: any exception from Glide.with gives null.
     */
    private static RequestManager getRequestManager(Fragment fragment) {
        RequestManager manager = null;
        try {
            manager = Glide.with(fragment);
        } catch (Exception ex) {
            // 有极低概率出现传入destroyed的fragment
        }
        return manager;
    }

    /**
     * Returns a drawable over an independent copy of the bitmap, keeping its config and
     * mutability. It handles only BitmapDrawable and GlideBitmapDrawable; any other type, or a
     * missing bitmap, gives null.
     */
    private Drawable copy(Drawable drawable) {
        Drawable result = null;
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bmp = bitmapDrawable.getBitmap();
        } else if (drawable instanceof GlideBitmapDrawable) {
            GlideBitmapDrawable glideDrawable = (GlideBitmapDrawable) drawable;
            bmp = glideDrawable.getBitmap();
        }
        if (null != bmp) {
            bmp = bmp.copy(bmp.getConfig(), bmp.isMutable());
            result = new BitmapDrawable(getResources(), bmp);
        }
        return result;
    }

    public void setDefaultImageResourceId(int resId) {
        mDefaultImageId = resId;
    }

    public void setFailImageResourceId(int resId) {
        mFailImageId = resId;
    }

    public void applyDefaultImage() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        }
    }

    public void applyFailImage() {
        if (mFailImageId != 0) {
            setImageResource(mFailImageId);
        }
    }

    /**
     * A null or recycled bitmap is ignored, so the current image stays.
     */
    public void applyImage(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            setImageDrawable(new BitmapDrawable(bmp));
        }
    }

    /**
     * Callback set through setLoadImageListener; the per-request listener calls it after each
     * load.
     */
    public static interface BdLoadImageListener {

        public void onSuccess(Drawable drawable);

        public void onFail();

    }

    /**
     * Both callbacks return false, so Glide still applies its own result handling to the view
     * after these run.
     */
    static class ImageLoadListener implements RequestListener<String, GlideDrawable> {

        ScaleImageView mImageView;

        public ImageLoadListener(ScaleImageView asyncImageView) {
            mImageView = asyncImageView;
        }

        @Override
        public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
            ScaleImageView imageView = mImageView;

            if (imageView != null) {
                imageView.applyFailImage();
                if (imageView.mListener != null) {
                    imageView.mListener.onFail();
                }
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable bitmap, String url, Target<GlideDrawable> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
            ScaleImageView imageView = mImageView;
            // A successful load is ignored when no URL has been stored.
            if (imageView != null
                    && imageView.mUrl != null) {
                imageView.mIsLoad = true;
                if (imageView.mListener != null) {
                    imageView.mListener.onSuccess(bitmap);
                }
            }
            return false;
        }

    }

    /**
     * Pixel dimensions passed to Glide's override; the no-argument constructor leaves both at 0.
     */
    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public ImageSize() {

        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setBaseOn(int baseOn) {
        this.baseOn = baseOn;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Example: MODE_WIDTH with scale 0.5 and a width spec resolving to 401 gives 401 x 200,
     * because the cast truncates 200.5. MODE_HEIGHT with scale 1.5 and height 300 gives 450 x 300.
     * getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
     * UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A negative scale, or a baseOn outside 0..1, falls back to normal ImageView measuring.
        if (scale < 0 || baseOn < MODE_HEIGHT || baseOn > MODE_WIDTH) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (MODE_WIDTH == baseOn) {
                int parentWidth = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
                int parentHeight = (int) (parentWidth * scale);
                setMeasuredDimension(parentWidth, parentHeight);
            } else {
                int parentHeight = getDefaultSize(this.getSuggestedMinimumHeight(),
                        heightMeasureSpec);
                int parentWidth = (int) (parentHeight * scale);
                setMeasuredDimension(parentWidth, parentHeight);
            }
        }
    }

}

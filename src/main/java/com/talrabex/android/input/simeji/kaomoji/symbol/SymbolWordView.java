/*
 * A single-line, centered text view, ellipsized at the end, that shows one SymbolWord. A space
 * candidate is drawn as an image, and any description not starting with "emoji" appears in a small
 * gray span after the text. The same class also serves as a measuring template. computeWordWidth
 * adds the candidate's paint width, the description span's size and the horizontal padding, and
 * the list adapter uses that width to decide how many grid units a word takes.
 */
package com.talrabex.android.input.simeji.kaomoji.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talrabex.android.input.simeji.kaomoji.naku.R;

/**
 * 单个符号按键
 */
public class SymbolWordView extends TextView {
    /**
     * word currently shown
     */
    private SymbolWord mSymbolWord;
    
    /**
     * Display for kaomoji hyphen
     */
    private DescriptionSpan mDescriptionSpan;

    // horizontal padding added to the measured word width
    private int padding = 0;
    
    /**
     * 
     * @param context
     * @param attrs
     * @param defStyle style of view
     */
    public SymbolWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        setGravity(Gravity.CENTER);
        setMaxLines(1);

        int paddingY = resources.getDimensionPixelSize(R.dimen.candidate_font_padding_v);
        int paddingX = resources.getDimensionPixelSize(R.dimen.candidate_font_padding_h);
        // padding holds both horizontal paddings, so a 6-pixel side padding adds 12 to every
        // measured width.
        padding += paddingX + paddingX;
        setPadding(paddingX, paddingY, paddingX, paddingY);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SymbolWordView(Context context) {
        this(context, null);
    }

    public SymbolWordView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public void setSymbolWord(SymbolWord symbolWord) {
        // Rebinding is skipped only when the same instance is set again; a different instance with
        // an equal candidate is still rebound.
        if (symbolWord == null || symbolWord == mSymbolWord) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        mSymbolWord = symbolWord;

        // When the candidate is a space, we embed an
        // ImageSpan in a text.
        SpannableString spannable = null;
        ImageSpan ispan = null;
        if (symbolWord.candidate.equals(" ")) {
            ispan =
                    new ImageSpan(context, R.drawable.word_half_space,
                            ImageSpan.ALIGN_BASELINE);
        } else if (symbolWord.candidate.equals("\u3000")) {
            ispan =
                    new ImageSpan(context, R.drawable.word_full_space,
                            ImageSpan.ALIGN_BASELINE);
        }

        if (ispan != null) {
            // The image sits on the middle one of three spaces, leaving blank room on both sides.
            spannable = new SpannableString("   ");
            spannable.setSpan(ispan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            setText(symbolWord.candidate);
        }
        final String wordDiscription = symbolWord.discription;
        if (wordDiscription != null && !wordDiscription.equals("")
                && !wordDiscription.startsWith("emoji")) { // disable the
                                                           // hyphen
                                                           // for the
                                                           // emoji
            int color = getResources().getColor(android.R.color.darker_gray);

            // The span is created once per view and reused, with its text replaced on each bind.
            if (mDescriptionSpan == null) {
                mDescriptionSpan = createDescriptionSpan();
            }
            mDescriptionSpan.setTextColor(color);
            mDescriptionSpan.setText(wordDiscription);
            // When the candidate is a space, spannable already holds the image, so the description
            // is not attached.
            if (spannable == null) {
                // The description span covers only the last trailing space, so it is drawn after
                // the candidate text.
                spannable = new SpannableString("  " + symbolWord.candidate + "   ");
                spannable.setSpan(mDescriptionSpan, spannable.length() - 1,
                        spannable.length(), 0);
            }
        }
        if (spannable != null) {
            setText(spannable);
        } else {
            setText(symbolWord.candidate);
        }
    }
    
    private DescriptionSpan createDescriptionSpan() {
        DescriptionSpan descriptionSpan = new DescriptionSpan();
        // Nine scaled pixels, converted with the display metrics so the size follows the font
        // scale setting.
        descriptionSpan.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                getResources().getDisplayMetrics()));
        return descriptionSpan;
    }
    
    /**
     * create a empty view for computing canditate text length.
     * @param cntext
     * @return
     */
    public static SymbolWordView getTemplateView(Context cntext) {
        // The adapter keeps this view in a static field, and the view is built on the application
        // context. The description span is made up front so measured widths include descriptions.
        SymbolWordView symbolWordView = new SymbolWordView(cntext.getApplicationContext());
        symbolWordView.mDescriptionSpan = symbolWordView.createDescriptionSpan();
        return symbolWordView;
    }

    public int computeWordWidth(SymbolWord symbolWord) {
        String hyphen = null;
        // discription must not be null here. A description starting with "emoji" is measured as a
        // null hyphen, matching setSymbolWord, which does not show it.
        if (!symbolWord.discription.startsWith("emoji")) {
            hyphen = symbolWord.discription;
        }
        int length = 0;
        if (mDescriptionSpan != null) {
            length = mDescriptionSpan.getSize(null, hyphen, 0, 0, null);
        }
        length += (int) getPaint().measureText(symbolWord.candidate, 0,
                symbolWord.candidate.length());
        length = length + padding;
        return length;
    }
}

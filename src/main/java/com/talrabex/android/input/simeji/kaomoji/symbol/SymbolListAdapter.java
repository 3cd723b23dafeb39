/*
 * Groups a list of symbol words into rows for a list view. Each row is split into mLineCount equal
 * grid units, and each word takes enough units to fit its measured width. Words are placed in
 * order, and a new row starts when the next word does not fit. Rows are computed in the
 * constructor and again in notifyDataSetChanged. getView then lays out each row's words side by
 * side in one recycled item view, weighting each word view by its units.
 */
package com.talrabex.android.input.simeji.kaomoji.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class SymbolListAdapter extends BaseAdapter {
    
    public final static int DEFAULT_LINE_COUNT = 4;

    private Context mContext;

    /**
     * words to display  
     */
    private List<SymbolWord> mWords;

    /**
     * number of grid units in one line
     */
    public  int mLineCount = DEFAULT_LINE_COUNT;

    /**
     * template TextView used to compute the text length
     */
    private static SymbolWordView mTemplateWordView;

    /**
     * Pixel width that computeSymbolLine divides into grid units; it is kept so
     * notifyDataSetChanged can regroup with the same width.
     */
    private int mMaxWidth;

    /**
     * text in one line will be grouped
     * @param context
     * @param maxWidth adapter in which listview's maxItemWidth
     * @param words
     */
    public SymbolListAdapter(Context context, int maxWidth, List<SymbolWord> words) {
        this(context, words, maxWidth, null, DEFAULT_LINE_COUNT, false);
    }

    public SymbolListAdapter(Context context, List<SymbolWord> words, int maxWidth,
            View.OnClickListener onClickListener, int lineCount, boolean fullLine) {
        super();
        mContext = context;
        // The given list is kept by reference, so words added to it later show up once
        // notifyDataSetChanged regroups; a null list becomes empty and gives zero rows.
        mWords = words != null ? words : new ArrayList<SymbolWord>();
        mFullLine = fullLine;
        // mFullLine and mLineCount must be set before computeSymbolLine runs below, because the
        // grouping reads both.
        mLineCount = lineCount;
        mOnClickListener = onClickListener;
        
        // The template view is static, so it is created by the first adapter built and then shared
        // by every adapter for measuring words.
        if (mTemplateWordView == null) {
            mTemplateWordView = SymbolWordView.getTemplateView(context);
        }
        mMaxWidth = maxWidth;
        computeSymbolLine(mMaxWidth);
    }
    
    private View.OnClickListener mOnClickListener;
    
    private boolean mFullLine = false;
    
    /**
     * groups the words into lines of mLineCount grid units
     * @param width
     */
    private void computeSymbolLine(int width) {
        // Integer division: a width of 400 with four units gives 100 pixels per unit. The width
        // must be at least mLineCount so the unit is not zero, since it is used as a divisor
        // below.
        int width_unit = width / mLineCount;
        mSymbolLines = new ArrayList<SymbolListAdapter.SymbolLine>();
        SymbolLine line = null;
        int left_count = 0;
        for (int i = 0; i < mWords.size(); i++) {
            if (line == null) {
                line = new SymbolLine();
                left_count = mLineCount;
            }
            SymbolWord item = mWords.get(i);
            int item_width = mTemplateWordView.computeWordWidth(item);
            // units taken by the word: one more than the whole units in its width, at most a full line
            int word_units = Math.min((item_width + width_unit) / width_unit, mLineCount);
            if (word_units <= left_count) {
                line.addWord(item, word_units);
                left_count -= word_units;
            } else {
                if (mFullLine) {
                    line.full();
                }
                mSymbolLines.add(line);
                line = null;
                // Closing the row and stepping i back makes the loop retry the same word on a
                // fresh row. A word takes at most a full row, so the retry always fits and the
                // loop cannot repeat forever.
                i--;
            }
        }
        if (line != null && !line.isEmpty()) {
            if (mFullLine) {
                line.full();
            }
            mSymbolLines.add(line);
        }
        Logging.D("jdoe", "line:"+mSymbolLines.size());
    }

    @Override
    public int getCount() {
        return mSymbolLines.size();
    }

    @Override
    public Object getItem(int position) {
        return mSymbolLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.symbol_list_item,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled view keeps the tag and listener from the row it showed before. Clearing
            // them stops a click from reaching the old word when no listener is set now.
            viewHolder.reset();
        }

        final SymbolLine line = mSymbolLines.get(position);
        // Each word takes at least one unit, so a row holds at most mLineCount words. Slots past
        // the row's words get null and are hidden. mLineCount must not exceed the five views the
        // holder has.
        for (int i = 0; i < mLineCount; i++) {
            final SymbolWordView wordView = viewHolder.texts[i];
            final Pair<SymbolWord, Integer> info = line.getWordInfo(i);
            if (info != null) {// valid data
                wordView.setVisibility(View.VISIBLE);
                wordView.setTag(info.first);
                if (mOnClickListener != null) {
                    wordView.setOnClickListener(mOnClickListener);
                }
                // Zero width with a weight equal to the word's units makes the LinearLayout share
                // the row in proportion to units, so a 2-unit word is twice as wide as a 1-unit
                // word.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                		mContext.getResources().getDimensionPixelOffset(R.dimen.symbol_list_item_height), info.second);
                wordView.setLayoutParams(params);
                
                try {
                	wordView.setSymbolWord(info.first);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
                
                Resources resources = mContext.getResources();
                wordView.setTextColor(resources.getColor(R.color.symbol_word_text_color));
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.symbol_word_text_size));
            } else {
                wordView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private List<SymbolLine> mSymbolLines;

    private final class SymbolLine {
        private ArrayList<Pair<SymbolWord, Integer>> words;

        public SymbolLine() {
            words = new ArrayList<Pair<SymbolWord, Integer>>();
        }

        public void addWord(SymbolWord text, int width) {
            Pair<SymbolWord, Integer> wordinfo = new Pair<SymbolWord, Integer>(text,
                    width);
            words.add(wordinfo);
        }

        public Pair<SymbolWord, Integer> getWordInfo(int index) {
            Pair<SymbolWord, Integer> info = null;
            if (index < words.size()) {
                info = words.get(index);
            }
            return info;
        }

        /**
         * justify textview to fill in the empty space in one line.
         */
        public void full() {
            int length = 0;
            for (Pair<SymbolWord, Integer> word : words) {
                length += word.second;
            }
            // With four units and two words of 1 unit each, hole is 2 and the last word grows to
            // 3, filling the row. Pair cannot be changed, so the last entry is replaced instead.
            int hole = mLineCount - length;
            if (hole > 0) {
                //添加到最后一个word中
                Pair<SymbolWord, Integer> lastInfo = words.get(words.size() - 1);
                words.remove(lastInfo);
                addWord(lastInfo.first, lastInfo.second + hole);
            }
        }

        public boolean isEmpty() {
            return words.isEmpty();
        }
    }

    public static class ViewHolder {
        private SymbolWordView[] texts = new SymbolWordView[DEFAULT_LINE_COUNT + 1];

        public ViewHolder(View convertView) {
            texts[0] = (SymbolWordView) convertView.findViewById(R.id.text1);
            texts[1] = (SymbolWordView) convertView.findViewById(R.id.text2);
            texts[2] = (SymbolWordView) convertView.findViewById(R.id.text3);
            texts[3] = (SymbolWordView) convertView.findViewById(R.id.text4);
            texts[4] = (SymbolWordView) convertView.findViewById(R.id.text5);
        }

		public void reset() {
			texts[0].setOnClickListener(null);
			texts[0].setTag(null);
			texts[1].setOnClickListener(null);
			texts[1].setTag(null);
			texts[2].setOnClickListener(null);
			texts[2].setTag(null);
			texts[3].setOnClickListener(null);
			texts[3].setTag(null);
			texts[4].setOnClickListener(null);
			texts[4].setTag(null);
		}
    }

    @Override
    public void notifyDataSetChanged() {
    	// Regrouping before notifying makes getCount and getView work from rows built on the
    	// list's current contents.
    	computeSymbolLine(mMaxWidth);
    	super.notifyDataSetChanged();
    }
    
}

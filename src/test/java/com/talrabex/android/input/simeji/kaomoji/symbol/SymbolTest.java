package com.talrabex.android.input.simeji.kaomoji.symbol;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import com.talrabex.android.input.simeji.kaomoji.AppCase;
import com.talrabex.android.input.simeji.kaomoji.naku.R;

import java.util.Arrays;

import org.junit.Test;

public class SymbolTest extends AppCase {

    private static SymbolWord word(String candidate, String description) {
        SymbolWord word = new SymbolWord();
        word.candidate = candidate;
        word.discription = description;
        return word;
    }

    /** The grid units of the visible words of a row. */
    private static String units(SymbolListAdapter adapter, int row) {
        View view = adapter.getView(row, null, null);
        StringBuilder units = new StringBuilder();
        for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5}) {
            View text = view.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) {
                units.append((int) ((LinearLayout.LayoutParams) text.getLayoutParams()).weight);
            }
        }
        return units.toString();
    }

    @Test
    public void wordsArePackedIntoRowsOfGridUnits() {
        SymbolWord shortWord = word("(T_T)", "");
        SymbolWord longWord = word("(T_T)(T_T)(T_T)(T_T)(T_T)(T_T)(T_T)(T_T)(T_T)(T_T)", "");
        // A unit just wider than the short word: it takes one unit, the long one all four.
        int unit = SymbolWordView.getTemplateView(app).computeWordWidth(shortWord) + 1;
        java.util.List<SymbolWord> words = Arrays.asList(shortWord, shortWord, longWord, shortWord);

        SymbolListAdapter loose = new SymbolListAdapter(app, words, unit * 4, null, 4, false);
        assertEquals(3, loose.getCount());
        assertEquals("11", units(loose, 0));
        assertEquals("4", units(loose, 1));
        assertEquals("1", units(loose, 2));

        SymbolListAdapter full = new SymbolListAdapter(app, words, unit * 4, null, 4, true);
        assertEquals("13", units(full, 0));
        assertEquals("4", units(full, 2));
    }

    @Test
    public void onlyNonEmojiWordsGetADescription() {
        SymbolWordView view = new SymbolWordView(app);
        view.setSymbolWord(word("(T_T)", "泣く"));
        Spanned described = (Spanned) view.getText();
        assertEquals(1, described.getSpans(0, described.length(), DescriptionSpan.class).length);
        view.setSymbolWord(word("😢", "emoji_cry"));
        assertEquals("😢", view.getText().toString());
    }
}

/*
 * Shows a fixed list of emoji in a grid and types the tapped one into whichever EditText in the
 * host activity has focus, so one panel serves every text field on the screen.
 */
package com.eltatix.eightysix.app.publish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.eltatix.eightysix.R;

/**
 * A grid of emoji; a tap puts one into the focused text field, at its cursor.
 */
public class EmojiFragment extends Fragment {

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE4F", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDCAA", "\uD83C\uDF39", "\u2764", "\uD83D\uDD25", "\uD83C\uDF89", "\u2615", "\uD83C\uDF7A"};

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.emojicon_grid, container, false);
        // The adapter is built from the same array, so a grid position is also the index into
        // EMOJI.
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.emojicon_item, EMOJI));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is looked up at tap time, so the emoji goes to whichever field has focus
                // at that moment; a focused view that is not an EditText gets nothing.
                View focused = getActivity().getWindow().getDecorView().findFocus();
                if (focused instanceof EditText) {
                    EditText text = (EditText) focused;
                    // A selection is replaced by the emoji, and a bare cursor gets it inserted.
                    // The selection methods return -1 when there is no cursor, and that is clamped
                    // to 0, so the emoji goes at the start of the text.
                    text.getText().replace(Math.max(text.getSelectionStart(), 0), Math.max(text.getSelectionEnd(), 0), EMOJI[position]);
                }
            }
        });
        return grid;
    }
}

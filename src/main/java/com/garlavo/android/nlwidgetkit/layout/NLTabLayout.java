/*
 * Tab layout that can load a font from the app's assets and apply it to each tab's text as that
 * tab is added, through any of the four addTab overloads. The font path comes from an XML
 * attribute when the view is inflated. A tab's view is found by treating child 0 as a strip that
 * holds one view per tab, indexed by the tab's position. updateTabTextColor walks the same strip
 * and gives every tab's TextViews a color list with one color for the selected state and one for
 * all other states.
 */
package com.garlavo.android.nlwidgetkit.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.R;

public class NLTabLayout extends TabLayout {

    /**
     * Asset-relative font path from the tabFontPath attribute. While it is null, applyTypeface
     * returns at once and tabs keep the default font.
     */
    private String fontPath;

    public NLTabLayout(Context context) {
        this(context, null);
    }

    public NLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NLTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // TypedArray instances are pooled, so the array is recycled as soon as the one value is
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NLTabLayout);
        fontPath = a.getString(R.styleable.NLTabLayout_tabFontPath);
        a.recycle();
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
        // The font is applied after super.addTab, so the tab already has its view in the strip at
        // tab.getPosition().
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position) {
        super.addTab(tab, position);
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTypeface(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        applyTypeface(tab);
    }

    private void applyTypeface(Tab tab) {
        if (tab == null) return;
        if (fontPath == null) return;
        // Child 0 is cast to ViewGroup and read as the strip of tab views in position order.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        if (slidingTabStrip == null) return;
        ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(tab.getPosition());
        int tabChildCount = tabView.getChildCount();
        // The font is loaded once per added tab, not once per layout, and the same Typeface is
        // shared by every TextView in that tab.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        for (int i = 0; i < tabChildCount; i++) {
            View tabChildAt = tabView.getChildAt(i);
            if (tabChildAt instanceof TextView) {
                ((TextView) tabChildAt).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }

    public void updateTabTextColor(int normalStateColor, int selectedStateColor) {
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        if (slidingTabStrip == null) return;
        // The loop runs over the strip's children, and getTabAt(i) maps each index back to its
        // tab. A missing tab is skipped, not treated as an error.
        for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) continue;
            ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(tab.getPosition());
            int tabChildCount = tabView.getChildCount();
            for (int j = 0; j < tabChildCount; j++) {
                View tabChildAt = tabView.getChildAt(j);
                if (tabChildAt instanceof TextView) {
                    TextView textView = (TextView) tabChildAt;
                    // A new ColorStateList is built for every TextView, even though all of them
                    // get the same colors.
                    ColorStateList colorStateList = createTextColors(normalStateColor, selectedStateColor);
                    textView.setTextColor(colorStateList);
                }
            }
        }
    }

    /**
     * ColorStateList uses the first state set that matches, and the empty set matches every state,
     * so the selected entry has to come first. For example, a selected tab gets selectedStateColor
     * and any other tab falls through to normalStateColor.
     */
    private ColorStateList createTextColors(int normalStateColor, int selectedStateColor) {
        int[][] states = new int[2][];
        int[] colors = new int[2];
        states[0] = SELECTED_STATE_SET;
        colors[0] = selectedStateColor;
        states[1] = EMPTY_STATE_SET;
        colors[1] = normalStateColor;
        return new ColorStateList(states, colors);
    }
}

/*
 * Shows UIProgram items through the DataBindingAdapter base and keeps its own list in mProgramList
 * so that more pages can be appended. Both inherited setData overloads throw, which forces callers
 * through setPrograms or addMorePrograms. Those update mProgramList first and then pass it to
 * super.setData. small picks the table layout for every row.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.services.bean.NLSProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter to show NLSProgram.
 */
public class ProgramAdapter extends DataBindingAdapter<UIProgram> {

    /**
     * Starts as an empty list; setPrograms replaces it with the caller's list by reference, and
     * addMorePrograms appends into that same list.
     */
    protected List<UIProgram> mProgramList;
    protected ProgramDataBindingHandler<UIProgram> mHandler;
    protected String mCategorySeoName;
    private boolean small;

    public ProgramAdapter(LayoutInflater inflater, ProgramDataBindingHandler<UIProgram> handler, boolean small) {
        super(inflater);
        mHandler = handler;
        mProgramList = new ArrayList<>();
        this.small = small;
    }

    /**
     * Only stored and returned here; convert takes its category name as an argument instead.
     */
    public void setCategory(String seoName) {
        mCategorySeoName = seoName;
    }

    public String getCategorySeoName() {
        return mCategorySeoName;
    }

    @Override
    public void setData(UIProgram[] data) {
        throw new IllegalStateException("Call the method \"setPrograms()\"");
    }

    @Override
    public void setData(List<UIProgram> data) {
        throw new IllegalStateException("Call the method \"setPrograms()\"");
    }

    public void setPrograms(List<UIProgram> data) {
        mProgramList = data;
        super.setData(mProgramList);
    }

    /**
     * A null batch appends nothing but still passes the list to the base adapter again.
     */
    public void addMorePrograms(List<UIProgram> data) {
        if (data != null) {
            mProgramList.addAll(data);
        }
        super.setData(mProgramList);
    }

    /**
     * Wraps each NLSProgram with the given category name; a null input returns null and an empty
     * one returns an empty list.
     */
    public static List<UIProgram> convert(List<NLSProgram> programs, String categorySeoName) {
        if (programs == null) {
            return null;
        } else {
            List<UIProgram> uiPrograms = new ArrayList<>();
            for (NLSProgram program : programs) {
                uiPrograms.add(new UIProgram(program, categorySeoName));
            }
            return uiPrograms;
        }
    }

    @Override
    public DataBindingHolder<UIProgram> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DataBindingHolder<UIProgram>(inflater.inflate(small ? R.layout.item_category_program_table : R.layout.item_category_program, parent, false), mHandler);
    }

    public List<UIProgram> getProgramList() {
        return mProgramList;
    }
}

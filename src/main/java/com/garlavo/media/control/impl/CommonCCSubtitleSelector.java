/*
 * Presents one list that merges an Off row, an optional closed-caption row and one row per
 * subtitle language, and turns a tap on any row into listener calls for both caption sources.
 * Player callbacks first update the shared state through updateClosedCaption or updateSubtitles.
 * refreshSelector then rebuilds the rows, updateSelection maps the remembered selectedItem back to
 * a row position, and finally the list is redrawn. Choosing a closed caption turns subtitles off
 * and choosing a subtitle turns the caption off, so at most one source is active. Both listeners
 * must be set before any row is tapped, because onItemClick calls them without a null check.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.core.DataType;

import java.util.ArrayList;
import java.util.List;

public class CommonCCSubtitleSelector extends CommonListSelector implements VideoController.ClosedCaptionSelector, VideoController.SubtitleSelector {

    /**
     * Created once per instance and reused in every rebuilt list. updateSelection finds them with
     * indexOf, which compares by identity because SelectedItem has no equals, so these exact
     * objects must be the ones added to items.
     */
    private final SelectedItem offItem;
    private final SelectedItem closedCaptionItem;
    private VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener closedCaptionListener;
    private VideoController.SubtitleSelector.OnSubtitleChangeListener subtitleListener;
    /**
     * Decides whether the CC row is listed; written by updateClosedCaption and read by
     * refreshSelector and updateSelection.
     */
    private boolean closedCaptionEnabled;
    private List<DataType.IdLanguage> subtitleLanguages;
    /**
     * Rebuilt from scratch on every refresh, so positions given to getTitle and onItemClick index
     * the latest build: Off at 0, the CC row at 1 when enabled, then subtitle rows in list order.
     */
    private List<SelectedItem> items = new ArrayList<SelectedItem>();
    /**
     * Survives list rebuilds; subtitle rows are new objects each time, so they are matched back by
     * languageId rather than by reference.
     */
    private SelectedItem selectedItem;

    public CommonCCSubtitleSelector(Context context) {
        super(context);
        offItem = SelectedItem.createOffItem(getResources());
        closedCaptionItem = SelectedItem.createClosedCaptionItem(getResources());
        init(context, null);
    }

    public CommonCCSubtitleSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        offItem = SelectedItem.createOffItem(getResources());
        closedCaptionItem = SelectedItem.createClosedCaptionItem(getResources());

        init(context, attrs);
    }

    @Override
    protected int getCount() {
        return items.size();
    }

    @Override
    protected CharSequence getTitle(int position) {
        SelectedItem item = items.get(position);
        return item != null ? item.title : null;
    }

    @Override
    protected CharSequence getDescription(int position) {
        return null;
    }

    /**
     * Clearing both sources also clears a subtitle selection, since a negative id resets it to the
     * Off row. updateSelection then maps it to position 0, the Off
     * row.
     */
    @Override
    public void onReset() {
        updateClosedCaption(false, 0);
        updateSubtitles(null, -1);
        refreshSelector();
        notifyDataSetChanged();
    }

    @Override
    public void onClosedCaptionDetected(int channel) {
        updateClosedCaption(true, channel);
        refreshSelector();
        notifyDataSetChanged();
    }

    @Override
    public void onClosedCaptionSwitched(int channel) {
        // Only the channel changes here; the enabled flag is carried over as it was.
        updateClosedCaption(closedCaptionEnabled, channel);
        refreshSelector();
        notifyDataSetChanged();
    }

    @Override
    public void setOnClosedCaptionChangeListener(OnClosedCaptionChangeListener l) {
        closedCaptionListener = l;
    }

    @Override
    public void onSubtitlesLoaded(List<DataType.IdLanguage> subtitles, int defaultSubtitleId) {
        // A negative defaultSubtitleId clears a subtitle choice, while an id not found in the new
        // list keeps the previous selectedItem.
        updateSubtitles(subtitles, defaultSubtitleId);
        refreshSelector();
        notifyDataSetChanged();
    }

    @Override
    public void setOnSubtitleChangeListener(OnSubtitleChangeListener l) {
        subtitleListener = l;
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        SelectedItem item = items.get(position);
        if (item != null) {
            // Stored so that the next rebuild keeps this row highlighted.
            selectedItem = item;

            if (item.type == SelectedItem.TYPE_OFF) {
                notifyClosedCaptionOff();
                notifySubtitleOff();
            } else if (item.type == SelectedItem.TYPE_CC) {
                notifySubtitleOff();
                // The CC row always requests channel 1, whatever channel was detected.
                closedCaptionListener.onClosedCaptionSelected(1);
            } else if (item.type == SelectedItem.TYPE_SUBTITLE) {
                notifyClosedCaptionOff();
                // Looks the tapped row's id up in the current subtitle list and hands the language
                // object to the listener.
                subtitleListener.onSubtitleSelected(findLanguageById(item.languageId));
            }
            // The tapped position is selected directly, since a tap does not rebuild the list.
            setSelection(position);
            notifyDataSetChanged();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        selectedItem = new SelectedItem(SelectedItem.TYPE_OFF, null);
    }

    private void updateClosedCaption(boolean support, int channel) {
        closedCaptionEnabled = support;
        // A positive channel selects the CC row even while support is false, and updateSelection
        // then highlights Off. For example, onClosedCaptionSwitched(2) before any detection leaves
        // selectedItem on CC but highlights row 0; a later onClosedCaptionDetected with a positive
        // channel moves the highlight to row 1.
        if (channel > 0) {
            selectedItem = closedCaptionItem;
        } else if (selectedItem != null && selectedItem.type == SelectedItem.TYPE_CC) {
            selectedItem = offItem;
        }
    }

    private void updateSubtitles(List<DataType.IdLanguage> subtitleLanguages, int defaultId) {
        this.subtitleLanguages = subtitleLanguages;
        // Id 0 is accepted as a real subtitle id; an id that is not in the list leaves
        // selectedItem as it was.
        if (defaultId >= 0) {
            DataType.IdLanguage language = findLanguageById(defaultId);
            if (language != null) {
                // Gets the same title refreshSelector gives that language's row, through the same
                // index lookup.
                selectedItem = SelectedItem.createLanguageItem(language, describeLanguage(language, this.subtitleLanguages.indexOf(language)));
            }
        } else if (selectedItem != null && selectedItem.type == SelectedItem.TYPE_SUBTITLE) {
            selectedItem = offItem;
        }
    }

    private DataType.IdLanguage findLanguageById(int id) {
        if (subtitleLanguages == null || subtitleLanguages.isEmpty()) return null;

        for (DataType.IdLanguage idLanguage : subtitleLanguages) {
            if (idLanguage.id == id) return idLanguage;
        }
        return null;
    }

    /**
     * Picks the first non-empty of name, then language, then a 1-based numbered label; an unnamed
     * track at index 2 becomes "Track 3".
     */
    private String describeLanguage(DataType.IdLanguage idLanguage, int index) {
        String title = idLanguage.name;
        if (TextUtils.isEmpty(title)) {
            title = idLanguage.language;
        }
        if (TextUtils.isEmpty(title)) {
            title = String.format("Track %s", index + 1);
        }
        return title;
    }

    private List<SelectedItem> refreshSelector() {
        List<SelectedItem> newItems = new ArrayList<SelectedItem>();
        // Off is always row 0, which makes position 0 the fallback everywhere.
        newItems.add(offItem);
        if (closedCaptionEnabled) {
            newItems.add(closedCaptionItem);
        }
        if (subtitleLanguages != null && !subtitleLanguages.isEmpty()) {
            for (DataType.IdLanguage idLanguage : subtitleLanguages) {
                SelectedItem item = new SelectedItem(SelectedItem.TYPE_SUBTITLE, describeLanguage(idLanguage, subtitleLanguages.indexOf(idLanguage)));
                item.languageId = idLanguage.id;
                newItems.add(item);
            }
        }
        // The list is replaced before updateSelection runs, because it searches the new rows.
        items = newItems;
        updateSelection();
        return items;
    }

    private void updateSelection() {
        // Stays 0, the Off row, when a selected subtitle id has no row in the current list.
        int position = 0;
        if (selectedItem != null) {
            if (selectedItem.type == SelectedItem.TYPE_OFF) {
                position = items.indexOf(offItem);
            } else if (selectedItem.type == SelectedItem.TYPE_CC) {
                // A CC choice is highlighted as Off while the CC row is not listed, but
                // selectedItem keeps the CC type.
                if (closedCaptionEnabled) {
                    position = items.indexOf(closedCaptionItem);
                } else {
                    position = items.indexOf(offItem);
                }
            } else if (selectedItem.type == SelectedItem.TYPE_SUBTITLE) {
                for (SelectedItem item : items) {
                    if (item.type == SelectedItem.TYPE_SUBTITLE && item.languageId == selectedItem.languageId) {
                        position = items.indexOf(item);
                        break;
                    }
                }
            }
        }
        setSelection(position);
    }

    private void notifyClosedCaptionOff() {
        closedCaptionListener.onClosedCaptionSelected(0);
    }

    private void notifySubtitleOff() {
        // Subtitle off is signalled with a language object named "Off" rather than with null.
        subtitleListener.onSubtitleSelected(new DataType.IdLanguage(0, "Off", "Off"));
    }

    /**
     * One list row: its type decides which listener calls a tap makes, languageId matters only for
     * TYPE_SUBTITLE rows, and title is the shown text. Without an equals override, two items are
     * equal only if they are the same object.
     */
    private static class SelectedItem {

        private static final int TYPE_OFF = 0;
        private static final int TYPE_CC = 1;
        private static final int TYPE_SUBTITLE = 2;

        private int type;
        private int languageId;
        private String title;

        private static SelectedItem createOffItem(Resources res) {
            return new SelectedItem(TYPE_OFF, res.getString(R.string.M_CC_SUBTITLES_OFF));
        }

        private static SelectedItem createClosedCaptionItem(Resources res) {
            return new SelectedItem(TYPE_CC, res.getString(R.string.M_CLOSEDCAPTION_NAME));
        }

        private static SelectedItem createLanguageItem(DataType.IdLanguage item, String title) {
            SelectedItem selectedItem = new SelectedItem(TYPE_SUBTITLE, title);
            selectedItem.languageId = item.id;
            return selectedItem;
        }

        private SelectedItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }
}

/*
 * Wraps a list of search-result docs and sorts it in place when constructed: newest season first,
 * then highest week first within a season. The caller's own list is reordered, not a copy, so it
 * must support set.
 */
package com.garlavo.android.nfl.bean;

import android.support.annotation.NonNull;

import com.garlavo.android.nfl.ui.model.UIDoc;

import java.util.List;

public class UISearchResult {

    private List<UIDoc> docList;

    public UISearchResult(@NonNull List<UIDoc> list) {
        this.docList = list;
        setSortList();
    }

    public void setSortList() {
        if (docList != null && !docList.isEmpty()) {
            // bubble sort, descending by season, then descending by week
            for (int idx = 0; idx < docList.size() - 1; ++idx) {
                for (int idx2 = 0; idx2 < docList.size() - idx - 1; ++idx2) {
                    UIDoc temp;
                    // Season strings, and week strings in the second pass, are parsed with
                    // Integer.valueOf on every comparison. A non-numeric or null value therefore
                    // throws NumberFormatException out of the constructor.
                    if (Integer.valueOf(docList.get(idx2).getSeason())
                            < Integer.valueOf(docList.get(idx2 + 1).getSeason())) {
                        temp = docList.get(idx2);
                        docList.set(idx2, docList.get(idx2 + 1));
                        docList.set(idx2 + 1, temp);
                    }
                }
            }

            // The second pass only swaps neighbours with equal seasons, so the season order from
            // the first pass is kept. For example, (2019 w3, 2019 w7, 2018 w10) becomes (2019 w7,
            // 2019 w3, 2018 w10).
            for (int idx = 0; idx < docList.size() - 1; ++idx) {
                for (int idx2 = 0; idx2 < docList.size() - idx - 1; ++idx2) {
                    UIDoc temp;
                    if (Integer.valueOf(docList.get(idx2).getSeason()).intValue()
                            == Integer.valueOf(docList.get(idx2 + 1).getSeason()).intValue()
                            && Integer.valueOf(docList.get(idx2).getWeek())
                            < Integer.valueOf(docList.get(idx2 + 1).getWeek())) {
                        temp = docList.get(idx2);
                        docList.set(idx2, docList.get(idx2 + 1));
                        docList.set(idx2 + 1, temp);
                    }
                }
            }
        }
    }

    public List<UIDoc> getDocList() {
        return docList;
    }
}

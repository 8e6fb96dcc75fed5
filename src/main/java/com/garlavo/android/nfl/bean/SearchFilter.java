/*
 * Describes one search filter, either parsed from JSON or built in code, with a type, a query
 * string and a title that can fall back to a localized string. Equality depends only on type and
 * query. The selected flag, the title and the item-player flag therefore do not affect lookups
 * such as contains or indexOf on a list of filters.
 */
package com.garlavo.android.nfl.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.io.Serializable;

public class SearchFilter implements Serializable {

    private static final long serialVersionUID = -4448668626362913911L;

    private String type;
    @AutoFill(key = "name")
    private String localizedNameKey;
    @AutoFill(ignore = true)
    private String title;

    private String q;
    @AutoFill(ignore = true)
    private boolean selected;

    private boolean isItemPlayer;

    public SearchFilter() {
    }

    public SearchFilter(@NonNull String type, @Nullable String title, @NonNull String query) {
        this.type = type;
        this.title = title;
        this.q = query;
    }

    @Override
    public boolean equals(Object obj) {
        // Two filters match when both type and q are equal, and TextUtils.equals treats two nulls
        // as equal. Any argument that is not a SearchFilter falls back to Object identity.
        return obj instanceof SearchFilter
                ? (TextUtils.equals(type, ((SearchFilter) obj).getType())
                && TextUtils.equals(q, ((SearchFilter) obj).getQ()))
                : super.equals(obj);
    }

    public String getType() {
        return type;
    }

    public String getLocalizedNameKey() {
        return localizedNameKey;
    }

    public String getTitle() {
        // A non-empty explicit title wins. Otherwise localizedNameKey is looked up in the
        // localization table. With neither a title nor a key, the result is null.
        return !TextUtils.isEmpty(title) ? title : localizedNameKey != null ?
                ConfigurationManager.NLConfigurations.NLLocalization.getString(localizedNameKey) : null;
    }

    public String getQ() {
        return q;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isItemPlayer() {
        return isItemPlayer;
    }

    public void setItemPlayer(boolean itemPlayer) {
        isItemPlayer = itemPlayer;
    }


}

/*
 * Host contract for a red zone screen: it holds a selected program and a default, reports when
 * data is loaded, and notifies registered observers through onSelectedItemChanged.
 */
package com.garlavo.android.nfl.ui.listener;

import com.garlavo.services.bean.NLSProgram;

public interface RedZoneFragmentCallback {

    void onSetDefault(NLSProgram defaultProgram);

    void registerObserver(RedZoneObserver observer);

    void unregisterObserver(RedZoneObserver observer);

    void onItemSelected(NLSProgram selectedItem);

    NLSProgram getSelectedItem();

    void onDataLoaded();

    public static interface RedZoneObserver {

        void onSelectedItemChanged(NLSProgram newSelectedItem);

    }
}

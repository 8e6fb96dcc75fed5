/*
 * Turns a search field into debounced queries. resetView sets a localized hint and attaches text,
 * focus and keyboard-action listeners. Each text change cancels and reschedules a handler message
 * that carries the text, and the handler passes it to SearchPlayerCallBack once typing pauses. The
 * keyboard's search action sends the current text at once, and focus changes are forwarded as they
 * happen. The handler and the stored watcher are the state that links these steps.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class SearchPlayersHolder extends RecyclerView.ViewHolder {
    private final EditText searchEditText;
    private SearchPlayerCallBack callBack;
    /**
     * Kept so the next bind can remove the old watcher before adding a new one, leaving a single
     * watcher on the field.
     */
    private TextWatcher textWatcher;


    public SearchPlayersHolder(View itemView, SearchPlayerCallBack callBack) {
        super(itemView);

        searchEditText = (EditText) itemView.findViewById(R.id.item_players);
        this.callBack = callBack;
    }

    public void resetView(Searches.SearchGroup searchGroup) {
        if (searchGroup != null) {
            // The hint is the localized string for the group's title key.
            searchEditText.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString(searchGroup.getTitle()));

            searchEditText.removeTextChangedListener(textWatcher);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // removeMessages drops any pending delivery first; typing "br" then "bra" within a
                // second cancels "br", and only "bra" arrives 1000 ms after the last keystroke.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Debounce: the text is delivered one second after the last change
                    searchHandler.removeMessages(10);
                    Message message = searchHandler.obtainMessage(10);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_SEARCH_TEXT", s.toString());
                    message.setData(bundle);
                    // Empty text is never sent, and because the pending message was already
                    // removed, clearing the field cancels delivery instead of reporting an empty
                    // search.
                    if (!TextUtils.isEmpty(s)) {
                        searchHandler.sendMessageDelayed(message, 1000);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            searchEditText.addTextChangedListener(textWatcher);

            // Replaced on every bind, so only the latest callback path is active.
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (callBack != null) {
                        callBack.onFocusChange(hasFocus);
                    }
                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes the search action; any other action returns false so
                    // the field's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (callBack != null) {
                            // Reads the field directly instead of waiting for the debounce, and a
                            // delayed message still pending is not removed, so onTextChanged may
                            // follow later.
                            callBack.onEditorAction(searchEditText.getText().toString());
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Created as the holder is built, so it runs on that thread's looper; every message it gets is
     * treated as search text, whatever its what code.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callBack != null) {
                // The field itself is passed along with the text so the callback can act on it.
                callBack.onTextChanged(msg.getData().getString("KEY_SEARCH_TEXT"), searchEditText);
            }
        }
    };

    public interface SearchPlayerCallBack {
        void onTextChanged(String searchText, EditText editText);

        void onEditorAction(String searchText);

        void onFocusChange(boolean focused);
    }
}

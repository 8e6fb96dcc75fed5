/*
 * Reads string tags attached to Android views and splits them into typed entries. getViewTag trims
 * a CharSequence tag and, given a label, unwraps the "label(value)" form through
 * extractLabelValue. parse walks semicolon-separated key=value tokens and reports each one to a
 * Callback, either as a plain string or, for bracketed lists, as a TagsValue filled from shared
 * static buffers.
 */
package com.garlavo.media.control.assist;

import android.view.View;

import java.util.ArrayList;

public final class TagsParser {

    private TagsParser() {
    }

    public static String getViewTag(View view) {
        return getViewTag(view, null);
    }

    /**
     * Returns null when the tag is not a CharSequence, is blank, or does not match the label form.
     */
    public static String getViewTag(View view, String label) {
        Object tag = view.getTag();
        if (tag instanceof CharSequence) {
            String viewTag = tag.toString().trim();
            if (viewTag.length() != 0) {
                return extractLabelValue(viewTag, label);
            }
        }
        return null;
    }

    /**
     * 解析形如“key=value;key=[a,^b]”的tag，逐项回调callback。
     *
     * @param view
     * @param tag
     * @param callback
     */
    public static void parse(View view, String tag, Callback callback) {
        // Parsing stops at the first malformed token after onParseFailed, and tokens before it
        // have already been reported. Empty tokens, such as those from ";;", are skipped.
        if (tag == null || (tag = tag.trim()).length() == 0) {
            return;
        }

        int expectReverseFlag;
        TagsValue value = sharedValue;
        ArrayList<String> onTokens = TagsParser.onTokens, offTokens = TagsParser.offTokens;
        for (String token : tag.split(";")) {
            if ((token = token.trim()).length() == 0) {
                continue;
            }

            String[] pair = token.split("=");
            // Exactly one '=' is required: "a=b=c" gives three parts, and "a=" gives one because
            // split drops trailing empty strings.
            if (pair.length != 2 || (pair[0] = pair[0].trim()).length() == 0 || (pair[1] = pair[1].trim()).length() == 0) {
                callback.onParseFailed("token", token, tag);
                return;
            }

            // The flag also serves as the substring start: 1 skips "[" and 2 skips "^[". A '^'
            // before anything other than '[' stays part of a plain value.
            expectReverseFlag = 1;
            char firstChar = pair[1].charAt(0);
            if (firstChar == '^' && pair[1].length() > 1) {
                firstChar = pair[1].charAt(1);
                expectReverseFlag = 2;
            }

            if (firstChar == '[') {
                firstChar = pair[1].charAt(pair[1].length() - 1);
                if (firstChar == ']') {
                    // For "^[a,^b]" this takes "a,^b", giving on ["a"] and off ["^b"] with the
                    // caret kept, and reverse true. "[]" yields one empty target and fails, while
                    // a trailing comma is dropped by split and passes.
                    String[] targets = pair[1].substring(expectReverseFlag, pair[1].length() - 1).split(",");
                    onTokens.clear();
                    offTokens.clear();

                    boolean reverse = expectReverseFlag == 2;
                    for (int i = 0; i < targets.length; i++) {
                        String target = targets[i].trim();
                        if (target.length() == 0) {
                            callback.onParseFailed("array", pair[1], tag);
                            return;
                        }

                        if (target.charAt(0) == '^') {
                            if (target.length() == 1) {
                                callback.onParseFailed("array", pair[1], tag);
                                return;
                            }
                            offTokens.add(target);
                        } else {
                            onTokens.add(target);
                        }
                    }

                    // 用复用的方式尽量减少GC momory pressure。
                    value.reverse = reverse;
                    // The same TagsValue is passed for every array token and is overwritten by the
                    // next one, so a callback that keeps it must copy it; on or off is null when
                    // that side has no entries.
                    value.on = toArray(onTokens);
                    value.off = toArray(offTokens);
                    callback.onDetected(view, pair[0], value);
                } else {
                    callback.onParseFailed("array", pair[1], tag);
                    return;
                }
            } else {
                callback.onDetected(view, pair[0], pair[1]);
            }
        }
    }

    /**
     * 从视图的Tag中提取指定标签的值。
     * 若label为空，返回整个Tag；否则Tag须形如“label(value)”，返回括号中的value，不符合时返回null。
     *
     * @param viewTag 视图的Tag。
     * @param label   与View Tag标签相关联的标签名称。
     * @return 拆分出来的标签名称对应的标签值。
     */
    private static String extractLabelValue(String viewTag, String label) {
        // A null or blank label returns the whole tag unchanged.
        if (label == null) {
            return viewTag;
        }

        label = label.trim();
        int labelLength = label.length(), end = viewTag.length() - 1;
        if (labelLength == 0) {
            return viewTag;
        }
        // At least "(" and one more character must follow the label, and the tag must end with
        // ")".
        if (end - labelLength < 2 || viewTag.charAt(end) != ')' || !viewTag.startsWith(label)) {
            return null;
        }

        // Note: 检查标签左括号
        for (int i = labelLength; ; i++) {
            // Example: tag "video (abc)" with label "video" has end 10; the space is skipped, "("
            // at index 6 moves the start to 7, and "abc" is returned. "videos(x)" fails here for
            // "video" because 's' is not '('.
            if (i == end) return null;
            char c = viewTag.charAt(i);
            if (c == ' ') continue;
            if (c != '(' || end <= i) return null;
            labelLength = i + 1;
            break;
        }

        // A blank body inside the parentheses gives null.
        viewTag = viewTag.substring(labelLength, end).trim();
        return viewTag.length() == 0 ? null : viewTag;
    }

    private static String[] toArray(ArrayList<String> list) {
        int size = list.size();
        // Returns null rather than an empty array.
        if (size == 0) {
            return null;
        }

        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public interface Callback {
        /**
         * Its three placeholders match the phase, origin and content arguments of onParseFailed.
         */
        String FAILED_FORMAT = "Failed to parse %s '%s' in tag '%s'";

        void onDetected(View view, String type, String value);

        void onDetected(View view, String type, TagsValue value);

        void onParseFailed(String phase, String origin, String content);
    }

    public static final class TagsValue {
        public boolean reverse;
        public String[] on;
        public String[] off;

        TagsValue() {
        }
    }

    /**
     * Static buffers shared by every parse call and reused to avoid allocating per token.
     */
    private static final TagsValue sharedValue = new TagsValue();
    private static final ArrayList<String> onTokens = new ArrayList<>(), offTokens = new ArrayList<>();
}

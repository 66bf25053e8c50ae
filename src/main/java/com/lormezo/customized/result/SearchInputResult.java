/*
 * Holds a list of type-ahead suggestions, each a keyword with a type code.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of recommendca/searchResemble: suggestions while typing (type 1 video, 2 user, 3 knowledge).
 */
public class SearchInputResult {

    private List<ResembleKeysBean> resembleKeys;

    public List<ResembleKeysBean> getResembleKeys() {
        return resembleKeys;
    }

    public static class ResembleKeysBean {
        private String keyword;
        /**
         * type is a string, so codes compare as text such as "2", not as ints.
         */
        private String type;

        public String getKeyword() {
            return keyword;
        }

        public String getType() {
            return type;
        }
    }
}

/*
 * Holds a list of report reasons, each a pair of id and display name.
 */
package com.lormezo.customized.result;

import java.util.List;

/**
 * Answer of commonca/reportTypeList: the report reasons of one kind.
 */
public class ReportLableResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * rid is the identifier of a reason; typeName is the text that goes with it.
         */
        private String rid;
        private String typeName;

        public String getRid() {
            return rid;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}

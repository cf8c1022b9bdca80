/*
 * Groups one page of search results with the paging numbers that came with it, set once in the
 * constructor and only read afterwards.
 */
package com.alvalix.shared.models.local.search;

import java.util.List;

public class TimeLine {

    private List<Detail> detailList;
    private int totalPages;
    private int resultPerPages;

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getDetailList.
     */
    public TimeLine(List<Detail> detailList, int totalPages, int resultPerPages) {
        this.detailList = detailList;
        this.totalPages = totalPages;
        this.resultPerPages = resultPerPages;
    }

    public List<Detail> getDetailList() {
        return detailList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getResultPerPages() {
        return resultPerPages;
    }
}

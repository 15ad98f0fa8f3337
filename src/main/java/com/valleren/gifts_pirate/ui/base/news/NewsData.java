/*
 * Response model that adds a list of News items to the MStatus fields.
 */
package com.valleren.gifts_pirate.ui.base.news;

import com.valleren.gifts_pirate.network.model.base.MStatus;

import java.util.List;

public class NewsData extends MStatus {
    private List<News> news;
    public NewsData() {
    }

    public List<News> getNews() {
        return news;
    }
}

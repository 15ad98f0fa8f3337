/*
 * Saves and restores a RecyclerView's scroll position as the first visible adapter position plus
 * that row's pixel offset. The view must use a LinearLayoutManager, and a state taken by
 * getScrollState is passed back to restoreScrollSate later.
 */
package com.valleren.gifts_pirate.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static ScrollState getScrollState(RecyclerView rv) {
        if (rv != null) {
            // Casts the layout manager, so any manager that is not a LinearLayoutManager or a
            // subclass throws ClassCastException.
            LinearLayoutManager refLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (refLayoutManager != null) {
                int i = refLayoutManager.findFirstVisibleItemPosition();
                View v = rv.getChildAt(0);
                // Offset of the first attached child from the top padding. Example: top -20 with
                // padding 0 gives -20, meaning the row is scrolled 20px out of view.
                int offset = (v == null) ? 0 : (v.getTop() - rv.getPaddingTop());
                return new ScrollState(i, offset);
            }
        }
        return null;
    }

    public static void restoreScrollSate(RecyclerView rv, ScrollState state) {
        if (rv != null && state != null) {
            LinearLayoutManager refLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (refLayoutManager != null) {
                int i = state.getPosition();
                int offset = state.getOffset();
                RecyclerView.Adapter adapter = rv.getAdapter();
                int itemCount = (adapter != null) ? adapter.getItemCount() : 0;
                // Skips -1, which the manager reports when nothing is visible, and positions
                // beyond the current data. Example: a saved position 10 with 8 items does not
                // scroll.
                if (i != -1 && i < itemCount) {
                    refLayoutManager.scrollToPositionWithOffset(i, offset);
                }
            }
        }
    }

    public static class ScrollState {
        private int position, offset;

        public ScrollState(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        public int getPosition() {
            return position;
        }

        public int getOffset() {
            return offset;
        }
    }

}

/*
 * Comparator that SquareUserHandler uses to sort the merged user list by live status alone.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.entity.LiveUser;

import java.util.Comparator;

class LiveStatusComparator2 implements Comparator {
    final SquareUserHandler handler;

    LiveStatusComparator2(SquareUserHandler handler) {

        this.handler = handler;
    }

    // users who are live (status 1) come first
    public int compareByLiveStatus(LiveUser user1, LiveUser user2) {
        // For example, user1 with status 0 and user2 with status 1 give 1 - 0 = 1, placing user1
        // after user2. Equal live flags give 0, and since Collections.sort is stable, those users
        // keep their prior order.
        return (user2.getLiveStatus() == 1 ? 1 : 0) - (user1.getLiveStatus() == 1 ? 1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLiveStatus((LiveUser) lhs, (LiveUser) rhs);
    }
}

/*
 * Comparator for sorting live users so that users whose live status is exactly 1 come before
 * everyone else.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.entity.LiveUser;

import java.util.Comparator;

class LiveStatusComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareLiveStatus((LiveUser)o1, (LiveUser)o2);
    }

    public int compareLiveStatus(LiveUser user1, LiveUser user2){
        int liveStatus1 = 0;
        if(user1.getLiveStatus() == 1){
            liveStatus1 = 1;
        }
        int liveStatus2 = 0;
        if(user2.getLiveStatus() == 1){
            liveStatus2 = 1;
        }
        // Each status is folded to 1 or 0, so the result is -1, 0 or 1. For example, user1 live
        // and user2 not gives 0 - 1 = -1, which puts user1 first. Ties give 0, and
        // Collections.sort is stable, so order within each group is kept.
        return liveStatus2 - liveStatus1;
    }

    final SquareUserResponseHandler owner;

    LiveStatusComparator(SquareUserResponseHandler owner) {
        this.owner = owner;
    }
}

/*
 * Orders GuardUser entries for Collections.sort: ascending by guardLevel, and within the same
 * guard level by richer level from highest to lowest.
 */
package com.ixravel.syrifen.fragments;

import com.ixravel.syrifen.entity.GuardUser;

import java.util.Comparator;

class GuardLevelComparator
    implements Comparator
{

    final GuardListResponseHandler handler;

    GuardLevelComparator(GuardListResponseHandler handler)
    {
        this.handler = handler;
    }

    public int compareByGuard(GuardUser arg0, GuardUser arg1)
    {
        if(arg0.guardLevel > arg1.guardLevel)
        {
            return 1;
        }
        if(arg0.guardLevel == arg1.guardLevel)
        {
            // Subtracting arg0's richer level from arg1's puts the larger level first; levels 5
            // and 3 give -2, so the user at level 5 sorts ahead.
            return arg1.userdata.getRicherLevel() - arg0.userdata.getRicherLevel();
        } else
        {
            return -1;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByGuard((GuardUser)lhs, (GuardUser)rhs);
    }
}

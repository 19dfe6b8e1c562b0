/*
 * Response entity carrying a list of GuardUser entries in data alongside BaseEntity's fields; the
 * list is stored and returned as the same reference.
 */
package com.ixravel.syrifen.entity.audience;

import com.ixravel.syrifen.entity.BaseEntity;
import com.ixravel.syrifen.entity.GuardUser;

import java.util.List;

/**
 * 守护者
 */
public class Guards extends BaseEntity {

    private List<GuardUser> data;

    public List<GuardUser> getData() {
        return data;
    }

    public void setData(List<GuardUser> data) {
        this.data = data;
    }
}

/*
 * Wraps the shared response fields from BaseEntity around a single PatchInfo payload kept in data.
 */
package com.ixravel.syrifen.entity;

/**
 * 获取最新补丁信息的返回 json result
 */
public class PatchInfoResponse extends BaseEntity {
    private PatchInfo data;

    public PatchInfo getData() {
        return data;
    }

    public void setData(PatchInfo data) {
        this.data = data;
    }
}

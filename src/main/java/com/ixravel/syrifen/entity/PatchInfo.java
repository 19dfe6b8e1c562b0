/*
 * Describes one client patch as a plain getter/setter bean: the client version it targets, the
 * patch version and name, the platform, the update notes and where to download it. There is no
 * logic or validation here, so any field may be null when the source data leaves it out.
 */
package com.ixravel.syrifen.entity;

/**
 * 补丁实体
 *
 */
public class PatchInfo {
    private String id;
    private String versionName;// 当前客户端版本名称
    private String patchVersion;// 需要打补丁的补丁版本号
    private String patchName;//  补丁名称
    private String type;//  1.安卓 2.iOS
    private String updateInfo;//  更新内容
    private String patchDownload;//  补丁下载

    public String getId() {
        return id;
    }

    public String getPatchDownload() {
        return patchDownload;
    }

    public String getPatchName() {
        return patchName;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    /**
     * The platform code is stored as a string, so callers must compare it against text such as
     * "1", not against an int.
     */
    public String getType() {
        return type;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatchDownload(String patchDownload) {
        this.patchDownload = patchDownload;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

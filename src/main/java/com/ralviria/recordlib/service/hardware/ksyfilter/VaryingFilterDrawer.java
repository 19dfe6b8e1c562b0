/*
 * Holds a pending-change flag that FilterManager sets through markFilterChanged, and builds a
 * fresh initialized filter copy when asked.
 */
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.util.Log;

public class VaryingFilterDrawer {
    protected boolean filterChangePending = false;
    protected FilterManager filterManager;


    public VaryingFilterDrawer() {

    }


    /**
     * 创建当前滤镜的新实例
     *
     * @param old
     * @return 新的滤镜
     */
    public KSYImageFilter doFilterChange(KSYImageFilter old) {
        filterChangePending = false;

        KSYImageFilter copy;
        if(filterManager == null){
            Log.e("VaryingFilterDrawer","filter manager ==null!! use NORMAL FILTER!");
            copy =new  KSYImageFilter();
        }else{
            copy  = filterManager.copyCurrentFilter();
        }
        copy.init();
        Log.e("VaryingFilterDrawer","doFilterChange! ol="+old+"|new="+copy);
        return copy;
    }


    public void setFilterManager(FilterManager filterManager) {
        this.filterManager = filterManager;
    }



    public void markFilterChanged() {
        filterChangePending = true;
    }
}

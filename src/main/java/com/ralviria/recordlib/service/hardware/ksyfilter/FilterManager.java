/*
 * Keeps the currently selected KSYImageFilter, chosen by a type code or passed in directly, and
 * marks every registered VaryingFilterDrawer changed when the selection's class differs from the
 * current one. Drawers then call copyCurrentFilter, through doFilterChange, to get a fresh
 * instance of that class for their own use.
 */
package com.ralviria.recordlib.service.hardware.ksyfilter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * filterManager holds the current filter and notifies registered drawers of changes
 */
public class FilterManager {
    private KSYImageFilter currentFilter;
    /**
     * Raw list holding VaryingFilterDrawer instances; duplicates are kept and notified once per
     * entry.
     */
    private List drawers = new ArrayList();//varyingfilterdrawers
    private int filterType = 0;

    public FilterManager() {
        currentFilter = new KSYImageFilter();
    }


    private void notifyDrawers() {
        for (VaryingFilterDrawer varyingFilterDrawer : (List<VaryingFilterDrawer>)drawers) {
            varyingFilterDrawer.markFilterChanged();
        }
    }


    /**
     * Makes a new instance of the current filter's class through its no-arg constructor, so only
     * constructor state is carried over; returns null if reflection fails.
     */
    public KSYImageFilter copyCurrentFilter(){
        KSYImageFilter filter = null;
        if(currentFilter!=null){
            try {
                filter = currentFilter.getClass().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return filter;
    }

    public void setFilterType(int type){
        KSYImageFilter filter = null;
        // Codes 16 to 19 select the four subclasses; any other code gives the base KSYImageFilter.
        switch (type){
            case 16:
                filter = new StyleFilter();
                break;
            case 17:
                filter = new WhiteCatFilter();
                break;
            case 18:
                filter = new BeautifyFilter();
                break;
            case 19:
                filter = new SkinWhiteningFilter();
                break;
            default:
                filter = new KSYImageFilter();
                break;
        }

        // Compared by class name, so choosing the same class again discards the new instance and
        // notifies no one.
        if(filter!=null && !filter.getClass().getName().equals(currentFilter.getClass().getName())){
            currentFilter =  filter;
            notifyDrawers();
        }

    }

    public void setFilter(KSYImageFilter filter){
        if(filter!=null && !filter.getClass().getName().equals(currentFilter.getClass().getName())){
            currentFilter =  filter;
            notifyDrawers();
        }
    }

    /**
     * Also sets the drawer's back-reference, which doFilterChange needs to copy the current
     * filter.
     */
    public void registerDrawer(VaryingFilterDrawer varyingFilterDrawer) {
        drawers.add(varyingFilterDrawer);
        varyingFilterDrawer.setFilterManager(this);
    }

    public void clearDrawers(){
        drawers.clear();
    }

}

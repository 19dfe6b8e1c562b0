/*
 * TypeToken subclass that keeps List<RecommendIncome> at runtime so Gson can parse the income
 * array into typed entries.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.income.RecommendIncome;

import java.util.List;

class RecommendIncomeListType extends TypeToken<List<RecommendIncome>> {
    final RecommendIncomeHandler parent;

    RecommendIncomeListType(RecommendIncomeHandler parent) {
        this.parent = parent;
    }
}

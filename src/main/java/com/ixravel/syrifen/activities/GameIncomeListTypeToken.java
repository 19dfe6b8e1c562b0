/*
 * Captures List<GameIncomeData> as a TypeToken subclass, so Gson keeps the element type when
 * GameIncomeResponseHandler parses the income array.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.income.GameIncomeData;

import java.util.List;

class GameIncomeListTypeToken extends TypeToken<List<GameIncomeData>> {
    final GameIncomeResponseHandler owner;

    GameIncomeListTypeToken(GameIncomeResponseHandler owner) {
        this.owner = owner;
    }
};

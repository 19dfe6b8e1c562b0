/*
 * Gson TypeToken subclass capturing List<MyGuard> so MyGuardHandler can parse the guardList array;
 * it keeps the handler that made it.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.MyGuard;

import java.util.List;

class MyGuardListTypeToken extends TypeToken<List<MyGuard>>
{

    final MyGuardHandler guardHandler;

    MyGuardListTypeToken(MyGuardHandler myGuardHandler)
    {
        super();
        guardHandler = myGuardHandler;
    }
}

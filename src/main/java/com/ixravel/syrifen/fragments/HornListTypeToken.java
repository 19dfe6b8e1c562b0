/*
 * Gson TypeToken subclass that captures List<Prop> at runtime so MyOtherHandler can deserialize
 * the hornList array; it keeps the handler that made it.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Prop;

import java.util.List;

class HornListTypeToken extends TypeToken<List<Prop>>
{

    final MyOtherHandler otherHandler;

    HornListTypeToken(MyOtherHandler myOtherHandler)
    {
        super();
        otherHandler = myOtherHandler;
    }
}

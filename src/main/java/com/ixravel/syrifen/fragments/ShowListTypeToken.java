/*
 * Gson TypeToken subclass capturing List<Prop> so MyOtherHandler can deserialize the showList
 * array; it keeps the handler that made it.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Prop;

import java.util.List;

class ShowListTypeToken extends TypeToken<List<Prop>>
{

    final MyOtherHandler otherHandler;

    ShowListTypeToken(MyOtherHandler myOtherHandler)
    {
        super();
        otherHandler = myOtherHandler;
    }
}

/*
 * Holds one room chat line, made of its text plus a CharmStar or a ToUser. Each constructor sets
 * info and at most one of the two objects, leaving the other null. Readers must therefore
 * null-check both getters, and the setters can fill either one later.
 */
package com.ixravel.syrifen.entity;

public class RoomChatBean
{
    public RoomChatBean(String info, CharmStar charmStar)
    {
        this.info = info;
        this.charmStar = charmStar;
    }

    public String info;

    public CharmStar charmStar;

    public ToUser userdata;

    public RoomChatBean(String info)
    {
        this.info = info;
    }

    public RoomChatBean(String info, ToUser userdata)
    {
        this.info = info;
        this.userdata = userdata;
    }

    public CharmStar getCharmStar()
    {
        return charmStar;
    }

    public String getInfo()
    {
        return info;
    }

    public ToUser getUserdata()
    {
        return userdata;
    }

    public void setCharmStar(CharmStar charmStar)
    {
        this.charmStar = charmStar;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setUserdata(ToUser userdata)
    {
        this.userdata = userdata;
    }
}

/*
 * Sends a game message for the tapped game menu item through TestEx: position 0 sends the dice
 * game and 1 the finger-guessing game. The dialog is then dismissed; any other position sends
 * nothing but still dismisses it.
 */
package com.syrifen.view;

import android.view.View;
import android.widget.AdapterView;

import com.netease.pomelo.TestEx;

class GameMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatInputDialog panel;

    GameMenuItemClickListener(ChatInputDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                //"骰子"
                TestEx.sendGameMsg("骰子");
                break;
            case 1:
                //"猜拳"
                TestEx.sendGameMsg("猜拳");
                break;
            default:
                break;
        }
        panel.dismiss();
    }
}

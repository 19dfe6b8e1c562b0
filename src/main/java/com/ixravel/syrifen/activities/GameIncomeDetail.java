/*
 * Shows a month's mini-game income for the current session. onCreate binds the back button, the
 * list and the progress bar. loadIncome then posts a date range to gameIncomeUrl and leaves the
 * reply to GameIncomeResponseHandler. The year and month come from intent extras and fall back to
 * the current ones.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.income.GameIncomeData;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.Calendar;
import java.util.List;

public class GameIncomeDetail extends BaseActivity implements View.OnClickListener {
    ListView incomeList;
    ProgressBar progressBar;
    //数据
    List<GameIncomeData> incomeData;
    LayoutInflater inflater;
    Gson gson;

    private void initPushNotification() {
        //返回
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
        //列表
        incomeList = (ListView) findViewById(R.id.list_game_income);
        // 不让ListView有selector
        incomeList.setSelector(new ColorDrawable(0));
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.pb_list_loading);
    }

    private void loadIncome() {
        // Calendar.MONTH counts from 0, hence the +1. The range runs from the 11th of the chosen
        // month to the 10th of the next. For month 12 of year Y, this gives "Y-12-11" to
        // "(Y+1)-1-10". Months are not zero-padded, so month 5 gives "Y-5-11" to "Y-6-10".
        Calendar instance = Calendar.getInstance();
        int defYear = instance.get(Calendar.YEAR);
        int defMonth = instance.get(Calendar.MONTH) + 1;
        year = getIntent().getIntExtra("year", defYear);
        month = getIntent().getIntExtra("month", defMonth);
        RequestParams params = new RequestParams();
        params.put("startDate", year + "-" + month + "-11");
        if (month == 12) {
            params.put("endDate", (year + 1) + "-1" + "-10");
        } else {
            params.put("endDate", year + "-" + (month + 1) + "-10");
        }
        HttpUtils.postJson(ApiUrls.gameIncomeUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new GameIncomeResponseHandler(this));
    }

    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_income_detail);
        gson = new Gson();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initPushNotification();
        //加载小游戏收益列表
        loadIncome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}

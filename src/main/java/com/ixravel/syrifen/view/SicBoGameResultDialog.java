/*
 * Shows the outcome of a sic bo round: a banker line, a list of player results fed through
 * SicBoPlayerResultAdapter and a title image chosen by result type. The layout is inflated and
 * attached once in the constructor, so callers only push data through notifyResultData, and the
 * close button dismisses. getSortList separately builds an ordered copy of player results with the
 * current user placed first.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.SicBoPlayerResultAdapter;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.SicBoPlayerResult;
import com.ixravel.syrifen.entity.SicBoStakeRes;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

public class SicBoGameResultDialog extends Dialog implements View.OnClickListener {
    
    public static final int DIALOG_DISSMISS = 1;
    public static final int TYPE_CURRENT_RESULT = 1;
    public static final int TYPE_LASTGAME_RESULT = 2;
	private Context mContext;
	private SicBoPlayerResultAdapter adapter;
	private View mContentView;
	private ListView mListViewResult;
	private TextView mTextViewBankerData;
	private Button mButtonClose;
	private ImageView mImageViewTitle;


	public SicBoGameResultDialog(Context context,int theme) {
		super(context,theme);
		mContext = context;
		initContentView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_dialog_result_close:
			dismiss();
			break;
		}
	}

	private void initContentView() {
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sicbo_result, null);
		addContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mListViewResult = (ListView) mContentView.findViewById(R.id.result_list);
		mTextViewBankerData = (TextView) mContentView.findViewById(R.id.banker_result);
		mButtonClose = (Button) mContentView.findViewById(R.id.btn_dialog_result_close);
		mImageViewTitle = (ImageView) mContentView.findViewById(R.id.icon_title);
		mButtonClose.setOnClickListener(this);
		adapter = new SicBoPlayerResultAdapter(mContext);
		mListViewResult.setAdapter(adapter);
	}

	public void notifyResultData(int type,SicBoStakeRes result) {
	    String bankerCash;
        // A positive banker amount gets an explicit plus sign: 500 becomes "+500", while -200 and
        // 0 are shown as they are.
        if(result.getDeclarerInfo().getCash()>0){
            bankerCash = "+"+result.getDeclarerInfo().getCash();
        }else{
            bankerCash = result.getDeclarerInfo().getCash()+"";
        }
		mTextViewBankerData.setText(String.format(mContext.getString(R.string.sicbo_result_banker_formate),bankerCash));
		adapter.notifyData(result.getList());
		// Types other than the two constants leave the title image as it was.
		switch(type){
		case TYPE_CURRENT_RESULT:
			mImageViewTitle.setImageResource(R.drawable.toubao_tankuang_benlunjieguo);
			break;
		case TYPE_LASTGAME_RESULT:
			mImageViewTitle.setImageResource(R.drawable.toubao_tankuang_shanglunjieguo);
			break;
		}
	}
	
	public List<SicBoPlayerResult> getSortList(List<SicBoPlayerResult> data) {
		SicBoPlayerResult selfResult = null;
		LinkedList<SicBoPlayerResult> results = new LinkedList<SicBoPlayerResult>();
		for(SicBoPlayerResult sicBoPlayerResult : data){
			// Picks the entry whose uid matches AppData.uid; if several match, the last one wins,
			// and with no uid set nothing is moved.
			if(AppData.uid != null && (sicBoPlayerResult.getUid().equals(AppData.uid))){
				selfResult = sicBoPlayerResult;
			}
		}
		TreeSet<SicBoPlayerResult> sortCopy = new TreeSet<SicBoPlayerResult>();
		// The TreeSet orders entries by their natural ordering, and entries that compare as equal
		// are kept only once.
		sortCopy.addAll(data);
		results.addAll(sortCopy);
		if(selfResult != null){
			// remove matches by equals, then the user's entry goes to the head whatever its sorted
			// position was.
			results.remove(selfResult);
			results.addFirst(selfResult);
		}
		return results;
	}
}

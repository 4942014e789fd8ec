/*
 * Filters a list of SelectCommon.DataListBean entries by the typed text on each change and hands
 * the result to SearchAfert.after. An empty query yields the whole list. afterTextChanged then
 * reports the raw text through end, so after always precedes end for one edit.
 */
package com.example.howl.ddwuyoucompany.Listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.example.howl.ddwuyoucompany.bean.SelectCommon;

import java.util.ArrayList;
import java.util.List;

public class SearchTextWatcher implements TextWatcher {

    private Context context;
    private List<SelectCommon.DataListBean> list;
    private SearchAfert searchAfert;
    /**
     * When true, entries are matched on plate, driver name and phone joined together; otherwise
     * only on getName().
     */
    private boolean differ = false;

    private List<SelectCommon.DataListBean> searchList;


    public SearchTextWatcher(Context context, List<SelectCommon.DataListBean> list, SearchAfert searchAfert) {
        this.context = context;
        this.list = list;
        this.searchAfert = searchAfert;
    }

    public SearchTextWatcher(Context context, List<SelectCommon.DataListBean> list, boolean differ, SearchAfert searchAfert) {
        this.context = context;
        this.list = list;
        this.differ = differ;
        this.searchAfert = searchAfert;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     * 内容改变时，按输入内容过滤列表并回调
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A fresh list is built on every change, so a list handed to an earlier callback is never
        // altered.
        searchList = new ArrayList<>();
        if (!TextUtils.isEmpty(s) && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String contect ;
                if (differ) {
                     // Joining without separators lets a query span two fields: plate "A1" plus
                     // name "B" gives "A1B", which "1B" matches. A null field joins as the text
                     // "null".
                     contect = list.get(i).getTruckPlate() + list.get(i).getDriverName() + list.get(i).getDriverTel();
                } else {
                    contect = list.get(i).getName();
                }
                // contains is case-sensitive and matches anywhere in the string.
                if (contect.contains(s)) {
                    searchList.add(list.get(i));
                }
            }
        }

        if (TextUtils.isEmpty(s)) {
            // The original list object itself is passed, not a copy.
            searchAfert.after(list);
        } else {
            searchAfert.after(searchList);
        }

    }


    /*
     * 内容改变后，回调当前输入内容
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchAfert.end(s.toString());
    }

    public interface SearchAfert {
        void after(List<SelectCommon.DataListBean> searchList);
        void end(String s);
    }
}

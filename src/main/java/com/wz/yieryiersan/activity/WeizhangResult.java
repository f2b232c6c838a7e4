/*
 * Shows the violations of the car passed in the "carInfo" extra. It runs the search on a
 * background AsyncTask, shows the list and totals, and stores the totals through DbUtils. A car
 * already marked noRecords is shown as clean without any search.
 */
package com.wz.yieryiersan.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.landerex.model.CarInfo;
import com.landerex.model.WeiZhangRoot;
import com.landerex.utils.DbUtils;
import com.landerex.utils.client.WeizhangApiClient;
import com.landerex.utils.client.search.AbstractViolateSearch;
import com.landerex.utils.client.search.HuFreeSearch;
import com.wz.yieryiersan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The violations of the car in the "carInfo" extra. 沪 cars are searched through HuFreeSearch,
 * the others through the app's server; an answered search writes its totals back to the record.
 */
public class WeizhangResult extends Activity {
    private CarInfo car;
    private TextView summary;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhang_result);
        // CarInfo is Serializable, which lets the adding and home screens hand it over as an
        // intent extra.
        car = (CarInfo) getIntent().getSerializableExtra("carInfo");
        ((TextView) findViewById(R.id.tvCarNum)).setText(car.getPrefix() + car.getChepaiNo());
        summary = findViewById(R.id.result_summary);
        list = findViewById(R.id.result_list);
        // Set by the 122 captcha flow when the count came back zero. Check122Test opens this page
        // with such a car and expects only this message.
        if (car.isNoRecords()) {
            summary.setText("恭喜您，没有违章！");
            return;
        }
        new SearchTask().execute();
    }

    private class SearchTask extends AsyncTask<Void, Void, WeiZhangRoot> {

        @Override
        protected WeiZhangRoot doInBackground(Void... voids) {
            // These keys are the ones WeizhangApiClient posts to the server's /api/weizhang.
            Map<String, String> params = new HashMap<>();
            params.put("lsprefix", car.getPrefix());
            params.put("lsnum", car.getChepaiNo());
            params.put("engineno", car.getEngineNo());
            params.put("frameno", car.getChejia());
            params.put("carorg", car.getCity());
            // The prefix decides the source. Only an exact "沪" goes through HuFreeSearch.
            AbstractViolateSearch search = "沪".equals(car.getPrefix()) ? new HuFreeSearch() : new WeizhangApiClient();
            // Both searches return WeiZhangRoot-shaped JSON, and WeizhangApiClient returns its own
            // "00000" JSON rather than null when the server does not answer.
            return JSON.parseObject(search.search(params), WeiZhangRoot.class);
        }

        @Override
        protected void onPostExecute(WeiZhangRoot root) {
            // Any code other than "10000" is a failed search: its msg is shown and the stored
            // counters are left as they were.
            if (!"10000".equals(root.getCode())) {
                summary.setText(root.getMsg());
                return;
            }
            WeiZhangRoot.QueryResult result = root.getResult().getResult();
            // An answered search with no list means no violations, so all three counters are
            // stored as "0".
            if (result == null) {
                summary.setText(root.getResult().getMsg());
                DbUtils.updateRecord("0", "0", "0", car);
                return;
            }
            List<String> rows = new ArrayList<>();
            for (WeiZhangRoot.WeiZhange weiZhang : result.getList()) {
                rows.add(weiZhang.getTime() + "  " + weiZhang.getAddress() + "\n" + weiZhang.getContent()
                        + "\n罚款 " + weiZhang.getPrice() + " 元，扣 " + weiZhang.getScore() + " 分");
            }
            list.setAdapter(new ArrayAdapter<>(WeizhangResult.this, android.R.layout.simple_list_item_1, rows));
            summary.setText("违章 " + result.getCount() + " 条，罚款 " + result.getTotalprice() + " 元，扣 " + result.getTotalscore() + " 分");
            // The argument order is count, score, price. For example, a search with 2 violations,
            // 6 points and 400 yuan stores total "2", score "6" and money "400".
            DbUtils.updateRecord(result.getCount(), result.getTotalscore(), result.getTotalprice(), car);
        }
    }
}

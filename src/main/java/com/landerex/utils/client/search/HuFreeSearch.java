/*
 * Queries a remote HTTP endpoint for a vehicle's records, keyed by plate prefix and number plus
 * engine number, and rewrites the reply as a WeiZhangRoot serialised to JSON. search builds a GET
 * query string and sends it through the instance's OkHttpClient. It parses the body into HUResult
 * with its HuData entries, then maps each entry and the totals into WeiZhangRoot's nested Result,
 * QueryResult and WeiZhange objects. A reply that parses, or fails to parse, is handed to
 * HttpUtils.saveHu before being returned; a transport failure skips saving and returns a retry
 * message. main only checks parsing against a fixed sample reply.
 */
package com.landerex.utils.client.search;

import com.alibaba.fastjson.JSON;
import com.landerex.model.WeiZhangRoot;
import com.landerex.utils.HttpUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HuFreeSearch extends AbstractViolateSearch {
    /**
     * Base address of the query; search appends the parameters to it on each call.
     */
    private  String url="http://my.eshimin.com/weizhang/electronbill/detail";
    /**
     * One client per instance, reused by every call to search.
     */
    private  final OkHttpClient client = new OkHttpClient();

    /**
     * Parses a fixed sample reply with the same HUResult binding that search uses and prints its
     * message, "返回成功"; no request is sent.
     */
    public static void main(String[] args) {
        String json ="{\n" +
                "    \"message\":\"返回成功\",\n" +
                "    \"data\":[\n" +
                "        {\n" +
                "            \"wfsj\":\"201711200958\",\n" +
                "            \"hphm\":\"沪A12345\",\n" +
                "            \"wfxw\":\"1039\",\n" +
                "            \"wfdz\":\"水芸路进水松路南约30米\",\n" +
                "            \"fkje\":\"200\",\n" +
                "            \"fdjh\":\"X00000\",\n" +
                "            \"xwsm\":\"机动车违反规定停放、临时停车且驾驶人不在现场或驾驶人虽在现场拒绝立即驶离，妨碍其它车辆、行人通行的\",\n" +
                "            \"clbj\":\"0\",\n" +
                "            \"xh\":\"3115007905176793\",\n" +
                "            \"kfsm\":0,\n" +
                "            \"tzsh\":\"3101157057010461\",\n" +
                "            \"id\":0,\n" +
                "            \"wftype\":\"0\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"wfsj\":\"201711091740\",\n" +
                "            \"hphm\":\"沪A12345\",\n" +
                "            \"wfxw\":\"1039\",\n" +
                "            \"wfdz\":\"方竹路出茉莉路东约190米\",\n" +
                "            \"fkje\":\"200\",\n" +
                "            \"fdjh\":\"X00000\",\n" +
                "            \"xwsm\":\"机动车违反规定停放、临时停车且驾驶人不在现场或驾驶人虽在现场拒绝立即驶离，妨碍其它车辆、行人通行的\",\n" +
                "            \"clbj\":\"0\",\n" +
                "            \"xh\":\"3115007905132675\",\n" +
                "            \"kfsm\":0,\n" +
                "            \"tzsh\":\"3101157056969521\",\n" +
                "            \"id\":0,\n" +
                "            \"wftype\":\"0\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"wfsj\":\"201711081451\",\n" +
                "            \"hphm\":\"沪A12345\",\n" +
                "            \"wfxw\":\"1345\",\n" +
                "            \"wfdz\":\"川周公路进申江路西约5米\",\n" +
                "            \"fkje\":\"200\",\n" +
                "            \"fdjh\":\"X00000\",\n" +
                "            \"xwsm\":\"机动车违反禁止标线指示的\",\n" +
                "            \"clbj\":\"0\",\n" +
                "            \"xh\":\"3115007905136110\",\n" +
                "            \"kfsm\":3,\n" +
                "            \"tzsh\":\"3101150808975421\",\n" +
                "            \"id\":0,\n" +
                "            \"wftype\":\"0\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"wfsj\":\"201711080947\",\n" +
                "            \"hphm\":\"沪A12345\",\n" +
                "            \"wfxw\":\"1345\",\n" +
                "            \"wfdz\":\"川周公路进申江路西约5米\",\n" +
                "            \"fkje\":\"200\",\n" +
                "            \"fdjh\":\"X00000\",\n" +
                "            \"xwsm\":\"机动车违反禁止标线指示的\",\n" +
                "            \"clbj\":\"0\",\n" +
                "            \"xh\":\"3115007905135151\",\n" +
                "            \"kfsm\":3,\n" +
                "            \"tzsh\":\"3101150808970341\",\n" +
                "            \"id\":0,\n" +
                "            \"wftype\":\"0\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"success\":true,\n" +
                "    \"fuanZJ\":800,\n" +
                "    \"koufenZJ\":6\n" +
                "}";

        // In the sample the totals agree with the entries: four fines of 200 give fuanZJ 800, and
        // kfsm values 0, 0, 3 and 3 give koufenZJ 6.
        HUResult huResult = JSON.parseObject(json, HUResult.class);
        System.out.println(huResult.getMessage());

    }
    @Override
    public String search(Map<String, String> params)   {
        // Only account and fdjh vary per call; wzStatus, clbj and hpzl are sent with the same
        // fixed values every time.
        Map<String, String> bodyParm = new HashMap<>();
        bodyParm.put("account",params.get("lsprefix")+params.get("lsnum"));
            bodyParm.put("wzStatus","0");
            bodyParm.put("fdjh",params.get("engineno"));
            bodyParm.put("clbj","0");
            bodyParm.put("hpzl","02");
        String result;
        WeiZhangRoot resultRoot=new WeiZhangRoot();

        StringBuffer requestUrl = new StringBuffer(url);
        // The map always holds five entries, so "?" is always added, and each pair is followed by
        // "&". Pairs appear in HashMap iteration order, not in the order they were put.
        if (bodyParm.size() > 0) {
            requestUrl.append("?");
        }
        for (String key : bodyParm.keySet()) {
            // A missing engineno leaves a null value here, and URLEncoder.encode then throws
            // before the try block, so the exception reaches the caller instead of the retry
            // reply.
            requestUrl.append(key).append("=").append(URLEncoder.encode(bodyParm.get(key))).append("&");
        }
        try {
            Request req = new Request.Builder().url(requestUrl.toString()).get().build();
            Response response = client.newCall(req).execute();
            // An unsuccessful response ends in the outer catch, so the reply is "重试一下" and nothing
            // is saved.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            result = response.body().string();
            try {
                // Parsing and mapping have their own catch, so a malformed body still yields a
                // saved, coded reply rather than the retry message.
                HUResult huResult = JSON.parseObject(result, HUResult.class);
                // A reply with success false reports the server's message under code "00000"; any
                // other body that parses without data reports no violations under code "10000".
                if(!"true".equals(huResult.getSuccess())){
                    resultRoot.setCode("00000");
                    resultRoot.setMsg(huResult.getMessage());
                }else if(huResult.data!=null&&huResult.data.size()>0){
                    // The raw body is printed to standard output only on this path.
                    System.out.println("response: \n"+result);
                    resultRoot.setCode("10000");
                    resultRoot.setMsg("查询成功,扣费");
                    WeiZhangRoot.Result result1=new WeiZhangRoot.Result();
                    WeiZhangRoot.QueryResult queryResult=new WeiZhangRoot.QueryResult();
                    result1.setResult(queryResult);
                    List<WeiZhangRoot.WeiZhange> weizhangLists=new ArrayList<>();
                    // Each HuData becomes one WeiZhange: wfdz to address, xwsm to content, wfsj to
                    // time, fkje to price and kfsm to score, copied as strings in reply order.
                    for(HuData dt:huResult.data){
                        WeiZhangRoot.WeiZhange weizhang=new WeiZhangRoot.WeiZhange();
                        weizhang.setAddress(dt.wfdz);
                        weizhang.setContent(dt.xwsm);
                        weizhang.setTime(dt.wfsj);
                        weizhang.setPrice(dt.fkje);
                        weizhang.setScore(dt.kfsm);
                        weizhangLists.add(weizhang);
                    }
                    queryResult.setList(weizhangLists);
                    resultRoot.setResult(result1);
                    // Totals come from the reply's own fuanZJ and koufenZJ, not summed from the
                    // list; count is the list size as text, for example "4" for four entries.
                    queryResult.setTotalprice(huResult.getFuanZJ());
                    queryResult.setTotalscore(huResult.getKoufenZJ());
                    queryResult.setCount(""+huResult.getData().size());
                }else {
                    resultRoot.setCode("10000");
                    resultRoot.setMsg("查询成功,扣费");
                    WeiZhangRoot.Result result1=new WeiZhangRoot.Result();
                    result1.setMsg("恭喜您，没有违章！");
                    resultRoot.setResult(result1);
                }
            }catch (Exception e){
                resultRoot.setCode("00000");
                resultRoot.setMsg("查询出错");
            }
            // The same string is saved and returned, so the stored copy matches what the caller
            // receives.
            String str=JSON.toJSONString(resultRoot);
            // Saved under the engine number and account, whether the lookup succeeded, was refused or
            // failed to parse.
            HttpUtils.saveHu(params.get("engineno"),params.get("lsprefix")+params.get("lsnum"),str);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            resultRoot.setCode("00000");
            resultRoot.setMsg("重试一下");
            return JSON.toJSONString(resultRoot);
        }

    }

     /**
      * Binding target for the whole reply, filled by fastjson through the setters; the totals are
      * kept as strings and passed on unchanged.
      */
     static class HUResult{
        String success;
        String message;
        List<HuData> data;
        String fuanZJ;
        String koufenZJ;

        public List<HuData> getData() {
            return data;
        }

        public String getFuanZJ() {
            return fuanZJ;
        }

        public String getKoufenZJ() {
            return koufenZJ;
        }

        public String getMessage() {
            return message;
        }

        public String getSuccess() {
            return success;
        }

        public void setData(List<HuData> data) {
            this.data = data;
        }

        public void setFuanZJ(String fuanZJ) {
            this.fuanZJ = fuanZJ;
        }

        public void setKoufenZJ(String koufenZJ) {
            this.koufenZJ = koufenZJ;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
    /**
     * One data entry; only these five keys are bound, so other keys in each entry, such as hphm or
     * xh, are not kept.
     */
    static class HuData{
        String wfsj;
        String wfdz;
        String fkje;
        String xwsm;
        String kfsm;

        public String getFkje() {
            return fkje;
        }

        public String getKfsm() {
            return kfsm;
        }

        public String getWfdz() {
            return wfdz;
        }

        public String getWfsj() {
            return wfsj;
        }

        public String getXwsm() {
            return xwsm;
        }

        public void setFkje(String fkje) {
            this.fkje = fkje;
        }

        public void setKfsm(String kfsm) {
            this.kfsm = kfsm;
        }

        public void setWfdz(String wfdz) {
            this.wfdz = wfdz;
        }

        public void setWfsj(String wfsj) {
            this.wfsj = wfsj;
        }

        public void setXwsm(String xwsm) {
            this.xwsm = xwsm;
        }
    }
}

/*
 * Holds one process-wide table of JiaoGuanSuo entries and looks entries up by plate prefix and
 * number. The private constructor first fills the table from the embedded JSON string, which Gson
 * parses and init flattens into list. When query finds the table empty, it starts a LoadJGSTask
 * whose background thread fetches a root through WeizhangApiClient and hands it to the same init.
 * query picks a PAIZHAO from the entries whose lsprefix equals the trimmed prefix, and init and
 * query share list across threads.
 */
package com.landerex.utils;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.landerex.model.JiaoGuanSuoRoot;
import com.landerex.utils.client.WeizhangApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Not instantiable from outside, so every caller shares the one object built when the class is
 * first initialized, together with its table.
 */
public class CarInfoUtil {

    /**
     * Built eagerly during class initialization, so the first touch of the class also prints and
     * parses the embedded JSON.
     */
    private static final CarInfoUtil ourInstance = new CarInfoUtil();
    /**
     * Flat table of entries in insertion order, written only by init and read by query and
     * isLoaded. init may run on LoadJGSTask's background thread while query iterates on the
     * caller's thread; a copy-on-write list lets each iteration walk a snapshot, so concurrent
     * adds never throw ConcurrentModificationException, at the cost of copying the array on every
     * add.
     */
    private List<JiaoGuanSuoRoot.JiaoGuanSuo> list = new CopyOnWriteArrayList<>();
    /**
     * Embedded table in the same shape as a JiaoGuanSuoRoot, nested as result, then result, then
     * data, which is the path init walks. It holds 31 entries with distinct lsprefix values and
     * every lsnum empty, so a prefix matches at most one of them, and that entry can be returned
     * only by query's fallback pass for an empty number.
     */
    private String json = "{\n" +
            "    \"code\":\"10000\",\n" +
            "    \"charge\":false,\n" +
            "    \"msg\":\"查询成功\",\n" +
            "    \"result\":{\n" +
            "        \"msg\":\"ok\",\n" +
            "        \"result\":{\n" +
            "            \"data\":[\n" +
            "                {\n" +
            "                    \"province\":\"北京\",\n" +
            "                    \"carorg\":\"beijing\",\n" +
            "                    \"lsprefix\":\"京\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"安徽\",\n" +
            "                    \"carorg\":\"anhui\",\n" +
            "                    \"lsprefix\":\"皖\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"福建\",\n" +
            "                    \"carorg\":\"fujian\",\n" +
            "                    \"lsprefix\":\"闽\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"甘肃\",\n" +
            "                    \"carorg\":\"gansu\",\n" +
            "                    \"lsprefix\":\"甘\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"广东\",\n" +
            "                    \"carorg\":\"guangdong\",\n" +
            "                    \"lsprefix\":\"粤\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"广西\",\n" +
            "                    \"carorg\":\"guangxi\",\n" +
            "                    \"lsprefix\":\"桂\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"贵州\",\n" +
            "                    \"carorg\":\"guizhou\",\n" +
            "                    \"lsprefix\":\"贵\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"海南\",\n" +
            "                    \"carorg\":\"hainan\",\n" +
            "                    \"lsprefix\":\"琼\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"河北\",\n" +
            "                    \"carorg\":\"hebei\",\n" +
            "                    \"lsprefix\":\"冀\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"河南\",\n" +
            "                    \"carorg\":\"henan\",\n" +
            "                    \"lsprefix\":\"豫\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"黑龙江\",\n" +
            "                    \"carorg\":\"heilongjiang\",\n" +
            "                    \"lsprefix\":\"黑\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"湖北\",\n" +
            "                    \"carorg\":\"hubei\",\n" +
            "                    \"lsprefix\":\"鄂\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"湖南\",\n" +
            "                    \"carorg\":\"hunan\",\n" +
            "                    \"lsprefix\":\"湘\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"吉林\",\n" +
            "                    \"carorg\":\"jilin\",\n" +
            "                    \"lsprefix\":\"吉\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"0\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"江苏\",\n" +
            "                    \"carorg\":\"jiangsu\",\n" +
            "                    \"lsprefix\":\"苏\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"江西\",\n" +
            "                    \"carorg\":\"jiangxi\",\n" +
            "                    \"lsprefix\":\"赣\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"辽宁\",\n" +
            "                    \"carorg\":\"liaoning\",\n" +
            "                    \"lsprefix\":\"辽\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"内蒙古\",\n" +
            "                    \"carorg\":\"neimenggu\",\n" +
            "                    \"lsprefix\":\"蒙\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"宁夏\",\n" +
            "                    \"carorg\":\"ningxia\",\n" +
            "                    \"lsprefix\":\"宁\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"4\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"青海\",\n" +
            "                    \"carorg\":\"qinghai\",\n" +
            "                    \"lsprefix\":\"青\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"100\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"山东\",\n" +
            "                    \"carorg\":\"shandong\",\n" +
            "                    \"lsprefix\":\"鲁\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"山西\",\n" +
            "                    \"carorg\":\"shanxi\",\n" +
            "                    \"lsprefix\":\"晋\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"陕西\",\n" +
            "                    \"carorg\":\"shannxi\",\n" +
            "                    \"lsprefix\":\"陕\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"上海\",\n" +
            "                    \"carorg\":\"shanghai\",\n" +
            "                    \"lsprefix\":\"沪\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"0\",\n" +
            "                    \"engineno\":\"100\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"四川\",\n" +
            "                    \"carorg\":\"sichuan\",\n" +
            "                    \"lsprefix\":\"川\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"8\",\n" +
            "                    \"engineno\":\"0\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"天津\",\n" +
            "                    \"carorg\":\"tianjin\",\n" +
            "                    \"lsprefix\":\"津\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"西藏\",\n" +
            "                    \"carorg\":\"xizang\",\n" +
            "                    \"lsprefix\":\"藏\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"新疆\",\n" +
            "                    \"carorg\":\"xinjiang\",\n" +
            "                    \"lsprefix\":\"新\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"云南\",\n" +
            "                    \"carorg\":\"yunnan\",\n" +
            "                    \"lsprefix\":\"云\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"浙江\",\n" +
            "                    \"carorg\":\"zhejiang\",\n" +
            "                    \"lsprefix\":\"浙\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"province\":\"重庆\",\n" +
            "                    \"carorg\":\"chongqing\",\n" +
            "                    \"lsprefix\":\"渝\",\n" +
            "                    \"lsnum\":\"\",\n" +
            "                    \"frameno\":\"6\",\n" +
            "                    \"engineno\":\"6\"\n" +
            "                }\n" +
            "            ],\n" +
            "            \"updatemsg\":\"接入直连通道，交管局参数变化较大，多为增加参数。云南、海南、河南、安徽等交管局，可按原有参数查询，不受影响。\",\n" +
            "            \"updatetime\":\"2016-09-20\"\n" +
            "        },\n" +
            "        \"status\":\"0\"\n" +
            "    }\n" +
            "}";

    /**
     * No locking is needed here because the JVM runs class initialization, and so the construction
     * of ourInstance, exactly once.
     */
    public static CarInfoUtil getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance and the embedded table is parsed once
     * per class load.
     */
    private CarInfoUtil() {
        // The whole table is printed to standard output before init runs. If
        // new Gson().fromJson(json, ...) yields null, init leaves the list empty, and the next query
        // starts a network load.
        System.out.println(json);
        init(new Gson().fromJson(json,JiaoGuanSuoRoot.class));
    }

    /**
     * Merges one root into list and is called both from the constructor and from LoadJGSTask, so a
     * later call adds only entries not already present. A null root is ignored, but for a non-null
     * root the nested result, the inner result and the data list must all be non-null or the walk
     * throws.
     */
    public void init(JiaoGuanSuoRoot root) {
        if (root == null)
            return;
        // Each top-level entry is added before its sub-entries, so list order follows data order
        // with children right after their parent; for example data [A with list [A1, A2], B] gives
        // list A, A1, A2, B.
        for (JiaoGuanSuoRoot.JiaoGuanSuo entry : root.getResult().getResult().getData()) {
            // Mutates the parsed object itself before it is stored; sub-entries never get this
            // province default.
            if(entry.getCity() == null){
                entry.setCity(entry.getProvince());
            }
            // Duplicates are judged by JiaoGuanSuo's equals, and contains scans the whole list, so
            // merging n entries costs on the order of n squared comparisons.
            if(!list.contains(entry)){
                list.add(entry);
            }
            // Only one level is flattened, because a sub-entry's own list is never walked; a null
            // or empty list skips this step.
            if(entry.getList() != null && entry.getList().size() != 0){
                for(JiaoGuanSuoRoot.JiaoGuanSuo sub:entry.getList()){
                    if(!list.contains(sub)){
                        list.add(sub);
                    }
                }
            }
        }
    }

    /**
     * Nothing ever removes entries, so once any entry has been added from the embedded table or a
     * background load this stays true.
     */
    public boolean isLoaded() {
        return list.size() > 0;
    }

    /**
     * Finds the entry for plate prefix and number num. It prefers an entry whose lsnum equals
     * num exactly, then one with an empty lsnum, and otherwise returns null. prefix must not be
     * null, and every listed entry needs a non-null lsprefix.
     */
    public PAIZHAO query(String prefix, String num) {
        // The task runs asynchronously and this call does not wait for it, so an empty list
        // usually leaves the loops below with no candidates and null is returned. Each query made
        // while the list is still empty starts another task.
        if (list.size() == 0) {
            new LoadJGSTask().execute();
        }
        // Gathered in list order, so within each pass below the earliest listed entry wins.
        List<PAIZHAO> candidates = new ArrayList<>();
        for (JiaoGuanSuoRoot.JiaoGuanSuo entry : list) {
            // Only prefix is trimmed. num is compared as given, and the result keeps the untrimmed
            // prefix as shorName.
            if (entry.getLsprefix().equals(prefix.trim())) {
                candidates.add(new PAIZHAO(prefix, entry.getLsnum(), entry));
            }
        }
        // The exact pass runs first so an entry tied to a specific number beats the catch-all
        // entry for the same prefix. Example: prefix " 京" with num "A" trims to "京"; in the
        // embedded table only an entry with lsnum "" matches, this pass finds no "A", and the
        // fallback returns PAIZHAO(" 京", "", that entry).
        for (PAIZHAO candidate : candidates) {
            if (candidate.num.equals(num)) {
                return candidate;
            }
        }
        // Fall back to the entry that covers every number under this prefix
        for (PAIZHAO candidate : candidates) {
            // candidate.num is the entry's lsnum, so both passes call equals on it and each
            // matched entry needs a non-null lsnum.
            if (candidate.num.equals("")) {
                return candidate;
            }
        }
        // Reached when no entry has the prefix, including the empty-list case that has just
        // started a load, or when all of the prefix's entries carry other non-empty numbers.
        return null;
    }

    /**
     * Immutable result of query: shorName is the prefix exactly as passed, num is the matched
     * entry's lsnum rather than the caller's num, and suo is the list's own entry object, so
     * changes made to it are seen by later queries.
     */
    public static class PAIZHAO {
        public final String shorName;
        public final String num;
        public final JiaoGuanSuoRoot.JiaoGuanSuo suo;

        public PAIZHAO(String shorName, String num, JiaoGuanSuoRoot.JiaoGuanSuo suo) {
            this.shorName = shorName;
            this.num = num;
            this.suo = suo;
        }
    }

    /**
     * Fills the shared table off the calling thread and defines no onPostExecute, so the caller is
     * never told when loading ends; isLoaded reflects the result.
     */
    public static class LoadJGSTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Whatever the client returns, including null, goes straight to init, which ignores
            // null.
            JiaoGuanSuoRoot root = WeizhangApiClient.loadJGS();
            CarInfoUtil.getInstance().init(root);
            // Returns true even when root was null and nothing was added.
            return true;
        }
    }


}

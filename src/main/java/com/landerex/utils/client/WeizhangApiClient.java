package com.landerex.utils.client;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.landerex.model.JiaoGuanSuoRoot;
import com.landerex.model.WeiZhangRoot;
import com.landerex.utils.HttpClientUtils;
import com.landerex.utils.UrlConfigSingleton;
import com.landerex.utils.client.search.AbstractViolateSearch;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server: its table of traffic offices, and the violation search for plates other than
 * 沪, answered as WeiZhangRoot JSON.
 */
public class WeizhangApiClient extends AbstractViolateSearch {

    /**
     * The office table in the shape of CarInfoUtil's embedded one, or null on any failure.
     */
    public static JiaoGuanSuoRoot loadJGS() {
        try {
            return new Gson().fromJson(HttpClientUtils.getResponse(UrlConfigSingleton.server() + "/api/jgs"), JiaoGuanSuoRoot.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * params holds lsprefix, lsnum, engineno, frameno and carorg.
     */
    @Override
    public String search(Map<String, String> params) {
        String result = HttpClientUtils.postResponse(UrlConfigSingleton.server() + "/api/weizhang", new HashMap<String, Object>(params), null);
        if (result != null) {
            return result;
        }
        WeiZhangRoot resultRoot = new WeiZhangRoot();
        resultRoot.setCode("00000");
        resultRoot.setMsg("重试一下");
        return JSON.toJSONString(resultRoot);
    }
}

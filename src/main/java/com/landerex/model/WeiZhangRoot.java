/*
 * Models the JSON answer of a violation search so that WeizhangResult can parse it with fastjson.
 * code tells whether the search was answered, msg explains a failed one, and result carries either
 * the violation list with its totals or only a message. WeizhangApiClient also builds one of these
 * itself when its server gives no answer.
 */
package com.landerex.model;

import java.util.List;

/**
 * A violation search's answer: code "10000" is an answered search, whose result holds either the
 * list with its totals or, with no violations, only a message.
 */
public class WeiZhangRoot {
    /**
     * "10000" marks an answered search. WeizhangApiClient writes "00000" with msg "重试一下" when the
     * server gives no answer, and WeizhangResult then shows msg instead of reading result.
     */
    private String code;
    private String msg;
    /**
     * Read only when code is "10000". Its own result is null when no violations were found, and
     * its msg is then shown.
     */
    private Result result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String msg;
        private QueryResult result;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public QueryResult getResult() {
            return result;
        }

        public void setResult(QueryResult result) {
            this.result = result;
        }
    }

    /**
     * The totals stay strings, so WeizhangResult can show them in the summary and pass count,
     * totalscore and totalprice straight to DbUtils.updateRecord without parsing them.
     */
    public static class QueryResult {
        private List<WeiZhange> list;
        private String totalprice;
        private String totalscore;
        private String count;

        public List<WeiZhange> getList() {
            return list;
        }

        public void setList(List<WeiZhange> list) {
            this.list = list;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public String getTotalscore() {
            return totalscore;
        }

        public void setTotalscore(String totalscore) {
            this.totalscore = totalscore;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One violation. WeizhangResult joins time, address, content, price and score into a single
     * list row.
     */
    public static class WeiZhange {
        private String time;
        private String address;
        private String content;
        private String price;
        private String score;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}

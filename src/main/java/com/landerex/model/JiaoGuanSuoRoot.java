package com.landerex.model;

import java.util.List;
import java.util.Objects;

/**
 * The table of traffic offices as CarInfoUtil embeds it and the app's server serves it:
 * result.result.data lists one JiaoGuanSuo per plate prefix (and number), each possibly with
 * nested entries.
 */
public class JiaoGuanSuoRoot {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Data result;

        public Data getResult() {
            return result;
        }
    }

    public static class Data {
        private List<JiaoGuanSuo> data;

        public List<JiaoGuanSuo> getData() {
            return data;
        }
    }

    /**
     * One office: frameno and engineno tell how many last characters of the frame and engine
     * numbers it needs (0 none, 100 all). Two entries are the same office when prefix, number and
     * carorg agree.
     */
    public static class JiaoGuanSuo {
        private String province;
        private String city;
        private String carorg;
        private String lsprefix;
        private String lsnum;
        private String frameno;
        private String engineno;
        private List<JiaoGuanSuo> list;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCarorg() {
            return carorg;
        }

        public String getLsprefix() {
            return lsprefix;
        }

        public String getLsnum() {
            return lsnum;
        }

        public String getFrameno() {
            return frameno;
        }

        public String getEngineno() {
            return engineno;
        }

        public List<JiaoGuanSuo> getList() {
            return list;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof JiaoGuanSuo)) {
                return false;
            }
            JiaoGuanSuo other = (JiaoGuanSuo) o;
            return Objects.equals(lsprefix, other.lsprefix) && Objects.equals(lsnum, other.lsnum)
                    && Objects.equals(carorg, other.carorg);
        }

        @Override
        public int hashCode() {
            return Objects.hash(lsprefix, lsnum, carorg);
        }
    }
}

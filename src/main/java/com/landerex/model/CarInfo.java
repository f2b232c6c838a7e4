package com.landerex.model;

import java.io.Serializable;

/**
 * A car as the screens hand it on: plate prefix and number, engine and frame numbers, the office's
 * city, the plate type and, once stored, the record's id. noRecords is set when a 122 query found
 * no violations.
 */
public class CarInfo implements Serializable {
    private Long id;
    private String city;
    private String prefix;
    private String prefixCaptical;
    private String chepaiNo;
    private String engineNo;
    private String chejia;
    private String haopaiType;
    private boolean noRecords;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefixCaptical() {
        return prefixCaptical;
    }

    public void setPrefixCaptical(String prefixCaptical) {
        this.prefixCaptical = prefixCaptical;
    }

    public String getChepaiNo() {
        return chepaiNo;
    }

    public void setChepaiNo(String chepaiNo) {
        this.chepaiNo = chepaiNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getChejia() {
        return chejia;
    }

    public void setChejia(String chejia) {
        this.chejia = chejia;
    }

    public String getHaopaiType() {
        return haopaiType;
    }

    public void setHaopaiType(String haopaiType) {
        this.haopaiType = haopaiType;
    }

    public boolean isNoRecords() {
        return noRecords;
    }

    public void setNoRecords(boolean noRecords) {
        this.noRecords = noRecords;
    }
}

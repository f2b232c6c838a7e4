/*
 * ActiveAndroid row for one stored car in table query_record, holding the counters of its last
 * search. DbUtils writes and reads these rows.
 */
package com.landerex.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * A stored car with the counters of its last search and the time they were written.
 */
@Table(name = "query_record")
public class QueryRecord extends Model implements Serializable {
    @Column(name = "city_en")
    public String cityEn;
    @Column(name = "city_zh")
    public String cityZh;
    @Column(name = "licence_plate")
    public String licencePlate;
    @Column(name = "vin_no")
    public String vinOfCar;
    @Column(name = "engin_no")
    public String enginNo;
    @Column(name = "car_type")
    public String type;
    /**
     * The three counters are kept as strings: total is the violation count, score the points and
     * money the fine, in the order DbUtils.updateRecord(count, score, money, car) writes them.
     */
    @Column(name = "v_total")
    public String total;
    @Column(name = "v_money")
    public String money;
    @Column(name = "v_score")
    public String score;
    /**
     * Written as text like "2020-03-01 08:00:00". DbUtilsTest shows that loadRecentlyRecord
     * returns the newest of these first.
     */
    @Column(name = "d_create")
    public String createDate;
}

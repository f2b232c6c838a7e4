/*
 * Static helpers that store, look up and delete QueryRecord rows through ActiveAndroid, each row
 * keyed by city, prefix, plate, engine, vin and type values taken from a CarInfo. perisistRecord
 * calls loadRecord to choose between inserting a fresh row and resetting the matching row through
 * updateRecord. Both update methods build their SQL as text, passing each value through escape,
 * while deleteCar binds its values as query parameters.
 */
package com.landerex.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.landerex.model.CarInfo;
import com.landerex.model.db.QueryRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class DbUtils {

    /**
     * One pattern both writes d_create in updateRecord and parses createDate in
     * loadRecentlyRecord, so the two must stay in step.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void deleteCar(CarInfo carInfo) {
        new Delete().from(QueryRecord.class).where("licence_plate = ? and engin_no = ? and vin_no = ?", carInfo.getChepaiNo(), carInfo.getEngineNo(), carInfo.getChejia()).execute();
    }

    /**
     * Asks the database for at most 2 rows ordered by the d_create text, then re-sorts them newest
     * first by parsed date. A pair where either date is null or unparsable compares as equal, and
     * the stable sort keeps its order.
     */
    public static List<QueryRecord> loadRecentlyRecord() {
        List<QueryRecord> queryRecords = new Select().from(QueryRecord.class).where("").orderBy("d_create DESC").limit(2).execute();
        Collections.sort(queryRecords, new Comparator<QueryRecord>() {
            @Override
            public int compare(QueryRecord lhs, QueryRecord rhs) {
                try {
                    if (lhs.createDate != null && rhs.createDate != null) {
                        return simpleDateFormat.parse(rhs.createDate).compareTo(simpleDateFormat.parse(lhs.createDate));
                    }
                } catch (ParseException e) {
                }
                return 0;
            }
        });
        List<QueryRecord> temp = new ArrayList<>();
        for (int i = 0; i < queryRecords.size(); i++) {
            if (i < 2)
                temp.add(queryRecords.get(i));
        }
        return temp;
    }

    /**
     * Reads every row and scans in memory, returning the first row whose six fields all equal the
     * CarInfo's values, or null. Each stored field has equals called on it, so it must be
     * non-null.
     */
    public static QueryRecord loadRecord(CarInfo carInfo) {
        List<QueryRecord> carInfoList = new Select().from(QueryRecord.class).execute();
        for (QueryRecord info : carInfoList) {
            if (info.enginNo.equals(carInfo.getEngineNo()) && info.type.equals(carInfo.getHaopaiType())
                    && info.vinOfCar.equals(carInfo.getChejia()) && info.licencePlate.equals(carInfo.getChepaiNo()) &&
                    info.cityZh.equals(carInfo.getPrefix()) && info.cityEn.equals(carInfo.getCity())) {
                return info;
            }
        }
        return null;
    }

    /**
     * When a matching row exists this object is never saved; instead that row gets v_total,
     * v_money and v_score reset to "0" and d_create set to now.
     */
    public static void perisistRecord(CarInfo carInfo) {
        QueryRecord record = new QueryRecord();
        record.cityEn = carInfo.getCity();
        record.cityZh = carInfo.getPrefix();
        record.licencePlate = carInfo.getChepaiNo();
        record.vinOfCar = carInfo.getChejia();
        record.enginNo = carInfo.getEngineNo();
        record.type = carInfo.getHaopaiType();
        record.total = "0";
        record.money = "0";
        record.score = "0";
        if (loadRecord(carInfo) == null) {
            record.save();
        } else {
            updateRecord(record.total, record.score, record.money, carInfo);
        }
    }

    public static void updateRecord(CarInfo carInfo, Long id) {
        new Update(QueryRecord.class).set("city_zh = '" + escape(carInfo.getPrefix()) + "', licence_plate = '" + escape(carInfo.getChepaiNo()) + "', engin_no = '" + escape(carInfo.getEngineNo()) + "', vin_no='" + escape(carInfo.getChejia()) + "'").where("id = " + id).execute();
    }

    /**
     * The parameters come in the order total, score, money, which differs from the order of the
     * SET columns.
     */
    public static void updateRecord(String total, String score, String money, CarInfo carInfo) {
        new Update(QueryRecord.class).set("v_total = '" + escape(total) + "', v_money = '" + escape(money) + "', v_score = '" + escape(score) + "', d_create='" + simpleDateFormat.format(new Date()) + "'").where("city_en = '" + escape(carInfo.getCity()) + "' and " + "city_zh = '" + escape(carInfo.getPrefix()) + "' and licence_plate = '" + escape(carInfo.getChepaiNo()) + "' and engin_no = '" + escape(carInfo.getEngineNo()) + "' and vin_no = '" + escape(carInfo.getChejia()) + "' and car_type = '" + escape(carInfo.getHaopaiType()) + "'").execute();
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escape(Object value) {
        // String.valueOf turns null into the text "null". Example: a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }
}

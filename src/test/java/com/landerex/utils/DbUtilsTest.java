/*
 * Robolectric tests of DbUtils against QueryRecord rows. They cover insert-or-reset on persist,
 * lookup that must match every car field, the two newest records, rewrite by id and delete.
 */
package com.landerex.utils;

import static com.wz.yieryiersan.TestSupport.car;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;
import com.landerex.model.CarInfo;
import com.landerex.model.db.QueryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Counts the stored rows, so the tests can check that persisting twice keeps one row and that
     * deleting leaves none.
     */
    private static int rows() {
        return new Select().from(QueryRecord.class).where("").execute().size();
    }

    @Test
    public void persistingInsertsOnceThenResetsTheCounters() {
        CarInfo car = car("京", "A12345", "E1");
        DbUtils.perisistRecord(car);
        QueryRecord record = DbUtils.loadRecord(car);
        assertEquals("city", record.cityEn);
        // A newly persisted car starts with "0" counters.
        assertEquals("0", record.total);

        // The argument order is count, score, money, as the assertions below check.
        DbUtils.updateRecord("2", "6", "400", car);
        record = DbUtils.loadRecord(car);
        assertEquals("2", record.total);
        assertEquals("6", record.score);
        assertEquals("400", record.money);
        // updateRecord also stamps the time it wrote.
        assertNotNull(record.createDate);

        // Persisting a car that is already stored resets its counters to "0" and adds no second
        // row.
        DbUtils.perisistRecord(car);
        assertEquals("0", DbUtils.loadRecord(car).total);
        assertEquals(1, rows());
    }

    @Test
    public void loadRecordMatchesEveryField() {
        DbUtils.perisistRecord(car("京", "A12345", "E1"));
        // Cars that differ only in engine number, or below only in plate type, are different
        // records.
        assertNull(DbUtils.loadRecord(car("京", "A12345", "E2")));
        CarInfo other = car("京", "A12345", "E1");
        other.setHaopaiType("01");
        assertNull(DbUtils.loadRecord(other));
    }

    @Test
    public void recentRecordsAreTheNewestTwo() {
        // The dates are inserted out of order, so the result must come from sorting by date and
        // not from insertion order.
        String[] dates = {"2020-01-02 10:00:00", "2020-03-01 08:00:00", "2020-02-01 09:00:00"};
        for (int i = 0; i < dates.length; i++) {
            QueryRecord record = new QueryRecord();
            record.licencePlate = "A" + i;
            record.createDate = dates[i];
            record.save();
        }
        List<QueryRecord> recent = DbUtils.loadRecentlyRecord();
        assertEquals(2, recent.size());
        // Newest first: March (A1), then February (A2). January (A0) falls outside the two.
        assertEquals("A1", recent.get(0).licencePlate);
        assertEquals("A2", recent.get(1).licencePlate);
    }

    @Test
    public void updateByIdRewritesTheCarAndDeleteRemovesIt() {
        CarInfo car = car("京", "A12345", "E1");
        DbUtils.perisistRecord(car);
        Long id = DbUtils.loadRecord(car).getId();
        // The apostrophe in the plate checks that storing and finding a record still work with it
        // in the value.
        CarInfo changed = car("沪", "B6'6", "E9");
        // Rewriting by id moves the stored row to the new car's fields while keeping its id, so
        // the old car no longer matches any row.
        DbUtils.updateRecord(changed, id);
        assertNull(DbUtils.loadRecord(car));
        assertEquals(id, DbUtils.loadRecord(changed).getId());

        DbUtils.deleteCar(changed);
        assertEquals(0, rows());
    }
}

/*
 * Drives the feedback screen through its two text fields and submit button and reads each outcome
 * from the latest toast. A separate test checks that the back button finishes the activity.
 */
package com.wz.yieryiersan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets its own activity, which
     * setup() takes through create, start and resume.
     */
    private final Feedback activity = Robolectric.buildActivity(Feedback.class).setup().get();

    private String submit(String content, String contact) {
        ((EditText) activity.findViewById(R.id.feedback_context)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText(contact);
        activity.findViewById(R.id.btn_submit).performClick();
        // Returns the text of the toast shown last, so a submit that shows no toast would return
        // the previous toast's text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void submitsOnlyWithBothFieldsAndAnEmailAddress() {
        // The order matters: first a contact that is not an email, then an empty content, then a
        // valid pair. The test expects the valid pair to empty both fields.
        assertEquals("请输入正确的邮箱", submit("很好用", "12345"));
        assertEquals("别忘了,还有信息没有输入完成喔", submit("", "me@example.com"));
        assertEquals("提交成功", submit("很好用", "me@example.com"));
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_context)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_contact)).getText().toString());
    }

    @Test
    public void backFinishes() {
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

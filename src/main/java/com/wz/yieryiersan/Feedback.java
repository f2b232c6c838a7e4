/*
 * Runs a feedback form with a content field and a contact field, plus back and submit buttons.
 * Submit checks both fields, clears them only when they are valid, and reports the outcome in a
 * short toast. Back closes the screen.
 */
package com.wz.yieryiersan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.b;

public class Feedback extends Activity {
    EditText feedback_context,feedback_contact;
    TextView btn_submit;
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        btn_submit=findViewById(R.id.btn_submit);
        feedback_context = findViewById(R.id.feedback_context);
        feedback_contact = findViewById(R.id.feedback_contact);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                // The checks run in order. Contact "a@b" with empty content fails the first test
                // but passes the "@" test, so the "not finished" message shows. An empty contact
                // has no "@" and gets the email message even when the content is filled.
                if(feedback_contact.getText().length()>0&&feedback_context.getText().length()>0&&feedback_contact.getText().toString().indexOf("@")!=-1) {
                    feedback_context.setText("");
                    feedback_contact.setText("");
                    message = "提交成功";
                }else if(feedback_contact.getText().toString().indexOf("@")==-1){
                    message = "请输入正确的邮箱";
                }else{
                    message = "别忘了,还有信息没有输入完成喔";
                }
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
        btn_back = findViewById(R.id.btnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        b.b(this);
    }
}

/*
 * Lets a tester point a notification request at a callback address and then send it. On creation,
 * a non-cancelable dialog asks for the address, prefilled with the part before "?" of the text
 * last saved to notify.txt on external storage. Committing a non-empty address puts it in place of
 * the notifyUrl placeholder in the intent's data extra, shows and saves the result, and sets the
 * buttons to send it on a worker thread, copy it to the clipboard, or close the screen.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.AccessHttpService;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FastAccessNotifyActivity extends Activity{
    private EditText mEtCallBackUrl = null;
    /**
     * File name under /sdcard, used both to save the last request and to prefill the address.
     */
    private String fileName="notify.txt";
    /**
     * 回调地址输入后提交
     */
    private DialogInterface.OnClickListener mCallBackUrlCommitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface which, int position) {
            // Only Commit does anything, and an empty or whitespace-only address closes the dialog
            // without setting anything up.
            switch (position) {
                case DialogInterface.BUTTON_POSITIVE: {
                    String editTextContent = mEtCallBackUrl.getText().toString().trim();
                    if(!TextUtils.isEmpty(editTextContent)){
                        process(editTextContent);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("fastaccess_notifypage", "layout", getPackageName()));
        mEtCallBackUrl = new EditText(FastAccessNotifyActivity.this);
        //读取上次保存的回调地址
        String fileContent =readFile();
        if(fileContent!=null){
            // The saved text is the full request, so splitting at the first "?" keeps only the
            // base address; for example "base?a=1" prefills "base".
            mEtCallBackUrl.setText(fileContent.split("\\?")[0]);
        }
        new AlertDialog.Builder(FastAccessNotifyActivity.this)
                .setTitle("请输入回调地址")
                .setCancelable(false)
                .setView(mEtCallBackUrl)
                .setPositiveButton("Commit", mCallBackUrlCommitListener)
                .show();
    }
    private void process(String callBackUrl) {
        //在此获取数据
        Intent intent = getIntent();
        // Every occurrence of the literal notifyUrl in the data extra is replaced, and the extra
        // must be present.
        final String data = intent.getStringExtra("data").replace("notifyUrl",callBackUrl);
        TextView textView = (TextView) this.findViewById(getResources().getIdentifier("fastaccess_TextViewY2", "id", getPackageName()));
        textView.setText(data);
        // The next launch reads this saved text back for the prefill.
        writeFile(data);
        //访问按钮回调
        Button accessBtn = (Button) this.findViewById(getResources().getIdentifier("fastaccess_btn_access", "id", getPackageName()));
        // The buttons get their listeners only after a commit, so before that clicking them does
        // nothing from this class.
        accessBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // The request runs on a worker thread, and its response or a timeout
                        // message is shown in a toast on the UI thread.
                        final String res = AccessHttpService.doGet(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(res==null || res.startsWith("failed to connect to")) {
                                    Toast.makeText(FastAccessNotifyActivity.this ,"请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(FastAccessNotifyActivity.this ,res, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
        //复制按钮回调
        Button copyBtn = (Button) this.findViewById(getResources().getIdentifier("fastaccess_btn_copy", "id", getPackageName()));
        copyBtn.setOnClickListener(new View.OnClickListener(){

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Uses the android.content ClipboardManager's deprecated setText, which is why the
                // warning is suppressed.
                ClipboardManager cmb= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(data);
                Toast.makeText(FastAccessNotifyActivity.this,"成功复制到剪切板！",Toast.LENGTH_SHORT).show();
            }
            
        });
        //关闭按钮回调
        Button closeBtn = (Button) this.findViewById(getResources().getIdentifier("fastaccess_btn_close", "id", getPackageName()));
        closeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                FastAccessNotifyActivity.this.finish();
            }
        });
    }

    // 写文件函数
    @SuppressLint("SdCardPath")
	private void writeFile(String content) {
        try {
            FileWriter fw = new FileWriter("/sdcard/"+fileName);
            // The inner finally closes the writer even when the write throws.
            try {
                fw.write(content);
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
   
    // 读文件函数
    @SuppressLint("SdCardPath")
	private String readFile() {
        try {
            FileReader fr = new FileReader("/sdcard/"+fileName);
            char[] buf = new char[1000];
            int n;
            try {
                n = fr.read(buf);
            } finally {
                fr.close();
            }
            StringBuilder sb=new StringBuilder();
            // Copies only the n characters actually read, and if read returns -1 on an empty file
            // the loop runs zero times and an empty string is returned.
            for(int i=0;i<n;i++){
                sb.append(buf[i]);
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

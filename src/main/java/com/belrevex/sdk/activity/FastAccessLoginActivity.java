/*
 * Shows a test login screen whose layout and views are found by resource name at runtime,
 * prefilled from the channel's shared preferences. The login button sends the passport, password
 * and product id to the URL from the launching intent on a worker thread, then on the UI thread
 * gives the raw response and the credentials to the handler, which returns them as an OK result.
 * The register button opens a dialog for an account name. Its commit listener checks the name and
 * sends it with the fixed default password to the register endpoint, then shows the result in a
 * toast.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FastAccessLoginActivity extends Activity{
		/**
		 * A new field is created each time the register dialog opens, so the commit listener
		 * always reads the input of the most recently shown dialog.
		 */
		private EditText mEtAccount = null;
	    /**
	     * Sent as the password with every registration and shown in the password field when no
	     * password is saved.
	     */
	    private final String  defaultPassword="abcdef";
	    /**
	     * 玩家注册，提交信息输入
	     */
	    private DialogInterface.OnClickListener mAccountCommitListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface which, int position) {
	            // Only the positive Commit button is handled, since the dialog sets no other
	            // button and cannot be cancelled.
	            switch (position) {
	                case DialogInterface.BUTTON_POSITIVE: {
	                    String account = mEtAccount.getText().toString().trim();
	                    // Allows only letters, digits and underscores, and the lookaheads reject a
	                    // leading or trailing underscore; for example "ab_1" passes while "_ab"
	                    // and "ab_" fail.
	                    if (!TextUtils.isEmpty(account) && Pattern.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$", account)) {
	                        // The product id and API base URL come from the channel singleton,
	                        // which must already be set when the dialog is committed.
	                        BuildPackageInfo bpi = FASTACCESSChannelInterfaceImpl.instance.getBuildPackageInfo();
	                        //请求服务器
	                        Map<String, String> params = new HashMap<String, String>();
	                        params.put("account", account);
	                        params.put("password", defaultPassword);
	                        params.put("productId", bpi.getProductId() + "");
	                        //发起请求
	                        new Thread() {
	                            @Override
	                            public void run() {
	                                // The blocking HTTP call runs on a worker thread, so the toast
	                                // below has to be posted back with runOnUiThread.
	                                final String res = AccessHttpService.doGet(bpi.getAccessOpenApiUrl() + "/login/register.hl", params, null);
	                                runOnUiThread(new Runnable() {
	                                    @Override
	                                    public void run() {
	                                        // A null result or one starting with the
	                                        // connect-failure text counts as a timeout.
	                                        if (res == null || res.startsWith("failed to connect to")) {
	                                            Toast.makeText(FastAccessLoginActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
	                                        } else {
	                                            //提取code
	                                            Log.d("fastaccess", "登录请求结果："  + res);
	                                            // A response that is not JSON is wrapped as a desc
	                                            // field, so it has no code and ends in the failure
	                                            // toast showing the raw text.
	                                            JSONObject jsonObject = JSON.isValidObject(res) ? JSON.parseObject(res) : new JSONObject().fluentPut("desc", res);
	                                            String code = jsonObject.getString("code");
	                                            Log.d("fastaccess", "登录结果code：" + code);
	                                            if ("SUCCESS".equals(code)) {
	                                                //注册成功
	                                                Toast.makeText(FastAccessLoginActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
	                                            } else {
	                                                Toast.makeText(FastAccessLoginActivity.this, createFailInfo(jsonObject), Toast.LENGTH_LONG).show();
	                                            }

	                                        }
	                                    }
	                                });
	                            }
	                        }.start();

	                    } else {
	                        Toast.makeText(FastAccessLoginActivity.this, "请输入合法的账号！\n账号必须只有字母、数字和下划线且不能以下划线开头和结尾", Toast.LENGTH_SHORT).show();
	                    }
	                }
	                break;

	                default:
	                    break;
	            }
	        }
	    };
	    /**
	     * Builds the toast text from desc, and for SYSTEM_EXCEPTION in any letter case adds the
	     * exception id, so desc SYSTEM_EXCEPTION with exceptionId 42 gives
	     * "SYSTEM_EXCEPTION,ID=42". A missing desc returns null.
	     */
	    private String createFailInfo(JSONObject jsonObject) {
	        String des = jsonObject.getString("desc");
	        if ("SYSTEM_EXCEPTION".equalsIgnoreCase(des)) {
	            des = des + ",ID=" + jsonObject.getString("exceptionId");
	        }
	        return des;
	    }
	    @SuppressLint("HandlerLeak")
		Handler handler =new Handler(){
	    	public void handleMessage(android.os.Message msg) { 
	    		super.handleMessage(msg);
	    		Bundle bundle = msg.getData();
	    		Intent intent = new Intent();
	    		intent.putExtra("value",bundle.getString("value"));
	    		intent.putExtra("passport",bundle.getString("passport"));
	    		intent.putExtra("password",bundle.getString("password"));
	    		setResult(RESULT_OK, intent);
	    		finish();
	    	}
	    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name with getIdentifier, so resources with these
		// names must exist in the host package.
		setContentView(getResources().getIdentifier("fastaccess_loginpage", "layout", getPackageName()));
		Button gameLoginBtn = (Button) this.findViewById(getResources().getIdentifier("fastaccess_login_btn_login", "id", getPackageName()));
		gameLoginBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				TextView accountView = (TextView) findViewById(
						getResources().getIdentifier("fastaccess_login_edit_account", "id", getPackageName()));
				TextView passwordView = (TextView) findViewById(
						getResources().getIdentifier("fastaccess_login_edit_pwd", "id", getPackageName()));
				// The fields are read when the button is clicked, so any edits made after the
				// prefill are sent.
				final String account = accountView.getText().toString(),pwd=passwordView.getText().toString();
				// The launching intent is expected to carry url and productId string extras.
				Bundle bundle=getIntent().getExtras();
				String url = bundle.getString("url");
				String productId = bundle.getString("productId");
				HashMap<String, String> params = new HashMap<String,String>();
				params.put("passport", account);
				params.put("password",pwd);
				params.put("productId", productId);
				new Thread() {
					@Override
					public void run() {
						// Runs the login request on a worker thread, and the result is handled on
						// the UI thread below.
						final String res = AccessHttpService.doGet(url, params, null);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(res==null || res.startsWith("failed to connect to")){
									Toast.makeText(FastAccessLoginActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
								}else{
									Log.d("fastaccess", "登录请求结果："+res);
									Bundle data = new Bundle();
									data.putString("value", res);
									data.putString("passport", account);
									data.putString("password",pwd);
									Message msg = new Message(); 
									msg.setData(data);
									// The handler method is called directly on the UI thread, so
									// the result is set and the activity finishes inside this
									// runnable.
									handler.handleMessage(msg);
					
								}
							}
						});
					}
				}.start();
			}
			
		});
		Button gameRegistBtn = (Button) this.findViewById(getResources().getIdentifier("fastaccess_login_btn_regist", "id", getPackageName()));
		gameRegistBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 // Each click creates a fresh EditText as the dialog's view and replaces the field
				 // that the commit listener reads.
				 mEtAccount = new EditText(FastAccessLoginActivity.this);
	                new AlertDialog.Builder(FastAccessLoginActivity.this)
	                        .setTitle("请输入用户名，密码默认为abcdef")
	                        .setCancelable(false)
	                        .setView(mEtAccount)
	                        .setPositiveButton("Commit", mAccountCommitListener)
	                        .show();
			}
			
		});
		//加载业务数据
		final TextView accountView = (TextView) this.findViewById(getResources().getIdentifier("fastaccess_login_edit_account", "id", getPackageName()));
		final TextView passwordView = (TextView) this.findViewById(getResources().getIdentifier("fastaccess_login_edit_pwd", "id", getPackageName()));
		// Prefills from the channel singleton's preferences, using "12345" and the default
		// password when nothing is stored.
		SharedPreferences sp =FASTACCESSChannelInterfaceImpl.instance.getSharedPreferences();
		accountView.setText(sp.getString(FASTACCESSChannelInterfaceImpl.SP_LOGIN_UN_KEY,"12345"));
		passwordView.setText(sp.getString(FASTACCESSChannelInterfaceImpl.SP_LOGIN_PWD_KEY,defaultPassword));
		sp.getInt(FASTACCESSChannelInterfaceImpl.SP_LOGIN_TYPE,-1);
	}

}

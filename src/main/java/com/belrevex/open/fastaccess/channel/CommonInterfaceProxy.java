/*
 * Dynamic-proxy handler wrapped around a channel implementation. It screens and rewrites calls
 * before forwarding them to the target. Lifecycle, login and pay calls are dropped while the
 * target's reflective isInit reports false. Pay amounts can be capped by flag files on the sdcard.
 * applicationInit's callback is wrapped in a second proxy, so that onInitSuccess first calls
 * initSuccess on the implementation, which is kept as extendObj.
 */
package com.belrevex.open.fastaccess.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class CommonInterfaceProxy<T> implements InvocationHandler{

	private T target;
	private Object extendObj;
	private Context context;
	
	public CommonInterfaceProxy(T target,Context context,Object extend){
		this.target=target;
		this.extendObj=extend;
		this.context=context;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String mName = method.getName();
		boolean isExecuteMethod = false;
		// For executeMethod, the checks below run against the name given in args[0], so
		// executeMethod("pay", ...) is screened like a direct pay call.
		if(mName.equals("executeMethod")){//如果是调用executeMethod，则以第一个参数作为实际方法名，其余参数后移
			isExecuteMethod = true;
			mName = (String)args[0];
			args = Arrays.copyOfRange(args, 1, args.length);
		}
		if(mName.equals("onStart") || mName.equals("onResume") || mName.equals("onNewIntent")){
			// The target must expose a public no-arg isInit returning Boolean, or getMethod throws
			// out of invoke.
			Method m = target.getClass().getMethod("isInit");
			boolean init = (Boolean)m.invoke(target);
			if(!init){
				return null;
			}
		}
		if(mName.equals("pay") || mName.equals("login")){
			Method m = target.getClass().getMethod("isInit");
			boolean init = (Boolean)m.invoke(target);
			if(!init){
				if(mName.equals("pay")){
					Log.e("fastaccess", "sdk未初始化，不能调用支付");
				}
				if(mName.equals("login")){
					Log.e("fastaccess", "sdk未初始化，不能调用登陆");
				}
				return null;
			}
		}
		if(mName.equals("pay")){
			try {
				Integer changeTestAmount = changeTestAmount();
				// Both pay overloads put amount second from the end. Example: amount 600 with the
				// .mao flag file present becomes 10. An amount already at or below the cap is left
				// unchanged.
				if(changeTestAmount!=null && (Integer)args[args.length-2]>changeTestAmount){
					args[args.length-2] = changeTestAmount;//改变实际充值金额
				}
			} catch (Exception e) {
				Log.e("fastaccess", "changeTestAmount failed", e);
			}
		}
		if(mName.equals("applicationInit")){
			// The implementation becomes the callback proxy's extendObj, which is used by the
			// onInitSuccess branch below.
			args[1] = new CommonInterfaceProxy<InitCallback>((InitCallback)args[1],context,target).getProxy();
		}
		if(mName.equals("onInitSuccess")){
			Method m = extendObj.getClass().getMethod("initSuccess");
			m.invoke(extendObj);
		}
		//把方法名重新放回参数首位
		if(isExecuteMethod){
			Object[] oldArgs = args;
			args = new Object[oldArgs.length+1];
			args[0] = mName;
			for(int i=0;i<oldArgs.length;i++){
				args[i+1] = oldArgs[i];
			}
		}
		return method.invoke(target, args);
	}
	
	public T getProxy() {
        // Only the interfaces the target's own class implements directly are proxied; interfaces
        // declared only on a superclass are not included.
        return (T) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), target.getClass().getInterfaces(), this);
    }
	
	@SuppressLint("SdCardPath")
	protected Integer changeTestAmount(){
		String fileName = "pay_flag.belrevex";
		if(new File("/sdcard/"+fileName+".fen").exists()){
			return Integer.valueOf(2);
		}else if(new File("/sdcard/"+fileName+".mao").exists()){
			return Integer.valueOf(10);
		}else if(new File("/sdcard/"+fileName).exists()){
			return Integer.valueOf(100);
		}
		return null;
	}
	
}
